/*
 * Checks that each of the ten survivor entity types resolves to a SurvivorRenderer. The renderer's
 * model must be humanoid, its layers must include held items and armour, and the texture it
 * returns for a new entity must exist as a resource on the test classpath.
 */
package com.example.villagekingdom.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.SurvivorEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Every survivor type gets a SurvivorRenderer from the renderer event: humanoid model, held items, armour, texture. */
class SurvivorRendererTest {
    @Test
    void eachTypeRendersWithTheSurvivorTextureArmourAndHeldItems() {
        Host host = Worlds.start();
        List<RegistryObject<? extends EntityType<? extends SurvivorEntity>>> types = List.of(ModEntities.SURVIVOR,
                ModEntities.LUMBERJACK, ModEntities.MINER, ModEntities.MERCHANT, ModEntities.COOK, ModEntities.BUILDER,
                ModEntities.SOLDIER, ModEntities.BLACKSMITH, ModEntities.FARMER, ModEntities.ARCHER);
        // Guards against two registry objects resolving to the same type, which would let the loop
        // pass while one type went unchecked.
        assertEquals(10, types.stream().map(RegistryObject::get).distinct().count());
        for (RegistryObject<? extends EntityType<? extends SurvivorEntity>> type : types) {
            EntityRenderer<?> renderer = Host.renderers().get(type.get());
            assertTrue(renderer instanceof SurvivorRenderer, type.getId() + " has " + renderer);
            SurvivorRenderer survivor = (SurvivorRenderer) renderer;
            assertInstanceOf(HumanoidModel.class, survivor.m_7200_());
            assertTrue(survivor.layers().stream().anyMatch(l -> l instanceof ItemInHandLayer));
            assertTrue(survivor.layers().stream().anyMatch(l -> l instanceof HumanoidArmorLayer));
            // Asks the renderer for the texture of an entity made from the type for the host's
            // level.
            ResourceLocation texture = survivor.m_5478_(type.get().m_20615_(host.level()));
            // Builds the classpath path assets/<namespace>/<path>, so a texture with no file fails
            // here and names the file in the message.
            String file = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
            assertNotNull(getClass().getClassLoader().getResource(file), file);
        }
    }
}
