// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of a class within range for a while. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02F) return false;
        List<? extends LivingEntity> near = f_25512_.m_9236_().m_45976_(lookAtType, f_25512_.m_20191_().m_82400_(lookDistance));
        lookAt = null;
        for (LivingEntity e : near) {
            if (e != f_25512_ && (lookAt == null || e.m_20280_(f_25512_) < lookAt.m_20280_(f_25512_))) lookAt = e;
        }
        return lookAt != null;
    }

    /**
     * Unlike Minecraft, whose goal also stops once the looked-at entity is farther than
     * lookDistance, this check ignores distance, so the look lasts its full time.
     */
    @Override
    public boolean m_8045_() { return lookAt != null && lookAt.m_6084_() && lookTime > 0; }

    @Override
    public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        if (lookAt != null) f_25512_.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
        lookTime--;
    }
}
