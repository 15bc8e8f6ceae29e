/*
 * Keeps a persistent count of finished buildings per name. Each increment marks the data dirty.
 * The save override writes the map as one compound with one int key per name, and load reads every
 * key back, so the names themselves are the stored keys.
 */
package com.example.villagekingdom.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Counts the finished buildings by base template name (e.g. "farm", not "farm_90").
 */
public class VillageStatsSavedData extends SavedData {
    private final Map<String, Integer> buildingCounts = new HashMap<>();

    public void incrementBuilding(String name) {
        // Starts an absent name at 1 and otherwise adds 1, so two farms give farm = 2.
        buildingCounts.merge(name, 1, Integer::sum);
        m_77762_();
    }

    public int getBuildingCount(String name) {
        // A name never incremented counts as 0.
        return buildingCounts.getOrDefault(name, 0);
    }

    /**
     * Sums over all names; for example, farm 2 and quarry 1 give 3.
     */
    public int getTotalBuildings() {
        int total = 0;
        for (int count : buildingCounts.values()) {
            total += count;
        }
        return total;
    }

    public static VillageStatsSavedData load(CompoundTag tag) {
        VillageStatsSavedData data = new VillageStatsSavedData();
        // A missing compound reads as empty, so a fresh tag loads with no counts.
        CompoundTag counts = tag.m_128469_("BuildingCounts");
        for (String name : counts.m_128431_()) {
            data.buildingCounts.put(name, counts.m_128451_(name));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag counts = new CompoundTag();
        for (Map.Entry<String, Integer> entry : buildingCounts.entrySet()) {
            counts.m_128405_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("BuildingCounts", counts);
        return tag;
    }
}
