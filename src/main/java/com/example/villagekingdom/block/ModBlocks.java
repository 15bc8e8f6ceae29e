/*
 * Declares this mod's block, item and block-entity-type registers and fills them with a warehouse
 * block, its item and its block entity type, plus three workstation blocks each paired with an
 * item. Entries are suppliers, so calls such as WAREHOUSE.get() inside the item and block-entity
 * suppliers only run when those registries fire, after blocks exist. Each block's properties are
 * built from a vanilla Blocks field through BlockBehaviour.Properties.m_60926_.
 */
package com.example.villagekingdom.block;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.block.entity.WarehouseBlockEntity;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, VillageKingdomMod.MOD_ID);
    /**
     * Holds only block items; the ids reuse the block ids ("warehouse", "lumberjack_camp",
     * "quarry", "farm") and must not clash with ids in ModItems.ITEMS under the same namespace.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, VillageKingdomMod.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, VillageKingdomMod.MOD_ID);

    public static final RegistryObject<Block> WAREHOUSE =
            BLOCKS.register("warehouse", () -> new WarehouseBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50618_)));
    public static final RegistryObject<Item> WAREHOUSE_ITEM =
            ITEMS.register("warehouse", () -> new BlockItem(WAREHOUSE.get(), new Item.Properties()));
    /**
     * The type is bound to the WAREHOUSE block alone, so WarehouseBlockEntity is only created for
     * that block, matching WarehouseBlock's m_142194_.
     */
    public static final RegistryObject<BlockEntityType<WarehouseBlockEntity>> WAREHOUSE_BE =
            BLOCK_ENTITIES.register("warehouse",
                    () -> BlockEntityType.Builder.m_155273_(WarehouseBlockEntity::new, WAREHOUSE.get()).m_58966_(null));
    /**
     * LUMBERJACK_CAMP, QUARRY and FARM are all WorkstationBlock instances that differ only in
     * properties; WorkstationBlock singles out FARM by comparing itself with FARM.get().
     */
    public static final RegistryObject<Block> LUMBERJACK_CAMP =
            BLOCKS.register("lumberjack_camp", () -> new WorkstationBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)));
    public static final RegistryObject<Item> LUMBERJACK_CAMP_ITEM =
            ITEMS.register("lumberjack_camp", () -> new BlockItem(LUMBERJACK_CAMP.get(), new Item.Properties()));
    public static final RegistryObject<Block> QUARRY =
            BLOCKS.register("quarry", () -> new WorkstationBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)));
    public static final RegistryObject<Item> QUARRY_ITEM =
            ITEMS.register("quarry", () -> new BlockItem(QUARRY.get(), new Item.Properties()));
    public static final RegistryObject<Block> FARM =
            BLOCKS.register("farm", () -> new WorkstationBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_)));
    public static final RegistryObject<Item> FARM_ITEM =
            ITEMS.register("farm", () -> new BlockItem(FARM.get(), new Item.Properties()));
}
