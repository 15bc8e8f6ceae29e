/*
 * A mob that carries a 27-slot inventory, picks items up from the ground, wears the best armour it
 * carries, switches between sword and crossbow by distance to its target, and eats to heal. On the
 * side where m_9236_().f_46443_ is false, m_8119_ drives the equipment, eating and warehouse
 * counters. Picking up items, taking damage and a fixed interval all lead to
 * interactWithSharedWarehouse, which deposits non-essential stacks into a shared
 * WarehouseSavedData and then draws arrows, food and a sword back from it. Three nested goals
 * handle item pickup, strolls that prefer one block type, and crossbow fire, which uses the
 * carried arrows.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SurvivorEntity extends PathfinderMob {

    /**
     * Shared by every equipment, eating, pickup and warehouse method. m_7380_ saves it, m_7378_
     * restores it, and m_6667_ empties it.
     */
    protected final SimpleContainer inventory = new SimpleContainer(27);

    /**
     * Both counters are decremented before they are tested, so a value of 0 means the work runs on
     * the next call.
     */
    protected int eatCooldown = 0;
    protected int equipCooldown = 0;

    /**
     * Counts down once per m_8119_ call. When it reaches zero it is reset to SUPPLY_INTERVAL and a
     * full warehouse round runs, so rounds come every 6000 calls.
     */
    protected int supplyCheckCooldown = 0;
    protected static final int SUPPLY_INTERVAL = 6000;

    /**
     * m_7581_ sets this to STORE_DELAY on each pickup. The deposit runs when it counts down to
     * zero, which is 40 calls after the most recent pickup, because a later pickup restarts the
     * count.
     */
    protected int storeCooldown = 0;
    protected static final int STORE_DELAY = 40;

    /**
     * Throttles the warehouse rounds started at once by pickups (which set it to 20) and by damage
     * (which sets it to 60). Both triggers share this one counter.
     */
    protected int warehouseCheckCooldown = 0;

    /**
     * Holds the f_19797_ value of the last call that firstWorkCallThisTick let through, and starts
     * at -1.
     */
    private int lastWorkTick = -1;

    public SurvivorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21553_(true);
        // Starting at the full interval means the first periodic round comes only after 6000
        // calls, not on the first call.
        this.supplyCheckCooldown = SUPPLY_INTERVAL;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new OpenDoorGoal(this, true));
        // The crossbow goal has priority 1, ahead of melee at 2. Its attack radius of 12.0 becomes
        // a squared limit of 144, and it fires every 20 calls of its m_8037_.
        this.f_21345_.m_25352_(1, new CrossbowAttackGoal(this, 1.0, 12.0, 20));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(3, new PickupItemsGoal(this, 1.0, 16.0));
        // Strolls come with an interval argument of 120 and look for preferred blocks within 16
        // blocks horizontally.
        this.f_21345_.m_25352_(5, new PathPreferredStrollGoal(1.0, 120, 16));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(SurvivorEntity.class));
        // The target goals sit in f_21346_, apart from the movement and attack goals in f_21345_.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            // equipArmor has no cooldown and scans the inventory on every call. updateWeapon and
            // tryEatFood throttle themselves with their own counters.
            this.equipArmor();
            this.updateWeapon();
            this.tryEatFood();

            if (warehouseCheckCooldown > 0) warehouseCheckCooldown--;

            // The delayed deposit fires only on the call where the counter moves from 1 to 0, so
            // it does not fire again while the counter stays at 0.
            if (storeCooldown > 0) {
                storeCooldown--;
                if (storeCooldown == 0) {
                    this.interactWithSharedWarehouse();
                }
            }

            if (--this.supplyCheckCooldown <= 0) {
                this.supplyCheckCooldown = SUPPLY_INTERVAL;
                this.interactWithSharedWarehouse();
                // Setting this to 0 makes the next updateWeapon decrement it to -1 and re-evaluate
                // at once, so freshly drawn swords or crossbows get equipped without waiting out
                // the 20-call wait.
                this.equipCooldown = 0;
            }
        }
    }

    /**
     * 统一仓库交互：存入非必需物品 + 检查并补充缺失物品
     */
    public void interactWithSharedWarehouse() {
        // Returns without doing anything when the level is not a ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        WarehouseSavedData warehouse = WarehouseSavedData.get(serverLevel);

        // 存入非必需物品
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || isEssentialItem(stack)) continue;
            ItemStack remaining = warehouse.insertAuto(stack.m_41777_());
            if (remaining.m_41619_()) {
                inventory.m_6836_(i, ItemStack.f_41583_);
            } else {
                inventory.m_6836_(i, remaining);
            }
        }

        // 检查并补充缺失物品
        restockFromWarehouse(warehouse);
    }

    /**
     * 根据当前缺失情况从仓库领取物品
     */
    protected void restockFromWarehouse(WarehouseSavedData warehouse) {
        // 补充箭矢（如果有弩）
        int currentArrows = countArrowsInInventory();
        // Tops arrows up to 64 only when a crossbow is held or carried. For example, 40 arrows in
        // the inventory means 24 are requested, and 64 or more means nothing is requested.
        int needArrows = 64 - currentArrows;
        if (needArrows > 0 && hasCrossbowInInventoryOrHand()) {
            withdrawItem(warehouse, Items.f_42412_, needArrows);
        }

        // 补充食物
        int currentFood = countFoodInInventory();
        // Food is counted in items, not stacks, and is topped up to 16. For example, 10 carried
        // items leads to a request for 6.
        int needFood = 16 - currentFood;
        if (needFood > 0) {
            withdrawAnyFood(warehouse, needFood);
        }

        // 补充近战武器（如果缺失）
        if (!hasSwordInInventoryOrHand()) {
            withdrawAnySword(warehouse);
        }
    }

    /**
     * Scans warehouse slots from index 0 upward and takes up to the remaining need from each food
     * stack, until the need is met or the slots run out. For example, a need of 16 with stacks of
     * 10 at slot 0 and 20 at slot 3 takes 10 and then 6.
     */
    protected void withdrawAnyFood(WarehouseSavedData warehouse, int amount) {
        int needed = amount;
        for (int i = 0; i < warehouse.getContainerSize() && needed > 0; i++) {
            ItemStack storedStack = warehouse.getItem(i);
            if (storedStack.m_41619_() || !storedStack.m_41614_()) continue;
            int take = Math.min(needed, storedStack.m_41613_());
            ItemStack extracted = warehouse.removeItem(i, take);
            if (!extracted.m_41619_()) {
                // Whatever m_19173_ returns as leftover, because the inventory is full, is handed
                // to m_19983_ rather than put back in the warehouse.
                ItemStack leftover = inventory.m_19173_(extracted);
                if (!leftover.m_41619_()) this.m_19983_(leftover);
                // The need shrinks by the size of the stack actually extracted, not by the
                // requested take.
                needed -= extracted.m_41613_();
                VillageKingdomMod.LOGGER.debug("[{}] 从仓库补给了食物", this.m_7755_().getString());
            }
        }
    }

    /**
     * Takes one item from the first warehouse slot that holds a sword, and returns after that slot
     * even if the extraction came back empty.
     */
    protected void withdrawAnySword(WarehouseSavedData warehouse) {
        for (int i = 0; i < warehouse.getContainerSize(); i++) {
            ItemStack storedStack = warehouse.getItem(i);
            if (!storedStack.m_41619_() && storedStack.m_41720_() instanceof SwordItem) {
                ItemStack extracted = warehouse.removeItem(i, 1);
                if (!extracted.m_41619_()) {
                    ItemStack leftover = inventory.m_19173_(extracted);
                    if (!leftover.m_41619_()) this.m_19983_(leftover);
                    VillageKingdomMod.LOGGER.debug("[{}] 从仓库补给了武器", this.m_7755_().getString());
                }
                return;
            }
        }
    }

    /**
     * 从仓库取出指定数量的物品（通用）
     * @return 是否取出了至少一个物品
     */
    protected boolean withdrawItem(WarehouseSavedData warehouse, Item item, int amount) {
        // Uses the same slot-order scan as withdrawAnyFood, but matches stacks with
        // m_150930_(item). restockFromWarehouse ignores the boolean result.
        int needed = amount;
        boolean taken = false;
        for (int i = 0; i < warehouse.getContainerSize() && needed > 0; i++) {
            ItemStack storedStack = warehouse.getItem(i);
            if (storedStack.m_41619_() || !storedStack.m_150930_(item)) continue;
            int take = Math.min(needed, storedStack.m_41613_());
            ItemStack extracted = warehouse.removeItem(i, take);
            if (!extracted.m_41619_()) {
                ItemStack leftover = inventory.m_19173_(extracted);
                if (!leftover.m_41619_()) this.m_19983_(leftover);
                needed -= extracted.m_41613_();
                taken = true;
            }
        }
        return taken;
    }

    /**
     * A worker's m_8119_ and its work goal both call its work routine each tick; this is true only
     * for the first of those calls in a tick, so the routine works once a tick.
     */
    protected boolean firstWorkCallThisTick() {
        if (this.f_19797_ == lastWorkTick) return false;
        lastWorkTick = this.f_19797_;
        return true;
    }

    protected boolean hasCrossbowInInventoryOrHand() {
        return this.m_21205_().m_41720_() instanceof CrossbowItem || hasCrossbowInInventory();
    }

    protected void equipArmor() {
        // For each slot of type ARMOR, finds the carried piece for that slot with the highest
        // m_40404_ value.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack current = this.m_6844_(slot);
            ItemStack best = ItemStack.f_41583_;
            int bestScore = -1;
            int bestSlotIdx = -1;
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (stack.m_41619_() || !(stack.m_41720_() instanceof ArmorItem armorItem)) continue;
                if (armorItem.m_40402_() != slot) continue;
                int score = armorItem.m_40404_();
                // The strict comparison keeps the earliest slot on ties. For example, helmets
                // scoring 3 in slots 2 and 7 pick slot 2, and a worn helmet scoring 3 is not
                // swapped for either.
                if (score > bestScore) {
                    bestScore = score;
                    best = stack;
                    bestSlotIdx = i;
                }
            }
            // The worn piece goes back into the inventory while bestSlotIdx still holds the chosen
            // piece, and that slot is cleared only afterwards. If the inventory has no room, the
            // worn piece is passed to m_19983_ rather than kept. A worn item that is not armour,
            // such as a pumpkin, is always replaced.
            if (!best.m_41619_() && (current.m_41619_() || !(current.m_41720_() instanceof ArmorItem worn) || bestScore > worn.m_40404_())) {
                if (!current.m_41619_()) {
                    ItemStack leftover = inventory.m_19173_(current.m_41777_());
                    if (!leftover.m_41619_()) this.m_19983_(leftover);
                }
                this.m_8061_(slot, best.m_41777_());
                inventory.m_6836_(bestSlotIdx, ItemStack.f_41583_);
            }
        }
    }

    protected void updateWeapon() {
        // Does its work only on every 20th call. The supply round resets the counter to 0 to force
        // an earlier pass.
        if (--this.equipCooldown > 0) return;
        this.equipCooldown = 20;
        LivingEntity target = this.m_5448_();
        // With no target, distSq is Double.MAX_VALUE, but the branches below test target for null
        // directly.
        double distSq = target == null ? Double.MAX_VALUE : this.m_20280_(target);
        // canLongRange counts a crossbow in hand too; canMelee looks only at the inventory, so it
        // is false when the only sword is already held.
        boolean canLongRange = hasCrossbowInInventoryOrHand() && hasArrowInInventory();
        boolean canMelee = hasSwordInInventory();
        // The cut-off of 25.0 is on distSq. Targets at or inside it get the sword; farther ones
        // get the crossbow only if one is held or carried and the inventory has arrows, and the
        // sword otherwise. With no target, the sword is chosen.
        if (target != null && distSq <= 25.0) {
            // A distSq of 25.0 is 5 blocks. For example, a target 4 blocks away gives 16.0 and
            // takes the sword branch, and one 6 blocks away gives 36.0 and takes the crossbow
            // branch.
            if (canMelee && !(this.m_21205_().m_41720_() instanceof SwordItem)) equipSword();
        } else if (target != null && distSq > 25.0) {
            if (canLongRange) {
                if (!(this.m_21205_().m_41720_() instanceof CrossbowItem)) equipCrossbow();
            } else if (canMelee && !(this.m_21205_().m_41720_() instanceof SwordItem)) equipSword();
        }
        if (target == null && canMelee && !(this.m_21205_().m_41720_() instanceof SwordItem)) {
            equipSword();
        }
    }

    /**
     * Picks the inventory sword with the highest m_43299_ value cast to int. Values of 6.5 and 6.9
     * both become 6, so the earlier slot wins.
     */
    protected void equipSword() {
        ItemStack bestSword = ItemStack.f_41583_;
        int bestDamage = -1;
        int slotIdx = -1;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof SwordItem sword)) continue;
            int dmg = (int) sword.m_43299_();
            if (dmg > bestDamage) {
                bestDamage = dmg;
                bestSword = stack;
                slotIdx = i;
            }
        }
        if (!bestSword.m_41619_()) {
            ItemStack current = this.m_21205_();
            // A held item that is not a sword goes into the inventory first, and any overflow goes
            // to m_19983_. The chosen slot is cleared only after the copy is placed in MAINHAND.
            if (!current.m_41619_() && !(current.m_41720_() instanceof SwordItem)) {
                ItemStack leftover = inventory.m_19173_(current.m_41777_());
                if (!leftover.m_41619_()) this.m_19983_(leftover);
            }
            this.m_8061_(EquipmentSlot.MAINHAND, bestSword.m_41777_());
            inventory.m_6836_(slotIdx, ItemStack.f_41583_);
        }
    }

    protected void equipCrossbow() {
        // Equips the first crossbow in slot order, with the same put-back of a held non-crossbow
        // item.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof CrossbowItem)) continue;
            ItemStack current = this.m_21205_();
            if (!current.m_41619_() && !(current.m_41720_() instanceof CrossbowItem)) {
                ItemStack leftover = inventory.m_19173_(current.m_41777_());
                if (!leftover.m_41619_()) this.m_19983_(leftover);
            }
            this.m_8061_(EquipmentSlot.MAINHAND, stack.m_41777_());
            inventory.m_6836_(i, ItemStack.f_41583_);
            return;
        }
    }

    protected boolean hasCrossbowInInventory() {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof CrossbowItem) return true;
        }
        return false;
    }

    protected boolean hasArrowInInventory() {
        return countArrowsInInventory() > 0;
    }

    protected boolean hasSwordInInventory() {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof SwordItem) return true;
        }
        return false;
    }

    /**
     * The cooldown is reset before the health check, so even at full m_21223_ the next attempt
     * waits 60 calls.
     */
    protected void tryEatFood() {
        if (--this.eatCooldown > 0) return;
        this.eatCooldown = 60;
        if (this.m_21223_() >= this.m_21233_()) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !stack.m_41614_()) continue;
            FoodProperties food = stack.m_41720_().getFoodProperties(stack, this);
            // When no FoodProperties are returned, the heal amount falls back to 4.
            int heal = (food != null) ? food.m_38744_() : 4;
            // Only one item from the first food stack in slot order is eaten per attempt, and the
            // slot is set to f_41583_ once the stack runs out.
            stack.m_41774_(1);
            if (stack.m_41619_()) inventory.m_6836_(i, ItemStack.f_41583_);
            this.m_5634_(heal);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 1.0F, 1.0F);
            break;
        }
    }

    @Override
    public boolean m_7243_(ItemStack stack) { return true; }

    @Override
    public void m_7581_(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();
        // Items go straight into the inventory. The item entity is removed when everything fits,
        // or else keeps the part that did not fit.
        ItemStack remaining = inventory.m_19173_(stack);
        if (remaining.m_41619_()) {
            itemEntity.m_146870_();
        } else {
            itemEntity.m_32045_(remaining);
        }
        if (!this.m_9236_().f_46443_) {
            // Each pickup restarts the 40-call deposit delay, even when an immediate round also
            // runs below.
            storeCooldown = STORE_DELAY;
            // An immediate round runs only when no round has been started by a pickup or by damage
            // within the last 20 or 60 calls respectively.
            if (warehouseCheckCooldown <= 0) {
                VillageKingdomMod.LOGGER.debug("[{}] 捡到物品，触发仓库检测", this.m_7755_().getString());
                interactWithSharedWarehouse();
                warehouseCheckCooldown = 20;
            }
        }
    }

    /**
     * Public entry point that PickupItemsGoal calls once it is close enough to the item.
     */
    public void tryPickupItem(ItemEntity itemEntity) {
        m_7581_(itemEntity);
    }

    public SimpleContainer getInventory() { return inventory; }

    /**
     * Removes one item from the first ArrowItem stack in slot order. It does nothing if no arrows
     * are carried.
     */
    public void consumeArrow() {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_41619_() || !(s.m_41720_() instanceof ArrowItem)) continue;
            s.m_41774_(1);
            if (s.m_41619_()) inventory.m_6836_(i, ItemStack.f_41583_);
            break;
        }
    }

    public boolean hasCrossbowInHand() {
        return this.m_21205_().m_41720_() instanceof CrossbowItem;
    }

    /**
     * Items that pass this test stay in the inventory during deposits: stacks whose item has
     * m_41472_ true, swords, armour, arrows, crossbows and bows.
     */
    protected boolean isEssentialItem(ItemStack stack) {
        Item item = stack.m_41720_();
        return item.m_41472_()
                || item instanceof SwordItem
                || item instanceof ArmorItem
                || item instanceof ArrowItem
                || item instanceof CrossbowItem
                || item instanceof BowItem;
    }

    /**
     * Sums stack sizes. For example, 3 bread and 5 apples count as 8.
     */
    protected int countFoodInInventory() {
        int c = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!s.m_41619_() && s.m_41614_()) c += s.m_41613_();
        }
        return c;
    }

    protected int countArrowsInInventory() {
        int c = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) c += s.m_41613_();
        }
        return c;
    }

    protected boolean hasSwordInInventoryOrHand() {
        if (this.m_21205_().m_41720_() instanceof SwordItem) return true;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof SwordItem) return true;
        }
        return false;
    }

    /**
     * Bows count here as well as crossbows, unlike hasCrossbowInInventoryOrHand.
     */
    protected boolean hasRangedWeaponInInventoryOrHand() {
        ItemStack main = this.m_21205_();
        if (main.m_41720_() instanceof CrossbowItem || main.m_41720_() instanceof BowItem) return true;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_41720_() instanceof CrossbowItem || s.m_41720_() instanceof BowItem) return true;
        }
        return false;
    }

    /**
     * Returns false as soon as any ARMOR-type equipment slot is empty.
     */
    protected boolean hasFullArmor() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            if (this.m_6844_(slot).m_41619_()) return false;
        }
        return true;
    }

    /**
     * The fraction of incoming damage that m_6469_ removes. For example, 10.0 damage becomes 8.5.
     * Subclasses may override it.
     */
    public float getDamageReduction() { return 0.15F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is refused when either the source's m_7639_ or its m_7640_ is a SurvivorEntity.
        if (source.m_7639_() instanceof SurvivorEntity || source.m_7640_() instanceof SurvivorEntity) return false;
        amount *= (1.0F - getDamageReduction());
        // A reduction of 1.0 or more from an override would bring the amount to zero or below, and
        // the hit is then refused.
        if (amount <= 0.0F) return false;
        if (!this.m_9236_().f_46443_) {
            if (source.m_7639_() instanceof LivingEntity attacker) {
                // Searches the bounding box grown by 16 blocks on each side. Only nearby survivors
                // without a current target take up the attacker, so existing fights are kept.
                List<SurvivorEntity> nearby = this.m_9236_().m_6443_(
                        SurvivorEntity.class,
                        this.m_20191_().m_82400_(16.0),
                        s -> s != this && s.m_6084_()
                );
                for (SurvivorEntity s : nearby) {
                    if (s.m_5448_() == null) {
                        s.m_6710_(attacker);
                    }
                }
            }
            // Damage can start a warehouse round, for instance to draw food or a sword. It then
            // blocks further immediate rounds for 60 calls.
            if (warehouseCheckCooldown <= 0) {
                VillageKingdomMod.LOGGER.debug("[{}] 受伤，触发仓库检测", this.m_7755_().getString());
                interactWithSharedWarehouse();
                warehouseCheckCooldown = 60;
            }
        }
        // The reduced amount is the one passed on to the superclass.
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Held items, armour and every inventory slot are passed to m_19983_ and cleared before
        // super.m_6667_ runs.
        if (!this.m_9236_().f_46443_) {
            ItemStack mainHandItem = this.m_21205_();
            if (!mainHandItem.m_41619_()) { this.m_19983_(mainHandItem); }
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            ItemStack offHandItem = this.m_21206_();
            if (!offHandItem.m_41619_()) { this.m_19983_(offHandItem); }
            this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    ItemStack armorStack = this.m_6844_(slot);
                    if (!armorStack.m_41619_()) { this.m_19983_(armorStack); }
                    this.m_8061_(slot, ItemStack.f_41583_);
                }
            }
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (!stack.m_41619_()) {
                    this.m_19983_(stack);
                    inventory.m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
        super.m_6667_(source);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only non-empty slots are written. Each entry stores its slot index under "Slot" next to
        // the stack's own data in one compound.
        ListTag list = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag slotTag = new CompoundTag();
                slotTag.m_128405_("Slot", i);
                stack.m_41739_(slotTag);
                list.add(slotTag);
            }
        }
        tag.m_128365_("Inventory", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The inventory is cleared first, so slots missing from the tag end up empty. Entries
        // whose Slot lies outside 0 to 26 are skipped.
        inventory.m_6211_();
        if (tag.m_128441_("Inventory")) {
            ListTag list = tag.m_128437_("Inventory", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag slotTag = list.m_128728_(i);
                int slot = slotTag.m_128451_("Slot");
                ItemStack stack = ItemStack.m_41712_(slotTag);
                if (slot >= 0 && slot < inventory.m_6643_()) {
                    inventory.m_6836_(slot, stack);
                }
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The base builder gets three attributes set to 20.0, 0.3 and 2.0.
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    /**
     * Walks to the nearest loose item in range and hands it to tryPickupItem. It claims only the
     * MOVE flag and yields whenever the mob has a target.
     */
    static class PickupItemsGoal extends Goal {
        private final PathfinderMob mob;
        private final double speedModifier;
        private final double searchRange;
        private ItemEntity targetItem;

        public PickupItemsGoal(PathfinderMob mob, double speedModifier, double searchRange) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.searchRange = searchRange;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (this.mob.m_5448_() != null) return false;
            // The search area is a box, so an item near a corner can lie farther than searchRange.
            // In that case m_8045_ fails straight away.
            AABB area = this.mob.m_20191_().m_82400_(this.searchRange);
            List<ItemEntity> items = this.mob.m_9236_().m_6443_(
                    ItemEntity.class, area,
                    item -> item.m_6084_() && !item.m_32055_().m_41619_() && this.mob.m_7243_(item.m_32055_())
            );
            if (items.isEmpty()) return false;
            // Sorting by squared distance puts the nearest item first.
            items.sort(Comparator.comparingDouble(item -> item.m_20280_(this.mob)));
            this.targetItem = items.get(0);
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Keeps going while there is no target and the item is alive and non-empty within
            // searchRange. A range of 16 gives a limit of 256.
            return this.mob.m_5448_() == null
                    && this.targetItem != null && this.targetItem.m_6084_()
                    && !this.targetItem.m_32055_().m_41619_()
                    && this.targetItem.m_20280_(this.mob) < this.searchRange * this.searchRange;
        }

        @Override
        public void m_8056_() {
            if (this.targetItem != null) {
                this.mob.m_21573_().m_26519_(
                        this.targetItem.m_20185_(), this.targetItem.m_20186_(), this.targetItem.m_20189_(),
                        this.speedModifier
                );
            }
        }

        @Override
        public void m_8037_() {
            if (this.targetItem == null) return;
            double distSq = this.mob.m_20280_(this.targetItem);
            // The mob keeps re-pathing until it is within a squared distance of 2.0, about 1.41
            // blocks.
            if (distSq > 2.0) {
                this.mob.m_21573_().m_26519_(
                        this.targetItem.m_20185_(), this.targetItem.m_20186_(), this.targetItem.m_20189_(),
                        this.speedModifier
                );
            } else {
                ((SurvivorEntity) this.mob).tryPickupItem(this.targetItem);
                this.targetItem = null;
            }
        }

        @Override
        public void m_8041_() { this.targetItem = null; }
    }

    /**
     * An inner class, so it uses the enclosing survivor as its mob. When m_7037_ runs, it picks a
     * random block of one type nearby and falls back to the superclass choice when none is found.
     */
    class PathPreferredStrollGoal extends RandomStrollGoal {
        private final int searchRadius;

        public PathPreferredStrollGoal(double speedModifier, int interval, int searchRadius) {
            super(SurvivorEntity.this, speedModifier, interval);
            this.searchRadius = searchRadius;
        }

        @Override
        protected Vec3 m_7037_() {
            BlockPos pathPos = findNearbyPath();
            if (pathPos != null) {
                return Vec3.m_82539_(pathPos);
            }
            return super.m_7037_();
        }

        private BlockPos findNearbyPath() {
            // Scans a box of 16 blocks out horizontally and 2 vertically, which with radius 16 is
            // 33 × 33 × 5 = 5445 positions per call.
            BlockPos center = this.f_25725_.m_20183_();
            List<BlockPos> candidates = new ArrayList<>();
            for (BlockPos pos : BlockPos.m_121940_(
                    center.m_7918_(-searchRadius, -2, -searchRadius),
                    center.m_7918_(searchRadius, 2, searchRadius))) {
                BlockState state = this.f_25725_.m_9236_().m_8055_(pos);
                if (state.m_60713_(Blocks.f_152481_)) {
                    candidates.add(pos.m_7949_());
                }
            }
            if (candidates.isEmpty()) return null;
            // Each candidate has the same chance of being picked.
            return candidates.get(this.f_25725_.m_217043_().m_188503_(candidates.size()));
        }
    }

    /**
     * Fires arrows at the target while a crossbow is held and arrows are carried. It claims MOVE
     * and LOOK, so movement goals are paused while it runs.
     */
    static class CrossbowAttackGoal extends Goal {
        private final SurvivorEntity survivor;
        private final double speedModifier;
        private final double attackRadiusSqr;
        private final int attackCooldown;
        private int cooldown;

        public CrossbowAttackGoal(SurvivorEntity survivor, double speedModifier, double attackRadius, int cooldown) {
            this.survivor = survivor;
            this.speedModifier = speedModifier;
            this.attackRadiusSqr = attackRadius * attackRadius;
            this.attackCooldown = cooldown;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = survivor.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // Arrows are counted from the inventory, so an empty inventory stops the goal even
            // with a crossbow in hand.
            if (!survivor.hasCrossbowInHand() || survivor.countArrowsInInventory() == 0) return false;
            return survivor.m_20280_(target) < attackRadiusSqr;
        }

        @Override
        public boolean m_8045_() { return m_8036_(); }

        @Override
        public void m_8037_() {
            LivingEntity target = survivor.m_5448_();
            if (target == null) return;
            double distSq = survivor.m_20280_(target);
            if (distSq > attackRadiusSqr) {
                survivor.m_21573_().m_5624_(target, speedModifier);
            } else {
                survivor.m_21573_().m_26573_();
                survivor.m_21563_().m_24960_(target, 30.0F, 30.0F);
                // cooldown starts at 0, so the first m_8037_ call in range shoots at once, and
                // later shots come every attackCooldown calls.
                if (--cooldown <= 0) {
                    cooldown = attackCooldown;
                    Arrow arrow = new Arrow(survivor.m_9236_(), survivor);
                    double dx = target.m_20185_() - survivor.m_20185_();
                    // The vertical aim uses m_20227_(1.0 / 3.0) on the target, measured from the
                    // arrow's own height.
                    double dy = target.m_20227_(1.0 / 3.0) - arrow.m_20186_();
                    double dz = target.m_20189_() - survivor.m_20189_();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    // The vertical component is raised by 0.2 per unit of horizontal distance. For
                    // example, dx 6 and dz 8 give a dist of 10 and add 2.0.
                    arrow.m_6686_(dx, dy + dist * 0.2, dz, 1.6F, 2.0F);
                    arrow.m_36762_(true);
                    arrow.m_36781_(5.0);
                    survivor.m_9236_().m_7967_(arrow);
                    // Each shot removes one carried arrow and applies m_41622_(1, ...) to the held
                    // crossbow. MAINHAND is cleared if that leaves its stack empty.
                    survivor.consumeArrow();
                    survivor.m_21205_().m_41622_(1, survivor, e -> e.m_21166_(EquipmentSlot.MAINHAND));
                    if (survivor.m_21205_().m_41619_()) {
                        survivor.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                    }
                    survivor.m_9236_().m_5594_(null, survivor.m_20183_(), SoundEvents.f_11847_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
        }
    }
}
