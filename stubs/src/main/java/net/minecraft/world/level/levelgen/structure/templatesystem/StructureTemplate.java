// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** A structure file: its size, author and palettes of blocks relative to its corner. */
public class StructureTemplate {
    private final List<Palette> palettes = new ArrayList<>();
    private Vec3i size = Vec3i.f_123288_;
    private String author = "?";

    public Vec3i m_163801_() { return size; }
    public String m_74627_() { return author; }
    public void m_74612_(String author) { this.author = author; }

    /** Reads the structure-file layout: size, palette (or palettes), blocks with pos, state and optional nbt. */
    public void m_74638_(CompoundTag tag) {
        palettes.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        if (tag.m_128441_("author")) author = tag.m_128461_("author");
        // Entities in the file are not read in this stub, unlike Minecraft.
        ListTag blocks = tag.m_128437_("blocks", 10);
        if (tag.m_128425_("palettes", 9)) {
            ListTag all = tag.m_128437_("palettes", 9);
            for (int i = 0; i < all.size(); i++) palettes.add(new Palette(readBlocks((ListTag) all.get(i), blocks)));
        } else {
            palettes.add(new Palette(readBlocks(tag.m_128437_("palette", 10), blocks)));
        }
    }

    private static List<StructureBlockInfo> readBlocks(ListTag paletteTag, ListTag blocks) {
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.m_128728_(i)));
        List<StructureBlockInfo> infos = new ArrayList<>();
        // Blocks keep file order here, whereas Minecraft regroups them, block entities last, and
        // sorts each group by height.
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            ListTag pos = b.m_128437_("pos", 3);
            int state = b.m_128451_("state");
            BlockState blockState = state >= 0 && state < palette.size() ? palette.get(state) : Blocks.f_50016_.m_49966_();
            infos.add(new StructureBlockInfo(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), blockState,
                    b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
        return infos;
    }

    private static BlockState readState(CompoundTag tag) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String name : props.m_128431_()) {
            Property<?> property = block.m_49965_().m_61081_(name);
            if (property != null) state = with(state, property, props.m_128461_(name));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }

    /** Sets the first palette's blocks (structure voids left out) with pos as the template's corner. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Settings, pivot and random are ignored here: there is no rotation, mirror, processors or
        // random palette choice as in Minecraft, and entities are never placed.
        if (palettes.isEmpty()) return false;
        for (StructureBlockInfo info : palettes.get(0).blocks) {
            if (info.f_74676_().m_60713_(Blocks.f_50454_)) continue;
            BlockPos at = pos.m_121955_(info.f_74675_());
            level.m_6018_().m_7731_(at, info.f_74676_(), flags);
            if (info.f_74677_() != null) {
                BlockEntity be = level.m_6018_().m_7702_(at);
                if (be != null) be.m_142466_(info.f_74677_());
            }
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {}

    public static final class Palette {
        private final List<StructureBlockInfo> blocks;

        Palette(List<StructureBlockInfo> blocks) { this.blocks = blocks; }

        public List<StructureBlockInfo> m_74652_() { return blocks; }
    }
}
