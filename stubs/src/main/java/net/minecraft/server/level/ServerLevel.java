// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RandomSource random, DimensionDataStorage dataStorage) {
        super(dimension, false, random);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    public void m_8615_(long time) { this.dayTime = time; }

    @Override
    public LevelEntityGetter<Entity> m_142646_() { return this::allEntities; }

    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_8795_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        record("particle " + type);
        // Counts every player with no distance check; Minecraft counts only players within range
        // that were sent the particles.
        return m_8795_().size();
    }

    /** One tick: the day time advances, then every entity still in the level ticks once. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        // Always advances, where Minecraft skips this when the daylight-cycle game rule is off.
        dayTime++;
        for (Entity e : allEntities()) {
            if (!e.m_213877_()) e.m_8119_();
        }
    }
}
