/*
 * Checks village rules in a fresh Host world per test by placing blocks, storing goods with
 * W.store, spawning workers, running ticks and then reading inventories, blocks and saved tags.
 * The persistence test turns every saved-data object and every non-player entity into NBT through
 * saved, then compares the result before and after saveAndReload. The tower-guard tests share
 * guard, kill and assertRevived, so all of them use one tower position and one expected revive
 * height. The pace tests measure tick gaps through gap. No state passes between tests, because
 * each one builds its own Host.
 */
package com.example.villagekingdom.work;

import static com.example.villagekingdom.work.W.p;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.*;
import com.example.villagekingdom.world.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Saved data and the rules: tower revives, the farmer's seed slot, a missing template, the cook's and miner's pace. */
class WorkRulesTest {
    /**
     * Collects five saved-data objects in a fixed order: warehouse, archer tower, stats, initial
     * camp and building placements. The last three are fetched from the level's storage under
     * their names. Each object is written to a fresh tag, followed by every non-player entity. The
     * order matters, because callers read index 0 as the warehouse tag and compare whole lists
     * position by position.
     */
    static List<CompoundTag> saved(Host h) {
        var s = h.level().m_8895_();
        List<SavedData> all = List.of(WarehouseSavedData.get(h.level()), ArcherTowerSavedData.get(h.level()),
                s.m_164861_(VillageStatsSavedData::load, VillageStatsSavedData::new, "villagekingdom_stats"),
                s.m_164861_(InitialCampSavedData::load, InitialCampSavedData::new, "villagekingdom_initial_camp"),
                s.m_164861_(BuildingPlacementSavedData::load, BuildingPlacementSavedData::new, "villagekingdom_building_placements"));
        List<CompoundTag> tags = new ArrayList<>();
        for (SavedData d : all) tags.add(d.m_7176_(new CompoundTag()));
        for (Entity e : W.all(h)) if (!(e instanceof Player)) tags.add(e.m_20240_(new CompoundTag()));
        return tags;
    }

    @Test
    void savedDataAndEntityDataComeBackTheSame() {
        Host h = W.world();
        h.placeBlock(p(3, 64, 3), new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()));
        h.placeBlock(p(5, 64, 3), new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()));
        W.store(h, new ItemStack(Items.f_42594_, 9), new ItemStack(Items.f_42616_, 40));
        W.wh(h).setItem(30, new ItemStack(Items.f_42427_));
        W.stats(h).incrementBuilding("farm");
        ArcherTowerSavedData.get(h.level()).addPending(p(16, 64, 32));
        h.level().m_8895_().m_164861_(BuildingPlacementSavedData::load, BuildingPlacementSavedData::new,
                "villagekingdom_building_placements").addChunk(p(-48, 64, -32));
        SurvivorEntity s = W.spawn(h, ModEntities.SURVIVOR.get(), 5.5, 8.5);
        s.getInventory().m_6836_(4, new ItemStack(Items.f_42412_, 12));
        ArcherEntity a = W.spawn(h, ModEntities.ARCHER.get(), 8.5, 8.5);
        a.setTowerGuard(p(16, 64, 32));
        // tasked adds the builder, the third non-player entity after the survivor and the archer.
        WorkBuildFightTest.tasked(h, "farm", "farm_90");
        List<CompoundTag> before = saved(h);
        // Index 0 is the warehouse tag, and the two warehouses placed above are expected to give 2
        // pages.
        assertEquals(2, before.get(0).m_128451_("UnlockedPages"));
        // Five saved-data tags plus three entities (survivor, archer, builder) make 8.
        assertEquals(8, before.size());
        // List equality is positional, so this also needs the entities to come back in the same
        // order after the reload.
        assertEquals(before, saved(h.saveAndReload()));
    }

    /**
     * Every guard watches the tower at (20, 64, 20), which assertRevived checks by its TowerX and
     * its height.
     */
    static ArcherEntity guard(Host h) {
        ArcherEntity a = W.spawn(h, ModEntities.ARCHER.get(), 10.5, 10.5);
        a.setTowerGuard(p(20, 64, 20));
        return a;
    }

    /**
     * Deals 1000 damage from one of the level's damage sources, meant to kill in a single call.
     */
    static void kill(Host h, Entity e) { e.m_6469_(h.level().m_269111_().m_269264_(), 1000f); }

    static void assertRevived(Host h, int emeraldsLeft) {
        // The dead guard fails the living check, so this finds the replacement archer or throws if
        // there is none.
        ArcherEntity r = (ArcherEntity) W.all(h).stream().filter(e -> e instanceof ArcherEntity && e.m_6084_()).findFirst().orElseThrow();
        CompoundTag t = r.m_20240_(new CompoundTag());
        assertTrue(t.m_128471_("IsTowerGuard"));
        assertEquals(20, t.m_128451_("TowerX"));
        // Tower y 64 plus 3 gives 67, and the double is truncated, so any height from 67 up to but
        // not including 68 passes.
        assertEquals(67, (int) r.m_20186_(), "three above the tower");
        assertEquals(emeraldsLeft, W.count(h, Items.f_42616_));
        // An empty pending list shows the revive was taken off the queue, not left there to
        // repeat.
        assertTrue(ArcherTowerSavedData.get(h.level()).getPendingRevives().isEmpty());
    }

    @Test
    void towerGuardIsReplacedAtOnceFor32Emeralds() {
        Host h = W.world();
        h.tick(1);
        // Two stacks of 20 give 40, and after a 32-emerald revive 8 remain.
        W.store(h, new ItemStack(Items.f_42616_, 20), new ItemStack(Items.f_42616_, 20));
        kill(h, guard(h));
        assertRevived(h, 8);
    }

    @Test
    void towerGuardWaitsWithTooFewEmeraldsAndTheDailyPassRevivesItOnce32AreStored() {
        Host h = W.world();
        h.tick(1);
        W.store(h, new ItemStack(Items.f_42616_, 31));
        kill(h, guard(h));
        // One tick after the death, the 31 stored emeralds are too few, so the guard is queued,
        // not replaced, and nothing is spent.
        h.tick(1);
        assertEquals(0, W.n(h, ModEntities.ARCHER.get()));
        assertEquals(List.of(p(20, 64, 20)), ArcherTowerSavedData.get(h.level()).getPendingRevives());
        assertEquals(31, W.count(h, Items.f_42616_));
        // 31 + 1 = 32, exactly the price.
        W.store(h, new ItemStack(Items.f_42616_, 1));
        // After 1 + 1 + 23900 = 23902 ticks the world is still short of the 24000-tick Minecraft
        // day, so nothing is revived yet. The next 200 ticks cross that mark, and the daily pass
        // is expected to spend all 32 emeralds then.
        h.tick(23900);
        assertEquals(0, W.n(h, ModEntities.ARCHER.get()), "retried on the daily pass only");
        W.until(h, 200, () -> W.n(h, ModEntities.ARCHER.get()) == 1);
        assertRevived(h, 0);
    }

    @Test
    void farmerPlantingItsLastSeedFromALaterSlotKeepsSlotZero() {
        Host h = W.world();
        h.placeBlock(p(100, 64, 100), new ItemStack(ModBlocks.FARM_ITEM.get()));
        FarmerEntity f = W.spawn(h, ModEntities.FARMER.get(), 97.5, 97.5);
        // Slot 0 holds a stack of 5 of another item and slot 3 holds the single seed. Planting
        // must take from slot 3 and leave slot 0's kind and count alone.
        f.getInventory().m_6836_(0, new ItemStack(Items.f_42674_, 5));
        f.getInventory().m_6836_(3, new ItemStack(Items.f_42404_, 1));
        // Waits up to 500 ticks for the planted block at (96, 64, 96).
        W.until(h, 500, () -> W.at(h, 96, 64, 96) == Blocks.f_50092_);
        assertEquals(0, W.inv(f, Items.f_42404_));
        assertTrue(f.getInventory().m_8020_(0).m_150930_(Items.f_42674_));
        assertEquals(5, f.getInventory().m_8020_(0).m_41613_());
    }

    @Test
    void builderWithAMissingTemplatePlacesNothingAndKeepsItsMaterials() {
        Host h = W.world();
        // Stores 5, 3 and 1 of three items, and after the failed start the builder must still hold
        // every one.
        W.store(h, new ItemStack(Items.f_41837_, 5), new ItemStack(Items.f_42594_, 3), new ItemStack(Items.f_42616_, 1));
        BuilderVillagerEntity b = WorkBuildFightTest.tasked(h, "small_house", "no_such_template_0");
        h.tick(1);
        assertEquals(5, W.inv(b, Items.f_41837_));
        assertEquals(3, W.inv(b, Items.f_42594_));
        assertEquals(1, W.inv(b, Items.f_42616_));
        // The builder's tag must show it is not building, and the stats must count no building.
        assertFalse(b.m_20240_(new CompoundTag()).m_128471_("IsBuilding"));
        assertEquals(0, W.stats(h).getTotalBuildings());
        // Scans the 16 x 16 column from (-48, -32) over y 64 to 69, which is 1536 positions, for
        // any block of that kind.
        for (int x = -48; x < -32; x++) for (int z = -32; z < -16; z++)
            for (int y = 64; y < 70; y++) assertNotEquals(Blocks.f_50705_, W.at(h, x, y, z));
        assertTrue(WorkBuildFightTest.plots(h).isEmpty(), "the plot is released");
    }

    @Test
    void survivorAndSoldierKeepTheCrossbowInHandWhileTheTargetStaysBeyond5Blocks() {
        Host h = W.world();
        // The two shooters run the same setup far apart on z, each paired with its own monster at
        // its own z.
        List<SurvivorEntity> shooters = List.of(W.spawn(h, ModEntities.SURVIVOR.get(), 100.5, 100.5), W.spawn(h, ModEntities.SOLDIER.get(), 100.5, 200.5));
        for (SurvivorEntity s : shooters) {
            s.m_21051_(Attributes.f_22279_).m_22100_(0);
            for (ItemStack i : List.of(new ItemStack(Items.f_42383_), new ItemStack(Items.f_42717_), new ItemStack(Items.f_42412_, 64))) s.getInventory().m_19173_(i);
            // The monster stands at x 110.5 on the shooter's z, so it is 110.5 - 100.5 = 10 blocks
            // away, beyond the 5 in the test name.
            W.Mob m = WorkBuildFightTest.monster(h, 110.5, s.m_20189_(), 20);
            m.m_21051_(Attributes.f_22279_).m_22100_(0);
            m.m_21051_(Attributes.f_22276_).m_22100_(1000);
            m.m_21153_(1000);
            s.m_6710_(m);
        }
        // The first 21 ticks go unchecked, and from then on each of 80 ticks must find f_42717_ in
        // the slot that m_21205_ reads.
        h.tick(21);
        for (int t = 0; t < 80; t++) {
            h.tick(1);
            for (SurvivorEntity s : shooters) assertTrue(s.m_21205_().m_150930_(Items.f_42717_), s + " at tick " + t);
        }
        // Starting from 64, fewer than 63 left means the soldier spent at least two in those 21 +
        // 80 = 101 ticks.
        assertTrue(W.inv(shooters.get(1), Items.f_42412_) < 63, "the soldier keeps firing");
    }

    @Test
    void merchantSkipsTheEmeraldItPaidAndSellsEveryOtherGoodInTurn() {
        Host h = W.world();
        W.store(h, new ItemStack(Items.f_42594_, 1), new ItemStack(Items.f_41837_, 2));
        W.spawn(h, ModEntities.MERCHANT.get(), 100.5, 100.5);
        h.tick(401);
        assertEquals(0, W.count(h, Items.f_42594_) + W.count(h, Items.f_41837_));
        // One emerald per good sold gives 1 + 2 = 3, and the emeralds brought in are not sold
        // again.
        assertEquals(3, W.count(h, Items.f_42616_));
    }

    /** Ticks from the moment the first condition holds to the moment the second one does. */
    static int gap(Host h, BooleanSupplier first, BooleanSupplier second) {
        // Both waits give up after 3000 ticks, and the gap counts server ticks from the moment the
        // first wait returns.
        W.until(h, 3000, first);
        int start = h.level().m_7654_().m_129921_();
        W.until(h, 3000, second);
        return h.level().m_7654_().m_129921_() - start;
    }

    @Test
    void cookAndMinerWorkOnceATickThoughTheirWorkGoalCallsTheRoutineToo() {
        // The cook and the miner get separate worlds, so neither job's goods or ticks affect the
        // other.
        Host hc = W.world();
        W.set(hc, 100, 64, 100, Blocks.f_50619_.m_49966_());
        W.store(hc, new ItemStack(Items.f_42579_, 2), new ItemStack(Items.f_41837_, 2));
        CookEntity c = W.spawn(hc, ModEntities.COOK.get(), 101.5, 100.5);
        // If the routine ran twice a tick, a 200-tick dish would come every 100 ticks and fail
        // this bound.
        assertTrue(gap(hc, () -> W.inv(c, Items.f_42580_) == 1, () -> W.inv(c, Items.f_42580_) == 2) >= 200, "200 ticks a dish");

        Host hm = W.world();
        W.set(hm, 100, 64, 100, ModBlocks.QUARRY.get().m_49966_());
        // Two blocks are stacked at y 40 and 41, and the upper one is expected to clear first.
        W.set(hm, 102, 40, 101, Blocks.f_49996_.m_49966_());
        W.set(hm, 102, 41, 101, Blocks.f_49996_.m_49966_());
        W.store(hm, new ItemStack(Items.f_42427_));
        W.spawn(hm, ModEntities.MINER.get(), 101.5, 101.5);
        // Five hits 10 ticks apart put 50 ticks between the two blocks, and work done twice a tick
        // would cut that to about 25.
        assertTrue(gap(hm, () -> W.at(hm, 102, 41, 101) == Blocks.f_50016_, () -> W.at(hm, 102, 40, 101) == Blocks.f_50016_) >= 50,
                "five hits 10 ticks apart");
    }
}
