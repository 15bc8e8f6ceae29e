// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /**
     * Minecraft's interface also has ticker and listener defaults; this stub has none.
     */
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
