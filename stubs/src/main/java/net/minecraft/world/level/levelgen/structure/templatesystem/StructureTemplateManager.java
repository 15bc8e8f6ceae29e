// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Reads data/<namespace>/structures/<path>.nbt from the class path; a missing file gives an empty template. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> structureRepository = new HashMap<>();

    public StructureTemplate m_230359_(ResourceLocation location) {
        return structureRepository.computeIfAbsent(location, this::load);
    }

    private StructureTemplate load(ResourceLocation location) {
        StructureTemplate template = new StructureTemplate();
        String path = "data/" + location.m_135827_() + "/structures/" + location.m_135815_() + ".nbt";
        // Class path only; Minecraft also reads data packs.
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) template.m_74638_(NbtIo.m_128939_(in));
        } catch (IOException e) {
            // A read error throws; Minecraft logs it instead.
            throw new UncheckedIOException("Couldn't load structure " + location, e);
        }
        return template;
    }
}
