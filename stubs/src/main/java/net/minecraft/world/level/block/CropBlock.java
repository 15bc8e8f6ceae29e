// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61409_;

    /**
     * Forces non-solid properties, unlike Minecraft's CropBlock, which keeps those given.
     */
    public CropBlock(Properties properties) { super(properties.m_60910_()); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }

    public BlockState m_52289_(int age) { return m_49966_().m_61124_(f_52244_, age); }
}
