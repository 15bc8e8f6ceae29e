/*
 * Keeps a per-world list of block positions waiting to be revived, stored under
 * "villagekingdom_archer_towers". addPending and removePending edit the list and call m_77762_,
 * load rebuilds it from the "PendingRevives" tag list, and m_7176_ writes each position back as an
 * X/Y/Z compound. get fetches the instance through m_164861_, with load and the empty constructor
 * as its two factories.
 */
package com.example.villagekingdom.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ArcherTowerSavedData extends SavedData {
    private final List<BlockPos> pendingRevives = new ArrayList<>();

    /**
     * Returns the live list, so a caller that edits it directly skips the m_77762_ call that
     * addPending and removePending make.
     */
    public List<BlockPos> getPendingRevives() { return pendingRevives; }

    public void addPending(BlockPos pos){
        // The contains check keeps duplicates out, because BlockPos compares equal by its
        // coordinates.
        if(!pendingRevives.contains(pos)){
            pendingRevives.add(pos);
            m_77762_();
        }
    }

    public void removePending(BlockPos pos){
        // m_77762_ is called even when the position was absent and nothing was removed.
        pendingRevives.remove(pos);
        m_77762_();
    }

    public static ArcherTowerSavedData load(CompoundTag tag){
        ArcherTowerSavedData data = new ArcherTowerSavedData();
        ListTag list = tag.m_128437_("PendingRevives", 10);
        for(int i=0;i<list.size();i++){
            CompoundTag pTag = list.m_128728_(i);
            data.pendingRevives.add(new BlockPos(pTag.m_128451_("X"), pTag.m_128451_("Y"), pTag.m_128451_("Z")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag){
        ListTag list = new ListTag();
        // Written in list order, so load restores the same order.
        for(BlockPos pos: pendingRevives){
            CompoundTag pTag = new CompoundTag();
            pTag.m_128405_("X", pos.m_123341_());
            pTag.m_128405_("Y", pos.m_123342_());
            pTag.m_128405_("Z", pos.m_123343_());
            list.add(pTag);
        }
        tag.m_128365_("PendingRevives", list);
        return tag;
    }

    public static ArcherTowerSavedData get(ServerLevel level){
        return level.m_7654_().m_129783_().m_8895_().m_164861_(ArcherTowerSavedData::load, ArcherTowerSavedData::new, "villagekingdom_archer_towers");
    }
}
