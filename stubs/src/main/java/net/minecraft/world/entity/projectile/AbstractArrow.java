// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Flies in a falling line; hurts the first living entity other than its owner that it passes, or stops in a solid block. */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;
    private int knockback;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36762_(boolean crit) { this.critArrow = crit; }
    public boolean m_36792_() { return critArrow; }
    public void m_36735_(int knockback) { this.knockback = knockback; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Vec3 motion = m_20184_();
        double speed = motion.m_82553_();
        for (int step = 0; step < 4; step++) {
            m_6034_(m_20185_() + motion.f_82479_ / 4, m_20186_() + motion.f_82480_ / 4, m_20189_() + motion.f_82481_ / 4);
            AABB here = new AABB(m_20185_() - 0.3, m_20186_() - 0.3, m_20189_() - 0.3, m_20185_() + 0.3, m_20186_() + 0.3, m_20189_() + 0.3);
            List<LivingEntity> hit = m_9236_().m_6443_(LivingEntity.class, here, e -> e != m_19749_() && e.m_6084_());
            if (!hit.isEmpty()) {
                // Crit and knockback never change the hit here. Minecraft adds random bonus damage
                // for a crit arrow and pushes the target back.
                float damage = (float) Math.ceil(speed * baseDamage);
                hit.get(0).m_6469_(m_269291_().m_269418_(this, m_19749_() == null ? this : m_19749_()), damage);
                m_146870_();
                return;
            }
            if (m_9236_().m_8055_(m_20183_()).m_280296_() || m_20186_() < m_9236_().m_141937_()) {
                // The arrow vanishes on hitting a block, unlike Minecraft, where it sticks in the
                // block and can be picked up.
                m_146870_();
                return;
            }
        }
        m_20256_(new Vec3(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - 0.05, motion.f_82481_ * 0.99));
        if (++life > 1200) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128347_("damage", baseDamage); tag.m_128379_("crit", critArrow); }

    @Override
    protected void m_7378_(CompoundTag tag) { baseDamage = tag.m_128459_("damage"); critArrow = tag.m_128471_("crit"); }
}
