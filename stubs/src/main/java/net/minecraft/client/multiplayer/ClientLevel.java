// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

/** The client's copy of a level; the stand-in's client draws only what the mod itself draws, so it holds no copies of blocks or entities. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true, RandomSource.m_216327_()); }

    @Override public MinecraftServer m_7654_() { return null; }
    @Override public LevelEntityGetter<Entity> m_142646_() { return List::of; }
}
