// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** About once per interval ticks walks to m_7037_'s position, by default a random spot within 10 blocks. */
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;
    protected int f_25730_;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.f_25725_ = mob;
        this.f_25729_ = speedModifier;
        this.f_25730_ = interval;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_217043_().m_188503_(f_25730_) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }

    protected Vec3 m_7037_() {
        int x = (int) Math.floor(f_25725_.m_20185_()) + f_25725_.m_217043_().m_188503_(21) - 10;
        int z = (int) Math.floor(f_25725_.m_20189_()) + f_25725_.m_217043_().m_188503_(21) - 10;
        // Always gives a spot on top of the ground column. Minecraft's default search can fail and
        // return null, which this stub never does.
        return new Vec3(x + 0.5, f_25725_.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
    }

    @Override
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, f_25729_); }

    @Override
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
