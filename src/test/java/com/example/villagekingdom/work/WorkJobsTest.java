/*
 * Gives each worker a small scene around (100, 100): a work block placed by the player or set
 * directly, targets inside and just outside its area, and tools or supplies in the warehouse
 * store. It then ticks until the job's effect shows. inArea counts one block type over the 9x9
 * columns x and z 96..104 at a single height. Each test checks the order of work, what the worker
 * takes from the store or keeps, and that blocks outside the area are left alone.
 */
package com.example.villagekingdom.work;

import static com.example.villagekingdom.work.W.p;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.*;

import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The workers, each through its own ticks in a world. */
class WorkJobsTest {
    static final Block AIR = Blocks.f_50016_;

    /**
     * 81 columns centred on (100, 100); used for stone at y 59 and for planted blocks at y 64.
     */
    static int inArea(Host h, int y, Block b) {
        int n = 0;
        for (int x = 96; x <= 104; x++) for (int z = 96; z <= 104; z++) if (W.at(h, x, y, z) == b) n++;
        return n;
    }

    @Test
    void lumberjackChopsLogsThenLeavesKeepsDropsAndReplantsWithWarehouseAxeAndSaplings() {
        Host h = W.world();
        h.placeBlock(p(100, 64, 100), new ItemStack(ModBlocks.LUMBERJACK_CAMP_ITEM.get()));
        BlockState log = Blocks.f_49999_.m_49966_(), leaf = Blocks.f_50050_.m_49966_();
        for (int y = 64; y < 67; y++) W.set(h, 102, y, 100, log);
        // A log high up at y 80 is still inside the columns, making four logs to cut in all.
        W.set(h, 98, 80, 103, log);
        W.set(h, 102, 67, 100, leaf);
        W.set(h, 101, 66, 100, leaf);
        // x 105 is past the 96..104 columns, as is z 95 for the leaf below.
        W.set(h, 105, 64, 100, log);   // outside the 9x9 columns
        W.set(h, 100, 66, 95, leaf);
        // The axe is stored first so it lands in slot 0, the slot checked after it is taken.
        W.store(h, new ItemStack(new AxeItem(new Item.Properties().m_41503_(100))), new ItemStack(Items.f_42799_, 20));
        LumberjackEntity lj = W.spawn(h, ModEntities.LUMBERJACK.get(), 100.5, 102.5);

        // Stopping at the first leaf removed lets the test see that all logs were gone before any
        // leaf.
        W.until(h, 4000, () -> W.at(h, 102, 67, 100) == AIR || W.at(h, 101, 66, 100) == AIR);
        for (int y = 64; y < 67; y++) assertEquals(AIR, W.at(h, 102, y, 100), "logs go before leaves");
        assertEquals(AIR, W.at(h, 98, 80, 103));
        W.until(h, 4000, () -> W.at(h, 102, 67, 100) == AIR && W.at(h, 101, 66, 100) == AIR);
        assertEquals(Blocks.f_49999_, W.at(h, 105, 64, 100));
        assertEquals(Blocks.f_50050_, W.at(h, 100, 66, 95));
        assertEquals(4, W.inv(lj, Items.f_41837_), "the logs are kept");
        assertEquals(0, W.wh(h).getItem(0).m_41613_() + W.count(h, Items.f_41837_), "axe taken, logs not stored");
        assertTrue(lj.m_21205_().m_41720_() instanceof AxeItem);
        // 20 - 4 = 16 saplings were taken; after one is planted the lumberjack holds 15.
        assertEquals(4, W.count(h, Items.f_42799_));

        W.until(h, 3000, () -> inArea(h, 64, Blocks.f_50746_) > 0);
        assertEquals(15, W.inv(lj, Items.f_42799_));
    }

    @Test
    void minerTakesPickaxeAndMinesOresBeforeStone() {
        Host h = W.world();
        h.placeBlock(p(100, 64, 100), new ItemStack(ModBlocks.QUARRY_ITEM.get()));
        W.set(h, 102, 40, 101, Blocks.f_49996_.m_49966_());
        W.set(h, 99, 45, 98, Blocks.f_49997_.m_49966_());
        W.set(h, 108, 58, 100, Blocks.f_49997_.m_49966_());   // outside the columns
        W.store(h, new ItemStack(Items.f_42427_));
        MinerEntity m = W.spawn(h, ModEntities.MINER.get(), 101.5, 101.5);

        W.until(h, 3000, () -> W.at(h, 102, 40, 101) == AIR && W.at(h, 99, 45, 98) == AIR);
        // Both ores lie far below y 59, yet all 81 columns at that height still hold stone, so
        // ores come first.
        assertEquals(81, inArea(h, 59, Blocks.f_50069_), "no stone before the ores");
        assertEquals(1, W.inv(m, Blocks.f_49996_.m_5456_()));
        assertEquals(1, W.inv(m, Blocks.f_49997_.m_5456_()));
        assertEquals(0, W.count(h, Items.f_42427_));
        // Stone mining then starts: three stone carried and fewer than 81 left at y 59.
        W.until(h, 2000, () -> W.inv(m, Blocks.f_50069_.m_5456_()) >= 3);
        assertTrue(inArea(h, 59, Blocks.f_50069_) < 81);
        assertEquals(Blocks.f_49997_, W.at(h, 108, 58, 100));
    }

    @Test
    void minerMinesUnderAQuarrySetFiveBlocksAboveTheGroundItStandsOn() {
        Host h = W.world();
        // The quarry stands on a five-block pillar (y 64..68); the miner must still reach the ore
        // at (103, 50, 103).
        for (int y = 64; y < 69; y++) W.set(h, 100, y, 100, Blocks.f_50705_.m_49966_());
        W.set(h, 100, 69, 100, ModBlocks.QUARRY.get().m_49966_());
        W.set(h, 103, 50, 103, Blocks.f_49996_.m_49966_());
        W.store(h, new ItemStack(Items.f_42427_));
        W.spawn(h, ModEntities.MINER.get(), 102.5, 102.5);
        W.until(h, 2000, () -> W.at(h, 103, 50, 103) == AIR);
    }

    @Test
    void farmerHarvestsRipeWheatThenTillsAndPlantsWithWarehouseHoeAndSeeds() {
        Host h = W.world();
        h.placeBlock(p(100, 64, 100), new ItemStack(ModBlocks.FARM_ITEM.get()));
        CropBlock wheat = (CropBlock) Blocks.f_50092_;
        W.set(h, 102, 63, 100, Blocks.f_50093_.m_49966_());
        // Age 7 is ripe and harvested; the age-3 crop at (98, 102) must stay as set.
        W.set(h, 102, 64, 100, wheat.m_52289_(7));
        W.set(h, 98, 63, 102, Blocks.f_50093_.m_49966_());
        W.set(h, 98, 64, 102, wheat.m_52289_(3));
        W.store(h, new ItemStack(new HoeItem(new Item.Properties().m_41503_(100))), new ItemStack(Items.f_42404_, 40));
        FarmerEntity f = W.spawn(h, ModEntities.FARMER.get(), 101.5, 101.5);

        W.until(h, 2000, () -> W.at(h, 102, 64, 100) == AIR);
        assertEquals(wheat.m_52289_(3), h.level().m_8055_(p(98, 64, 102)), "unripe wheat stays");
        assertTrue(f.m_21205_().m_41720_() instanceof HoeItem);
        assertEquals(0, W.wh(h).getItem(0).m_41613_());
        // 40 - 8 = 32 seeds were taken with the hoe.
        assertEquals(8, W.count(h, Items.f_42404_));
        W.until(h, 2000, () -> inArea(h, 64, Blocks.f_50092_) > 1);
        // 32 taken, plus one from the harvest, minus one planted, gives 32.
        assertEquals(32, W.inv(f, Items.f_42404_), "32 taken, one back from the harvest, one planted");
        assertEquals(Blocks.f_50093_, W.at(h, 96, 63, 96), "grass tilled");
        assertEquals(wheat.m_52289_(0), h.level().m_8055_(p(96, 64, 96)));
    }

    @Test
    void cookCooksTheFirstRawFoodWithOneFuel() {
        Host h = W.world();
        W.set(h, 100, 64, 100, Blocks.f_50619_.m_49966_());
        // Cobblestone goes in ahead of the food, and the single log is the only fuel, so exactly
        // one item can be cooked.
        W.store(h, new ItemStack(Items.f_42594_, 5), new ItemStack(Items.f_42579_, 2), new ItemStack(Items.f_42485_, 2),
                new ItemStack(Items.f_41837_, 1));
        CookEntity c = W.spawn(h, ModEntities.COOK.get(), 101.5, 100.5);
        // One raw beef is taken and cooked. The second food item and the second beef stay in the
        // store.
        W.until(h, 300, () -> W.inv(c, Items.f_42580_) == 1);
        assertEquals(1, W.count(h, Items.f_42579_));
        assertEquals(2, W.count(h, Items.f_42485_));
        assertEquals(0, W.count(h, Items.f_41837_));
        assertEquals(0, W.inv(c, Items.f_41837_), "the fuel is burnt");
        assertEquals(0, W.inv(c, Items.f_42579_), "the raw beef is cooked, not kept");
        // With the only fuel burnt, 600 more ticks bring no more cooking.
        h.tick(600);
        assertEquals(1, W.inv(c, Items.f_42580_), "no fuel, no more cooking");
        assertEquals(1, W.count(h, Items.f_42579_));
    }

    @Test
    void merchantTurnsOneNonEssentialItemIntoAnEmeraldEvery200Ticks() {
        Host h = W.world();
        W.store(h, new ItemStack(Items.f_42383_), new ItemStack(Items.f_42594_, 3));
        W.spawn(h, ModEntities.MERCHANT.get(), 100.5, 100.5);
        // The first sale happens on the first tick: one cobblestone becomes one emerald.
        h.tick(1);
        assertEquals(2, W.count(h, Items.f_42594_));
        assertEquals(1, W.count(h, Items.f_42616_));
        // 199 ticks in, no second sale yet. Two more ticks pass the 200-tick mark, and the next
        // cobblestone is sold.
        h.tick(198);
        assertEquals(2, W.count(h, Items.f_42594_));
        h.tick(2);
        assertEquals(1, W.count(h, Items.f_42594_));
        assertEquals(2, W.count(h, Items.f_42616_));
        assertEquals(1, W.count(h, Items.f_42383_), "the sword is essential");
    }
}
