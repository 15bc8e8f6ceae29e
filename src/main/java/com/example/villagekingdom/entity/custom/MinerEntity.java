/*
 * Runs a miner's work loop: it finds the nearest quarry block within 16 blocks, then repeatedly
 * picks the nearest ore (or stone if there is no ore) in a 9 by 9 column around it, walks within
 * reach and breaks it over several hits into its inventory. tickWorkRoutine is the single work
 * step, reached both from m_8119_ and from WorkAtQuarryGoal and gated by firstWorkCallThisTick.
 * workCooldown, searchCooldown, currentTargetBlock and breakProgress carry a job across calls.
 * Without a pickaxe the miner turns to the shared warehouse, whose restock override here also
 * hands over one pickaxe.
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
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class MinerEntity extends SurvivorEntity {

    /**
     * Number of work runs to skip before acting again: set to 10 after an ordinary hit and to 5
     * after a block breaks.
     */
    private int workCooldown = 0;
    /**
     * Throttles target scans to one every 20 runs while there is no valid target; it is only
     * counted down while a target is missing.
     */
    private int searchCooldown = 0;

    /**
     * Used both as the quarry search radius and, squared (256), as the distance limit to the
     * quarry.
     */
    private static final int CAMP_SEARCH_RADIUS = 16;
    /**
     * Gives a 9 by 9 column of blocks centred on the quarry, from -4 to +4 on x and z.
     */
    private static final int HARVEST_RADIUS = 4;

    // Kazılan bloğu ve ilerlemeyi takip etmek için
    private BlockPos currentTargetBlock = null;
    /**
     * Grows by 0.2 per hit and the block breaks at 1.0, so on the fifth hit; it is reset whenever
     * the target changes.
     */
    private float breakProgress = 0.0f;

    public MinerEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Adds the work goal at priority 4 after the parent's goals are registered.
        this.f_21345_.m_25352_(4, new WorkAtQuarryGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Work runs only when the level's f_46443_ flag is false; the later cast to ServerLevel
        // relies on this.
        if (!this.m_9236_().f_46443_) {
            tickWorkRoutine();
        }
    }

    private void tickWorkRoutine() {
        // Both m_8119_ and the goal call this method, so the gate decides whether this particular
        // call does anything.
        if (!firstWorkCallThisTick()) return;
        // Nothing happens while m_5448_() returns a non-null value, matching the goal's start and
        // continue conditions.
        if (this.m_5448_() != null) return;

        if (workCooldown > 0) {
            workCooldown--;
            return;
        }

        BlockPos campPos = findNearestQuarry();
        // With no quarry in range the miner stays idle and keeps its current target and progress.
        if (campPos == null) return;

        // Kampa olan mesafe (kare olarak)
        double distToCamp = this.m_20183_().m_123331_(campPos);

        // 1. Kampta değilse kampa git
        if (distToCamp > CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS) {
            currentTargetBlock = null; // Kampa dönerken kazmayı bırak
            breakProgress = 0;
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // 2. Hedef yoksa veya hedef geçersizse yeni blok ara
        if (currentTargetBlock == null || !isValidTarget(currentTargetBlock)) {
            // Returns without moving while the scan cooldown runs, so the miner just stands until
            // the next scan.
            if (searchCooldown > 0) {
                searchCooldown--;
                return; // Aramak için bekle
            }
            // A fresh scan replaces the target and restarts progress even if the old target was
            // only partly broken.
            searchCooldown = 20; // 1 saniye bekle
            currentTargetBlock = findNearestTarget(campPos);
            breakProgress = 0;
        }

        // The scan found neither ore nor stone, so the miner heads to the quarry's centre.
        if (currentTargetBlock == null) {
            // Hedef kalmadıysa kampa dön
            this.m_21573_().m_26519_(campPos.m_123341_() + 0.5, campPos.m_123342_(), campPos.m_123343_() + 0.5, 1.0);
            return;
        }

        // 3. Hedefe git ve kaz
        double distToTarget = this.m_20275_(currentTargetBlock.m_123341_() + 0.5, this.m_20186_(), currentTargetBlock.m_123343_() + 0.5);
        
        // Erişim mesafesi 3 blok (kare olarak 9)
        if (distToTarget > 9.0) {
            // The reach test uses the miner's own Y, so only horizontal distance counts; beyond 3
            // blocks (9 squared) it paths to the block.
            this.m_21573_().m_26519_(currentTargetBlock.m_123341_() + 0.5, currentTargetBlock.m_123342_(), currentTargetBlock.m_123343_() + 0.5, 1.0);
            return;
        }

        // Erişim sağlandı, dur ve hedefe bak
        this.m_21573_().m_26573_();
        // Stops pathing and faces the block's centre before hitting it.
        this.m_21563_().m_24946_(currentTargetBlock.m_123341_() + 0.5, currentTargetBlock.m_123342_() + 0.5, currentTargetBlock.m_123343_() + 0.5);

        // Kazma Kontrolü
        ItemStack pickaxe = getPickaxeInInventory();
        // Without a pickaxe it asks the warehouse and sets warehouseCheckCooldown to 60, then
        // returns, keeping target and progress for later.
        if (pickaxe.m_41619_()) {
            if (warehouseCheckCooldown <= 0 && this.m_9236_() instanceof ServerLevel) {
                interactWithSharedWarehouse();
                warehouseCheckCooldown = 60;
            }
            return;
        }

        // Kazmayı eline al
        if (this.m_21205_() != pickaxe) {
            // Compares by reference, so the inventory stack itself is put in the main hand, not a
            // copy.
            this.m_8061_(EquipmentSlot.MAINHAND, pickaxe);
        }

        this.m_6674_(InteractionHand.MAIN_HAND);
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockState state = serverLevel.m_8055_(currentTargetBlock);
        
        // Kırılma İlerlemesi (Animasyon için)
        breakProgress += 0.2f; // Basit bir hız
        
        // Kırılma efekti ve overlay animasyonu gönder
        serverLevel.m_46796_(2001, currentTargetBlock, Block.m_49956_(state));
        // The stage sent is (int)(breakProgress * 10), giving 2, 4, 6 and 8 for hits one to four.
        serverLevel.m_6801_(this.m_19879_(), currentTargetBlock, (int)(breakProgress * 10.0f));

        if (breakProgress >= 1.0f) {
            // Bloğu kır ve drop topla
            List<ItemStack> drops = Block.m_49874_(state, serverLevel, currentTargetBlock, null, this, pickaxe);
            // Each drop goes into the miner's inventory first; whatever does not fit is dropped at
            // the miner via m_19983_.
            for (ItemStack drop : drops) {
                // Doğrudan envantere ekle
                ItemStack remaining = this.getInventory().m_19173_(drop);
                if (!remaining.m_41619_()) {
                    // Envanter doluysa yere düşür
                    this.m_19983_(remaining);
                }
            }
            
            // Bloğu havaya çevir
            serverLevel.m_7731_(currentTargetBlock, Blocks.f_50016_.m_49966_(), 3);
            // Sends -1 for this entity's id once the block has been replaced.
            serverLevel.m_6801_(this.m_19879_(), currentTargetBlock, -1);
            
            // Kazmaya hasar ver
            pickaxe.m_41622_(1, this, e -> e.m_21166_(EquipmentSlot.MAINHAND));
            
            serverLevel.m_5594_(null, currentTargetBlock, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0f, 1.0f);
            
            // Yeni hedef için resetle
            currentTargetBlock = null;
            // Clearing the target forces a new scan on the next run, after the shorter 5-run
            // pause.
            breakProgress = 0;
            workCooldown = 5; 
        } else {
             // Kazma efekti
            serverLevel.m_5594_(null, currentTargetBlock, SoundEvents.f_12446_, SoundSource.BLOCKS, 0.5f, 1.0f);
            // Ten runs pass between hits, so breaking a block takes about five of these pauses.
            workCooldown = 10; // Her hit arasında bekleme
        }
    }

    /**
     * Scans every Y from m_141937_() up to but not including m_151558_() over the 81 columns
     * around the quarry; any ore wins over any stone, so an ore 8 blocks away beats stone right
     * beside the miner. Both lists are sorted by squared distance to the miner's current position,
     * not to the quarry, and null is returned when both are empty.
     */
    private BlockPos findNearestTarget(BlockPos campPos) {
        // Etrafı tara: Taş blok VEYA maden (Tercihen madenleri al)
        List<BlockPos> stones = new ArrayList<>();
        List<BlockPos> ores = new ArrayList<>();
        
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int minY = this.m_9236_().m_141937_();
        int maxY = this.m_9236_().m_151558_();

        for (int y = minY; y < maxY; y++) {
            for (int x = -HARVEST_RADIUS; x <= HARVEST_RADIUS; x++) {
                for (int z = -HARVEST_RADIUS; z <= HARVEST_RADIUS; z++) {
                    mutablePos.m_122178_(campPos.m_123341_() + x, y, campPos.m_123343_() + z);
                    BlockState state = this.m_9236_().m_8055_(mutablePos);
                    
                    if (state.m_204336_(BlockTags.f_144262_) || state.m_204336_(BlockTags.f_144258_) || 
                        state.m_204336_(BlockTags.f_144264_) || state.m_204336_(BlockTags.f_13043_) ||
                        state.m_204336_(BlockTags.f_144260_) || state.m_204336_(BlockTags.f_144261_) || 
                        state.m_204336_(BlockTags.f_144259_) || state.m_204336_(BlockTags.f_144263_)) {
                        // Stores m_7949_() of the reused mutable position, since mutablePos is
                        // overwritten on every iteration.
                        ores.add(mutablePos.m_7949_());
                    } else if (state.m_204336_(BlockTags.f_13061_)) {
                        // Sadece taş seçiyoruz
                        stones.add(mutablePos.m_7949_());
                    }
                }
            }
        }
        
        // Mesafeye göre sırala, en yakını al
        if (!ores.isEmpty()) {
            ores.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.m_20183_())));
            return ores.get(0);
        } else if (!stones.isEmpty()) {
            stones.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.m_20183_())));
            return stones.get(0);
        }
        
        return null;
    }

    /**
     * Checks the same tags as the scan, so once the block becomes air this fails and a new scan
     * follows.
     */
    private boolean isValidTarget(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return state.m_204336_(BlockTags.f_13061_) ||
               state.m_204336_(BlockTags.f_144262_) || state.m_204336_(BlockTags.f_144258_) || 
               state.m_204336_(BlockTags.f_144264_) || state.m_204336_(BlockTags.f_13043_) ||
               state.m_204336_(BlockTags.f_144260_) || state.m_204336_(BlockTags.f_144261_) || 
               state.m_204336_(BlockTags.f_144259_) || state.m_204336_(BlockTags.f_144263_);
    }

    /**
     * Searches a 33 by 17 by 33 box around the miner; only quarries with squared distance strictly
     * below 256 qualify, and on ties the first one found stays. Returns null when none qualify.
     */
    private BlockPos findNearestQuarry() {
        BlockPos center = this.m_20183_();
        BlockPos nearest = null;
        double nearestDistSqr = CAMP_SEARCH_RADIUS * CAMP_SEARCH_RADIUS;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-CAMP_SEARCH_RADIUS, -8, -CAMP_SEARCH_RADIUS), center.m_7918_(CAMP_SEARCH_RADIUS, 8, CAMP_SEARCH_RADIUS))) {
            if (this.m_9236_().m_8055_(pos).m_60734_() == ModBlocks.QUARRY.get()) {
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
     * Returns the first pickaxe in slot order as the inventory's own stack, so damage applied
     * later lands on it; with none it returns f_41583_.
     */
    private ItemStack getPickaxeInInventory() {
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            ItemStack stack = this.getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof PickaxeItem) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        // The parent's restock runs first; a pickaxe is taken only if the miner still has none
        // afterwards.
        super.restockFromWarehouse(warehouse);
        
        if (getPickaxeInInventory().m_41619_()) {
            for (int i = 0; i < warehouse.getContainerSize(); i++) {
                ItemStack stack = warehouse.getItem(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof PickaxeItem) {
                    // Takes one pickaxe from the first warehouse slot that holds one; the loop
                    // stops after that slot even if removal yields an empty stack.
                    ItemStack extracted = warehouse.removeItem(i, 1);
                    if (!extracted.m_41619_()) {
                        ItemStack leftover = this.getInventory().m_19173_(extracted);
                        if (!leftover.m_41619_()) this.m_19983_(leftover);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isEssentialItem(ItemStack stack) {
        // Pickaxes count as essential in addition to whatever the parent treats as essential.
        return super.isEssentialItem(stack) || stack.m_41720_() instanceof PickaxeItem;
    }

    /**
     * Active only while m_5448_() is null; each goal tick calls tickWorkRoutine, which works once
     * per tick.
     */
    static class WorkAtQuarryGoal extends Goal {
        private final MinerEntity miner;
        public WorkAtQuarryGoal(MinerEntity miner) {
            this.miner = miner;
            // Claims MOVE and LOOK so that goals needing the same flags are not run alongside this
            // one.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return miner.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return miner.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            miner.tickWorkRoutine();
        }
    }

    /**
     * Reuses the parent's attributes unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
