// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public boolean f_20911_;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
        this.health = m_21233_();
    }

    /**
     * Gives only max health and movement speed, unlike Minecraft, which also adds knockback
     * resistance, armor, armor toughness and Forge's extra attributes.
     */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Unlike Forge, heals without posting LivingHealEvent, so no handler can change or cancel the
     * amount.
     */
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public RandomSource m_217043_() { return f_19796_; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity mob) { this.lastHurtByMob = mob; this.lastHurtByMobTimestamp = f_19797_; }

    public void m_6674_(InteractionHand hand) { this.f_20911_ = true; }
    public void m_21166_(EquipmentSlot slot) {}
    public boolean m_7327_(Entity target) { return false; }

    /**
     * Takes the full amount off health at once, unlike Minecraft, which applies armor,
     * invulnerability ticks, knockback and Forge's attack and hurt events.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        m_21153_(health - amount);
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * Only sets the flag, unlike Minecraft, whose die also posts Forge's LivingDeathEvent and
     * drops the entity's loot.
     */
    public void m_6667_(DamageSource source) { this.dead = true; }

    /** Posts LivingTickEvent (a canceled event skips the tick), then ticks; a dead entity is removed. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_()) return;
        // A dying entity is removed on its next server tick here, while Minecraft first plays a
        // death animation of 20 ticks.
        if (m_21224_()) {
            if (!m_9236_().f_46443_) m_142687_(RemovalReason.KILLED);
            return;
        }
        m_8107_();
    }

    /**
     * Only runs the server AI, unlike Minecraft, whose aiStep also moves the entity by its motion,
     * handles jumping and pushes nearby entities.
     */
    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
    }

    protected void m_6140_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        ListTag items = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) items.add(equipment.get(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", items);
        ListTag attrs = new ListTag();
        for (AttributeInstance instance : attributes.instances()) {
            CompoundTag a = new CompoundTag();
            a.m_128359_("Name", instance.m_22099_().m_22087_());
            a.m_128347_("Base", instance.m_22115_());
            attrs.add(a);
        }
        tag.m_128365_("Attributes", attrs);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag attrs = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < attrs.size(); i++) {
            CompoundTag a = attrs.m_128728_(i);
            for (AttributeInstance instance : attributes.instances()) {
                if (instance.m_22099_().m_22087_().equals(a.m_128461_("Name"))) instance.m_22100_(a.m_128459_("Base"));
            }
        }
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
        ListTag items = tag.m_128437_("Equipment", 10);
        for (int i = 0; i < items.size() && i < EquipmentSlot.values().length; i++) {
            equipment.put(EquipmentSlot.values()[i], ItemStack.m_41712_(items.m_128728_(i)));
        }
    }
}
