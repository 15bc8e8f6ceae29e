// Stand-in for the Minecraft 1.20.1 / Forge 47.4 host: loads the mod and runs a world in one process, like single-player.
package standin.host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's part: finds each mod (a class-path root with META-INF/mods.toml), constructs its
 * {@code @Mod} class, registers its {@code @Mod.EventBusSubscriber} classes, fires the registry,
 * attribute and client events on the mod bus; then runs worlds: a flat overworld, ServerStartingEvent,
 * one player logged in at spawn, and ticks, with one render frame per tick on the client.
 */
public final class Host {
    private static final IEventBus MOD_BUS = new EventBus();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERER_PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    private static final List<Object> MODS = new ArrayList<>();
    private static Dist loadedDist;

    private final long seed;
    private final Map<String, byte[]> savedDataFiles;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Minecraft client;
    private final Camera camera = new Camera();
    private GuiGraphics gui;

    /** Loads every mod once per process, for the given side; a second call must name the same side. */
    public static synchronized void loadMods(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist) throw new IllegalStateException("Mods already loaded for " + loadedDist);
            return;
        }
        loadedDist = dist;
        FMLEnvironment.dist = dist;
        Bootstrap.m_135870_();
        for (Path root : modRoots()) {
            List<Class<?>> classes = classesIn(root);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(MOD_BUS));
                try {
                    MODS.add(c.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
                } finally {
                    FMLJavaModLoadingContext.setCurrent(null);
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is not compared with the mod being loaded, so every
                // annotated class in the root is registered for this side; Forge registers a
                // subscriber only for the mod it names.
                if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Only these registries get a RegisterEvent, one after another in this order; Forge posts
        // one for every registry.
        for (var key : List.of(ForgeRegistries.Keys.BLOCKS, ForgeRegistries.Keys.ITEMS, ForgeRegistries.Keys.BLOCK_ENTITY_TYPES,
                ForgeRegistries.Keys.ENTITY_TYPES, ForgeRegistries.Keys.MENU_TYPES, Registries.f_279569_)) {
            MOD_BUS.post(new RegisterEvent(key));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        // Only attribute creation is posted here; Forge also posts
        // EntityAttributeModificationEvent, and FMLCommonSetupEvent on both sides, neither of
        // which this method fires.
        MOD_BUS.post(new EntityAttributeCreationEvent(attributes));
        DefaultAttributes.putAll(attributes);
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            MOD_BUS.post(setup);
            setup.runEnqueuedWork();
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(RENDERER_PROVIDERS));
            EntityRendererProvider.Context context = new EntityRendererProvider.Context();
            RENDERER_PROVIDERS.forEach((type, provider) -> RENDERERS.put(type, provider.m_174009_(context)));
        }
    }

    public static Dist dist() { return loadedDist; }
    public static List<Object> mods() { return Collections.unmodifiableList(MODS); }
    public static Map<EntityType<?>, EntityRenderer<?>> renderers() { return Collections.unmodifiableMap(RENDERERS); }

    /** A new world: the server with its overworld, ServerStartingEvent, and one player logged in at spawn. */
    public static Host start(long seed) { return new Host(seed, new HashMap<>(), List.of(), Map.of(), null, 0); }

    private Host(long seed, Map<String, byte[]> savedData, List<CompoundTag> entities, Map<Long, Integer> blocks, CompoundTag playerTag, long dayTime) {
        if (loadedDist == null) throw new IllegalStateException("Host.loadMods first");
        this.seed = seed;
        this.savedDataFiles = savedData;
        this.server = new MinecraftServer(seed, savedData);
        ServerLevel level = server.m_129783_();
        level.m_8615_(dayTime);
        blocks.forEach((pos, id) -> level.restoreBlock(BlockPos.m_122022_(pos), Block.m_49803_(id)));
        for (CompoundTag tag : entities) EntityType.m_20642_(tag, level).ifPresent(level::m_7967_);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        this.player = new ServerPlayer(server, level);
        BlockPos spawn = level.m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        if (playerTag != null) player.m_20258_(playerTag);
        // Versions are compared within this one process with no client version given, so each
        // channel tests the server's own version on both sides; in Forge the client sends its
        // versions during the login handshake.
        if (!NetworkRegistry.checkVersions(null)) throw new IllegalStateException("Channel version mismatch, login refused");
        if (loadedDist == Dist.CLIENT) {
            this.client = new Minecraft();
            client.f_91073_ = new ClientLevel(Level.f_46428_);
            client.f_91074_ = new LocalPlayer(client.f_91073_);
            client.f_91072_ = new MultiPlayerGameMode(player);
            player.f_8906_.attachClient(Runnable::run);
        } else {
            this.client = null;
        }
        server.m_6846_().m_11261_(player);
    }

    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.m_129783_(); }
    public ServerPlayer player() { return player; }
    public Minecraft client() { return client; }
    public Camera camera() { return camera; }
    /** What the last frame drew of the open screen; null when no screen was open. */
    public GuiGraphics gui() { return gui; }

    /** One server tick, then (on the client) one frame. */
    public void tick() {
        // Ticks run back to back as fast as they are called, with time always reported left; the
        // real server paces them at 20 per second.
        server.m_5705_(() -> true);
        if (client != null) renderFrame();
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /** The camera follows the player; each stage of the frame is posted in order, then the open screen is drawn over it. */
    public void renderFrame() {
        client.m_91269_().m_110104_().m_109911_();
        camera.m_90581_(new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()));
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.IN_ORDER) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
        }
        gui = client.f_91080_ == null ? null : new GuiGraphics();
        if (gui != null) client.f_91080_.m_88315_(gui, 0, 0, 0.0F);
    }

    /** The player right-clicks the block at pos. */
    public InteractionResult useBlock(BlockPos pos) {
        BlockState state = level().m_8055_(pos);
        return state.m_60664_(level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** The player places one item of a block-item stack at pos. */
    public InteractionResult placeBlock(BlockPos pos, ItemStack stack) {
        BlockItem item = (BlockItem) stack.m_41720_();
        player.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        return item.m_40576_(new BlockPlaceContext(level(), player, InteractionHand.MAIN_HAND, stack, hit));
    }

    /** The player breaks the block at pos. */
    public void breakBlock(BlockPos pos) { level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Saves the world (saved data, changed blocks, entities, the player, the day time) and starts it again from those files. */
    public Host saveAndReload() {
        // The save stays in memory: block changes, entities and the player are carried over as
        // maps and tags, not written to region files as in the real game.
        server.m_195514_();
        Map<String, byte[]> files = new HashMap<>(savedDataFiles());
        Map<Long, Integer> blocks = new HashMap<>();
        level().changedBlocks().forEach((pos, state) -> blocks.put(pos, Block.m_49956_(state)));
        List<CompoundTag> entities = new ArrayList<>();
        CompoundTag playerTag = null;
        try {
            for (Entity e : level().m_142646_().m_142273_()) {
                CompoundTag tag = new CompoundTag();
                if (e instanceof Player) {
                    playerTag = roundTrip(e.m_20240_(tag));
                } else if (e.m_20223_(tag)) {
                    entities.add(roundTrip(tag));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Host(seed, files, entities, blocks, playerTag, level().m_46468_());
    }

    private static CompoundTag roundTrip(CompoundTag tag) throws IOException {
        return NbtIo.m_128939_(new java.io.ByteArrayInputStream(NbtIo.toBytes(tag)));
    }

    /** The saved-data files as the last save wrote them (name to gzipped NBT). */
    public Map<String, byte[]> savedDataFiles() { return savedDataFiles; }

    private static List<Path> modRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            Enumeration<URL> tomls = Host.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    roots.add(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                } else {
                    roots.add(Path.of(url.toURI()).getParent().getParent());
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static List<Class<?>> classesIn(Path root) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '.')));
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().filter(e -> e.getName().endsWith(".class")).forEach(e -> names.add(e.getName().replace('/', '.')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class")) continue;
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6), false, Host.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + n, e);
            }
        }
        classes.sort((a, b) -> a.getName().compareTo(b.getName()));
        return classes;
    }
}
