/*
 * Workstation block carrying the WATERLOGGED state property and sending the clicked position to
 * the player as a ShowAreaPacket. Placement picks the property: the registered FARM block is
 * always set to true, and other workstations are set to true only when the target position holds
 * Fluids.f_76193_. m_5888_ reads the same property back, so the block reports that fluid exactly
 * when WATERLOGGED is true.
 */
package com.example.villagekingdom.block;

import com.example.villagekingdom.network.NetworkHandler;
import com.example.villagekingdom.network.ShowAreaPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

public class WorkstationBlock extends Block implements SimpleWaterloggedBlock {
    /**
     * Added to the state definition in m_7926_ and defaulted to false in the constructor.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public WorkstationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The Block constructor has already built the state definition through m_7926_, so
        // WATERLOGGED exists here and can be given its default of false.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WATERLOGGED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Identity check against the registered FARM instance; a farm placed in dry air is still
        // set to true and then reports Fluids.f_76193_ from m_5888_.
        if (this == ModBlocks.FARM.get()) {
            return this.m_49966_().m_61124_(WATERLOGGED, true);
        }
        FluidState fluidState = context.m_43725_().m_6425_(context.m_8083_());
        // Example: a quarry placed where the fluid at the target position is Fluids.f_76193_ gets
        // true, while one placed in plain air gets false.
        return this.m_49966_().m_61124_(WATERLOGGED, fluidState.m_76152_() == Fluids.f_76193_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // When true, reports Fluids.f_76193_'s state from m_76068_(false); otherwise defers to the
        // base block's fluid.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The packet goes only to the clicking ServerPlayer, carrying this block's pos; both
        // branches return SUCCESS, so the client also treats the click as handled.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new ShowAreaPacket(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }
}
