// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.core;

/** Marker for a registry's type; the stand-in's registries live in net.minecraftforge.registries. */
public interface Registry<T> {
}
