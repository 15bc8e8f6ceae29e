// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;

/** A name-to-value map; the vanilla entries are put in by Bootstrap before the first look-up. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public synchronized void register(ResourceLocation name, V value) {
        // No lock is checked, so entries can be added at any time; Forge refuses additions once a
        // registry is frozen after loading.
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key + ": " + name);
        byName.put(name, value);
        byValue.put(value, name);
    }

    @Override public boolean containsKey(ResourceLocation name) { Bootstrap.m_135870_(); return byName.containsKey(name); }
    @Override public V getValue(ResourceLocation name) { Bootstrap.m_135870_(); return byName.get(name); }
    @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public Set<ResourceLocation> getKeys() { Bootstrap.m_135870_(); return Collections.unmodifiableSet(byName.keySet()); }
    @Override public Collection<V> getValues() { Bootstrap.m_135870_(); return Collections.unmodifiableCollection(byName.values()); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
}
