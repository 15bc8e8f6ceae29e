// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11687_ = register("entity.arrow.shoot");
    public static final SoundEvent f_11752_ = register("entity.chicken.egg");
    public static final SoundEvent f_11838_ = register("block.crop.break");
    public static final SoundEvent f_11839_ = register("item.crop.plant");
    public static final SoundEvent f_11847_ = register("item.crossbow.shoot");
    public static final SoundEvent f_11887_ = register("block.enchantment_table.use");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11988_ = register("block.grass.break");
    public static final SoundEvent f_11991_ = register("block.grass.place");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    public static final SoundEvent f_12442_ = register("block.stone.break");
    public static final SoundEvent f_12446_ = register("block.stone.hit");
    public static final SoundEvent f_12447_ = register("block.stone.place");
    public static final SoundEvent f_12472_ = register("block.smoker.smoke");
    public static final SoundEvent f_12571_ = register("entity.villager.work_librarian");
    public static final SoundEvent f_12630_ = register("block.wood.break");
    public static final SoundEvent f_12634_ = register("block.wood.hit");

    /**
     * Only builds the event; unlike Minecraft, nothing is registered.
     */
    private static SoundEvent register(String name) { return new SoundEvent(new ResourceLocation(name)); }
}
