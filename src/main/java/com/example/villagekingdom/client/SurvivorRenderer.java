/*
 * Renders survivor entities with a player-shaped humanoid model. Extra layers draw the held item
 * and the worn armor, and every survivor gets the same texture.
 */
package com.example.villagekingdom.client;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.custom.SurvivorEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class SurvivorRenderer extends MobRenderer<SurvivorEntity, HumanoidModel<SurvivorEntity>> {
    
    public SurvivorRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.5, is the shadow radius; the armor layer below uses its own inner
        // and outer humanoid models.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // 添加手持物品渲染层
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        // 添加盔甲渲染层
        this.m_115326_(new HumanoidArmorLayer<>(
            this, 
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), 
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), 
            context.m_266367_()
        ));
    }

    @Override
    public ResourceLocation m_5478_(SurvivorEntity entity) {
        // The texture path is fixed and a new ResourceLocation is built on each call, so the
        // texture never varies with the entity's state.
        return new ResourceLocation(VillageKingdomMod.MOD_ID, "textures/entity/survivor_new.png");
    }
}
