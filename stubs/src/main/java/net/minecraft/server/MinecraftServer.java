// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The server: one overworld, its players and its saved files (saved data by name). */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(long seed, Map<String, byte[]> savedDataFiles) {
        // Only an overworld is made; Minecraft creates a level for every dimension.
        this.overworld = new ServerLevel(this, Level.f_46428_, RandomSource.m_216335_(seed), new DimensionDataStorage(savedDataFiles));
    }

    public MinecraftServer(long seed) { this(seed, new HashMap<>()); }

    public final ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    public StructureTemplateManager m_236738_() { return structureTemplateManager; }
    public int m_129921_() { return tickCount; }

    /** ServerTickEvent START, the level's tick, each player's menu upkeep, ServerTickEvent END. */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        overworld.m_8793_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
    }

    public void m_195514_() { overworld.m_8895_().m_78151_(); }

    public ServerPlayer player(int index) { return playerList.m_11314_().get(index); }
}
