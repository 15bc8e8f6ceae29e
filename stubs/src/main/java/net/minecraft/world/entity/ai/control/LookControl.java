// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head (its yaw here) towards the point it was last asked to look at. */
public class LookControl {
    protected final Mob f_24937_;
    private double wantedX;
    private double wantedZ;
    private boolean lookAtCooldown;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedZ = z;
        lookAtCooldown = true;
    }

    /**
     * Both rotation limits are ignored here, unlike Minecraft, which turns head yaw and pitch by
     * at most those limits each tick.
     */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()); }

    public void m_8128_() {
        if (!lookAtCooldown) return;
        lookAtCooldown = false;
        double dx = wantedX - f_24937_.m_20185_(), dz = wantedZ - f_24937_.m_20189_();
        if (dx * dx + dz * dz > 1.0E-6) f_24937_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
    }
}
