// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob swimming up in water; the stand-in's mobs walk on the ground, so it starts only in a fluid. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() { return !mob.m_9236_().m_6425_(mob.m_20183_()).m_76178_(); }

    /**
     * Lifts the mob by 0.1 every tick, unlike Minecraft, which makes it jump with an 80% chance
     * per tick.
     */
    @Override
    public void m_8037_() { mob.m_6034_(mob.m_20185_(), mob.m_20186_() + 0.1, mob.m_20189_()); }
}
