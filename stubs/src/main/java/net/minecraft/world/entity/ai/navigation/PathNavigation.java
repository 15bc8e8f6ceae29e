// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** Walks the mob in a straight line towards its target, standing on the ground at each step. */
public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private double targetX;
    private double targetZ;
    private Entity targetEntity;
    private double speedModifier;
    private boolean moving;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /**
     * Always returns true, and y is unused. Minecraft returns false when no path to the spot is
     * found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetEntity = null;
        targetX = x;
        targetZ = z;
        speedModifier = speed;
        moving = true;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        targetEntity = entity;
        return true;
    }

    public void m_26573_() { moving = false; targetEntity = null; }

    public boolean m_26571_() { return !moving; }

    public void m_7638_() {
        if (!moving) return;
        if (targetEntity != null) {
            targetX = targetEntity.m_20185_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - f_26494_.m_20185_(), dz = targetZ - f_26494_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = f_26494_.m_21133_(Attributes.f_22279_) * speedModifier;
        double nx = targetX, nz = targetZ;
        if (dist > step) {
            nx = f_26494_.m_20185_() + dx / dist * step;
            nz = f_26494_.m_20189_() + dz / dist * step;
        } else if (targetEntity == null) {
            moving = false;
        }
        int ground = f_26495_.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(nx), (int) Math.floor(nz));
        // Sets the position straight onto the ground column, passing through walls. Minecraft
        // follows a computed path instead.
        f_26494_.m_6034_(nx, ground, nz);
        if (dist > 1.0E-4) f_26494_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
    }
}
