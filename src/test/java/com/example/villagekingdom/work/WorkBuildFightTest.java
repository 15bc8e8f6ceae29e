/*
 * Runs the builder, archer, soldier and blacksmith through whole worlds from W, and covers the
 * warehouse block and its menu. Builder scenes stock 64 logs, cobblestone and emeralds. Results
 * are read from the placement data's occupied chunks, the village stats and the builder's own
 * saved NBT, which checks costs, progress across save and reload, and the two-a-day limit. Combat
 * scenes set W.Mob monsters at chosen health and distances. Per-kill growth is then read from the
 * workers' base attribute values.
 */
package com.example.villagekingdom.work;

import static com.example.villagekingdom.work.W.p;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.*;
import com.example.villagekingdom.menu.WarehouseMenu;
import com.example.villagekingdom.world.BuildingPlacementSavedData;
import com.example.villagekingdom.world.BuildingTemplates;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The builder, archer, soldier, blacksmith and the warehouse block. */
class WorkBuildFightTest {
    static final Item LOG = Items.f_41837_, COBBLE = Items.f_42594_, EMERALD = Items.f_42616_;

    /**
     * One occupied chunk per plot the builder has taken.
     */
    static Set<BlockPos> plots(Host h) {
        return h.level().m_8895_().m_164861_(BuildingPlacementSavedData::load, BuildingPlacementSavedData::new,
                "villagekingdom_building_placements").getOccupiedChunks();
    }

    static void materials(Host h) {
        W.store(h, new ItemStack(LOG, 64), new ItemStack(COBBLE, 64), new ItemStack(EMERALD, 64));
    }

    /**
     * Material the builder still carries counts as unspent, so store plus inventory must equal 64
     * minus the summed costs.
     */
    static int held(Host h, SurvivorEntity b, Item item) { return W.count(h, item) + W.inv(b, item); }

    @Test
    void builderTakesMaterialsLevelsPlotsBuildsAndRecordsTwoADay() {
        Host h = W.world();
        materials(h);
        // The stone on a used plot is cleared when the plot is levelled. The one on a free plot
        // must remain.
        W.set(h, -43, 66, -27, Blocks.f_50069_.m_49966_());   // on the nearest plot west of the camp
        W.set(h, -11, 66, -27, Blocks.f_50069_.m_49966_());   // on a plot left free
        BuilderVillagerEntity b = W.spawn(h, ModEntities.BUILDER.get(), -20.5, -20.5);
        // 200 ticks are enough for the two builds a day allows.
        h.tick(200);

        assertEquals(2, W.stats(h).getTotalBuildings());
        assertEquals(2, plots(h).size());
        for (BlockPos c : plots(h)) {
            // The chunk position read back holds the template's block, and the spot 5 blocks in
            // along x and z holds the levelling block.
            assertEquals(Blocks.f_50705_, h.level().m_8055_(c).m_60734_(), "template block on the plot " + c);
            assertEquals(Blocks.f_50493_, h.level().m_8055_(c.m_7918_(5, 0, 5)).m_60734_(), "plot levelled");
        }
        assertEquals(Blocks.f_50016_, W.at(h, -43, 66, -27));
        assertEquals(Blocks.f_50069_, W.at(h, -11, 66, -27));
        // The templates were chosen at random, so their names are read from the saved
        // BuildingCounts. Expected spend is each template's wood, stone and emerald cost times its
        // count.
        CompoundTag counts = W.stats(h).m_7176_(new CompoundTag()).m_128469_("BuildingCounts");
        int wood = 0, stone = 0, em = 0;
        for (String k : counts.m_128431_()) {
            BuildingTemplates.BuildingInfo info = BuildingTemplates.getInfo(k);
            wood += info.wood() * counts.m_128451_(k);
            stone += info.stone() * counts.m_128451_(k);
            em += info.emerald() * counts.m_128451_(k);
        }
        assertEquals(64 - wood, held(h, b, LOG));
        assertEquals(64 - stone, held(h, b, COBBLE));
        assertEquals(64 - em, held(h, b, EMERALD));

        // At tick 23700 still two; 500 more ticks pass tick 24000, a new day allows two more
        // builds.
        h.tick(23500);
        assertEquals(2, W.stats(h).getTotalBuildings(), "two builds a day at most");
        h.tick(500);
        assertEquals(4, W.stats(h).getTotalBuildings());
    }

    @Test
    void buildInProgressSurvivesSaveAndLoad() {
        Host h = W.world();
        materials(h);
        W.spawn(h, ModEntities.BUILDER.get(), -20.5, -20.5);
        // Emeralds leaving the store mark the moment the task is taken. At that point the plot is
        // levelled but no template block is placed yet.
        W.until(h, 100, () -> W.count(h, EMERALD) < 64);
        BlockPos plot = plots(h).iterator().next();
        assertEquals(Blocks.f_50493_, h.level().m_8055_(plot).m_60734_());
        // The reloaded host must resume the saved task. One tick then places the template block,
        // and the build is counted once.
        Host h2 = h.saveAndReload();
        h2.tick(1);
        assertEquals(Blocks.f_50705_, h2.level().m_8055_(plot).m_60734_());
        assertEquals(1, W.stats(h2).getTotalBuildings());
    }

    @Test
    void buildSavedAfterItsFillBlocksPlacesEveryTemplateBlockAfterLoad() {
        Host h = W.world();
        materials(h);
        // The ditch lies under the template's far end, 16 blocks along z from the target at z -32.
        W.set(h, -48, 63, -16, Blocks.f_50016_.m_49966_());   // a ditch under the template's far end, past the plot
        W.set(h, -48, 62, -16, Blocks.f_50016_.m_49966_());
        BuilderVillagerEntity b = tasked(h, "small_house", "fill_test_0");
        // BuildIndex 2 in the builder's own NBT is the point this test saves at; the ditch must
        // already be filled by then.
        W.until(h, 20, () -> b.m_20240_(new CompoundTag()).m_128451_("BuildIndex") == 2);
        assertEquals(Blocks.f_50493_, W.at(h, -48, 62, -16), "the ditch is filled first");
        Host h2 = h.saveAndReload();
        h2.tick(20);
        // After reload both ends of the template must be placed, so the fill stage is not rerun or
        // skipped.
        assertEquals(Blocks.f_50705_, W.at(h2, -48, 64, -32));
        assertEquals(Blocks.f_50705_, W.at(h2, -48, 64, -16));
    }

    /** A builder whose saved task names the given template (base name for costs). */
    static BuilderVillagerEntity tasked(Host h, String base, String full) {
        BuilderVillagerEntity b = ModEntities.BUILDER.get().m_20615_(h.level());
        // The task is written into the fresh entity's own save tag and loaded back, so every other
        // field keeps its default.
        CompoundTag t = b.m_20240_(new CompoundTag());
        t.m_128379_("HasTask", true);
        t.m_128356_("LastWorkDay", 0);
        // Target (-48, 63, -32) is the plot corner the fill test above relies on.
        t.m_128405_("TargetBuildX", -48);
        t.m_128405_("TargetBuildY", 63);
        t.m_128405_("TargetBuildZ", -32);
        t.m_128359_("TargetBaseTemplate", base);
        t.m_128359_("TargetFullTemplate", full);
        b.m_20258_(t);
        // The position is set after loading, so the entity stands at (-40.5, -25.5) whatever its
        // saved position was.
        return W.add(h, b, -40.5, -25.5);
    }

    @Test
    void archerTowerGetsATowerGuard() {
        Host h = W.world();
        // Only logs and emeralds are stocked, and the tower's build must complete with these
        // within five ticks.
        W.store(h, new ItemStack(LOG, 16), new ItemStack(EMERALD, 38));
        tasked(h, "archer_tower", "archer_tower_0");
        h.tick(5);
        assertEquals(1, W.stats(h).getBuildingCount("archer_tower"));
        ArcherEntity guard = (ArcherEntity) W.all(h).stream().filter(e -> e instanceof ArcherEntity).findFirst().orElseThrow();
        CompoundTag t = guard.m_20240_(new CompoundTag());
        // The guard records the tower's X and Z, and it has exactly one crossbow, either held or
        // in its inventory.
        assertTrue(t.m_128471_("IsTowerGuard"));
        assertEquals(-48, t.m_128451_("TowerX"));
        assertEquals(-32, t.m_128451_("TowerZ"));
        assertEquals(1, W.inv(guard, Items.f_42717_) + (guard.m_21205_().m_150930_(Items.f_42717_) ? 1 : 0));
    }

    static W.Mob monster(Host h, double x, double z, float health) {
        W.Mob m = W.add(h, new W.Mob(h.level()), x, z);
        m.m_21153_(health);
        return m;
    }

    /**
     * Reads the base value only, so per-kill growth is seen apart from any equipment or other
     * modifiers.
     */
    static double base(SurvivorEntity s, net.minecraft.world.entity.ai.attributes.Attribute a) { return s.m_21051_(a).m_22115_(); }

    @Test
    void archerShootsAtRangeAndGrowsPerMeleeKill() {
        Host h = W.world();
        ArcherEntity a = W.spawn(h, ModEntities.ARCHER.get(), 100.5, 100.5);
        a.getInventory().m_19173_(new ItemStack(Items.f_42717_));
        a.getInventory().m_19173_(new ItemStack(Items.f_42412_, 64));
        // 28 blocks away, beyond melee reach.
        W.Mob far = monster(h, 128.5, 100.5, 20);
        W.until(h, 100, () -> far.m_21223_() < 20);
        // Distance squared above 400 means the hit landed from more than 20 blocks.
        assertTrue(a.m_20280_(far) > 400, "hit at range");
        assertTrue(a.m_21205_().m_41720_() instanceof CrossbowItem);

        ArcherEntity b = W.spawn(h, ModEntities.ARCHER.get(), -100.5, 100.5);
        // One health, one block away: a single melee hit kills it.
        W.Mob near = monster(h, -101.5, 100.5, 1);
        W.until(h, 100, () -> !near.m_6084_());
        // After one melee kill the two base values read 21 and 3. The ground soldier below, with
        // no kill, still reads 20.
        assertEquals(21, base(b, Attributes.f_22276_));
        assertEquals(3, base(b, Attributes.f_22281_));
    }

    @Test
    void soldierShootsAtRangeAndHitsHarderWhileFallingAndGrowsPerKill() {
        Host h = W.world();
        SoldierEntity s = W.spawn(h, ModEntities.SOLDIER.get(), 100.5, 100.5);
        s.getInventory().m_19173_(new ItemStack(Items.f_42717_));
        s.getInventory().m_19173_(new ItemStack(Items.f_42412_, 64));
        // 15 blocks away gives distance squared 225, well past the sword's 25.
        W.Mob far = monster(h, 115.5, 100.5, 20);   // within the soldier's 16-block follow range
        W.until(h, 100, () -> far.m_21223_() < 20);
        assertTrue(s.m_20280_(far) > 25, "hit beyond sword range");
        assertTrue(W.inv(s, Items.f_42412_) < 64);

        SoldierEntity ground = W.spawn(h, ModEntities.SOLDIER.get(), -100.5, 100.5);
        SoldierEntity falling = W.spawn(h, ModEntities.SOLDIER.get(), -100.5, -100.5);
        // A fall distance of 2 and not being on the ground make the next hit a falling one.
        falling.f_19789_ = 2;
        falling.m_6853_(false);
        W.Mob m1 = monster(h, -101.5, 100.5, 3), m2 = monster(h, -101.5, -100.5, 3);
        W.until(h, 100, () -> m1.m_21223_() < 3);
        // m1 goes 3 → 1 from a plain hit of 2 and survives, so the ground soldier gets no kill and
        // stays at base 20.
        assertEquals(1, m1.m_21223_(), "a plain hit does 2");
        W.until(h, 100, () -> m2.m_21223_() < 3);
        // m2 dies to a falling hit of 3, so the falling soldier gains the growth: 21 and 3.
        assertFalse(m2.m_6084_(), "a falling hit does 3");
        assertEquals(20, base(ground, Attributes.f_22276_));
        assertEquals(21, base(falling, Attributes.f_22276_));
        assertEquals(3, base(falling, Attributes.f_22281_));
    }

    @Test
    void plainSurvivorsTurnBlacksmithOnTheDailyPassWhereHutsStand() {
        Host h = W.world();
        // The first tick runs the day-start pass before any hut exists, so conversion waits for
        // tick 24000.
        h.tick(1);
        W.stats(h).incrementBuilding("blacksmith_hut");
        W.stats(h).incrementBuilding("blacksmith_hut");
        SurvivorEntity s = W.spawn(h, ModEntities.SURVIVOR.get(), 5.5, 5.5);
        s.getInventory().m_19173_(new ItemStack(Items.f_42412_, 7));
        s.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
        s.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        W.spawn(h, ModEntities.MINER.get(), 6.5, 5.5);
        // After 23991 ticks there are still no blacksmiths; 20 more cross tick 24000 and run the
        // pass.
        h.tick(23990);
        assertEquals(0, W.n(h, ModEntities.BLACKSMITH.get()));
        h.tick(20);
        assertEquals(2, W.n(h, ModEntities.BLACKSMITH.get()));
        // The miner keeps its job, so only plain survivors are converted; s itself is replaced and
        // no longer alive.
        assertEquals(1, W.n(h, ModEntities.MINER.get()));
        assertFalse(s.m_6084_());
        // The new blacksmiths carry s's 7 arrows, its chest armour and its held sword.
        assertEquals(7, W.all(h).stream().filter(e -> e instanceof BlacksmithEntity)
                .mapToInt(e -> W.inv((SurvivorEntity) e, Items.f_42412_)).sum(), "the inventory moves over");
        assertTrue(W.all(h).stream().anyMatch(e -> e instanceof BlacksmithEntity b && b.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42408_)
                && b.m_21205_().m_150930_(Items.f_42383_)), "so do the armour and the held item");
    }

    @Test
    void warehouseBlocksUnlockAndLockPagesAndOpenTheMenuOnPageOne() {
        Host h = W.world();
        // Blocks at x 3, 5 and 7 unlock three pages; breaking the middle one locks one again.
        for (int x = 3; x <= 7; x += 2) h.placeBlock(p(x, 64, 3), new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()));
        assertEquals(ModBlocks.WAREHOUSE.get(), W.at(h, 5, 64, 3));
        assertEquals(3, W.wh(h).pages());
        h.breakBlock(p(5, 64, 3));
        assertEquals(2, W.wh(h).pages());
        W.wh(h).setItem(0, new ItemStack(COBBLE, 3));
        // Slot 27 is the first slot of page two.
        W.wh(h).setItem(27, new ItemStack(EMERALD, 5));
        h.useBlock(p(3, 64, 3));
        WarehouseMenu menu = (WarehouseMenu) h.player().f_36096_;
        // Opening from any warehouse block shows page index 0 of the two unlocked pages.
        assertEquals(0, menu.getPage());
        assertEquals(2, menu.getPageCount());
        assertEquals(3, menu.m_38853_(0).m_7993_().m_41613_());
        // Two presses of button 1 with two pages end on page index 1, so the second press does not
        // go past the last page.
        menu.m_6366_(h.player(), 1);
        menu.m_6366_(h.player(), 1);
        assertEquals(1, menu.getPage());
        // On page index 1, menu slot 0 maps to store slot 27.
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(EMERALD));
        // Clearing the menu slot clears store slot 27, so the menu works on the shared store data.
        menu.m_38853_(0).m_5852_(ItemStack.f_41583_);
        assertEquals(0, W.count(h, EMERALD), "the menu edits the shared store");
    }
}
