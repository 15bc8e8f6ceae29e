/*
 * Checks, each on a fresh world from Worlds.start(), the rules the village's jobs rely on: the
 * warehouse store's page and slot bounds, chunk keys for building plots, the weighted random
 * template pick, survivor combat, weapon and armour choices, the daily growth and profession
 * passes, and the chronicle's page cap. Scenes are built with Scene's static helpers. Results are
 * then read back from the saved data, entity lists and container counts. Many checks depend on
 * exact tick counts passed to Host.tick, so changing a count changes what is being tested.
 */
package com.example.villagekingdom.core;

import static com.example.villagekingdom.core.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.BuildingPlacementSavedData;
import com.example.villagekingdom.world.BuildingTemplates;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The rules, branches and error paths that the jobs in CoreJobsTest (and the builder's choices) rest on. */
class CoreRulesTest {

    @Test
    void warehouseStoreFillsOnlyUnlockedPagesRemovesPartlyOrWholeClampsPagesAndIgnoresBadSlots() {
        // The store starts with one unlocked page of 27 slots. Slot 0 is later shown to hold a
        // single emerald, so these 27 inserts take one slot each and fill page one exactly.
        WarehouseSavedData w = WarehouseSavedData.get(Worlds.start().level());
        for (int i = 0; i < 27; i++) assertTrue(w.insertAuto(new ItemStack(Items.f_42616_)).m_41619_());
        ItemStack cobble = new ItemStack(Items.f_42594_, 5);
        // With page one full and page two locked, nothing is taken and the very same stack object
        // comes back, so slot 27, the first slot of page two, stays empty.
        assertSame(cobble, w.insertAuto(cobble));
        assertTrue(w.getItem(27).m_41619_());
        // Starting from one page, two addWarehouse calls leave two pages unlocked, not three.
        w.addWarehouse();
        w.addWarehouse();
        assertEquals(2, w.getUnlockedPages());
        // Page two is open now, so the 5 cobblestone land in slot 27, as the removals below show.
        assertTrue(w.insertAuto(cobble).m_41619_());
        // Taking 2 of 5 returns 2 and leaves 3. Asking for 10 then returns only the 3 left and
        // empties the slot. A further removal returns an empty stack.
        assertEquals(2, w.removeItem(27, 2).m_41613_());
        assertEquals(3, w.getItem(27).m_41613_());
        assertEquals(3, w.removeItem(27, 10).m_41613_());
        assertTrue(w.getItem(27).m_41619_());
        assertTrue(w.removeItem(27, 1).m_41619_());
        // A zero-count removal returns empty and leaves slot 0 at its single emerald.
        assertTrue(w.removeItem(0, 0).m_41619_());
        assertEquals(1, w.getItem(0).m_41613_());
        // The page count is held to 1..64, so 100 becomes 64 and 0 becomes 1. The removals below
        // cannot take it under 1 either.
        w.setUnlockedPages(100);
        assertEquals(64, w.getUnlockedPages());
        w.setUnlockedPages(0);
        assertEquals(1, w.getUnlockedPages());
        for (int i = 0; i < 3; i++) w.removeWarehouse();
        assertEquals(1, w.getUnlockedPages());
        // 64 pages of 27 slots give slots 0..1727, so 1728 is one past the end. Writes there and
        // at -1 are ignored, and reads and removals return empty stacks rather than throwing.
        w.setItem(1728, new ItemStack(Items.f_42616_));
        w.setItem(-1, new ItemStack(Items.f_42616_));
        assertTrue(w.getItem(1728).m_41619_() && w.getItem(-1).m_41619_());
        assertTrue(w.removeItem(1728, 1).m_41619_() && w.removeItemNoUpdate(-1).m_41619_());
    }

    @Test
    void buildingPlacementTreatsSameXAndZAsTheSameChunk() {
        ServerLevel l = Worlds.start().level();
        // This is the same storage key the builder tests read, so it is the instance the mod
        // itself uses.
        BuildingPlacementSavedData d = l.m_8895_().m_164861_(BuildingPlacementSavedData::load, BuildingPlacementSavedData::new, "villagekingdom_building_placements");
        // Both positions share x 16 and z 32 and differ only in height, so they name a single
        // chunk.
        d.addChunk(new BlockPos(16, 64, 32));
        d.addChunk(new BlockPos(16, 70, 32));
        assertTrue(d.isChunkOccupied(new BlockPos(16, 0, 32)));
        // x 32 falls in the next chunk column (32/16 = 2 against 16/16 = 1), and z 48 likewise
        // (48/16 = 3 against 32/16 = 2).
        assertFalse(d.isChunkOccupied(new BlockPos(32, 64, 32)));
        assertFalse(d.isChunkOccupied(new BlockPos(16, 64, 48)));
        // Removing with yet another Y still clears the chunk, because only X and Z form the key.
        d.removeChunk(new BlockPos(16, 5, 32));
        assertFalse(d.isChunkOccupied(new BlockPos(16, 64, 32)));
    }

    @Test
    void randomTemplateFollowsWeightsAndSuffixRulesAndNamesAnExistingStructure() {
        Deque<Integer> rolls = new ArrayDeque<>();
        List<Integer> bounds = new java.util.ArrayList<>();
        // Replays the queued rolls for the bounded int draw and records every bound it is asked
        // for. Once the queue is empty it returns 0. All other draws return 0 or false.
        RandomSource scripted = new RandomSource() {
            public int m_188503_(int bound) { bounds.add(bound); return rolls.isEmpty() ? 0 : rolls.poll(); }
            public int m_188502_() { return 0; }
            public double m_188500_() { return 0; }
            public float m_188501_() { return 0; }
            public boolean m_188499_() { return false; }
            public double m_188583_() { return 0; }
        };
        String[] suffixes = {"_0", "_90", "_180", "_270"};
        Map<String, Integer> weights = new HashMap<>();
        // Every weight roll 0..37 is paired with every orientation roll 0..3, so each template and
        // suffix pair is reached.
        for (int r = 0; r < 38; r++) {
            for (int o = 0; o < 4; o++) {
                rolls.clear();
                rolls.add(r);
                rolls.add(o);
                String name = BuildingTemplates.getRandomTemplate(scripted);
                String base = name.substring(0, name.lastIndexOf('_'));
                // archer_tower always gets _0 whatever the second roll is. Every other base takes
                // the suffix at the orientation roll's index.
                assertEquals(base.equals("archer_tower") ? "_0" : suffixes[o], name.substring(base.length()), name);
                // Each chosen name must exist as a structure file on the test classpath.
                assertNotNull(getClass().getResource("/data/villagekingdom/structures/" + name + ".nbt"), name);
                // Counting only o == 0 gives one count per weight roll, so each base's count is
                // its weight. The weights sum to 2+3+4+3+4+4+4+3+5+5+1 = 38.
                if (o == 0) weights.merge(base, 1, Integer::sum);
            }
        }
        // The first bound seen is the weight total (38) and the second is the four orientations.
        assertEquals(38, bounds.get(0));
        assertEquals(4, bounds.get(1));
        // TreeMap sorts the keys so the expected string does not depend on HashMap order.
        assertEquals("{archer_tower=2, big_house=3, blacksmith_hut=4, builder_hut=3, farm=4, kitchen=4, lumberjack_hut=4, mason_hut=3, "
                + "small_house=5, small_market=5, warehouse=1}", new TreeMap<>(weights).toString());
    }

    @Test
    void survivorRefusesSurvivorDamageTakes15PercentLessCallsHelpAndRestocksToItsAmounts() {
        Host h = Worlds.start();
        WarehouseSavedData w = WarehouseSavedData.get(h.level());
        // The store gets 100 arrows in two stacks, 40 of another item and two swords. Both
        // survivors restock from these below.
        for (ItemStack s : List.of(new ItemStack(Items.f_42412_, 64), new ItemStack(Items.f_42412_, 36), new ItemStack(Items.f_42674_, 40),
                new ItemStack(Items.f_42383_), new ItemStack(Items.f_42383_))) w.insertAuto(s);
        // s starts with a crossbow, 40 arrows and 5 and 3 of two other items, but no sword.
        SurvivorEntity s = spawn(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        for (ItemStack i : List.of(new ItemStack(Items.f_42717_), new ItemStack(Items.f_42412_, 40), new ItemStack(Items.f_42486_, 5), new ItemStack(Items.f_42674_, 3))) {
            s.getInventory().m_19173_(i);
        }
        SurvivorEntity idle = spawn(h, ModEntities.SURVIVOR.get(), 305.5, 300.5);
        SurvivorEntity busy = spawn(h, ModEntities.SURVIVOR.get(), 303.5, 300.5);
        // busy already has a target, and it must keep it when help is called.
        busy.m_6710_(h.player());
        Creeper c = spawn(h, EntityType.f_20558_, 330.5, 300.5);

        // Damage from another survivor is refused. The hurt call returns false, health stays 20,
        // and no restock happens (arrows still 40).
        assertFalse(s.m_6469_(h.level().m_269111_().m_269333_(idle), 10));
        assertEquals(20, s.m_21223_());
        assertEquals(40, count(s.getInventory(), Items.f_42412_));
        assertTrue(s.m_6469_(h.level().m_269111_().m_269333_(c), 10));
        // 10 creeper damage cut by 15% is 8.5, so 20 - 8.5 = 11.5.
        assertEquals(11.5, s.m_21223_(), 1e-4);
        // Being hurt calls for help: the idle survivor takes the creeper as its target, while busy
        // keeps the player.
        assertSame(c, idle.m_5448_());
        assertSame(h.player(), busy.m_5448_());
        // Being hurt also restocks: arrows go 40 → 64 (24 taken), the two other items together
        // reach 16, and one sword is taken since s had none.
        assertEquals(64, count(s.getInventory(), Items.f_42412_));
        assertEquals(16, count(s.getInventory(), Items.f_42674_) + count(s.getInventory(), Items.f_42486_));
        assertEquals(1, count(s.getInventory(), Items.f_42383_));

        // idle restocks to its own amounts: no arrows, 16 of the item the store held 40 of, and
        // the second sword. The store is left with 100 - 24 = 76 arrows and no swords.
        idle.m_6469_(h.level().m_269111_().m_269333_(c), 2);
        assertEquals(0, count(idle.getInventory(), Items.f_42412_));
        assertEquals(16, count(idle.getInventory(), Items.f_42674_));
        assertEquals(1, count(idle.getInventory(), Items.f_42383_));
        assertEquals(76, storeCount(w, Items.f_42412_));
        assertEquals(0, storeCount(w, Items.f_42383_));
    }

    @Test
    void survivorHoldsSwordUpToDistSq25AndCrossbowFartherOnlyWhileItHasArrows() {
        Host h = Worlds.start();
        SurvivorEntity s = still(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        for (ItemStack i : List.of(new ItemStack(Items.f_42383_), new ItemStack(Items.f_42717_), new ItemStack(Items.f_42412_))) s.getInventory().m_19173_(i);
        // The player stands 5 blocks east, distance squared exactly 25, the limit at which the
        // sword is still held.
        h.player().m_6034_(305.5, 64, 300.5);
        s.m_6710_(h.player());
        h.tick(1);
        assertTrue(s.m_21205_().m_150930_(Items.f_42383_));

        // At 11 blocks (distance squared 121) the crossbow is drawn after 20 ticks.
        s.m_6710_(spawn(h, EntityType.f_20558_, 311.5, 300.5));
        h.tick(20);
        assertTrue(s.m_21205_().m_150930_(Items.f_42717_));
        // The next tick fires the only arrow, leaving none in the inventory and one Arrow entity
        // in the world.
        h.tick(1);
        assertEquals(0, count(s.getInventory(), Items.f_42412_));
        assertEquals(1, all(h).stream().filter(e -> e instanceof Arrow).count());
        // With no arrows left it goes back to the sword even at range, and the crossbow returns to
        // its inventory.
        h.tick(40);
        assertTrue(s.m_21205_().m_150930_(Items.f_42383_));
        assertEquals(1, count(s.getInventory(), Items.f_42717_));
    }

    @Test
    void survivorStrollsToADirtPathWithin16Blocks() {
        Host h = Worlds.start();
        // The dirt path is 10 blocks east of the survivor at ground height, inside the 16-block
        // search radius.
        h.level().m_7731_(new BlockPos(310, 63, 300), Blocks.f_152481_.m_49966_(), 3);
        SurvivorEntity s = spawn(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        h.tick(1500);
        // After 1500 ticks the survivor must stand within half a block of the path's centre.
        assertEquals(310.5, s.m_20185_(), 0.5);
        assertEquals(300.5, s.m_20189_(), 0.5);
    }

    @Test
    void survivorWearsTheBestArmourPerSlotAndStoresWhatItReplaces() {
        Host h = Worlds.start();
        SurvivorEntity s = still(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        s.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
        s.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
        // The cobblestone is not armour, so it is taken off and kept in the inventory, and the
        // head slot gets real armour.
        s.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42594_));   // not armour
        for (Item i : List.of(Items.f_42407_, Items.f_42469_, Items.f_42468_, Items.f_42463_)) s.getInventory().m_19173_(new ItemStack(i));
        // One tick is enough to compare each slot. Two of the four offered items are worn, the
        // chest piece already worn is replaced, the feet piece is kept, and the legs stay empty.
        h.tick(1);
        assertTrue(s.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42468_));
        assertTrue(s.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_));
        assertTrue(s.m_6844_(EquipmentSlot.LEGS).m_41619_());
        assertTrue(s.m_6844_(EquipmentSlot.FEET).m_150930_(Items.f_42471_));
        // Everything not worn, including the replaced chest piece and the cobblestone, must sit in
        // the inventory once each.
        for (Item i : List.of(Items.f_42407_, Items.f_42408_, Items.f_42463_, Items.f_42594_)) assertEquals(1, count(s.getInventory(), i), i.toString());
        assertEquals(0, count(s.getInventory(), Items.f_42468_) + count(s.getInventory(), Items.f_42469_));
    }

    @Test
    void dailyGrowthIsTenPercentOfBuildingsAtLeastOneAtMostTenAndNoneWithoutBuildings() {
        // Each pair is {buildings, new survivors}: 0 gives 0, 3 gives 1 (0.3 raised to the
        // minimum), 25 gives 3 (2.5 becomes 3), and 200 gives 10 (20 capped).
        for (int[] c : new int[][] {{0, 0}, {3, 1}, {25, 3}, {200, 10}}) {
            Host h = Worlds.start();
            for (int i = 0; i < c[0]; i++) stats(h).incrementBuilding("small_house");
            h.tick(1);
            // The starting world holds three survivors, and one tick runs the daily pass.
            assertEquals(3 + c[1], count(h, ModEntities.SURVIVOR.get()), c[0] + " buildings");
        }
    }

    @Test
    void dailyConversionFillsEachBuildingsQuotaMinusExistingProfessionals() {
        Host h = Worlds.start();
        // Three farms are listed, and one farmer already exists below, so only two survivors
        // become farmers for the three to be reached.
        for (String b : List.of("lumberjack_hut", "builder_hut", "mason_hut", "kitchen", "small_market", "blacksmith_hut", "farm", "farm", "farm")) {
            stats(h).incrementBuilding(b);
        }
        for (int i = 0; i < 3; i++) spawn(h, ModEntities.SURVIVOR.get(), 300.5 + i, 300.5);
        spawn(h, ModEntities.FARMER.get(), 300.5, 305.5);
        h.tick(1);
        Map<EntityType<?>, Long> expected = Map.of(ModEntities.SURVIVOR.get(), 0L, ModEntities.LUMBERJACK.get(), 1L, ModEntities.BUILDER.get(), 2L,
                ModEntities.MINER.get(), 1L, ModEntities.COOK.get(), 1L, ModEntities.MERCHANT.get(), 1L, ModEntities.BLACKSMITH.get(), 1L,
                ModEntities.FARMER.get(), 3L);
        // No survivor is left, so every survivor present after the pass is converted.
        expected.forEach((type, n) -> assertEquals(n, count(h, type), type.toString()));
    }

    @Test
    void chronicleKeepsAtMost50PagesAndOnlyChronicleBooksGetPages() {
        Host h = Worlds.start();
        ItemStack plain = new ItemStack(Items.f_42615_);
        // The plain book has a pages list but no VillageChronicle flag, so it must receive
        // nothing.
        plain.m_41784_().m_128365_("pages", new ListTag());
        h.player().m_150109_().m_6836_(0, chronicle(50));
        h.player().m_150109_().m_6836_(1, plain);
        h.tick(1);
        // The full 50-page chronicle drops its oldest page p0 to take the day's entry, so it
        // starts at p1 and the new text is last.
        ListTag pages = pages(h.player().m_150109_().m_8020_(0));
        assertEquals(50, pages.size());
        assertEquals("p1", pages.m_128778_(0));
        assertTrue(pages.m_128778_(49).contains("第 1 天"));
        assertEquals(0, pages(h.player().m_150109_().m_8020_(1)).size());
    }
}
