// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) items.set(slot, ItemStack.f_41583_);
        m_6596_();
        return taken;
    }
    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }
    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }
    /**
     * Empty here, so no listener hears of changes; Minecraft's SimpleContainer calls each added
     * listener.
     */
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { items.clear(); }

    /** Takes up to count of the item from the slots in order; returns what was taken. */
    public ItemStack m_19170_(net.minecraft.world.item.Item item, int count) {
        ItemStack taken = new ItemStack(item, 0);
        for (int i = items.size() - 1; i >= 0 && taken.m_41613_() < count; i--) {
            ItemStack held = items.get(i);
            if (!held.m_150930_(item)) continue;
            taken.m_41769_(m_7407_(i, count - taken.m_41613_()).m_41613_());
        }
        return taken;
    }

    /** Tops up matching stacks first, then fills empty slots, each up to the item's stack size; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
            ItemStack held = items.get(i);
            if (!held.m_41619_() && ItemStack.m_150942_(held, rest) && held.m_41753_()) {
                int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), held.m_41741_()) - held.m_41613_());
                if (moved > 0) {
                    held.m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                // Each empty slot takes at most one full stack before the loop moves on; Minecraft
                // moves the whole remainder into the first empty slot, where setItem cuts it to
                // 64.
                int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), rest.m_41741_()));
                items.set(i, rest.m_41620_(moved));
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
