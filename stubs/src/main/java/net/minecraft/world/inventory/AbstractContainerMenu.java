// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39406_(data, i));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_6366_(Player player, int id) { return false; }

    public void m_6877_(Player player) {}

    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_38946_();
    }

    /** Sends each slot and data slot that changed since the last call to the synchronizer. */
    public void m_38946_() {
        // Unlike Minecraft, the carried stack is never sent to the synchronizer.
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_150942_(now, lastSlots.get(i)) || now.m_41613_() != lastSlots.get(i).m_41613_()) {
                lastSlots.set(i, now.m_41777_());
                if (synchronizer != null) synchronizer.m_142074_(this, i, now.m_41777_());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            if (dataSlots.get(i).m_39409_() && synchronizer != null) synchronizer.m_142145_(this, i, dataSlots.get(i).m_6501_());
        }
    }

    /**
     * stateId is ignored. Minecraft stores it as the menu's state id.
     */
    public void m_182406_(int slot, int stateId, ItemStack stack) { m_38853_(slot).m_5852_(stack); }

    public void m_7511_(int id, int value) { dataSlots.get(id).m_6422_(value); }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { this.carried = stack; }

    /** A player's click on a slot: QUICK_MOVE is a shift-click, PICKUP takes, puts, merges or swaps with the carried stack. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP and QUICK_MOVE do anything, and button is ignored. In Minecraft, a
        // right-click splits stacks, a click outside the slots drops the carried stack, and the
        // other click types swap, clone, throw or spread items.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_150942_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            ItemStack inSlot = slot.m_7993_();
            if (carried.m_41619_()) {
                // Takes the stack without checking whether the slot lets it be picked up, which
                // Minecraft checks.
                if (!inSlot.m_41619_()) carried = slot.m_6201_(inSlot.m_41613_());
            } else if (inSlot.m_41619_()) {
                if (slot.m_5857_(carried)) slot.m_5852_(carried.m_41620_(slot.m_5866_(carried)));
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int moved = Math.min(carried.m_41613_(), slot.m_5866_(inSlot) - inSlot.m_41613_());
                inSlot.m_41769_(moved);
                carried.m_41774_(moved);
                slot.m_6654_();
            } else if (slot.m_5857_(carried)) {
                ItemStack taken = slot.m_6201_(inSlot.m_41613_());
                slot.m_5852_(carried);
                carried = taken;
            }
        }
    }

    /** Merges into matching stacks in [start, end), then into empty slots; true when anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack held = slot.m_7993_();
                if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                    int room = slot.m_5866_(held) - held.m_41613_();
                    int count = Math.min(room, stack.m_41613_());
                    if (count > 0) {
                        held.m_41769_(count);
                        stack.m_41774_(count);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
            moved = true;
        }
        return moved;
    }
}
