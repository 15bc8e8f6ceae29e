// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** Draws the 12 edges of the box as 24 line vertices, moved by the current pose. */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        PoseStack.Pose pose = poseStack.m_85850_();
        double[] xs = {box.f_82288_, box.f_82291_}, ys = {box.f_82289_, box.f_82292_}, zs = {box.f_82290_, box.f_82293_};
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((i >> axis & 1) != 0) continue;
                int j = i | 1 << axis;
                // Shifts by the pose's offset only and writes no normal, where Minecraft
                // transforms each vertex by the pose matrices.
                consumer.m_5483_(xs[i & 1] + pose.x(), ys[i >> 1 & 1] + pose.y(), zs[i >> 2 & 1] + pose.z()).m_85950_(r, g, b, a).m_5752_();
                consumer.m_5483_(xs[j & 1] + pose.x(), ys[j >> 1 & 1] + pose.y(), zs[j >> 2 & 1] + pose.z()).m_85950_(r, g, b, a).m_5752_();
            }
        }
    }
}
