// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of poses; the stand-in's poses are translations, the only transform the mod applies. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(0, 0, 0)); }

    public void m_85837_(double x, double y, double z) {
        Pose p = poses.pop();
        // Offsets add up as doubles here, while Minecraft casts them to float first.
        poses.push(new Pose(p.x + x, p.y + y, p.z + z));
    }

    public void m_85836_() { poses.push(poses.peek()); }
    public void m_85849_() { poses.pop(); }
    public Pose m_85850_() { return poses.peek(); }
    public boolean m_85851_() { return poses.size() == 1; }

    public record Pose(double x, double y, double z) {}
}
