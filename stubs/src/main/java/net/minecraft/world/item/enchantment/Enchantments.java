// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only five enchantments, each built from a bare maximum level and put into the Forge
 * registry; Minecraft defines every vanilla enchantment in its built-in registry.
 */
public class Enchantments {
    public static final Enchantment f_44965_ = register("protection", 4);
    public static final Enchantment f_44977_ = register("sharpness", 5);
    public static final Enchantment f_44986_ = register("unbreaking", 3);
    public static final Enchantment f_44962_ = register("mending", 1);
    public static final Enchantment f_44959_ = register("multishot", 1);

    private static Enchantment register(String name, int maxLevel) {
        Enchantment e = new Enchantment(maxLevel);
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(name), e);
        return e;
    }
}
