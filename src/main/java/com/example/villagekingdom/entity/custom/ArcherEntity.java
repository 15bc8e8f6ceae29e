/*
 * Defines an archer that fights at range and can guard a tower. Its attack goal shoots arrows from
 * a bow or crossbow held in the main hand, and kites targets unless the archer is a tower guard.
 * updateWeapon moves such a weapon from the inventory into the hand, and restockFromWarehouse tops
 * up weapons and arrows. When a guard dies, its tower is queued in ArcherTowerSavedData.
 * tryReviveTower then spends 32 warehouse emeralds to spawn a new guard there, and leaves the
 * tower queued when the warehouse has too few.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.world.ArcherTowerSavedData;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ArcherEntity extends SurvivorEntity {

    /**
     * A guard stands still in its goal instead of kiting, and only a guard with a non-null
     * towerPos queues a revive when it dies.
     */
    private boolean isTowerGuard = false;
    private BlockPos towerPos = null;

    public ArcherEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public void setTowerGuard(BlockPos pos) {
        this.isTowerGuard = true;
        this.towerPos = pos;
    }
    
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Add Bow Attack Goal
        this.f_21345_.m_25352_(0, new LongRangeBowAttackGoal(this, 1.0D, 128.0D, 20));
    }

    @Override
    public boolean m_7327_(Entity pEntity) {
        boolean hit = super.m_7327_(pEntity);
        // Only a melee hit that leaves a Monster dead counts as a kill. Each kill adds 1 to the
        // base value of two attributes and applies m_5634_ with 1.0, so the gains pile up with
        // every kill.
        if (hit && pEntity instanceof Monster) {
            if (!pEntity.m_6084_()) {
                // Kill confirmed
                this.m_21051_(Attributes.f_22276_).m_22100_(
                    this.m_21051_(Attributes.f_22276_).m_22115_() + 1.0D);
                this.m_21051_(Attributes.f_22281_).m_22100_(
                    this.m_21051_(Attributes.f_22281_).m_22115_() + 1.0D);
                this.m_5634_(1.0F);
            }
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource pCause) {
        // Tower Revive Logic
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // The tower is queued before the attempt, so it stays pending when the warehouse
            // cannot pay yet, and the daily pass in DailyVillageEvents retries it.
            if (isTowerGuard && towerPos != null) {
                ArcherTowerSavedData data = ArcherTowerSavedData.get(serverLevel);
                data.addPending(towerPos);
                // Try to revive immediately if resources exist
                tryReviveTower(serverLevel, towerPos);
            }
        }
        // The revive attempt runs before the parent's death handling, so a funded replacement is
        // spawned while this archer is still dying.
        super.m_6667_(pCause);
    }
    
    /**
     * Can be called on its own for any tower. It returns at once unless pos is queued, which also
     * stops a second spawn after a successful revive has removed the entry.
     */
    public static void tryReviveTower(ServerLevel level, BlockPos pos) {
        ArcherTowerSavedData data = ArcherTowerSavedData.get(level);
        if (!data.getPendingRevives().contains(pos)) return;
        
        WarehouseSavedData warehouse = WarehouseSavedData.get(level);
        
        // Check Emeralds
        int emeralds = 0;
        // The first pass only counts emeralds across all warehouse slots, so nothing is taken
        // unless the full 32 are there.
        for(int i=0; i<warehouse.getContainerSize(); i++) {
            if (warehouse.getItem(i).m_150930_(Items.f_42616_)) { // EMERALD
                emeralds += warehouse.getItem(i).m_41613_();
            }
        }
        
        if (emeralds >= 32) {
            // Consume Emeralds
            int toRemove = 32;
            // Takes from slots in order until 32 are removed: with 20 in one slot and 15 in a
            // later one, the first empties and the second drops to 3.
            for(int i=0; i<warehouse.getContainerSize() && toRemove > 0; i++) {
                ItemStack s = warehouse.getItem(i);
                if (s.m_150930_(Items.f_42616_)) {
                    int take = Math.min(toRemove, s.m_41613_());
                    s.m_41774_(take);
                    warehouse.setItem(i, s); // Update warehouse
                    toRemove -= take;
                }
            }
            
            // Spawn Archer
            ArcherEntity newArcher = new ArcherEntity(ModEntities.ARCHER.get(), level);
            // The new guard is placed at the block's centre, three blocks above pos, with a random
            // yaw between 0 and 360 degrees.
            newArcher.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 3, pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360, 0.0f);
            newArcher.setTowerGuard(pos);
            
            // Equip
            ItemStack crossbow = new ItemStack(Items.f_42717_); // CROSSBOW
            // The crossbow and arrows go into the inventory, not the hand; updateWeapon later
            // moves the crossbow into the main hand.
            newArcher.getInventory().m_19173_(crossbow);
            newArcher.getInventory().m_19173_(new ItemStack(Items.f_42412_, 64)); // ARROWS
            
            // The pending entry is removed only after the spawn and only on this branch, so an
            // unfunded attempt stays queued for a later retry.
            level.m_7967_(newArcher);
            
            // Remove from pending
            data.removePending(pos);
            
            // Effects
            level.m_5594_(null, pos, SoundEvents.f_12275_, SoundSource.BLOCKS, 1.0F, 1.0F);
            VillageKingdomMod.LOGGER.info("[ArcherTower] 消耗 32 绿宝石，成功复活弓箭手！位置: {}", pos);
        } else {
            VillageKingdomMod.LOGGER.info("[ArcherTower] 绿宝石不足(当前{})，等待仓库补充...", emeralds);
        }
    }

    @Override
    protected void updateWeapon() {
        // The search runs once every 20 calls: the counter counts down and is reset to 20 when it
        // reaches zero.
        this.equipCooldown--;
        if (this.equipCooldown > 0) return;
        this.equipCooldown = 20;

        ItemStack mainHand = this.m_21205_();
        // A held bow or crossbow is kept as it is, so a crossbow in the inventory never replaces a
        // bow already in hand.
        if (mainHand.m_41720_() instanceof BowItem || mainHand.m_41720_() instanceof CrossbowItem) {
            return;
        }

        boolean found = false;
        // Try Crossbow first
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            ItemStack stack = this.inventory.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof CrossbowItem) {
                // The stack is copied into the hand and its slot emptied, which moves the weapon
                // instead of duplicating it.
                this.m_8061_(EquipmentSlot.MAINHAND, stack.m_41777_());
                this.inventory.m_6836_(i, ItemStack.f_41583_);
                found = true;
                break;
            }
        }

        // A bow is looked for only when no crossbow was found, so a crossbow wins when both are
        // carried.
        if (!found) {
            // Try Bow
            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                ItemStack stack = this.inventory.m_8020_(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof BowItem) {
                    this.m_8061_(EquipmentSlot.MAINHAND, stack.m_41777_());
                    this.inventory.m_6836_(i, ItemStack.f_41583_);
                    found = true;
                    break;
                }
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128379_("IsTowerGuard", isTowerGuard);
        // Tower coordinates are written only when a tower is set, and loading restores towerPos
        // only if TowerX is present.
        if (towerPos != null) {
            pCompound.m_128405_("TowerX", towerPos.m_123341_());
            pCompound.m_128405_("TowerY", towerPos.m_123342_());
            pCompound.m_128405_("TowerZ", towerPos.m_123343_());
        }
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        isTowerGuard = pCompound.m_128471_("IsTowerGuard");
        // Y and Z are read together with X because saving always writes all three at once.
        if (pCompound.m_128441_("TowerX")) {
            towerPos = new BlockPos(pCompound.m_128451_("TowerX"), pCompound.m_128451_("TowerY"), pCompound.m_128451_("TowerZ"));
        }
    }
    
    // Custom Goal
    static class LongRangeBowAttackGoal extends Goal {
        private final ArcherEntity archer;
        private final double speedModifier;
        private final double attackRadiusSqr;
        private final int attackCooldown;
        /**
         * cooldown starts at 0, so the first tick after the goal starts fires at once.
         */
        private int cooldown;

        public LongRangeBowAttackGoal(ArcherEntity pMob, double pSpeedModifier, double pAttackRadius, int pAttackCooldown) {
            this.archer = pMob;
            this.speedModifier = pSpeedModifier;
            // With the 128 passed in registerGoals, shooting is allowed up to a squared distance
            // of 16384.
            this.attackRadiusSqr = pAttackRadius * pAttackRadius;
            this.attackCooldown = pAttackCooldown;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.archer.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            
            // Check if holding bow or crossbow
            if (!(this.archer.m_21205_().m_41720_() instanceof BowItem) && !(this.archer.m_21205_().m_41720_() instanceof CrossbowItem)) {
                return false;
            }
            
            // Check for arrows
            if (this.archer.countArrowsInInventory() == 0) return false;

            return this.archer.m_20280_(target) <= this.attackRadiusSqr;
        }
        
        @Override
        public boolean m_8045_() {
            return this.m_8036_(); // Continue while conditions met
        }
        
        @Override
        public void m_8056_() {
            this.archer.m_21561_(true);
        }
        
        /**
         * Stopping also clears the current path, so a kiting archer does not keep walking after
         * combat ends.
         */
        @Override
        public void m_8041_() {
            this.archer.m_21561_(false);
            this.archer.m_21573_().m_26573_();
        }
        
        @Override
        public void m_8037_() {
            LivingEntity target = this.archer.m_5448_();
            if (target == null) return;
            
            double distanceSqr = this.archer.m_20280_(target);
            
            // Kiting keeps non-guards between 5 and 20 blocks. Too close, the archer walks to the
            // point mirrored away from the target: an archer at x 10 with a target at x 13 heads
            // for x 7. Too far, it paths toward the target; in between, it stops.
            if (!this.archer.isTowerGuard) {
                if (distanceSqr < 25) { // < 5 blocks
                    this.archer.m_21573_().m_26519_(
                        this.archer.m_20185_() + (this.archer.m_20185_() - target.m_20185_()),
                        this.archer.m_20186_(),
                        this.archer.m_20189_() + (this.archer.m_20189_() - target.m_20189_()),
                        this.speedModifier);
                } else if (distanceSqr > 400) { // > 20 blocks
                    this.archer.m_21573_().m_5624_(target, this.speedModifier);
                } else {
                    this.archer.m_21573_().m_26573_(); // Stand still
                }
            } else {
                // Tower guards stay still to keep position
                this.archer.m_21573_().m_26573_();
            }
            
            this.archer.m_21563_().m_24960_(target, 30.0F, 30.0F); // Look at target
            
            // A shot fires when the pre-decremented counter reaches zero, then the goal waits
            // attackCooldown ticks, 20 as registered.
            if (--this.cooldown <= 0) {
                this.cooldown = this.attackCooldown;
                
                ItemStack weapon = this.archer.m_21205_();
                boolean isCrossbow = weapon.m_41720_() instanceof CrossbowItem;
                
                // Shoot
                Arrow arrow = new Arrow(this.archer.m_9236_(), this.archer);
                
                double dx = target.m_20185_() - this.archer.m_20185_();
                // dy aims at one third of the target's height, measured from the arrow's own spawn
                // height.
                double dy = target.m_20227_(1.0D / 3.0D) - arrow.m_20186_();
                double dz = target.m_20189_() - this.archer.m_20189_();
                double distanceXZ = Math.sqrt(dx * dx + dz * dz);
                
                // Distance compensation for bows at range > 20
                double compensation = 0;
                if (!isCrossbow && distanceXZ > 20) {
                    compensation = Math.min(distanceXZ * 0.05, 10.0); // Aim higher for long range
                }

                float velocity = isCrossbow ? 2.0F : 1.6F; // Crossbow arrows fly faster
                
                // The upward lift grows with horizontal distance. At 40 blocks a bow adds 8 plus a
                // compensation of 2, and beyond 200 blocks the compensation stays capped at 10.
                arrow.m_6686_(dx, dy + distanceXZ * 0.2D + compensation, dz, velocity, 1.0F);
                arrow.m_36762_(true);
                arrow.m_36781_(5.0D);
                arrow.m_36735_(0);
                
                this.archer.m_9236_().m_7967_(arrow);
                
                // Consume an arrow (75% chance), otherwise play a sound
                if (this.archer.f_19796_.m_188501_() >= 0.25F) {
                     // A random float of 0.25 or more consumes an arrow, so about one shot in four
                     // is free and plays a sound instead.
                     this.archer.consumeArrow();
                } else {
                     this.archer.m_9236_().m_5594_(null, this.archer.m_20183_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 0.5F, 1.5F);
                }
                
                // Damage Weapon
                weapon.m_41622_(1, this.archer, (entity) -> {
                    entity.m_21166_(EquipmentSlot.MAINHAND);
                });
                
                // If the damage broke the weapon, the hand is reset to the empty stack, so the
                // goal cannot start until updateWeapon equips another.
                if (this.archer.m_21205_().m_41619_()) {
                    this.archer.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                }
                
                // Play sound
                this.archer.m_9236_().m_5594_(null, this.archer.m_20183_(), isCrossbow ? SoundEvents.f_11847_ : SoundEvents.f_11687_, SoundSource.NEUTRAL, 1.0F, 1.0F);
            }
        }
    }

    /**
     * This matches the bow goal's 128-block radius, so targets can be followed as far away as they
     * can be shot.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes()
                .m_22268_(Attributes.f_22277_, 128.0D); // 128 block follow range
    }

    @Override
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        super.restockFromWarehouse(warehouse);
        
        // A weapon is fetched only when the main hand is empty. One item from the first bow or
        // crossbow slot goes into the inventory, and updateWeapon moves it to the hand later.
        if (this.m_21205_().m_41619_()) {
            for (int i = 0; i < warehouse.getContainerSize(); i++) {
                ItemStack stack = warehouse.getItem(i);
                if (stack.m_41720_() instanceof CrossbowItem || stack.m_41720_() instanceof BowItem) {
                    this.getInventory().m_19173_(warehouse.removeItem(i, 1));
                    break;
                }
            }
        }
        
        // Arrows are topped up to 64: an archer carrying 40 withdraws 24.
        if (countArrowsInInventory() < 64) {
            withdrawItem(warehouse, Items.f_42412_, 64 - countArrowsInInventory());
        }
    }

    @Override
    protected boolean isEssentialItem(ItemStack stack) {
        return super.isEssentialItem(stack) || stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem;
    }

    @Override
    public void consumeArrow() {
        // Takes one arrow from the first slot holding any ArrowItem, which includes tipped and
        // spectral arrows, and clears the slot if it empties. With no arrows it does nothing.
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            ItemStack stack = this.getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ArrowItem) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    this.getInventory().m_6836_(i, ItemStack.f_41583_);
                }
                return;
            }
        }
    }
}
