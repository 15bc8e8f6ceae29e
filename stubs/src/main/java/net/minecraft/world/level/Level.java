// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Block states in a map over a flat generated terrain (bedrock at -64, stone to 59, dirt to 62,
 * grass at 63), entities by id, a day time, and a record of the sounds, particles and level events.
 */
public abstract class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final int SURFACE_Y = 64;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    protected long dayTime;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Integer> recorded = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RandomSource random) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.f_46441_ = random;
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public abstract MinecraftServer m_7654_();
    /**
     * Fixed for every dimension here, while Minecraft reads the build limits from the dimension
     * type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public long m_46468_() { return dayTime; }
    /**
     * Day is the first 13000 ticks of each 24000-tick cycle, so a day time of 37000 gives 13000
     * and counts as night; Minecraft checks sky darkening and fixed-time dimensions instead.
     */
    public boolean m_46461_() { return dayTime % 24000L < 13000L; }
    /**
     * Always the same spot, while Minecraft reads the spawn point from the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, SURFACE_Y, 0); }
    public DamageSources m_269111_() { return damageSources; }
    /**
     * Always the same difficulty, unlike Minecraft, which derives it from the world difficulty,
     * time, chunk inhabited time and moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(1.0F); }

    protected BlockState generated(int y) {
        if (y == -64) return Blocks.f_50752_.m_49966_();
        if (y < 60) return Blocks.f_50069_.m_49966_();
        if (y < SURFACE_Y - 1) return Blocks.f_50493_.m_49966_();
        if (y == SURFACE_Y - 1) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    private boolean outside(int y) { return y < m_141937_() || y >= m_151558_(); }
    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (outside(y)) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.get(pos.m_121878_());
        return state != null ? state : generated(y);
    }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos.m_121878_()); }

    /** Sets a state; a changed block loses its block entity, an entity block gets one; onRemove then onPlace run on the server. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (outside(y)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos at = pos.m_7949_();
        store(at, state);
        if (!f_46443_) old.m_60753_(this, at, state, false);
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(at.m_121878_());
        addBlockEntity(at, state);
        if (!f_46443_) state.m_60696_(this, at, old, false);
        return true;
    }

    /** Puts back a block read from a saved world, as chunk loading does: no onRemove or onPlace. */
    public void restoreBlock(BlockPos pos, BlockState state) {
        store(pos, state);
        addBlockEntity(pos, state);
    }

    private void store(BlockPos at, BlockState state) {
        long key = at.m_121878_();
        if (state == generated(at.m_123342_())) blocks.remove(key); else blocks.put(key, state);
        columnTop.merge(column(at.m_123341_(), at.m_123343_()), at.m_123342_(), Math::max);
    }

    private void addBlockEntity(BlockPos at, BlockState state) {
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(at.m_121878_())) {
            BlockEntity be = entityBlock.m_142194_(at, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(at.m_121878_(), be);
            }
        }
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** The y above the highest block in the column that the heightmap type counts. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTop.getOrDefault(column(x, z), m_141937_()), SURFACE_Y - 1);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(top, m_151558_() - 1); y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(pos.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    public Map<Long, BlockState> changedBlocks() { return blocks; }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    protected abstract LevelEntityGetter<Entity> m_142646_();

    protected List<Entity> allEntities() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /**
     * Only players whose box meets this region, 30 million blocks out and y from -1000 to 1000,
     * are listed; Minecraft lists every player in the level.
     */
    public List<? extends Player> m_6907_() { return m_6443_(Player.class, new AABB(-3.0E7, -1000, -3.0E7, 3.0E7, 1000, 3.0E7), p -> true); }

    /**
     * These three only count the call; Minecraft plays or sends the sound, event or break progress
     * to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { record("sound " + sound); }
    public void m_46796_(int type, BlockPos pos, int data) { record("level_event " + type); }
    public void m_6801_(int breakerId, BlockPos pos, int progress) { record("destroy_progress " + progress); }

    protected void record(String what) { recorded.merge(what, 1, Integer::sum); }

    /** How often a sound ("sound <id>"), particle ("particle <id>"), level event or break stage was sent. */
    public int recordedCount(String what) { return recorded.getOrDefault(what, 0); }
}
