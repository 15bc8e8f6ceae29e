// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.model;

/**
 * Empty here, while Minecraft's interface declares a hand-positioning method.
 */
public interface ArmedModel {
}
