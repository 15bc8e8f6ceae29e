/*
 * Declares the blacksmith survivor type, which keeps every behaviour of SurvivorEntity unchanged.
 */
package com.example.villagekingdom.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * A profession with no work of its own yet. Plain survivors become blacksmiths where blacksmith
 * huts stand (see DailyVillageEvents).
 */
public class BlacksmithEntity extends SurvivorEntity {

    public BlacksmithEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Reuses the survivor attribute set, so blacksmiths get the same stats as any other
        // survivor.
        return SurvivorEntity.createAttributes();
    }
}
