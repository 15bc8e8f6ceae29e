// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package com.mojang.blaze3d.vertex;

/**
 * Declares only three of the many vertex methods in Minecraft's interface.
 */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);
    void m_5752_();
}
