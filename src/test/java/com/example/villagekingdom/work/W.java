/*
 * Helpers for the work tests. world() starts a host and removes every non-player entity, so each
 * scene holds only what the test adds. The others place entities at y 64, count live entities and
 * stored or carried items, read and set blocks, and tick until a condition holds. Warehouse and
 * stats data are looked up from the given host's level on each call. After saveAndReload, passing
 * the new host therefore reads the reloaded data.
 */
package com.example.villagekingdom.work;

import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.VillageStatsSavedData;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import standin.host.Host;

/** Shared scene steps: a new world with the camp's villagers and supplies cleared away. */
final class W {
    /** A plain monster (not a creeper, so it does not vanish near survivors). */
    static final class Mob extends Monster {
        Mob(Level level) { super(EntityType.f_20558_, level); }
    }

    static Host world() {
        Host h = Worlds.start();
        // Removal covers the camp's starting villagers as well, so store contents and entity
        // counts start from what the test adds.
        for (Entity e : h.level().m_142646_().m_142273_()) if (!(e instanceof Player)) e.m_146870_();
        return h;
    }

    static <T extends Entity> T spawn(Host h, EntityType<T> type, double x, double z) {
        return add(h, type.m_20615_(h.level()), x, z);
    }

    static <T extends Entity> T add(Host h, T e, double x, double z) {
        e.m_6034_(x, 64, z);
        h.level().m_7967_(e);
        return e;
    }

    static List<Entity> all(Host h) {
        List<Entity> l = new ArrayList<>();
        h.level().m_142646_().m_142273_().forEach(l::add);
        return l;
    }

    /**
     * Unlike Scene.count, this counts only live entities, so one that was killed or replaced stops
     * counting even while still listed.
     */
    static long n(Host h, EntityType<?> type) { return all(h).stream().filter(e -> e.m_6095_() == type && e.m_6084_()).count(); }

    static WarehouseSavedData wh(Host h) { return WarehouseSavedData.get(h.level()); }

    static VillageStatsSavedData stats(Host h) {
        return h.level().m_8895_().m_164861_(VillageStatsSavedData::load, VillageStatsSavedData::new, "villagekingdom_stats");
    }

    /**
     * Stacks that do not fit are dropped without notice, because insertAuto's leftover is ignored.
     */
    static void store(Host h, ItemStack... stacks) { for (ItemStack s : stacks) wh(h).insertAuto(s); }

    static int count(Host h, Item item) {
        int n = 0;
        // Sums over every slot of the store across all pages, unlike Scene.storeCount, which reads
        // page one only.
        for (int i = 0; i < wh(h).getContainerSize(); i++) if (wh(h).getItem(i).m_150930_(item)) n += wh(h).getItem(i).m_41613_();
        return n;
    }

    static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    static int inv(SurvivorEntity e, Item item) { return count(e.getInventory(), item); }

    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    static Block at(Host h, int x, int y, int z) { return h.level().m_8055_(p(x, y, z)).m_60734_(); }

    /**
     * Flag 3 makes the change update neighbours and notify clients, as a normal placement does.
     */
    static void set(Host h, int x, int y, int z, BlockState s) { h.level().m_7731_(p(x, y, z), s, 3); }

    /** Ticks one at a time until the condition holds; fails after max ticks. */
    static void until(Host h, int max, java.util.function.BooleanSupplier c) {
        // The condition is checked before each tick, so no tick passes if it already holds. A
        // final check after the loop decides whether to fail.
        for (int i = 0; i < max && !c.getAsBoolean(); i++) h.tick();
        if (!c.getAsBoolean()) throw new AssertionError("condition not reached in " + max + " ticks");
    }
}
