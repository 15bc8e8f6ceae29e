/*
 * Static scene helpers for the core tests. They place an entity at a given x and z at height 64
 * and add it to the host's level, pin a survivor in place, list and count entities, and sum item
 * counts in containers or on the warehouse store's first page. They also fetch the village stats
 * data and build chronicle books. Every call reads the world as it is now, so results reflect
 * whatever the ticks have changed.
 */
package com.example.villagekingdom.core;

import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.VillageStatsSavedData;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.host.Host;

/** Scene set-up shared by the core tests: entities put into a world, and what is counted in it. */
final class Scene {
    private Scene() {}

    static <T extends Entity> T spawn(Host h, EntityType<T> type, double x, double z) {
        T e = type.m_20615_(h.level());
        e.m_6034_(x, 64, z);
        h.level().m_7967_(e);
        return e;
    }

    /** A survivor with no walking speed, so it stays where the scene puts it. */
    static SurvivorEntity still(Host h, EntityType<? extends SurvivorEntity> type, double x, double z) {
        SurvivorEntity s = spawn(h, type, x, z);
        // A base movement speed of 0 keeps the survivor where it was placed, so distance-based
        // weapon choices stay fixed.
        s.m_21051_(Attributes.f_22279_).m_22100_(0);
        return s;
    }

    static List<Entity> all(Host h) {
        List<Entity> list = new ArrayList<>();
        h.level().m_142646_().m_142273_().forEach(list::add);
        return list;
    }

    static long count(Host h, EntityType<?> type) {
        // Matches the exact entity type, so entities of other types are not counted even if they
        // derive from it.
        return all(h).stream().filter(e -> e.m_6095_() == type).count();
    }

    static int count(Container c, Item item) {
        int n = 0;
        // Sums stack sizes over every matching slot, so split stacks add up (64 + 36 arrows count
        // as 100).
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    /** The count of an item on the warehouse store's first page. */
    static int storeCount(WarehouseSavedData w, Item item) {
        int n = 0;
        // Slots 0..26 only; anything on page two (slot 27 and up) is not counted.
        for (int i = 0; i < 27; i++) if (w.getItem(i).m_150930_(item)) n += w.getItem(i).m_41613_();
        return n;
    }

    static VillageStatsSavedData stats(Host h) {
        return h.level().m_8895_().m_164861_(VillageStatsSavedData::load, VillageStatsSavedData::new, "villagekingdom_stats");
    }

    static ItemStack chronicle(int pages) {
        ItemStack book = new ItemStack(Items.f_42615_);
        // The VillageChronicle flag is what marks a book as a chronicle; CoreRulesTest checks that
        // a book without it gets no pages.
        book.m_41784_().m_128379_("VillageChronicle", true);
        ListTag list = new ListTag();
        // Pages are named p0..p(pages-1) so tests can see which page was dropped.
        for (int i = 0; i < pages; i++) list.add(StringTag.m_129297_("p" + i));
        book.m_41784_().m_128365_("pages", list);
        return book;
    }

    /**
     * Type 8 is the NBT string tag id, so only string pages are listed.
     */
    static ListTag pages(ItemStack book) { return book.m_41783_().m_128437_("pages", 8); }
}
