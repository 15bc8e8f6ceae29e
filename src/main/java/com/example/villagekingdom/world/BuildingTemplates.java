/*
 * Holds a fixed table of building templates, each with wood, stone and emerald costs and a
 * selection weight, filled once by the static block. getInfo looks up a base name.
 * getRandomTemplate draws a base name by weight and adds an orientation suffix to build the full
 * template name.
 */
package com.example.villagekingdom.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;

public class BuildingTemplates {
    /**
     * weight is a relative chance in getRandomTemplate. The eleven entries sum to 38, so
     * small_house is drawn 5 times in 38 and warehouse once in 38.
     */
    public record BuildingInfo(String name, int wood, int stone, int emerald, int weight) {}

    private static final Map<String, BuildingInfo> TEMPLATES = new HashMap<>();
    /**
     * One of these is appended to every drawn name except archer_tower, which always takes "_0".
     */
    private static final String[] ORIENTATIONS = {"_0", "_90", "_180", "_270"};

    static {
        add("small_house", 5, 3, 1, 5);
        add("big_house", 10, 6, 2, 3);
        add("farm", 8, 4, 1, 4);
        add("warehouse", 12, 8, 3, 1);
        add("lumberjack_hut", 8, 4, 2, 4);
        add("builder_hut", 6, 8, 4, 3);
        add("mason_hut", 5, 12, 5, 3);
        add("kitchen", 10, 6, 2, 4);
        add("small_market", 15, 10, 8, 5);
        add("blacksmith_hut", 10, 6, 5, 4);
        add("archer_tower", 16, 0, 38, 2);
    }

    private static void add(String name, int wood, int stone, int emerald, int weight) {
        // Adding a name that is already present replaces the earlier entry.
        TEMPLATES.put(name, new BuildingInfo(name, wood, stone, emerald, weight));
    }

    public static BuildingInfo getInfo(String baseName) {
        // Takes the base name without a suffix, and returns null for a name not in the table.
        return TEMPLATES.get(baseName);
    }

    public static String getRandomTemplate(RandomSource random) {
        int totalWeight = TEMPLATES.values().stream()
                .mapToInt(BuildingInfo::weight)
                .sum();

        if (totalWeight <= 0) {
            return null;
        }

        // r lies in [0, total). Subtracting each weight in map iteration order until r goes
        // negative gives every name a share of the range equal to its weight, whatever the order.
        // Example: if farm comes first, r values 0 to 3 pick it.
        int r = random.m_188503_(totalWeight);
        String baseName = null;
        for (BuildingInfo info : TEMPLATES.values()) {
            r -= info.weight();
            if (r < 0) {
                baseName = info.name();
                break;
            }
        }

        if (baseName == null) {
            return null;
        }

        // Archer towers always get "_0" and use only one random draw, while other buildings use a
        // second draw for the orientation.
        if ("archer_tower".equals(baseName)) {
            return baseName + "_0";
        }

        String orientation = ORIENTATIONS[random.m_188503_(ORIENTATIONS.length)];
        return baseName + orientation;
    }
}
