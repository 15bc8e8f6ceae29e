/*
 * Mod entry point that attaches every deferred register to the mod event bus, sets up the network
 * channel and adds listeners for entity attributes and, on the client only, entity renderers and
 * the warehouse screen. All wiring happens once in the constructor, before the bus fires its
 * registry and setup events. The listeners then read the RegistryObjects declared in ModEntities,
 * ModMenus and ModBlocks, so each of those registers must be attached here for get() to resolve.
 */
package com.example.villagekingdom;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.client.SurvivorRenderer;
import com.example.villagekingdom.client.WarehouseScreen;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.ArcherEntity;
import com.example.villagekingdom.entity.custom.BlacksmithEntity;
import com.example.villagekingdom.entity.custom.BuilderVillagerEntity;
import com.example.villagekingdom.entity.custom.CookEntity;
import com.example.villagekingdom.entity.custom.FarmerEntity;
import com.example.villagekingdom.entity.custom.LumberjackEntity;
import com.example.villagekingdom.entity.custom.MerchantEntity;
import com.example.villagekingdom.entity.custom.MinerEntity;
import com.example.villagekingdom.entity.custom.SoldierEntity;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.item.ModCreativeTabs;
import com.example.villagekingdom.item.ModItems;
import com.example.villagekingdom.menu.ModMenus;
import com.example.villagekingdom.network.NetworkHandler;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(VillageKingdomMod.MOD_ID)
public class VillageKingdomMod {
    public static final String MOD_ID = "villagekingdom";
    public static final Logger LOGGER = LogManager.getLogger();

    public VillageKingdomMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each register subscribes to the bus so that its suppliers run when the matching registry
        // event fires; a register left out here leaves all its entries unregistered.
        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        // ModBlocks keeps its own item and block-entity registers, separate from ModItems.ITEMS,
        // so all three of its registers need attaching for the block items and the warehouse block
        // entity type to exist.
        ModBlocks.ITEMS.register(modBus);
        ModBlocks.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);

        // Runs during loading, so the channel that WorkstationBlock uses to send ShowAreaPacket is
        // set up before any block can be clicked.
        NetworkHandler.register();

        modBus.addListener(this::registerAttributes);

        // The nested supplier means the inner lambda is only built and run on the client, so
        // renderer and screen classes are not loaded on a dedicated server; renderers and screens
        // are registered by two separate listeners.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modBus.addListener(this::registerRenderers));
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modBus.addListener(this::clientSetup));
    }

    /**
     * Each of the ten entity types gets the attribute set from its own class's createAttributes,
     * passed through m_22265_; a new entity type needs an entry here and in registerRenderers.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.SURVIVOR.get(), SurvivorEntity.createAttributes().m_22265_());
        event.put(ModEntities.LUMBERJACK.get(), LumberjackEntity.createAttributes().m_22265_());
        event.put(ModEntities.MINER.get(), MinerEntity.createAttributes().m_22265_());
        event.put(ModEntities.MERCHANT.get(), MerchantEntity.createAttributes().m_22265_());
        event.put(ModEntities.COOK.get(), CookEntity.createAttributes().m_22265_());
        event.put(ModEntities.BUILDER.get(), BuilderVillagerEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLACKSMITH.get(), BlacksmithEntity.createAttributes().m_22265_());
        event.put(ModEntities.SOLDIER.get(), SoldierEntity.createAttributes().m_22265_());
        event.put(ModEntities.FARMER.get(), FarmerEntity.createAttributes().m_22265_());
        event.put(ModEntities.ARCHER.get(), ArcherEntity.createAttributes().m_22265_());
    }

    /** Client setup runs off the main thread; the screen registration is queued to run on it. */
    private void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.WAREHOUSE.get(), WarehouseScreen::new));
    }

    /**
     * All ten entity types reuse SurvivorRenderer, so they are drawn by the same renderer class;
     * the order differs from registerAttributes but the set of types is the same.
     */
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SURVIVOR.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.LUMBERJACK.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.MINER.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.MERCHANT.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.COOK.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.BUILDER.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.SOLDIER.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.BLACKSMITH.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.FARMER.get(), SurvivorRenderer::new);
        event.registerEntityRenderer(ModEntities.ARCHER.get(), SurvivorRenderer::new);
    }
}
