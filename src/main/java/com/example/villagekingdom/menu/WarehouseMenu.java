/*
 * Pages a large shared item store through one fixed 27-slot chest layout. On the server the store
 * slots are backed by a PageView that maps every access through the current page onto
 * WarehouseSavedData, so turning the page changes what the same slots read and write without
 * moving any item. On the client they are a plain container filled by the menu's normal slot sync.
 * The page and page count are data slots so the server's values reach the screen. Slot order is
 * store slots first, then the three inventory rows, then the hotbar, and the shift-click ranges
 * depend on that order.
 */
package com.example.villagekingdom.menu;

import com.example.villagekingdom.world.WarehouseSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Shows one 27-slot page of the shared warehouse store at a time. Slot i of page p is store slot
 * p * 27 + i. The page and the page count travel to the client in two data slots.
 */
public class WarehouseMenu extends AbstractContainerMenu {
    private static final int STORE_SLOTS = WarehouseSavedData.PAGE_SIZE;     // 0..26
    /**
     * 27 store + 27 inventory + 9 hotbar = 63, used as the exclusive end of the player range when
     * shift-clicking.
     */
    private static final int MENU_SLOTS = STORE_SLOTS + 36;                  // then 27 inventory + 9 hotbar

    /**
     * PageView dereferences this on every call, which works only because PageView is created by
     * the server constructor alone.
     */
    @Nullable
    private final WarehouseSavedData data;                                   // null on the client
    /**
     * Used only by the reach check; on the client it is read from the opening buffer.
     */
    private final BlockPos pos;
    /**
     * Both data slots hold their own int and are synced only because addSlots registers them with
     * the menu.
     */
    private final DataSlot page = DataSlot.m_39401_();
    private final DataSlot pageCount = DataSlot.m_39401_();

    /** Server side, opened by WarehouseBlock. */
    public WarehouseMenu(int id, Inventory inv, WarehouseSavedData data, BlockPos pos) {
        super(ModMenus.WAREHOUSE.get(), id);
        this.data = data;
        this.pos = pos;
        addSlots(new PageView(), inv);
        this.page.m_6422_(0);
        // Sampled once when the menu opens and refreshed only when a button is pressed, so it can
        // lag behind the store between presses.
        this.pageCount.m_6422_(data.pages());
    }

    /** Client side: the slots show whatever the server syncs into a plain container. */
    public WarehouseMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenus.WAREHOUSE.get(), id);
        this.data = null;
        // Reads the position from the buffer, so this read must stay in step with what
        // WarehouseBlock writes.
        this.pos = buf.m_130135_();
        addSlots(new SimpleContainer(STORE_SLOTS), inv);
        this.page.m_6422_(0);
        // Placeholder values until the server's data slots arrive; a count of 1 keeps the label
        // from showing zero pages before the first sync.
        this.pageCount.m_6422_(1);
    }

    private void addSlots(Container store, Inventory inv) {
        // Same layout as a vanilla 3-row chest.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Store index col + row * 9 runs 0..26 and is the page-relative index PageView
                // maps; x = 8 + col * 18 and y = 18 + row * 18 line up with the texture's cells.
                this.m_38897_(new Slot(store, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices start at 9 because 0..8 are the hotbar, which is added after
                // these rows at y 85, 103 and 121.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 85 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar comes last, as menu slots 54..62, at y 143.
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 143));
        }
        // Both constructors go through here, so both sides register the two data slots in the same
        // order and their values match up.
        this.m_38895_(this.page);
        this.m_38895_(this.pageCount);
    }

    /** The current page, 0-based. */
    public int getPage() {
        return this.page.m_6501_();
    }

    public int getPageCount() {
        return this.pageCount.m_6501_();
    }

    /**
     * Button 0 turns to the previous page, button 1 to the next one. The page is clamped to the
     * pages unlocked right now, which may have dropped since the menu was opened.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        // Only the server has the store, so only there is the count refreshed from the pages
        // unlocked right now.
        if (this.data != null) {
            this.pageCount.m_6422_(this.data.pages());
        }
        // At least 1 so page 0 stays valid on a zero count. With count 2 on page 1, id 1 targets 2
        // and clamps back to 1; on page 0, id 0 targets -1 and clamps to 0.
        int count = Math.max(1, this.pageCount.m_6501_());
        int target = this.page.m_6501_();
        if (id == 0) {
            target--;
        } else if (id == 1) {
            target++;
        } else {
            // Any other id is refused and the page is left as it is.
            return false;
        }
        // The clamp also pulls back a page past a shrunk count: on page 2 with the count dropped
        // to 2, id 1 targets 3 and lands on 1.
        this.page.m_6422_(Math.max(0, Math.min(count - 1, target)));
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Store to player fills the range 27..62 with the last argument set, which searches it
            // from its end; player to store fills 0..26 from its start. The move changes the
            // slot's stack in place, while the copy taken above is what gets returned.
            if (index < STORE_SLOTS) {
                if (!this.m_38903_(stack, STORE_SLOTS, MENU_SLOTS, true)) {
                    // An empty return signals that nothing could be moved.
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 0, STORE_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
            // An emptied source slot is set to the empty stack; otherwise the slot is only marked
            // changed, which on the server reaches PageView and then the store's setChanged.
            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Measures from the centre of the block, adding 0.5 to each coordinate.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    /**
     * The server-side container of the 27 store slots: each call maps the slot through the current
     * page onto the warehouse store.
     */
    private class PageView implements Container {
        private int storeSlot(int slot) {
            // Reads the page data slot on every call, so a page turn applies to the next access.
            // For example, page 1, slot 4 maps to store slot 1 * 27 + 4 = 31.
            return page.m_6501_() * STORE_SLOTS + slot;
        }

        @Override
        public int m_6643_() {
            return STORE_SLOTS;
        }

        @Override
        public boolean m_7983_() {
            // Reports empty only when all 27 slots of the current page are empty; other pages are
            // not looked at.
            for (int i = 0; i < STORE_SLOTS; i++) {
                if (!data.getItem(storeSlot(i)).m_41619_()) return false;
            }
            return true;
        }

        @Override
        public ItemStack m_8020_(int slot) {
            // Every accessor only forwards the mapped index, so any bounds handling is whatever
            // WarehouseSavedData does.
            return data.getItem(storeSlot(slot));
        }

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            return data.removeItem(storeSlot(slot), amount);
        }

        @Override
        public ItemStack m_8016_(int slot) {
            return data.removeItemNoUpdate(storeSlot(slot));
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            data.setItem(storeSlot(slot), stack);
        }

        @Override
        public void m_6596_() {
            // A change through any slot marks the whole warehouse data dirty, so it is written on
            // the next save.
            data.setChanged();
        }

        @Override
        public boolean m_6542_(Player player) {
            // Uses the outer menu's reach check.
            return m_6875_(player);
        }

        @Override
        public void m_6211_() {
            // Clears only the current page's 27 store slots, never the rest of the store.
            for (int i = 0; i < STORE_SLOTS; i++) {
                data.setItem(storeSlot(i), ItemStack.f_41583_);
            }
        }
    }
}
