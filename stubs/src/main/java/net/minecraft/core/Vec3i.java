// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public Vec3i m_121955_(Vec3i v) { return new Vec3i(x + v.m_123341_(), y + v.m_123342_(), z + v.m_123343_()); }
    public Vec3i m_121996_(Vec3i v) { return new Vec3i(x - v.m_123341_(), y - v.m_123342_(), z - v.m_123343_()); }

    public double m_123331_(Vec3i v) {
        double dx = x - v.m_123341_(), dy = y - v.m_123342_(), dz = z - v.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.m_123341_() == x && v.m_123342_() == y && v.m_123343_() == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) {
        return y != o.m_123342_() ? Integer.compare(y, o.m_123342_()) : z != o.m_123343_() ? Integer.compare(z, o.m_123343_()) : Integer.compare(x, o.m_123341_());
    }
    /**
     * Prints [x, y, z], where Minecraft's toString names the class and each field.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
