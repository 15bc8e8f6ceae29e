/*
 * Warehouse block that creates a WarehouseBlockEntity at its position, opens a WarehouseMenu when
 * used and reports its placement and removal to the level's WarehouseSavedData. The menu and the
 * add and remove hooks run only when f_46443_ is false and the level or player is a server type.
 * All of them fetch the same per-level saved data through WarehouseSavedData.get, so the menu sees
 * the state that the hooks update.
 */
package com.example.villagekingdom.block;

import com.example.villagekingdom.block.entity.WarehouseBlockEntity;
import com.example.villagekingdom.menu.WarehouseMenu;
import com.example.villagekingdom.world.WarehouseSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class WarehouseBlock extends Block implements EntityBlock {
    public WarehouseBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WarehouseBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu lambda captures the saved data and the clicked pos; the last argument writes
        // pos into the buffer that NetworkHooks.openScreen sends to the client with the open
        // request.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            WarehouseSavedData data = WarehouseSavedData.get(sp.m_284548_());
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new WarehouseMenu(id, inv, data, pos), Component.m_237115_("block.villagekingdom.warehouse")), buf -> buf.m_130064_(pos));
        }
        // Both sides return a result derived from the same f_46443_ flag, so the client answers
        // the click even though it opens nothing.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // addWarehouse is skipped when oldState already belongs to this block, so a state change
        // of an existing warehouse does not report a second placement.
        if (!oldState.m_60713_(state.m_60734_()) && !level.f_46443_ && level instanceof ServerLevel sl) {
            WarehouseSavedData data = WarehouseSavedData.get(sl);
            data.addWarehouse();
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Mirrors m_6807_: removeWarehouse is called only when newState is a different block, so
        // one placement and one removal pair up per warehouse.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && level instanceof ServerLevel sl) {
            WarehouseSavedData data = WarehouseSavedData.get(sl);
            data.removeWarehouse();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
