// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
    private final ModelPart root;

    /**
     * Only the root is kept here, while Minecraft also fetches each named limb part.
     */
    public HumanoidModel(ModelPart root) { this.root = root; }

    public ModelPart root() { return root; }
}
