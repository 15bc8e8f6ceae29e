// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots (0-8 the hotbar), stored like a container. */
public class Inventory extends SimpleContainer {
    public final Player f_35978_;

    public Inventory(Player player) {
        // Only the 36 main slots. Minecraft's inventory also holds four armor slots and an offhand
        // slot, saved with higher slot numbers.
        super(36);
        this.f_35978_ = player;
    }

    public boolean m_36054_(ItemStack stack) { return m_19173_(stack).m_41619_(); }

    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag t = m_8020_(i).m_41739_(new CompoundTag());
            t.m_128344_("Slot", (byte) i);
            out.add(t);
        }
        return out;
    }

    public void m_36035_(ListTag in) {
        m_6211_();
        for (int i = 0; i < in.size(); i++) {
            CompoundTag t = in.m_128728_(i);
            int slot = t.m_128445_("Slot") & 255;
            if (slot < m_6643_()) m_6836_(slot, ItemStack.m_41712_(t));
        }
    }
}
