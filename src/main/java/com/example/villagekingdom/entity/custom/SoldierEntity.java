/*
 * Builds a soldier on top of the parent's goals with a top-priority crossbow goal and a custom
 * melee hit that adds a falling critical bonus and permanent rewards for killing monsters. The
 * goal shoots one arrow every attackCooldown ticks while the target is alive, within range, and
 * the soldier holds a crossbow and has arrows; each shot spends one arrow and one durability point
 * of the main-hand item.
 */
package com.example.villagekingdom.entity.custom;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SoldierEntity extends SurvivorEntity {

    public SoldierEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    // SurvivorEntity'nin içindeki Goal yapısını bozmamak için super çağrılıyor.
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 0 with speed 1.0, a radius of 32 (1024 squared) and 20 ticks between shots.
        this.f_21345_.m_25352_(0, new SoldierCrossbowAttackGoal(this, 1.0, 32.0, 20));
    }

    /**
     * Düşerken vurursa kritik hasar verir; canavar öldürünce güçlenir.
     */
    @Override
    public boolean m_7327_(Entity target) {
        // Base damage comes from the current value of the f_22281_ attribute, so earlier kill
        // rewards are included.
        float finalDamage = (float)this.m_21133_(Attributes.f_22281_);
        // Example: falling more than 0.5 while not on the ground turns a base of 4 into 6.
        if (this.f_19789_ > 0.5F && !this.m_20096_()) {
            finalDamage *= 1.5F;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12313_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }

        boolean damaged = target.m_6469_(this.m_269291_().m_269333_(this), finalDamage);
        if (damaged) {
            // Rewards apply only when the hit landed and left a Monster dead; each kill adds 1 to
            // both base values with no cap, then heals 1.
            if (target instanceof Monster && !target.m_6084_()) {
                // Ödül: Max Can, Hasar ve Can artışı
                // 1. Kalıcı Maksimum Can
                this.m_21051_(Attributes.f_22276_).m_22100_(this.m_21051_(Attributes.f_22276_).m_22115_() + 1.0);
                // 2. Hasar Artışı
                this.m_21051_(Attributes.f_22281_).m_22100_(this.m_21051_(Attributes.f_22281_).m_22115_() + 1.0);
                // 3. Anlık Can
                this.m_5634_(1.0f);
            }
        }

        return damaged;
    }

    static class SoldierCrossbowAttackGoal extends Goal {
        private final SoldierEntity soldier;
        private final double speedModifier;
        private final double attackRadiusSqr;
        private final int attackCooldown;
        /**
         * Starts at 0, so the first tick in range fires at once (0 becomes -1).
         */
        private int cooldown;

        public SoldierCrossbowAttackGoal(SoldierEntity soldier, double speed, double radius, int cooldown) {
            this.soldier = soldier;
            this.speedModifier = speed;
            // Stored squared so range checks compare against m_20280_ without a square root.
            this.attackRadiusSqr = radius * radius;
            this.attackCooldown = cooldown;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = soldier.m_5448_();
            // The goal needs a live target, a crossbow in hand, arrows and the target within the
            // radius.
            return target != null && target.m_6084_() && soldier.hasCrossbowInHand()
                    && soldier.countArrowsInInventory() != 0 && soldier.m_20280_(target) <= attackRadiusSqr;
        }

        @Override
        public boolean m_8045_() {
            // Reuses the start test, so the goal ends as soon as arrows run out, the crossbow is
            // lost or the target leaves range.
            return m_8036_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = soldier.m_5448_();
            if (target == null) return;

            double distSqr = soldier.m_20280_(target);
            
            if (distSqr > attackRadiusSqr) {
                 soldier.m_21573_().m_5624_(target, speedModifier);
            } else {
                soldier.m_21573_().m_26573_();
                soldier.m_21563_().m_24960_(target, 30.0f, 30.0f);

                // Ateş et
                if (--cooldown <= 0) {
                    cooldown = attackCooldown;
                    
                    // Ok çıkar
                    Arrow arrow = new Arrow(soldier.m_9236_(), soldier);
                    double dx = target.m_20185_() - soldier.m_20185_();
                    // Aims at one third of the target's height, measured from the arrow's own
                    // spawn height.
                    double dy = target.m_20227_(1.0 / 3.0) - arrow.m_20186_();
                    double dz = target.m_20189_() - soldier.m_20189_();
                    double distanceXZ = Math.sqrt(dx * dx + dz * dz);
                    
                    // Lifts the aim by 0.2 per block of horizontal distance, so a target 20 blocks
                    // away gets 4 extra upward.
                    arrow.m_6686_(dx, dy + distanceXZ * 0.2, dz, 1.6f, 2.0f);
                    arrow.m_36762_(true);
                    arrow.m_36781_(5.0);
                    
                    soldier.m_9236_().m_7967_(arrow);
                    
                    soldier.consumeArrow();
                    // Each shot costs one durability on the main-hand item; the callback
                    // broadcasts the break for that slot.
                    soldier.m_21205_().m_41622_(1, soldier, (p) -> p.m_21166_(EquipmentSlot.MAINHAND));
                    
                    // If the damaged stack is now empty, the main hand is explicitly set to the
                    // empty stack.
                    if (soldier.m_21205_().m_41619_()) {
                        soldier.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                    }
                    
                    soldier.m_9236_().m_5594_(null, soldier.m_20183_(), SoundEvents.f_11847_, SoundSource.NEUTRAL, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Reuses the parent's attributes unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
