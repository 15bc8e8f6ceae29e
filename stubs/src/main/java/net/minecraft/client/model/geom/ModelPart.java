// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.model.geom;

/** A baked model part, named by the layer it came from. */
public final class ModelPart {
    private final ModelLayerLocation layer;

    /**
     * Holds only its layer, while Minecraft's part holds cubes and children.
     */
    public ModelPart(ModelLayerLocation layer) { this.layer = layer; }

    public ModelLayerLocation layer() { return layer; }
}
