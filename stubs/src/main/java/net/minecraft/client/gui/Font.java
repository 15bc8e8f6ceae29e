// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.gui;

/** The client's font; the stand-in draws no glyphs, so it holds nothing. */
public class Font {
}
