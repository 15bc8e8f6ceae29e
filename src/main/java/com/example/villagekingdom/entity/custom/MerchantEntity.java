/*
 * Trades against the shared warehouse. performTradeRoutine is called from m_8119_ and again from
 * TradeGoal, and it returns early while m_5448_() is set or tradeCooldown is above zero. A trade
 * takes one item out of a warehouse slot and inserts one Items.f_42616_. tradeCooldown is the only
 * state: it drops by one per m_8119_ call and is set to TRADE_INTERVAL after a trade, so a second
 * call in the same tick returns early.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Converts warehouse items into payment. Each trade takes one non-essential item other than the
 * payment and adds one fixed item, at most once every TRADE_INTERVAL.
 */
public class MerchantEntity extends SurvivorEntity {

    /**
     * Calls remaining before the next trade is allowed; zero means ready.
     */
    private int tradeCooldown = 0;
    private static final int TRADE_INTERVAL = 200; // 10 seconds

    public MerchantEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(4, new TradeGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Counted down before the routine runs, so after a trade the next one happens on the
            // 200th later call.
            if (this.tradeCooldown > 0) this.tradeCooldown--;
            this.performTradeRoutine();
        }
    }

    private void performTradeRoutine() {
        if (this.m_5448_() != null || this.tradeCooldown > 0) return;

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        WarehouseSavedData warehouse = WarehouseSavedData.get(serverLevel);

        // Trade the first non-essential item in the warehouse, skipping emeralds, for one emerald
        for (int i = 0; i < warehouse.getContainerSize(); i++) {
            // Slots are tried in order, using the isEssentialItem this class inherits, and the
            // payment item itself is never traded away.
            ItemStack stack = warehouse.getItem(i);
            if (!stack.m_41619_() && !isEssentialItem(stack) && !stack.m_150930_(Items.f_42616_)) {
                // spend 1 of this item
                ItemStack traded = warehouse.removeItem(i, 1);
                // If the removal yields nothing, the loop moves on to the next slot. After a
                // success the cooldown is set and the method returns, so there is at most one
                // trade per call.
                if (!traded.m_41619_()) {
                    warehouse.insertAuto(new ItemStack(Items.f_42616_));
                    
                    // Feedback
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12571_, SoundSource.NEUTRAL, 0.5F, 1.0F);
                    this.tradeCooldown = TRADE_INTERVAL;
                    return;
                }
            }
        }
    }

    static class TradeGoal extends Goal {
        private final MerchantEntity merchant;

        public TradeGoal(MerchantEntity merchant) {
            this.merchant = merchant;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.merchant.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return this.merchant.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            // The other caller, m_8119_, runs the routine as well. After a trade the cooldown
            // makes whichever call comes second return early.
            this.merchant.performTradeRoutine();
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
