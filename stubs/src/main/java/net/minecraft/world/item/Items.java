// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = block(Blocks.f_50016_);
    public static final Item f_41837_ = block(Blocks.f_49999_);
    public static final Item f_42594_ = block(Blocks.f_50652_);
    public static final Item f_42799_ = block(Blocks.f_50746_);
    public static final Item f_42404_ = register("wheat_seeds", new BlockItem(Blocks.f_50092_, new Item.Properties()));
    /**
     * A plain item here, not a block item as in Minecraft, so kelp cannot be placed.
     */
    public static final Item f_41910_ = register("kelp", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(5.0F, new Item.Properties().m_41503_(250)));
    public static final Item f_42407_ = armor("leather_helmet", EquipmentSlot.HEAD, 1, 55);
    public static final Item f_42408_ = armor("leather_chestplate", EquipmentSlot.CHEST, 3, 80);
    public static final Item f_42462_ = armor("leather_leggings", EquipmentSlot.LEGS, 2, 75);
    public static final Item f_42463_ = armor("leather_boots", EquipmentSlot.FEET, 1, 65);
    public static final Item f_42468_ = armor("iron_helmet", EquipmentSlot.HEAD, 2, 165);
    public static final Item f_42469_ = armor("iron_chestplate", EquipmentSlot.CHEST, 6, 240);
    public static final Item f_42470_ = armor("iron_leggings", EquipmentSlot.LEGS, 5, 225);
    public static final Item f_42471_ = armor("iron_boots", EquipmentSlot.FEET, 2, 195);
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42427_ = register("stone_pickaxe", new PickaxeItem(new Item.Properties().m_41503_(131)));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42485_ = food("porkchop", 3);
    public static final Item f_42486_ = food("cooked_porkchop", 8);
    public static final Item f_42526_ = food("cod", 2);
    public static final Item f_42527_ = food("salmon", 2);
    public static final Item f_42530_ = food("cooked_cod", 5);
    public static final Item f_42531_ = food("cooked_salmon", 6);
    public static final Item f_42576_ = food("dried_kelp", 1);
    public static final Item f_42579_ = food("beef", 3);
    public static final Item f_42580_ = food("cooked_beef", 8);
    public static final Item f_42581_ = food("chicken", 2);
    public static final Item f_42582_ = food("cooked_chicken", 6);
    /**
     * A plain item here, so it cannot be planted as Minecraft's potato can.
     */
    public static final Item f_42620_ = food("potato", 1);
    public static final Item f_42658_ = food("mutton", 2);
    public static final Item f_42659_ = food("cooked_mutton", 6);
    public static final Item f_42674_ = food("baked_potato", 5);
    public static final Item f_42697_ = food("rabbit", 3);
    public static final Item f_42698_ = food("cooked_rabbit", 5);

    private static Item block(Block block) {
        return register(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static Item armor(String name, EquipmentSlot slot, int defense, int durability) {
        return register(name, new ArmorItem(slot, defense, new Item.Properties().m_41503_(durability)));
    }

    /**
     * Only nutrition is set: no saturation modifier and no effects such as raw chicken's hunger,
     * unlike Minecraft's foods.
     */
    private static Item food(String name, int nutrition) {
        return register(name, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38767_())));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
