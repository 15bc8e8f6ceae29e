// Stand-in for the Minecraft 1.20.1 / Forge 47.4 host: the start command; runs the mod in a world for some days and prints each day.
package standin.host;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Usage: Launcher DAYS [--client] [--seed N]. Loads the mods, starts a world, logs a player in and
 * runs DAYS days of 24000 ticks, printing after each day the entities by type, the blocks placed by
 * type, every saved-data file the world holds, and the written books found (with their page counts).
 */
public final class Launcher {
    public static void main(String[] args) throws IOException {
        int days = 4;
        long seed = 1;
        boolean client = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--client")) client = true;
            else if (args[i].equals("--seed")) seed = Long.parseLong(args[++i]);
            else days = Integer.parseInt(args[i]);
        }
        Host.loadMods(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        System.out.println("Loaded " + Host.mods().size() + " mod(s) as " + Host.dist() + "; entity types " + ForgeRegistries.ENTITY_TYPES.getKeys().size()
                + ", blocks " + ForgeRegistries.BLOCKS.getKeys().size() + ", renderers " + Host.renderers().size());
        Host host = Host.start(seed);
        report(host, 0);
        for (int day = 1; day <= days; day++) {
            long t0 = System.nanoTime();
            // The 24000 ticks of a day run as fast as the machine allows, not over twenty real
            // minutes as in the game, so the printed time measures only the computation.
            host.tick(24000);
            report(host, day);
            System.out.printf("(day %d took %.1f s)%n", day, (System.nanoTime() - t0) / 1e9);
        }
    }

    static void report(Host host, int day) throws IOException {
        System.out.println("=== After day " + day + " (day time " + host.level().m_46468_() + ") ===");
        Map<String, Integer> types = new TreeMap<>();
        List<CompoundTag> saved = new ArrayList<>();
        for (Entity e : host.level().m_142646_().m_142273_()) {
            types.merge(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())), 1, Integer::sum);
            CompoundTag tag = new CompoundTag();
            e.m_20240_(tag);
            saved.add(tag);
        }
        System.out.println("entities: " + types);
        Map<String, Integer> blocks = new TreeMap<>();
        host.level().changedBlocks().values().forEach(s -> blocks.merge(String.valueOf(ForgeRegistries.BLOCKS.getKey(s.m_60734_())), 1, Integer::sum));
        System.out.println("blocks changed from the flat terrain: " + blocks);
        host.server().m_195514_();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(host.savedDataFiles()).entrySet()) {
            CompoundTag data = NbtIo.m_128939_(new ByteArrayInputStream(file.getValue())).m_128469_("data");
            saved.add(data);
            System.out.println("saved data " + file.getKey() + ": " + brief(data));
        }
        List<Integer> books = new ArrayList<>();
        for (CompoundTag tag : saved) findBooks(tag, books);
        System.out.println("written books (pages each): " + books);
    }

    /** A compound with its lists shortened to their sizes, so item stores print as counts. */
    private static String brief(CompoundTag tag) {
        StringBuilder out = new StringBuilder("{");
        for (String key : tag.m_128431_()) {
            Tag value = tag.m_128423_(key);
            if (out.length() > 1) out.append(", ");
            out.append(key).append('=');
            if (value instanceof ListTag list) out.append('[').append(list.size()).append(" entries]");
            else if (value instanceof CompoundTag c) out.append(brief(c));
            else out.append(value.m_7916_());
        }
        return out.append('}').toString();
    }

    private static void findBooks(Tag tag, List<Integer> books) {
        if (tag instanceof CompoundTag c) {
            if (c.m_128461_("id").equals("minecraft:written_book")) books.add(c.m_128469_("tag").m_128437_("pages", 8).size());
            for (String key : c.m_128431_()) findBooks(c.m_128423_(key), books);
        } else if (tag instanceof ListTag list) {
            for (Tag t : list) findBooks(t, books);
        }
    }
}
