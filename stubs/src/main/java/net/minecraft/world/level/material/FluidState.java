// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) { this.type = type; this.source = source; }

    public Fluid m_76152_() { return type; }
    /**
     * True for every state made here, the empty fluid's default state included; Minecraft reports
     * the empty fluid's state as not a source.
     */
    public boolean m_76170_() { return source; }
    public boolean m_76178_() { return type == Fluids.f_76191_; }
}
