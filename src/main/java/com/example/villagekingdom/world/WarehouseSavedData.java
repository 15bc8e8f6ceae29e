/*
 * Backs a world-wide paged item store saved under "villagekingdom_warehouse". It holds a fixed
 * array of 64 pages of 27 slots, and only the first unlockedPages pages are open to insertAuto.
 * addWarehouse and removeWarehouse keep a warehouse count and set the page count from it, clamped
 * to 1..64. The getItem, removeItem, setItem and removeItemNoUpdate methods work on the whole
 * array whatever the unlocked count. m_7176_ and load persist the page count, the warehouse count
 * and each non-empty slot by index.
 */
package com.example.villagekingdom.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class WarehouseSavedData extends SavedData {
    public static final int PAGE_SIZE = 27;
    public static final int MAX_PAGES = 64;                                    // 64 * 27 = 1728 slots
    /**
     * All 1728 slots exist from the start, so unlocking pages only widens the range insertAuto
     * fills. Items in higher slots stay where they are when the page count shrinks.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(MAX_PAGES * PAGE_SIZE, ItemStack.f_41583_);
    private int unlockedPages = 1;                                          // Always start with 1 page
    private int warehouseCount = 0;                                         // Track number of warehouses

    /**
     * Returns the same value as getUnlockedPages.
     */
    public int pages() { 
        return unlockedPages;                                        
    }
    
    public int getUnlockedPages() {
        return unlockedPages;
    }
    
    public void setUnlockedPages(int pages) {
        // Clamps the value to 1..64: setUnlockedPages(0) gives 1, and setUnlockedPages(100) gives
        // 64.
        this.unlockedPages = Math.max(1, Math.min(MAX_PAGES, pages));
        m_77762_();
    }
    
    public void addWarehouse() {
        // Each warehouse opens one page, so three warehouses open three pages (81 slots). With
        // zero warehouses the clamp still leaves one page open.
        warehouseCount++;
        setUnlockedPages(warehouseCount); 
    }
    
    public void removeWarehouse() {
        // The count never drops below zero, so extra removals can't push it negative, and the next
        // add brings it back to 1.
        warehouseCount = Math.max(0, warehouseCount - 1);
        setUnlockedPages(warehouseCount);
    }
    
    public int getContainerSize() {
        return items.size();
    }
    
    public ItemStack getItem(int slot) {
        // An index outside 0..1727 returns the empty stack instead of throwing. The page lock is
        // not checked here.
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        return items.get(slot);
    }
    
    public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        ItemStack current = items.get(slot);
        if (current.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        
        ItemStack result;
        // If the stored stack's count (from m_41613_) is at most amount, the slot is emptied and
        // that stack is returned. Otherwise the result comes from m_41620_ on the stored stack,
        // which stays in the slot.
        if (current.m_41613_() <= amount) {
            result = current;
            items.set(slot, ItemStack.f_41583_);
        } else {
            result = current.m_41620_(amount);
        }
        m_77762_();
        return result;
    }
    
    /**
     * Unlike removeItem, this takes the whole slot without calling m_77762_. setChanged can be
     * called afterwards to make that call.
     */
    public ItemStack removeItemNoUpdate(int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        ItemStack result = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return result;
    }
    
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size()) return;
        items.set(slot, stack);
        m_77762_();
    }
    
    public void setChanged() {
        m_77762_();
    }

    /** Store a stack into the first empty slot in unlocked pages. Returns leftover if we couldn't store it. */
    public ItemStack insertAuto(ItemStack stack) {
        int startSlot = 0;
        // Only unlocked pages are searched: with 2 pages that is slots 0 to 53. The stack is never
        // merged into a matching stack. The first empty slot receives m_41777_ of it, and the
        // original stack comes back unchanged if no slot is empty.
        int endSlot = unlockedPages * PAGE_SIZE;
        
        for (int i = startSlot; i < endSlot; i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                m_77762_();
                return ItemStack.f_41583_;
            }
        }
        return stack;
    }

    public static WarehouseSavedData load(CompoundTag tag) {
        WarehouseSavedData d = new WarehouseSavedData();
        // The value is raised to at least 1, so a missing or zero tag still opens one page.
        d.unlockedPages = Math.max(1, tag.m_128451_("UnlockedPages"));
        d.warehouseCount = tag.m_128451_("WarehouseCount");
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            int slot = t.m_128451_("Slot");
            // An entry whose Slot falls outside the array is skipped rather than failing the load.
            if (slot >= 0 && slot < d.items.size()) {
                d.items.set(slot, ItemStack.m_41712_(t));
            }
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("UnlockedPages", unlockedPages);
        tag.m_128405_("WarehouseCount", warehouseCount);
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            // Only non-empty slots are written, each with its index, so load can put it back in
            // the same slot.
            if (!stack.m_41619_()) {
                CompoundTag t = new CompoundTag();
                t.m_128405_("Slot", i);
                stack.m_41739_(t);
                list.add(t);
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static WarehouseSavedData get(ServerLevel level) {
        // Uses the same lookup as the other saved data, under its own key, so the warehouse state
        // is stored separately.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                WarehouseSavedData::load,
                WarehouseSavedData::new,
                "villagekingdom_warehouse"
        );
    }
}
