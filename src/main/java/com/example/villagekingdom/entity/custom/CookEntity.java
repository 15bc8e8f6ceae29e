/*
 * A survivor that cooks: when a SmokerBlock is nearby it walks there and turns one raw item from
 * the shared warehouse into its COOK_MAP result, burning one f_41837_ item each time. All work
 * runs through tickWorkRoutine, which both the m_8119_ override (while the level's f_46443_ is
 * false) and WorkAtSmokerGoal call. The two counters pace it. On each attempt it finds the nearest
 * smoker, walks to it, and then picks the input, fuel and output in that order.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.EnumSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SmokerBlock;

public class CookEntity extends SurvivorEntity {

    /**
     * Set to 200 after each conversion. It is decremented on every pass that gets past the gate
     * and the m_5448_ check, including passes that then stop on searchCooldown, so it counts
     * passes rather than attempts.
     */
    private int workCooldown = 0;
    /**
     * Set to 40 at each attempt. The next 40 passes only decrement it, so an attempt runs once
     * every 41 passes.
     */
    private int searchCooldown = 0;

    /**
     * Bounds both the scanned box (49 by 49 blocks, 17 tall) and the accepted squared distance, 24
     * * 24 = 576.
     */
    private static final int WORKSTATION_SEARCH_RADIUS = 24;

    // Map of raw food to cooked food
    private static final Map<Item, Item> COOK_MAP = Map.ofEntries(
        Map.entry(Items.f_42579_, Items.f_42580_),
        Map.entry(Items.f_42485_, Items.f_42486_),
        Map.entry(Items.f_42581_, Items.f_42582_),
        Map.entry(Items.f_42658_, Items.f_42659_),
        Map.entry(Items.f_42697_, Items.f_42698_),
        Map.entry(Items.f_42526_, Items.f_42530_),
        Map.entry(Items.f_42527_, Items.f_42531_),
        Map.entry(Items.f_42620_, Items.f_42674_),
        Map.entry(Items.f_41910_, Items.f_42576_)
    );

    public CookEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(4, new WorkAtSmokerGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            tickWorkRoutine();
        }
    }

    /**
     * Both m_8119_ and WorkAtSmokerGoal.m_8037_ call this, which is why the
     * firstWorkCallThisTick() check comes before any counter changes.
     */
    private void tickWorkRoutine() {
        if (!firstWorkCallThisTick()) return;
        if (this.m_5448_() != null) return;

        if (workCooldown > 0) workCooldown--;

        if (searchCooldown > 0) {
            searchCooldown--;
            return;
        }

        searchCooldown = 40;

        // The smoker is found again on every attempt rather than cached, so a smoker that is
        // placed or removed is noticed within 41 passes.
        BlockPos smoker = findNearestSmoker();
        if (smoker == null) return;

        double distSqr = this.m_20275_(smoker.m_123341_() + 0.5, smoker.m_123342_(), smoker.m_123343_() + 0.5);
        // Beyond 4.0 the cook is only sent toward the smoker's centre, and the move is reissued at
        // the next attempt.
        if (distSqr > 4.0) {
            this.m_21573_().m_26519_(smoker.m_123341_() + 0.5, smoker.m_123342_(), smoker.m_123343_() + 0.5, 1.0);
            return;
        }

        this.m_21573_().m_26573_();

        // Worked numbers: after a conversion, the attempts 41, 82, 123 and 164 passes later find
        // this counter at 159, 118, 77 and 36. The attempt 205 passes later finds 0 and may cook
        // again.
        if (workCooldown > 0) return;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            var warehouse = WarehouseSavedData.get(serverLevel);

            Item inputItem = null;
            // Only the item type of the first warehouse slot holding any COOK_MAP key is chosen. A
            // single unit is moved below.
            for (int i = 0; i < warehouse.getContainerSize(); i++) {
                ItemStack stack = warehouse.getItem(i);
                if (!stack.m_41619_() && COOK_MAP.containsKey(stack.m_41720_())) {
                    inputItem = stack.m_41720_();
                    break;
                }
            }

            if (inputItem == null) return;

            // Need fuel in inventory, otherwise take one from the warehouse
            boolean hasFuel = false;
            // Carried fuel is spent here, before the raw item is withdrawn.
            for (int i = 0; i < getInventory().m_6643_(); i++) {
                if (getInventory().m_8020_(i).m_150930_(Items.f_41837_)) {
                    getInventory().m_8020_(i).m_41774_(1);
                    hasFuel = true;
                    break;
                }
            }
            if (!hasFuel && withdrawItem(warehouse, Items.f_41837_, 1)) {
                // The withdrawn log lands in the inventory and is burnt there, like carried fuel.
                hasFuel = !getInventory().m_19170_(Items.f_41837_, 1).m_41619_();
            }
            if (!hasFuel) return;

            // The withdrawn raw item lands in the inventory too, and is cooked from there.
            if (withdrawItem(warehouse, inputItem, 1) && !getInventory().m_19170_(inputItem, 1).m_41619_()) {
                // One raw unit gives exactly one cooked unit. Whatever m_19173_ cannot fit is
                // passed to m_19983_.
                ItemStack cooked = new ItemStack(COOK_MAP.get(inputItem));
                ItemStack remaining = getInventory().m_19173_(cooked);
                if (!remaining.m_41619_()) {
                    m_19983_(remaining);
                }
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12472_, SoundSource.BLOCKS, 0.5F, 1.0F);
                workCooldown = 200;
            }
        }
    }

    @Override
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        super.restockFromWarehouse(warehouse);
        // Requests 16 of the same f_41837_ item that the routine burns, so later conversions can
        // use carried fuel.
        withdrawItem(warehouse, Items.f_41837_, 16);
    }

    /**
     * Scans the whole box and keeps the smoker with the smallest m_123331_ below 576, so box
     * corners beyond that are skipped. The strict comparison keeps the first of equally near
     * smokers. Returns null when none is found.
     */
    private BlockPos findNearestSmoker() {
        BlockPos origin = this.m_20183_();
        BlockPos nearest = null;
        double nearestDistSqr = WORKSTATION_SEARCH_RADIUS * WORKSTATION_SEARCH_RADIUS;

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-WORKSTATION_SEARCH_RADIUS, -8, -WORKSTATION_SEARCH_RADIUS),
                origin.m_7918_(WORKSTATION_SEARCH_RADIUS, 8, WORKSTATION_SEARCH_RADIUS))) {
            if (this.m_9236_().m_8055_(pos).m_60734_() instanceof SmokerBlock) {
                double distSqr = pos.m_123331_(origin);
                if (distSqr < nearestDistSqr) {
                    nearestDistSqr = distSqr;
                    nearest = pos.m_7949_();
                }
            }
        }
        return nearest;
    }

    /**
     * Claims MOVE and LOOK and stays active under the same m_5448_ null test the routine uses.
     * Each m_8037_ drives tickWorkRoutine.
     */
    static class WorkAtSmokerGoal extends Goal {
        private final CookEntity cook;

        public WorkAtSmokerGoal(CookEntity cook) {
            this.cook = cook;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.cook.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            this.cook.tickWorkRoutine();
        }
    }

    /**
     * Cooks reuse the survivor base attributes unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
