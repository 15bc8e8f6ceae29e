// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** One class holds every numeric tag type (byte, short, int, long, float, double), keyed by its type id. */
public class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) { this.type = type; this.value = value; }

    @Override public byte m_7060_() { return type; }
    @Override public Tag m_6426_() { return this; }
    /**
     * Gives the bare number, such as 5 for a byte; Minecraft's getAsString adds the type suffix,
     * as in 5b.
     */
    @Override public String m_7916_() { return value.toString(); }
    public Number m_8103_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.type == type && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + type; }
    @Override public String toString() { return m_7916_(); }
}
