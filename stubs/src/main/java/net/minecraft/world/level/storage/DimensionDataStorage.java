// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.storage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name; saving writes each as gzipped NBT ({"data": ...}) into the world's files, here a map of name to bytes. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, byte[]> files;

    public DimensionDataStorage(Map<String, byte[]> files) { this.files = files; }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data != null) return data;
        T created = factory.get();
        m_164855_(name, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData cached = cache.get(name);
        if (cached == null && files.containsKey(name)) {
            try {
                cached = loader.apply(NbtIo.m_128939_(new ByteArrayInputStream(files.get(name))).m_128469_("data"));
            } catch (IOException e) {
                // A file that cannot be read throws here; Minecraft logs the error and returns
                // null, so computeIfAbsent would build fresh data instead.
                throw new UncheckedIOException("Error loading saved data: " + name, e);
            }
            cache.put(name, cached);
        }
        return (T) cached;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            file.m_128405_("DataVersion", 3465);
            try {
                files.put(name, NbtIo.toBytes(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
