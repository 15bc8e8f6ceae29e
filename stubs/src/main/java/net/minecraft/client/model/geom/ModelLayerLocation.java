// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * This class lacks Minecraft's equals and hashCode, so two equal layers compare unequal.
 */
public final class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(ResourceLocation model, String layer) { this.model = model; this.layer = layer; }

    public ResourceLocation m_171123_() { return model; }
    public String m_171124_() { return layer; }
    @Override public String toString() { return model + "#" + layer; }
}
