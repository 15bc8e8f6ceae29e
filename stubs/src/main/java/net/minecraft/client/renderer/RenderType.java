// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) { this.name = name; }

    /**
     * Carries only a name, with no vertex format or draw state.
     */
    public static RenderType m_110504_() { return LINES; }
    @Override public String toString() { return name; }
}
