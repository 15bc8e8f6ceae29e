/*
 * Creates a deferred item register under the mod id, into which nothing is registered in this
 * class.
 */
package com.example.villagekingdom.item;

import com.example.villagekingdom.VillageKingdomMod;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Standalone items of the mod. There are none yet; the block items live in ModBlocks.ITEMS.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, VillageKingdomMod.MOD_ID);
}
