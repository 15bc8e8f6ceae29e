/*
 * Block entity for the warehouse block; it holds no fields or logic of its own and binds itself to
 * the WAREHOUSE_BE type from ModBlocks.
 */
package com.example.villagekingdom.block.entity;

import com.example.villagekingdom.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WarehouseBlockEntity extends BlockEntity {

    public WarehouseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.WAREHOUSE_BE.get(), pos, state);
    }
}
