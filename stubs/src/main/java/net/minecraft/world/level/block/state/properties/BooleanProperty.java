// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }

    /**
     * False comes first here; Minecraft lists true first, which changes the order of states.
     */
    @Override public Collection<Boolean> m_6908_() { return List.of(false, true); }
    @Override public Optional<Boolean> m_6215_(String value) {
        return "true".equals(value) ? Optional.of(true) : "false".equals(value) ? Optional.of(false) : Optional.empty();
    }
}
