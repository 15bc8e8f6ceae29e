// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Every tenth tick or so looks for the nearest living entity of a class within follow range and targets it. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    private LivingEntity found;

    /**
     * mustSee is ignored and no line-of-sight test is made. In Minecraft, true limits targets to
     * those the mob can see.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.f_26048_ = targetType;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26135_.m_217043_().m_188503_(10) != 0) return false;
        double range = m_7623_();
        List<T> near = f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82400_(range),
                e -> e != f_26135_ && e.m_6084_() && e.m_20280_(f_26135_) <= range * range);
        found = null;
        for (T e : near) if (found == null || e.m_20280_(f_26135_) < found.m_20280_(f_26135_)) found = e;
        return found != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(found);
        f_26137_ = found;
    }
}
