// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    public static class Properties {
        /**
         * This stub's properties hold only solidity; Minecraft's carry strength, sound, collision,
         * light and more.
         */
        boolean solid = true;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.solid = block.f_60439_.solid;
            return copy;
        }

        /**
         * Here it only marks the block non-solid; Minecraft's version turns off collision and
         * occlusion.
         */
        public Properties m_60910_() { this.solid = false; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        public Block m_60734_() { return f_61112_; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(f_61112_); }
        public boolean m_60795_() { return f_61112_ instanceof AirBlock; }
        /**
         * Read from a flag here rather than worked out from the block's shape as Minecraft does.
         */
        public boolean m_280296_() { return !m_60795_() && f_61112_.f_60439_.solid; }
        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }
        public FluidState m_60819_() { return f_61112_.m_5888_((BlockState) this); }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_((BlockState) this, level, hit.m_82425_(), player, hand, hit);
        }
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
            f_61112_.m_6807_((BlockState) this, level, pos, oldState, isMoving);
        }
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            f_61112_.m_6810_((BlockState) this, level, pos, newState, isMoving);
        }
    }
}
