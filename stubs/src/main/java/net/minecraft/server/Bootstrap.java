// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.registries.ForgeRegistries;

/** Fills the vanilla registries once: blocks, items (a block item for each block that has none), enchantments, entity types. */
public class Bootstrap {
    private static volatile boolean isBootstrapped;

    public static synchronized void m_135870_() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        Block air = Blocks.f_50016_;
        Item emerald = Items.f_42616_;
        Object sharpness = Enchantments.f_44977_;
        EntityType<?> item = EntityType.f_20461_;
        // Gives each remaining block, except air and liquids, a block item under its own id;
        // Minecraft declares these in Items.
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            if (BlockItem.f_41373_.containsKey(block) || block instanceof AirBlock || block instanceof LiquidBlock) continue;
            ForgeRegistries.ITEMS.register(ForgeRegistries.BLOCKS.getKey(block), new BlockItem(block, new Item.Properties()));
        }
    }
}
