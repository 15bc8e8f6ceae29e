// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_()));
    /**
     * Most entries here are plain Block, where Minecraft uses its own classes such as GrassBlock,
     * LeavesBlock, SaplingBlock and BarrelBlock.
     */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_()));
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.m_284310_()));
    public static final Block f_50746_ = register("oak_sapling", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_()));
    public static final Block f_49996_ = register("iron_ore", new Block(Properties.m_284310_()));
    public static final Block f_49997_ = register("coal_ore", new Block(Properties.m_284310_()));
    public static final Block f_49999_ = register("oak_log", new Block(Properties.m_284310_()));
    public static final Block f_50050_ = register("oak_leaves", new Block(Properties.m_284310_()));
    public static final Block f_50092_ = register("wheat", new CropBlock(Properties.m_284310_()));
    public static final Block f_50093_ = register("farmland", new Block(Properties.m_284310_()));
    public static final Block f_50454_ = register("structure_void", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50618_ = register("barrel", new Block(Properties.m_284310_()));
    public static final Block f_50619_ = register("smoker", new SmokerBlock(Properties.m_284310_()));
    public static final Block f_152481_ = register("dirt_path", new Block(Properties.m_284310_()));

    static {
        // Each tag gets one block at class load here, unlike Minecraft, which fills tags from data
        // packs.
        BlockTags.f_13106_.add(f_49999_);
        BlockTags.f_13035_.add(f_50050_);
        BlockTags.f_13061_.add(f_50069_);
        BlockTags.f_144262_.add(f_49997_);
        BlockTags.f_144258_.add(f_49996_);
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
