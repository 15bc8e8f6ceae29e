/*
 * Records which chunk corners are taken by buildings, as a set of BlockPos values that lookups and
 * removals match on X and Z alone. addChunk and removeChunk edit the set and call m_77762_, while
 * load and m_7176_ convert the set to and from the "OccupiedChunks" tag list of X/Y/Z compounds.
 */
package com.example.villagekingdom.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.saveddata.SavedData;

public class BuildingPlacementSavedData extends SavedData {
    private final Set<BlockPos> occupiedChunks = new HashSet<>();

    /**
     * Returns the live set, so changes made through it skip m_77762_.
     */
    public Set<BlockPos> getOccupiedChunks() {
        return occupiedChunks;
    }

    /**
     * A linear scan that ignores Y: a stored corner at (16, 64, 32) matches a query for (16, 0,
     * 32). The cost grows with the number of occupied chunks.
     */
    public boolean isChunkOccupied(BlockPos chunkCorner) {
        for (BlockPos pos : occupiedChunks) {
            if (pos.m_123341_() == chunkCorner.m_123341_() && pos.m_123343_() == chunkCorner.m_123343_()) {
                return true;
            }
        }
        return false;
    }

    public void addChunk(BlockPos chunkCorner) {
        // This method and load both store the result of m_7949_ on the position, not the position
        // as given.
        occupiedChunks.add(chunkCorner.m_7949_());
        m_77762_();
    }

    public void removeChunk(BlockPos chunkCorner) {
        // Removes every entry with the same X and Z whatever its Y, and calls m_77762_ even when
        // nothing matched.
        occupiedChunks.removeIf(pos -> pos.m_123341_() == chunkCorner.m_123341_() && pos.m_123343_() == chunkCorner.m_123343_());
        m_77762_();
    }

    public static BuildingPlacementSavedData load(CompoundTag tag) {
        BuildingPlacementSavedData data = new BuildingPlacementSavedData();
        ListTag list = tag.m_128437_("OccupiedChunks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag posTag = list.m_128728_(i);
            // Y is read back and kept, although isChunkOccupied and removeChunk never compare it.
            BlockPos pos = new BlockPos(posTag.m_128451_("X"), posTag.m_128451_("Y"), posTag.m_128451_("Z"));
            data.occupiedChunks.add(pos.m_7949_());
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (BlockPos pos : occupiedChunks) {
            CompoundTag posTag = new CompoundTag();
            posTag.m_128405_("X", pos.m_123341_());
            posTag.m_128405_("Y", pos.m_123342_());
            posTag.m_128405_("Z", pos.m_123343_());
            list.add(posTag);
        }
        tag.m_128365_("OccupiedChunks", list);
        return tag;
    }
}
