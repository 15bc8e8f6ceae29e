// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** One frame of GUI drawing: records each blit and each string, moved by the current pose. */
public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public record Text(String text, int x, int y, int color) {}

    private final PoseStack pose = new PoseStack();
    private final List<Blit> blits = new ArrayList<>();
    private final List<Text> strings = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280218_(ResourceLocation atlas, int x, int y, int uOffset, int vOffset, int width, int height) {
        // Pose offsets are cut to whole pixels here, while Minecraft applies the full pose matrix
        // to each vertex.
        blits.add(new Blit(atlas, x + (int) pose.m_85850_().x(), y + (int) pose.m_85850_().y(), uOffset, vOffset, width, height));
    }

    /** Returns the x after the text, each glyph taken as 6 pixels wide. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String s = text.getString();
        // dropShadow is ignored here, while Minecraft also draws a shadow copy of the text.
        strings.add(new Text(s, x + (int) pose.m_85850_().x(), y + (int) pose.m_85850_().y(), color));
        return x + 6 * s.length();
    }

    public List<Blit> blits() { return blits; }
    public List<Text> strings() { return strings; }
}
