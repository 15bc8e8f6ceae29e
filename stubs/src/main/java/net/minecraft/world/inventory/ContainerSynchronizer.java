// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Lacks Minecraft's initial-data and carried-item methods.
 */
public interface ContainerSynchronizer {
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);
    void m_142145_(AbstractContainerMenu menu, int id, int value);
}
