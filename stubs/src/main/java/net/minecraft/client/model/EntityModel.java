// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * Empty here, while Minecraft's model declares animation and render methods.
 */
public abstract class EntityModel<T extends Entity> {
}
