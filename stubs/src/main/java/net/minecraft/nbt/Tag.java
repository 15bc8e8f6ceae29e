// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /**
     * Minecraft's Tag declares more type ids than these five.
     */
    byte f_178192_ = 1;
    byte f_178194_ = 3;
    byte f_178197_ = 8;
    byte f_178198_ = 9;
    byte f_178199_ = 10;

    byte m_7060_();
    Tag m_6426_();
    String m_7916_();
    void m_6434_(DataOutput out) throws IOException;
}
