/*
 * Drives a worker that, once a LUMBERJACK_CAMP block is within reach, breaks blocks the code
 * treats as logs (tag f_13106_) and then leaves (tag f_13035_) in the 9 × 9 columns around the
 * camp. When neither is left, it places Blocks.f_50746_ above open ground, using Items.f_42799_
 * stacks, which the code calls saplings. tickWorkRoutine does all the work and keeps its state
 * between calls in currentTargetBlock, currentPlantPos, breakProgress and three countdown fields.
 * When the axe or sapling is missing, it visits the shared warehouse, and restockFromWarehouse
 * pulls one axe and 16 saplings from there.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LumberjackEntity extends SurvivorEntity {

    /**
     * Counts down by one on each routine call that gets past the first two checks, and nothing
     * else in the routine runs while it is above zero. It is set to 10 after a hit that leaves the
     * block standing and 5 after one that breaks it.
     */
    private int workCooldown = 0;
    /**
     * Number of further calls to skip before scanning again for a target. It is set to 20 before
     * each findNearestTarget scan, which covers every height in 81 columns.
     */
    private int searchCooldown = 0;
    /**
     * Blocks tickPlanting while above zero. It only counts down on calls that get past the
     * workCooldown check, so its 200 can span longer than 200 calls.
     */
    private int plantCooldown = 0;
    private static final int CAMP_SEARCH_RADIUS = 16;
    /**
     * Half-width of the square scanned around the camp: offsets -4..4 give 9 × 9 = 81 columns.
     */
    private static final int HARVEST_RADIUS = 4;

    @Nullable
    private BlockPos currentTargetBlock = null;

    @Nullable
    private BlockPos currentPlantPos = null;

    /**
     * Hit strength built up on currentTargetBlock, reset to 0 whenever the target changes, with
     * the block broken at 1.0. Logs add 0.2 per hit and leaves 0.5, so a log breaks on the fifth
     * hit and a leaf on the second.
     */
    private float breakProgress = 0.0F;

    public LumberjackEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Registered at priority 4, so tickWorkRoutine also runs as this goal's m_8037_.
        this.f_21345_.m_25352_(4, new WorkAtLumberjackCampGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The routine is entered here and again through WorkAtLumberjackCampGoal. It returns at
        // once unless firstWorkCallThisTick() is true.
        if (!this.m_9236_().f_46443_) {
            this.tickWorkRoutine();
        }
    }

    /**
     * The steps run in a fixed order: tick check, target check, work cooldown, planting cooldown,
     * camp lookup, range check, retarget, then either walk, plant or hit. An early return in any
     * step skips everything after it.
     */
    private void tickWorkRoutine() {
        if (!this.firstWorkCallThisTick()) return;
        // No work happens while m_5448_() is set, the same test the goal uses to start and
        // continue.
        if (this.m_5448_() != null) return;

        if (this.workCooldown > 0) {
            this.workCooldown--;
            return;
        }

        if (this.plantCooldown > 0) {
            this.plantCooldown--;
        }

        // The camp is looked up again on every call that passes the cooldown, so moving or
        // removing the camp block takes effect at once. With no camp in range the call does
        // nothing.
        BlockPos campPos = this.findNearestLumberjackCamp();
        if (campPos == null) return;

        double distToCamp = this.m_20183_().m_123331_(campPos);
        if (distToCamp > CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS) {
            this.currentTargetBlock = null;
            this.currentPlantPos = null;
            this.breakProgress = 0;
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // Block target logic
        if (this.currentTargetBlock == null || !this.isValidTarget(this.currentTargetBlock)) {
            // A target is dropped once its block carries neither tag, for example after it is
            // broken by something else. New scans are throttled: with no valid target, 20 calls
            // return here before the next scan, and a new target restarts progress at 0.
            if (this.searchCooldown > 0) {
                this.searchCooldown--;
                return;
            }
            this.searchCooldown = 20;
            this.currentTargetBlock = this.findNearestTarget(campPos);
            this.breakProgress = 0;
        }

        // tickPlanting returns true when it walked toward a spot or planted one. Only when it has
        // nothing to do does the entity head back to the camp.
        if (this.currentTargetBlock == null) {
            // If no trees left, try planting!
            if (this.tickPlanting(campPos)) {
                return;
            }
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // Uses the entity's own Y, so height is ignored. More than 3 blocks horizontally (9
        // squared) means walk first; for example, an offset of 3 east and 1 north from the block
        // center gives 9 + 1 = 10, so the entity still walks.
        double horizontalDistSqr = this.m_20275_(this.currentTargetBlock.m_123341_() + 0.5, this.m_20186_(), this.currentTargetBlock.m_123343_() + 0.5);
        
        if (horizontalDistSqr > 9.0) {
            this.m_21573_().m_26519_(this.currentTargetBlock.m_123341_() + 0.5, this.currentTargetBlock.m_123342_(), this.currentTargetBlock.m_123343_() + 0.5, 1.0);
            return;
        }

        // Stops and faces the block center before swinging.
        this.m_21573_().m_26573_();
        this.m_21563_().m_24946_(this.currentTargetBlock.m_123341_() + 0.5, this.currentTargetBlock.m_123342_() + 0.5, this.currentTargetBlock.m_123343_() + 0.5);

        ItemStack axe = this.getAxeInInventory();
        // Without an axe no hit happens. The warehouse is visited only when warehouseCheckCooldown
        // has run out, which then resets it to 60, and the routine waits for a later call.
        if (axe.m_41619_()) {
             if (this.warehouseCheckCooldown <= 0 && this.m_9236_() instanceof ServerLevel) {
                 this.interactWithSharedWarehouse();
                 this.warehouseCheckCooldown = 60;
             }
             return;
        }

        // Compares stack identity, so the axe stack found in the inventory itself becomes the
        // main-hand item.
        if (this.m_21205_() != axe) {
            this.m_8061_(EquipmentSlot.MAINHAND, axe);
        }

        this.m_6674_(InteractionHand.MAIN_HAND);
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockState state = serverLevel.m_8055_(this.currentTargetBlock);
        
        boolean isLog = state.m_204336_(BlockTags.f_13106_);
        this.breakProgress += isLog ? 0.2F : 0.5F;
        
        serverLevel.m_46796_(2001, this.currentTargetBlock, Block.m_49956_(state));
        // Passes breakProgress × 10 truncated, so a log gets 2, 4, 6, 8 as hits land, and -1 is
        // sent once the block is replaced.
        serverLevel.m_6801_(this.m_19879_(), this.currentTargetBlock, (int)(this.breakProgress * 10));

        if (this.breakProgress >= 1.0F) {
            // Drops are computed with this entity and its axe as the breaker. Each drop goes into
            // the inventory, and only the part that doesn't fit is passed to m_19983_.
            List<ItemStack> drops = Block.m_49874_(state, serverLevel, this.currentTargetBlock, null, this, axe);
            for (ItemStack drop : drops) {
                ItemStack remaining = this.getInventory().m_19173_(drop);
                if (!remaining.m_41619_()) {
                    this.m_19983_(remaining);
                }
            }
            serverLevel.m_7731_(this.currentTargetBlock, Blocks.f_50016_.m_49966_(), 3);
            serverLevel.m_6801_(this.m_19879_(), this.currentTargetBlock, -1);
            
            // Only logs wear the axe, one point per block; leaves cost it nothing.
            if (isLog) {
                axe.m_41622_(1, this, e -> e.m_21166_(EquipmentSlot.MAINHAND));
                serverLevel.m_5594_(null, this.currentTargetBlock, SoundEvents.f_12630_, SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                serverLevel.m_5594_(null, this.currentTargetBlock, SoundEvents.f_11988_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }

            // The next scan still waits out whatever searchCooldown remains, so a fresh target may
            // take several calls after the 5-call pause.
            this.currentTargetBlock = null;
            this.breakProgress = 0.0F;
            this.workCooldown = 5;
        } else {
            if (isLog) {
                serverLevel.m_5594_(null, this.currentTargetBlock, SoundEvents.f_12634_, SoundSource.BLOCKS, 0.5F, 1.0F);
            }
            // Between hits the wait is 10 calls, twice the 5 used after a break.
            this.workCooldown = 10;
        }
    }

    /**
     * A true result means this call walked or planted and the caller stops. False means the
     * cooldown is running, there is no free spot, or there is no sapling even after a warehouse
     * visit, and the caller then walks to the camp. currentPlantPos holds the ground block; the
     * plant goes one block above it.
     */
    private boolean tickPlanting(BlockPos campPos) {
        if (this.plantCooldown > 0) return false;

        // A remembered spot is reused until isValidPlantPos fails for it.
        if (this.currentPlantPos == null || !this.isValidPlantPos(this.currentPlantPos)) {
            this.currentPlantPos = this.findPlantPos(campPos);
        }

        if (this.currentPlantPos == null) return false;

        ItemStack sapling = this.getSaplingInInventory();
        if (sapling.m_41619_()) {
            // Uses the same 60-count throttle as the axe case. The stack is fetched again
            // afterwards in case the visit added saplings.
            if (this.warehouseCheckCooldown <= 0 && this.m_9236_() instanceof ServerLevel) {
                this.interactWithSharedWarehouse();
                this.warehouseCheckCooldown = 60;
            }
            sapling = this.getSaplingInInventory();
            if (sapling.m_41619_()) return false;
        }

        // Measured to the center of the block above the ground. More than 2 blocks away (4
        // squared) means walking, which still returns true.
        double distSqr = this.m_20275_(this.currentPlantPos.m_123341_() + 0.5, this.currentPlantPos.m_123342_() + 1, this.currentPlantPos.m_123343_() + 0.5);
        if (distSqr > 4.0) {
            this.m_21573_().m_26519_(this.currentPlantPos.m_123341_() + 0.5, this.currentPlantPos.m_123342_() + 1, this.currentPlantPos.m_123343_() + 0.5, 1.0);
            return true;
        }

        this.m_21573_().m_26573_();
        this.m_21563_().m_24946_(this.currentPlantPos.m_123341_() + 0.5, this.currentPlantPos.m_123342_() + 1.5, this.currentPlantPos.m_123343_() + 0.5);

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        // findPlantPos only picks ground with two empty blocks above, so this spot was empty when
        // chosen.
        BlockPos plantPos = this.currentPlantPos.m_7494_();
        serverLevel.m_7731_(plantPos, Blocks.f_50746_.m_49966_(), 3);
        sapling.m_41774_(1);
        // The slot is matched by identity with the stack found earlier, so only that slot is
        // cleared.
        if (sapling.m_41619_()) {
            // Clear the slot that held the used-up sapling stack
            for (int i = 0; i < this.getInventory().m_6643_(); i++) {
                if (this.getInventory().m_8020_(i) == sapling) {
                    this.getInventory().m_6836_(i, ItemStack.f_41583_);
                    break;
                }
            }
        }
        
        this.m_6674_(InteractionHand.MAIN_HAND);
        serverLevel.m_5594_(null, plantPos, SoundEvents.f_11991_, SoundSource.BLOCKS, 1.0F, 1.0F);
        
        this.currentPlantPos = null;
        this.plantCooldown = 200; // 10s cooldown between planting
        return true;
    }

    /**
     * Scans layers from camp Y − 10 up to camp Y + 9, bounded by m_141937_ and m_151558_, bottom
     * layer first over the same 81 columns. It returns the first f_50440_ or f_50493_ block with
     * two empty blocks above, not the nearest one; for a camp at Y 64 the layers run 54 to 73.
     */
    @Nullable
    private BlockPos findPlantPos(BlockPos campPos) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int minY = Math.max(this.m_9236_().m_141937_(), campPos.m_123342_() - 10);
        int maxY = Math.min(this.m_9236_().m_151558_(), campPos.m_123342_() + 10);

        for (int y = minY; y < maxY; y++) {
            for (int x = -HARVEST_RADIUS; x <= HARVEST_RADIUS; x++) {
                for (int z = -HARVEST_RADIUS; z <= HARVEST_RADIUS; z++) {
                    mutablePos.m_122178_(campPos.m_123341_() + x, y, campPos.m_123343_() + z);
                    BlockState state = this.m_9236_().m_8055_(mutablePos);
                    if (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)) {
                        if (this.m_9236_().m_46859_(mutablePos.m_7494_()) && this.m_9236_().m_46859_(mutablePos.m_7494_().m_7494_())) {
                            // mutablePos keeps changing, so a copy is returned.
                            return mutablePos.m_7949_();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies the same test that findPlantPos uses on each candidate.
     */
    private boolean isValidPlantPos(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)) && 
               this.m_9236_().m_46859_(pos.m_7494_()) && this.m_9236_().m_46859_(pos.m_7494_().m_7494_());
    }

    /**
     * Collects every log and leaf in the 81 columns over the whole range from m_141937_ to
     * m_151558_, then returns the log closest to the entity by squared distance. A leaf is
     * returned only when no log exists, so a log high on a trunk wins over a leaf beside the
     * entity. Returns null when there is neither.
     */
    @Nullable
    private BlockPos findNearestTarget(BlockPos campPos) {
        List<BlockPos> logs = new ArrayList<>();
        List<BlockPos> leaves = new ArrayList<>();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        int minY = this.m_9236_().m_141937_();
        int maxY = this.m_9236_().m_151558_();

        for (int y = minY; y < maxY; y++) {
            for (int x = -HARVEST_RADIUS; x <= HARVEST_RADIUS; x++) {
                for (int z = -HARVEST_RADIUS; z <= HARVEST_RADIUS; z++) {
                    mutablePos.m_122178_(campPos.m_123341_() + x, y, campPos.m_123343_() + z);
                    BlockState state = this.m_9236_().m_8055_(mutablePos);
                    if (state.m_204336_(BlockTags.f_13106_)) {
                        // Copies are stored because mutablePos is reused each iteration; storing
                        // it directly would leave every entry at the last position.
                        logs.add(mutablePos.m_7949_());
                    } else if (state.m_204336_(BlockTags.f_13035_)) {
                        leaves.add(mutablePos.m_7949_());
                    }
                }
            }
        }

        if (!logs.isEmpty()) {
            logs.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.m_20183_())));
            return logs.get(0);
        }

        if (!leaves.isEmpty()) {
            leaves.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.m_20183_())));
            return leaves.get(0);
        }

        return null;
    }

    private boolean isValidTarget(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        // A target stays valid while its block carries either tag.
        return state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_);
    }

    @Nullable
    private BlockPos findNearestLumberjackCamp() {
        BlockPos center = this.m_20183_();
        BlockPos nearest = null;
        // A camp counts only if it lies strictly within 16 blocks (256 squared). On ties the first
        // one found is kept.
        double nearestDistSqr = CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS;

        // The box spans ±16 in X and Z and ±8 in Y (33 × 17 × 33 positions), and the distance test
        // below trims it further.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-CAMP_SEARCH_RADIUS, -8, -CAMP_SEARCH_RADIUS), center.m_7918_(CAMP_SEARCH_RADIUS, 8, CAMP_SEARCH_RADIUS))) {
            if (this.m_9236_().m_8055_(pos).m_60734_() == ModBlocks.LUMBERJACK_CAMP.get()) {
                double distSqr = pos.m_123331_(center);
                if (distSqr < nearestDistSqr) {
                    nearestDistSqr = distSqr;
                    nearest = pos.m_7949_();
                }
            }
        }
        return nearest;
    }

    /**
     * Returns the first axe in slot order, or ItemStack.f_41583_ when there is none; callers test
     * the result with m_41619_().
     */
    private ItemStack getAxeInInventory() {
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            ItemStack stack = this.getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof AxeItem) return stack;
        }
        return ItemStack.f_41583_;
    }

    private ItemStack getSaplingInInventory() {
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            ItemStack stack = this.getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42799_)) return stack;
        }
        return ItemStack.f_41583_;
    }

    @Override
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        super.restockFromWarehouse(warehouse);
        
        // An axe is taken only when none is carried. The first warehouse slot holding one gives a
        // single item, and the search stops at that slot even if the removal yields nothing.
        if (this.getAxeInInventory().m_41619_()) {
            for (int i = 0; i < warehouse.getContainerSize(); i++) {
                ItemStack stack = warehouse.getItem(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof AxeItem) {
                    ItemStack extracted = warehouse.removeItem(i, 1);
                    if (!extracted.m_41619_()) {
                        ItemStack leftover = this.getInventory().m_19173_(extracted);
                        if (!leftover.m_41619_()) this.m_19983_(leftover);
                    }
                    break;
                }
            }
        }

        // Saplings are requested 16 at a time, and only when none are carried.
        if (this.getSaplingInInventory().m_41619_()) {
            withdrawItem(warehouse, Items.f_42799_, 16);
        }
    }

    @Override
    protected boolean isEssentialItem(ItemStack stack) {
        // Adds axes and saplings to the inherited set for this entity only.
        return super.isEssentialItem(stack) || 
               stack.m_41720_() instanceof AxeItem ||
               stack.m_150930_(Items.f_42799_);
    }

    static class WorkAtLumberjackCampGoal extends Goal {
        private final LumberjackEntity lumberjack;

        public WorkAtLumberjackCampGoal(LumberjackEntity lumberjack) {
            this.lumberjack = lumberjack;
            // Claims MOVE and LOOK so that other goals needing them don't run at the same time.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.lumberjack.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return this.lumberjack.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            this.lumberjack.tickWorkRoutine();
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
