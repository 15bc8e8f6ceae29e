/*
 * Persists whether the starting camp has been placed and where, so that later logins can tell it
 * already exists. Each setter marks the data dirty so the change is written on the next save. load
 * and the save override must agree on the key names and on the nested X, Y and Z layout.
 */
package com.example.villagekingdom.world;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class InitialCampSavedData extends SavedData {
    private boolean campPlaced = false;
    private BlockPos campPos = null;                                        // null until the camp is placed

    public boolean isCampPlaced() {
        return campPlaced;
    }

    public void setCampPlaced(boolean placed) {
        this.campPlaced = placed;
        m_77762_();
    }

    public BlockPos getCampPos() {
        return campPos;
    }

    public void setCampPos(BlockPos pos) {
        // A null argument clears the position; the data is marked dirty in either case.
        this.campPos = pos == null ? null : pos.m_7949_();
        m_77762_();
    }

    public static InitialCampSavedData load(CompoundTag tag) {
        InitialCampSavedData data = new InitialCampSavedData();
        // A missing key reads as false, so an empty tag loads as a camp not yet placed.
        data.campPlaced = tag.m_128471_("CampPlaced");
        // The position is written only once it is set, so a missing key means no camp position.
        if (tag.m_128441_("CampPos")) {
            CompoundTag pTag = tag.m_128469_("CampPos");
            data.campPos = new BlockPos(pTag.m_128451_("X"), pTag.m_128451_("Y"), pTag.m_128451_("Z"));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("CampPlaced", campPlaced);
        // Writes the position as its own compound of X, Y and Z ints, and only when one is set,
        // which is what load's key check relies on.
        if (campPos != null) {
            CompoundTag pTag = new CompoundTag();
            pTag.m_128405_("X", campPos.m_123341_());
            pTag.m_128405_("Y", campPos.m_123342_());
            pTag.m_128405_("Z", campPos.m_123343_());
            tag.m_128365_("CampPos", pTag);
        }
        return tag;
    }
}
