/*
 * A survivor that farms around the nearest ModBlocks.FARM block. With a hoe from its inventory it
 * breaks f_50092_ blocks whose CropBlock.f_52244_ is 7 within a 9 by 9 column area. When none are
 * ready, it turns ground into f_50093_ and places f_50092_ above it, spending f_42404_ items.
 * tickWorkRoutine is reached from both the m_8119_ override and WorkAtFarmGoal. Three counters
 * pace strikes, target searches and planting, and the held target, plant spot and breakProgress
 * carry over between passes and are re-checked before use. A missing hoe or seeds triggers
 * interactWithSharedWarehouse, and the restockFromWarehouse override fetches them.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FarmerEntity extends SurvivorEntity {

    /**
     * While positive, each pass only decrements it and returns, so planting and every search also
     * pause. It is set to 10 after a strike and to 5 after a break.
     */
    private int workCooldown = 0;
    /**
     * Counts down only while no valid target is held. It is set to 20 at each search, so a failed
     * search is retried 21 passes later.
     */
    private int searchCooldown = 0;
    /**
     * Decremented only on passes that get past workCooldown. It is set to 100 after each planting.
     */
    private int plantCooldown = 0;
    /**
     * Bounds the farm scan box (33 by 33 blocks, 17 tall) and the accepted squared distance, 16 *
     * 16 = 256.
     */
    private static final int CAMP_SEARCH_RADIUS = 16;
    /**
     * Both the crop scan and the planting scan cover x and z offsets from -4 to 4 around the farm,
     * which is 81 columns.
     */
    private static final int HARVEST_RADIUS = 4;

    private BlockPos currentTargetBlock = null;
    private BlockPos currentPlantPos = null;
    /**
     * Grows by 0.4 per strike on currentTargetBlock and breaks the block at 1.0. It resets to 0
     * whenever a new target is searched for.
     */
    private float breakProgress = 0f;

    public FarmerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(4, new WorkAtFarmGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            tickWorkRoutine();
        }
    }

    /**
     * Both m_8119_ and WorkAtFarmGoal.m_8037_ call this, so firstWorkCallThisTick() is checked
     * before any counter changes.
     */
    private void tickWorkRoutine() {
        if (!firstWorkCallThisTick()) return;
        if (this.m_5448_() != null) return;

        if (workCooldown > 0) {
            workCooldown--;
            return;
        }
        if (plantCooldown > 0) plantCooldown--;

        // The farm is looked up again on every working pass, so the farmer follows whichever farm
        // block is nearest now.
        BlockPos campPos = findNearestFarm();
        if (campPos == null) return;

        double distToCamp = this.m_20183_().m_123331_(campPos);
        // distToCamp is squared, so the range is compared squared too. Beyond it, any harvest or
        // planting progress is dropped so it cannot resume against a stale block.
        if (distToCamp > CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS) {
            currentTargetBlock = null;
            currentPlantPos = null;
            breakProgress = 0f;
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // A held target is dropped as soon as isValidTarget fails, for example when the block was
        // broken by something else. The search that follows also resets breakProgress.
        if (currentTargetBlock == null || !isValidTarget(currentTargetBlock)) {
            if (this.searchCooldown > 0) {
                this.searchCooldown--;
                return;
            }
            this.searchCooldown = 20;
            currentTargetBlock = findNearestTarget(campPos);
            breakProgress = 0;
        }

        // With no ripe target, the routine only gets here on the pass that ran the search, because
        // the next 20 passes return at the searchCooldown check. So tickPlanting runs once per 21
        // passes while no target exists.
        if (currentTargetBlock == null) {
            if (tickPlanting(campPos)) return;
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // The y coordinate comes from the farmer's own m_20186_(), so only x and z separate them.
        // Beyond 9.0 the farmer paths toward the block.
        double horizontalDistSqr = this.m_20275_(currentTargetBlock.m_123341_() + 0.5, this.m_20186_(), currentTargetBlock.m_123343_() + 0.5);
        if (horizontalDistSqr > 9.0) {
            this.m_21573_().m_26519_(currentTargetBlock.m_123341_() + 0.5, currentTargetBlock.m_123342_(), currentTargetBlock.m_123343_() + 0.5, 1.0);
            return;
        }

        this.m_21573_().m_26573_();
        this.m_21563_().m_24946_(currentTargetBlock.m_123341_() + 0.5, currentTargetBlock.m_123342_() + 0.5, currentTargetBlock.m_123343_() + 0.5);

        // Without a hoe no strike happens, and breakProgress keeps its value for later.
        ItemStack hoe = getHoeInInventory();
        if (hoe.m_41619_()) {
            // Need to restock: check if in warehouse
            if (warehouseCheckCooldown <= 0 && this.m_9236_() instanceof ServerLevel) {
                interactWithSharedWarehouse();
                warehouseCheckCooldown = 60; // 3 seconds
            }
            return;
        }

        // The check compares references: the inventory's hoe stack goes into the main hand only
        // when a different object is held there.
        if (this.m_21205_() != hoe) {
            this.m_8061_(EquipmentSlot.MAINHAND, hoe);
        }

        this.m_6674_(InteractionHand.MAIN_HAND);
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockState state = serverLevel.m_8055_(currentTargetBlock);

        // Worked numbers: strikes give 0.4 and 0.8, which reach m_6801_ as 4 and 8, and then 1.2,
        // which breaks the block on the third strike. With workCooldown at 10, strikes land 11
        // passes apart.
        breakProgress += 0.4f;
        // 2001: block break particles
        serverLevel.m_46796_(2001, currentTargetBlock, Block.m_49956_(state));
        serverLevel.m_6801_(this.m_19879_(), currentTargetBlock, (int) (breakProgress * 10));

        if (breakProgress >= 1.0f) {
            // Drops are computed with the hoe as the tool before the block is replaced. Each drop
            // goes into the inventory, and any overflow goes to m_19983_.
            List<ItemStack> drops = Block.m_49874_(state, serverLevel, currentTargetBlock, null, this, hoe);
            for (ItemStack drop : drops) {
                ItemStack remaining = getInventory().m_19173_(drop);
                if (!remaining.m_41619_()) {
                    this.m_19983_(remaining);
                }
            }
            serverLevel.m_7731_(currentTargetBlock, Blocks.f_50016_.m_49966_(), 3);
            serverLevel.m_6801_(this.m_19879_(), currentTargetBlock, -1);
            serverLevel.m_5594_(null, currentTargetBlock, SoundEvents.f_11838_, SoundSource.BLOCKS, 1.0F, 1.0F);
            // After a break, the next search still waits out the searchCooldown of 20 left from
            // the previous search, because that counter only runs while no target is held.
            currentTargetBlock = null;
            breakProgress = 0f;
            this.workCooldown = 5;
        } else {
            serverLevel.m_5594_(null, currentTargetBlock, SoundEvents.f_11838_, SoundSource.BLOCKS, 0.5F, 1.0F);
            this.workCooldown = 10;
        }
    }

    /**
     * Returns true when the pass was used, either walking to a spot or planting it. Returns false
     * when nothing happened, and the caller then paths back to the farm.
     */
    private boolean tickPlanting(BlockPos campPos) {
        if (plantCooldown > 0) return false;
        // The held spot is reused while isValidPlantPos accepts it; otherwise a new one is
        // searched for.
        if (currentPlantPos == null || !isValidPlantPos(currentPlantPos)) {
            currentPlantPos = findPlantPos(campPos);
        }
        if (currentPlantPos == null) return false;

        ItemStack seeds = getSeedsInInventory();
        if (seeds.m_41619_()) {
            // Check warehouse
            if (warehouseCheckCooldown <= 0 && this.m_9236_() instanceof ServerLevel) {
                interactWithSharedWarehouse();
                warehouseCheckCooldown = 60;
            }
            // Read again so that seeds brought in by the warehouse call are used in this same
            // pass.
            seeds = getSeedsInInventory();
            if (seeds.m_41619_()) return false;
        }

        // Distance is measured to the block above the ground, where the crop goes. Beyond 4.0 the
        // farmer paths there and the pass counts as used.
        double dist = this.m_20275_(currentPlantPos.m_123341_() + 0.5, currentPlantPos.m_123342_() + 1, currentPlantPos.m_123343_() + 0.5);
        if (dist > 4.0) {
            this.m_21573_().m_26519_(currentPlantPos.m_123341_() + 0.5, currentPlantPos.m_123342_() + 1, currentPlantPos.m_123343_() + 0.5, 1.0);
            return true;
        }

        this.m_21573_().m_26573_();
        this.m_21563_().m_24946_(currentPlantPos.m_123341_() + 0.5, currentPlantPos.m_123342_() + 1.5, currentPlantPos.m_123343_() + 0.5);

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockPos plantPos = currentPlantPos;
        BlockState groundState = serverLevel.m_8055_(plantPos);

        // Only f_50493_ and f_50440_ are replaced. Ground that is already f_50093_ is left as it
        // is, and the crop is placed one block up in every case.
        if (groundState.m_60713_(Blocks.f_50493_) || groundState.m_60713_(Blocks.f_50440_)) {
            serverLevel.m_7731_(plantPos, Blocks.f_50093_.m_49966_(), 3);
        }

        serverLevel.m_7731_(plantPos.m_7494_(), Blocks.f_50092_.m_49966_(), 3);
        seeds.m_41774_(1);
        if (seeds.m_41619_()) {
            // Clear the slot that held the used-up seed stack, matched by reference.
            for (int i = 0; i < getInventory().m_6643_(); i++) {
                if (getInventory().m_8020_(i) == seeds) {
                    getInventory().m_6836_(i, ItemStack.f_41583_);
                    break;
                }
            }
        }

        this.m_6674_(InteractionHand.MAIN_HAND);
        serverLevel.m_5594_(null, plantPos, SoundEvents.f_11839_, SoundSource.BLOCKS, 1.0F, 1.0F);

        // Clearing the spot means the next planting, after the 100-pass cooldown, searches with
        // findPlantPos.
        currentPlantPos = null;
        plantCooldown = 100; // 5 seconds between planting blocks
        return true;
    }

    /**
     * Scans y from the larger of m_141937_ and farm y - 10 up to, but not including, the smaller
     * of m_151558_ and farm y + 10. For a farm at y 64 that is layers 54 to 73. Because y is the
     * outer loop, it returns the lowest qualifying spot rather than the nearest: ground of one of
     * the three types with m_46859_ true for the block above.
     */
    private BlockPos findPlantPos(BlockPos campPos) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int minY = Math.max(this.m_9236_().m_141937_(), campPos.m_123342_() - 10);
        int maxY = Math.min(this.m_9236_().m_151558_(), campPos.m_123342_() + 10);

        for (int y = minY; y < maxY; y++) {
            for (int x = -HARVEST_RADIUS; x <= HARVEST_RADIUS; x++) {
                for (int z = -HARVEST_RADIUS; z <= HARVEST_RADIUS; z++) {
                    mutablePos.m_122178_(campPos.m_123341_() + x, y, campPos.m_123343_() + z);
                    BlockState state = this.m_9236_().m_8055_(mutablePos);
                    if (state.m_60713_(Blocks.f_50493_) || 
                        state.m_60713_(Blocks.f_50440_) ||
                        state.m_60713_(Blocks.f_50093_)) {
                        BlockPos above = mutablePos.m_7494_();
                        if (this.m_9236_().m_46859_(above)) {
                            return mutablePos.m_7949_();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies the same test as findPlantPos. A held spot stays valid only while its ground type
     * holds and m_46859_ stays true above it.
     */
    private boolean isValidPlantPos(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return (state.m_60713_(Blocks.f_50493_) || 
               state.m_60713_(Blocks.f_50440_) || 
               state.m_60713_(Blocks.f_50093_)) && 
               this.m_9236_().m_46859_(pos.m_7494_());
    }

    /**
     * Unlike findPlantPos, this scans the full height range from m_141937_ to m_151558_ across the
     * 81 columns. It collects every qualifying block, then sorts by m_123331_ to the farmer's
     * current position. List.sort is stable, so ties keep scan order. Returns null when the list
     * is empty.
     */
    private BlockPos findNearestTarget(BlockPos campPos) {
        List<BlockPos> wheats = new ArrayList<>();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        int minY = this.m_9236_().m_141937_();
        int maxY = this.m_9236_().m_151558_();

        for (int y = minY; y < maxY; y++) {
            for (int x = -HARVEST_RADIUS; x <= HARVEST_RADIUS; x++) {
                for (int z = -HARVEST_RADIUS; z <= HARVEST_RADIUS; z++) {
                    mutablePos.m_122178_(campPos.m_123341_() + x, y, campPos.m_123343_() + z);
                    BlockState state = this.m_9236_().m_8055_(mutablePos);
                    if (state.m_60713_(Blocks.f_50092_)) {
                        int age = state.m_61143_(CropBlock.f_52244_);
                        if (age == 7) {
                            wheats.add(mutablePos.m_7949_());
                        }
                    }
                }
            }
        }

        if (!wheats.isEmpty()) {
            wheats.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.m_20183_())));
            return wheats.get(0);
        }
        return null;
    }

    /**
     * Mirrors the condition used by findNearestTarget, so a held target is re-checked on each
     * pass.
     */
    private boolean isValidTarget(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return state.m_60713_(Blocks.f_50092_) &&
               state.m_61143_(CropBlock.f_52244_) == 7;
    }

    /**
     * Scans the whole box and keeps the farm block with the smallest m_123331_ below 256. The
     * first one found wins ties, and null is returned when none is found.
     */
    private BlockPos findNearestFarm() {
        BlockPos origin = this.m_20183_();
        BlockPos nearest = null;
        double nearestDistSqr = CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS;

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-CAMP_SEARCH_RADIUS, -8, -CAMP_SEARCH_RADIUS),
                origin.m_7918_(CAMP_SEARCH_RADIUS, 8, CAMP_SEARCH_RADIUS))) {
            if (this.m_9236_().m_8055_(pos).m_60734_() == ModBlocks.FARM.get()) {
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
     * Returns the first non-empty slot holding a HoeItem, or f_41583_ otherwise. Callers test the
     * result with m_41619_.
     */
    private ItemStack getHoeInInventory() {
        for (int i = 0; i < getInventory().m_6643_(); i++) {
            ItemStack stack = getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof HoeItem) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Same search as getHoeInInventory, matching f_42404_ instead of HoeItem.
     */
    private ItemStack getSeedsInInventory() {
        for (int i = 0; i < getInventory().m_6643_(); i++) {
            ItemStack stack = getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42404_)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        super.restockFromWarehouse(warehouse);

        // If still no hoe, try specifically for hoe
        if (getHoeInInventory().m_41619_()) {
            // Takes one unit from the first warehouse slot holding any HoeItem. It stops there
            // even if removeItem returns an empty stack, so at most one hoe comes per restock.
            for (int i = 0; i < warehouse.getContainerSize(); i++) {
                ItemStack stack = warehouse.getItem(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof HoeItem) {
                    ItemStack extracted = warehouse.removeItem(i, 1);
                    if (!extracted.m_41619_()) {
                        ItemStack leftover = getInventory().m_19173_(extracted);
                        if (!leftover.m_41619_()) this.m_19983_(leftover);
                    }
                    break;
                }
            }
        }

        // If still no seeds, try specifically for seeds
        if (getSeedsInInventory().m_41619_()) {
            // The 32 are requested only when the base restock left no f_42404_ stack in the
            // inventory.
            withdrawItem(warehouse, Items.f_42404_, 32);
        }
    }

    @Override
    protected boolean isEssentialItem(ItemStack stack) {
        return super.isEssentialItem(stack) || 
               stack.m_41720_() instanceof HoeItem || 
               stack.m_150930_(Items.f_42404_);
    }

    /**
     * Claims MOVE and LOOK and stays active under the same m_5448_ null test the routine uses.
     * Each m_8037_ drives tickWorkRoutine.
     */
    static class WorkAtFarmGoal extends Goal {
        private final FarmerEntity farmer;

        public WorkAtFarmGoal(FarmerEntity farmer) {
            this.farmer = farmer;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.farmer.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            this.farmer.tickWorkRoutine();
        }
    }

    /**
     * Farmers reuse the survivor base attributes unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
