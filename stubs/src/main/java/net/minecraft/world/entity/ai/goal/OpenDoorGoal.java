// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Opens doors on the mob's path; the stand-in's straight-line paths pass no doors, so it never starts. */
public class OpenDoorGoal extends Goal {
    /**
     * Both arguments are ignored. In Minecraft, closeDoor makes the mob shut the door after
     * passing.
     */
    public OpenDoorGoal(Mob mob, boolean closeDoor) {}

    @Override
    public boolean m_8036_() { return false; }
}
