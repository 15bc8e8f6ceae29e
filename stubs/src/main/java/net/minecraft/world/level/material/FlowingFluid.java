// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState source = new FluidState(this, true);

    /**
     * Ignores falling and returns one shared state; Minecraft sets the state's falling property
     * from it.
     */
    public FluidState m_76068_(boolean falling) { return source; }
}
