// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;

    /**
     * Only nutrition is kept. Minecraft's also has saturation, effects and eating flags.
     */
    FoodProperties(int nutrition) { this.nutrition = nutrition; }

    public int m_38744_() { return nutrition; }

    public static class Builder {
        private int nutrition;

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        public FoodProperties m_38767_() { return new FoodProperties(nutrition); }
    }
}
