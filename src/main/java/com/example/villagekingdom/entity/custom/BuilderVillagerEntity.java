/*
 * A builder villager works on the server side only. During each in-game day it picks a random
 * building template and reserves a chunk-aligned plot near the initial camp, registered in the
 * shared placement saved data. Once its inventory, topped up from the warehouse, holds enough
 * wood, stone and emerald, it levels the plot and queues dirt fill plus the template's blocks. It
 * then places one queued block every third tick and records the finished building in the village
 * stats. The task fields decide whether a tick selects or executes a task, and isBuilding diverts
 * ticks to placement. The NBT methods persist this state and rebuild the queue on load.
 */
package com.example.villagekingdom.entity.custom;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.world.BuildingPlacementSavedData;
import com.example.villagekingdom.world.BuildingTemplates;
import com.example.villagekingdom.world.InitialCampSavedData;
import com.example.villagekingdom.world.VillageStatsSavedData;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class BuilderVillagerEntity extends SurvivorEntity {
    /**
     * Finished builds since the day in lastWorkDay began; once it reaches MAX_BUILDS_PER_DAY, no
     * new task is picked or executed until the day number changes.
     */
    private int buildCountToday = 0;
    /**
     * Starts at -1 so the first server tick always counts as a new day, because the computed day
     * number is never negative there.
     */
    private long lastWorkDay = -1;
    private static final int MAX_BUILDS_PER_DAY = 2;

    /**
     * Corner of the reserved plot: x and z are multiples of 16 from findAvailableChunk, and y is
     * replaced by the levelled height in tryExecuteBuildTask.
     */
    private BlockPos targetBuildPos = null;
    private String targetBaseTemplate = null;
    private String targetFullTemplate = null;
    private boolean hasTask = false;

    private boolean isBuilding = false;
    /**
     * Origin to which every queued relative position is added; it is the plot corner shifted by
     * the template's chosen minimum block.
     */
    private BlockPos currentBuildPos = null;
    private int buildIndex = 0;
    // How many dirt fill blocks lead the queue; the queue rebuilt on load holds none of them.
    private int fillCount = 0;
    /**
     * Ticks left to wait before the next placement; with an interval of 2, a block is placed on
     * one tick and skipped on the next two.
     */
    private int buildTickCounter = 0;
    private List<StructureTemplate.StructureBlockInfo> buildQueue = new ArrayList<>();
    private static final int BUILD_TICK_INTERVAL = 2;

    public BuilderVillagerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Queue placement takes over the whole tick while a build runs, so day rollover and task
     * selection wait until the build finishes.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {

            if (isBuilding) {
                tickBuilding(serverLevel);
                return;
            }

            // Day number is the m_46468_ value divided by 24000, e.g. 50000 gives day 2.
            long currentDay = serverLevel.m_46468_() / 24000L;
            if (currentDay != lastWorkDay) {

                // A task that was reserved but never built by day's end gives its plot back to the
                // placement data; finished builds already cleared hasTask, so their plots stay
                // occupied.
                if (hasTask && targetBuildPos != null) {
                    BuildingPlacementSavedData placementData = serverLevel.m_8895_().m_164861_(
                            BuildingPlacementSavedData::load,
                            BuildingPlacementSavedData::new,
                            "villagekingdom_building_placements"
                    );
                    placementData.removeChunk(targetBuildPos);
                }

                lastWorkDay = currentDay;
                buildCountToday = 0;
                hasTask = false;
                targetBuildPos = null;
                targetBaseTemplate = null;
                targetFullTemplate = null;
            }
            // Each tick does at most one of the two steps: choose a task, or try to carry out the
            // pending one. Selection retries every tick until a plot is found.
            if (serverLevel.m_46461_() && buildCountToday < MAX_BUILDS_PER_DAY) {
                if (!hasTask) {
                    selectNextBuildTask(serverLevel);
                } else {
                    tryExecuteBuildTask(serverLevel);
                }
            }
        }
    }

    /**
     * Runs while isBuilding is set. An empty queue, as left by a failed rebuild after loading,
     * ends the build at once.
     */
    private void tickBuilding(ServerLevel level) {
        if (buildQueue.isEmpty() || buildIndex >= buildQueue.size()) {
            completeBuilding(level);
            return;
        }

        if (buildTickCounter > 0) {
            buildTickCounter--;
            return;
        }
        // Resetting the counter here makes the cadence one block every three ticks: place, then
        // two ticks of counting 2 to 1 to 0.
        buildTickCounter = BUILD_TICK_INTERVAL;

        var info = buildQueue.get(buildIndex);
        BlockPos worldPos = currentBuildPos.m_121955_(info.f_74675_());

        level.m_7731_(worldPos, info.f_74676_(), 3);

        // Blocks with stored NBT get it loaded into whatever block entity now exists at the spot;
        // if none exists, the data is dropped.
        if (info.f_74677_() != null) {
            var be = level.m_7702_(worldPos);
            if (be != null) {
                be.m_142466_(info.f_74677_());
            }
        }

        level.m_8767_(ParticleTypes.f_123796_,
                worldPos.m_123341_() + 0.5, worldPos.m_123342_() + 0.5, worldPos.m_123343_() + 0.5,
                2, 0.1, 0.1, 0.1, 0.05);
        level.m_5594_(null, worldPos, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.5f, 1.0f);

        // The build completes on the same tick its last block is placed, not one tick later.
        buildIndex++;
        if (buildIndex >= buildQueue.size()) {
            completeBuilding(level);
        }
    }

    /**
     * Ends a build: credits the base template in the stats data, then clears both the building
     * state and the task state. The plot is not removed from the placement data, so it stays
     * occupied.
     */
    private void completeBuilding(ServerLevel level) {
        VillageStatsSavedData stats = level.m_8895_().m_164861_(VillageStatsSavedData::load, VillageStatsSavedData::new, "villagekingdom_stats");
        stats.incrementBuilding(targetBaseTemplate);
        // Only this base template spawns a guard. Its position is found by reloading the template
        // for its size, since the queue does not keep it.
        if ("archer_tower".equals(targetBaseTemplate)) {
            ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(VillageKingdomMod.MOD_ID, targetFullTemplate);
            var template = level.m_215082_().m_230359_(loc);
            Vec3i size = template.m_163801_();
            if (!size.equals(Vec3i.f_123288_)) {
                // The guard stands over the footprint's centre, one block above its top. E.g.
                // origin (100,64,200) and size (7,12,7) give x 103.5, z 203.5, y 77.
                double centerX = currentBuildPos.m_123341_() + size.m_123341_() / 2.0;
                double centerZ = currentBuildPos.m_123343_() + size.m_123343_() / 2.0;
                double topY = currentBuildPos.m_123342_() + size.m_123342_() + 1.0;

                ArcherEntity archer = new ArcherEntity(ModEntities.ARCHER.get(), level);
                archer.m_7678_(centerX, topY, centerZ, level.f_46441_.m_188501_() * 360f, 0f);
                archer.setTowerGuard(currentBuildPos);

                // The guard gets an item with one enchantment at level 1 plus 128 of another item,
                // all in its inventory.
                ItemStack crossbow = new ItemStack(Items.f_42717_);
                crossbow.m_41663_(Enchantments.f_44959_, 1);
                archer.getInventory().m_19173_(crossbow);
                archer.getInventory().m_19173_(new ItemStack(Items.f_42412_, 128));
                level.m_7967_(archer);
                VillageKingdomMod.LOGGER.info("[Builder] 弓箭塔建造完毕，已在中心生成塔卫！");
            }
        }
        buildCountToday++;
        isBuilding = false;
        buildQueue.clear();
        currentBuildPos = null;
        buildIndex = 0;

        hasTask = false;
        targetBuildPos = null;
        targetBaseTemplate = null;
        targetFullTemplate = null;
        VillageKingdomMod.LOGGER.info("[Builder] 建造完成！今日已建 {}/{}", buildCountToday, MAX_BUILDS_PER_DAY);
    }

    /**
     * Requires targetBaseTemplate to be set, because the material cost is looked up from it. A
     * failed template lookup returns with isBuilding still false, which the caller uses to release
     * the plot, and nothing is consumed.
     */
    private void startBuilding(ServerLevel level, BlockPos pos, String fullTemplateName) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(VillageKingdomMod.MOD_ID, fullTemplateName);
        StructureTemplate template = level.m_215082_().m_230359_(location);

        Vec3i sizeVec = template.m_163801_();
        if (sizeVec.equals(Vec3i.f_123288_)) {
            VillageKingdomMod.LOGGER.error("[Builder] 致命错误：结构文件为空或未找到 -> {}", fullTemplateName);
            hasTask = false;
            return;
        }

        List<StructureTemplate.StructureBlockInfo> blocks = getAllBlocks(template);

        if (blocks.isEmpty()) {
            VillageKingdomMod.LOGGER.error("[Builder] 致命错误：结构 {} 的 size 是 {}, 但解析出的方块列表为空！", fullTemplateName, sizeVec);
            hasTask = false;
            return;
        }

        // Replaces minPos with any block that is lower than the current one on at least one axis.
        // The origin is then shifted back by it so that block lands on pos.
        BlockPos minPos = null;
        for (var info : blocks) {
            var p = info.f_74675_();
            if (minPos == null || p.m_123341_() < minPos.m_123341_() ||
                    p.m_123342_() < minPos.m_123342_() ||
                    p.m_123343_() < minPos.m_123343_()) {
                minPos = p;
            }
        }

        // E.g. pos (32,70,48) with minPos (0,1,0) gives origin (32,69,48), so that block is placed
        // at y 70.
        BlockPos adjustedPos = minPos != null ? pos.m_121996_(minPos) : pos;

        buildQueue.clear();
        currentBuildPos = adjustedPos;
        buildIndex = 0;
        buildTickCounter = 0;

        // 填充。
        for (int x = 0; x < sizeVec.m_123341_(); x++) {
            for (int z = 0; z < sizeVec.m_123343_(); z++) {
                BlockPos below = adjustedPos.m_7918_(x, -1, z);
                BlockPos.MutableBlockPos mutable = below.m_122032_();
                for (int depth = 0; depth < 10; depth++) {
                    if (!level.m_46859_(mutable)) {
                        break;
                    }
                    // Fill positions are stored relative to the origin, so their y is -1, -2 and
                    // so on, and they are placed through the same path as structure blocks.
                    BlockPos relative = mutable.m_121996_(adjustedPos);
                    buildQueue.add(new StructureTemplate.StructureBlockInfo(relative, Blocks.f_50493_.m_49966_(), null));
                    mutable.m_122173_(Direction.DOWN);
                }
            }
        }
        // The fill entries lead the queue, so the ground is finished before any structure block
        // goes up.
        fillCount = buildQueue.size();

        List<StructureTemplate.StructureBlockInfo> sortedBlocks = new ArrayList<>(blocks);
        // A stable sort by y places lower layers first and keeps the template order within each
        // layer.
        sortedBlocks.sort(Comparator.comparingInt(b -> b.f_74675_().m_123342_()));
        for (var info : sortedBlocks) {
            buildQueue.add(new StructureTemplate.StructureBlockInfo(info.f_74675_(), info.f_74676_(), info.f_74677_()));
        }

        BuildingTemplates.BuildingInfo buildingInfo = BuildingTemplates.getInfo(targetBaseTemplate);
        if (buildingInfo != null) {
            // Materials are taken only after the queue is built. removeItem takes what it finds
            // and stops short without error if the inventory holds less.
            removeItem(Items.f_41837_, buildingInfo.wood());
            removeItem(Items.f_42594_, buildingInfo.stone());
            removeItem(Items.f_42616_, buildingInfo.emerald());
        }

        isBuilding = true;
        VillageKingdomMod.LOGGER.info("[Builder] 开始建造 {}，总方块数：{}", fullTemplateName, buildQueue.size());
    }

    /**
     * Returns the template's blocks with positions relative to the template, skipping states for
     * which m_60795_ holds and those of Blocks.f_50454_. Blocks of every palette are merged, so a
     * template with several palettes can yield the same position more than once.
     */
    private List<StructureTemplate.StructureBlockInfo> getAllBlocks(StructureTemplate template) {
        VillageKingdomMod.LOGGER.info("[Builder] 结构诊断 -> author='{}', size={}", template.m_74627_(), template.m_163801_());
        if (template.m_163801_().equals(Vec3i.f_123288_)) {
            return Collections.emptyList();
        }

        List<StructureTemplate.StructureBlockInfo> allBlocks = new ArrayList<>();
        // The palettes and their block lists are private, so they are read via reflection.
        try {
            Field palettesField = null;
            for (Field f : StructureTemplate.class.getDeclaredFields()) {
                // The first declared field of type List is taken as the palette list, and the
                // first List field of the nested class named Palette as its block list.
                if (f.getType() == List.class) {
                    palettesField = f;
                    break;
                }
            }
            if (palettesField == null) return allBlocks;
            palettesField.setAccessible(true);

            List<?> palettes = (List<?>) palettesField.get(template);
            if (palettes == null || palettes.isEmpty()) return allBlocks;

            Field blocksField = null;
            Class<?> paletteClass = null;
            for (Class<?> clazz : StructureTemplate.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().equals("Palette")) {
                    paletteClass = clazz;
                    break;
                }
            }
            if (paletteClass != null) {
                for (Field f : paletteClass.getDeclaredFields()) {
                    if (f.getType() == List.class) {
                        blocksField = f;
                        break;
                    }
                }
            }
            if (blocksField == null) return allBlocks;
            blocksField.setAccessible(true);

            for (Object palette : palettes) {
                List<?> paletteBlocks = (List<?>) blocksField.get(palette);
                if (paletteBlocks != null) {
                    for (Object obj : paletteBlocks) {
                        if (obj instanceof StructureTemplate.StructureBlockInfo info) {
                            if (info.f_74676_().m_60795_() || info.f_74676_().m_60713_(Blocks.f_50454_)) continue;
                            allBlocks.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            VillageKingdomMod.LOGGER.error("[Builder] 暴力反射提取方块失败", e);
        }

        VillageKingdomMod.LOGGER.info("[Builder] 成功读取到非空气方块数量: {}", allBlocks.size());
        if (allBlocks.isEmpty()) {
            VillageKingdomMod.LOGGER.error("[Builder] 警告：提取出 0 个方块！请去游戏里用结构方块重新保存你的 {}，且确保框选范围内有建筑！", template.m_74627_());
        }
        return allBlocks;
    }

    /**
     * Works on the full 16x16 plot from buildPos, not on the template footprint. Each column is
     * cleared above targetY, filled with dirt below it down to the first block for which m_280296_
     * holds, and the block at targetY itself becomes dirt unless it already passes that check.
     */
    private void prepareLand(ServerLevel level, BlockPos buildPos) {
        int targetY = buildPos.m_123342_();
        int startX = buildPos.m_123341_();
        int startZ = buildPos.m_123343_();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {

                for (int y = targetY + 1; y <= level.m_151558_(); y++) {
                    BlockPos abovePos = new BlockPos(startX + x, y, startZ + z);
                    BlockState state = level.m_8055_(abovePos);
                    // Everything above the base is removed except air and Blocks.f_50752_; level
                    // event 2001 with the state's id is fired for each removed block before air is
                    // set.
                    if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_)) {
                        level.m_46796_(2001, abovePos, Block.m_49956_(state));

                        level.m_7731_(abovePos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }

                for (int y = targetY - 1; y >= level.m_141937_(); y--) {
                    BlockPos belowPos = new BlockPos(startX + x, y, startZ + z);
                    BlockState state = level.m_8055_(belowPos);
                    if (state.m_280296_()) {
                        break;
                    }

                    level.m_7731_(belowPos, Blocks.f_50493_.m_49966_(), 3);
                }
                BlockPos basePos = new BlockPos(startX + x, targetY, startZ + z);
                if (!level.m_8055_(basePos).m_280296_()) {
                    level.m_7731_(basePos, Blocks.f_50493_.m_49966_(), 3);
                }
            }
        }

        level.m_5594_(null, buildPos, SoundEvents.f_12447_, SoundSource.BLOCKS, 1.0f, 1.0f);
        VillageKingdomMod.LOGGER.info("[Builder] 已平整 16x16 土地: {}，最终高度: {}", buildPos, targetY);
    }

    /**
     * Needs a camp position, a template name and building info for its base name; if any is
     * missing, or no free plot is found, the method returns without a task and runs again next
     * tick.
     */
    private void selectNextBuildTask(ServerLevel level) {
        InitialCampSavedData data = level.m_8895_().m_164861_(InitialCampSavedData::load, InitialCampSavedData::new, "villagekingdom_initial_camp");
        BlockPos campPos = data.getCampPos();
        if (campPos == null) return;

        String fullName = BuildingTemplates.getRandomTemplate(level.f_46441_);
        if (fullName == null) return;
        String baseName = fullName;
        // Only the first matching rotation suffix is stripped, e.g. house_90 becomes house; a name
        // without a suffix is its own base name.
        for (String suffix : new String[]{"_0", "_90", "_180", "_270"}) {
            if (fullName.endsWith(suffix)) {
                baseName = fullName.substring(0, fullName.length() - suffix.length());
                break;
            }
        }
        BuildingTemplates.BuildingInfo info = BuildingTemplates.getInfo(baseName);
        if (info == null) return;

        BlockPos buildPos = findAvailableChunk(level, campPos);
        if (buildPos != null) {
            BuildingPlacementSavedData placementData = level.m_8895_().m_164861_(
                    BuildingPlacementSavedData::load,
                    BuildingPlacementSavedData::new,
                    "villagekingdom_building_placements"
            );
            // The plot is reserved as soon as it is chosen, so later searches through the shared
            // placement data skip it before any material is gathered.
            placementData.addChunk(buildPos);
            targetBuildPos = buildPos;
            targetBaseTemplate = baseName;
            targetFullTemplate = fullName;
            hasTask = true;
        }
    }

    /**
     * Checks materials, pulling shortfalls from the warehouse; if they are still missing it
     * returns and is tried again next tick. Otherwise it fixes the plot height, levels the land
     * and starts the build.
     */
    private void tryExecuteBuildTask(ServerLevel level) {
        if (targetBuildPos == null || targetBaseTemplate == null || targetFullTemplate == null) {
            hasTask = false;
            return;
        }

        BuildingTemplates.BuildingInfo info = BuildingTemplates.getInfo(targetBaseTemplate);
        if (info == null) {
            hasTask = false;
            return;
        }

        int wood = countItem(Items.f_41837_);
        int stone = countItem(Items.f_42594_);
        int emerald = countItem(Items.f_42616_);
        boolean canBuild = (wood >= info.wood() && stone >= info.stone() && emerald >= info.emerald());

        if (!canBuild) {
            if (!tryGatherMaterials(info, level)) {
                return;
            }

            if (countItem(Items.f_41837_) < info.wood() ||
                    countItem(Items.f_42594_) < info.stone() ||
                    countItem(Items.f_42616_) < info.emerald()) {
                return;
            }
        }

        InitialCampSavedData data = level.m_8895_().m_164861_(InitialCampSavedData::load, InitialCampSavedData::new, "villagekingdom_initial_camp");
        BlockPos campPos = data.getCampPos();

        BuildingPlacementSavedData placementData = level.m_8895_().m_164861_(
                BuildingPlacementSavedData::load,
                BuildingPlacementSavedData::new,
                "villagekingdom_building_placements"
        );

        // The neighbour height starts at the camp's y, or at the plot's own y without a camp. The
        // nearest other occupied plot, if any is closer than the camp's chunk corner, replaces it.
        int neighborY = campPos != null ? campPos.m_123342_() : targetBuildPos.m_123342_();
        double nearestDist = Double.MAX_VALUE;

        if (campPos != null) {
            int campChunkX = campPos.m_123341_() >> 4;
            int campChunkZ = campPos.m_123343_() >> 4;
            BlockPos campCorner = new BlockPos(campChunkX * 16, 0, campChunkZ * 16);
            nearestDist = targetBuildPos.m_123331_(campCorner);
        }

        for (BlockPos occupied : placementData.getOccupiedChunks()) {
            // The plot's own entry is skipped by x and z, because its stored y may differ from
            // targetBuildPos.
            if (occupied.m_123341_() == targetBuildPos.m_123341_() && occupied.m_123343_() == targetBuildPos.m_123343_()) continue;
            double dist = targetBuildPos.m_123331_(occupied);
            if (dist < nearestDist) {
                nearestDist = dist;
                neighborY = occupied.m_123342_();
            }
        }

        // Ground height is sampled at the plot's centre column, 8 blocks in on x and z.
        int currentGroundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetBuildPos.m_123341_() + 8, targetBuildPos.m_123343_() + 8);

        int targetY;
        // The plot is moved at most one block from its neighbour toward the local ground, e.g.
        // neighbour 64 and ground 70 give 65, so adjacent plots differ by at most one level.
        if (currentGroundY > neighborY) {
            targetY = neighborY + 1;
        } else if (currentGroundY < neighborY) {
            targetY = neighborY - 1;
        } else {
            targetY = neighborY;
        }

        // Stored plot positions include y, so the entry is removed under the old height and added
        // again under the new one.
        placementData.removeChunk(targetBuildPos);
        targetBuildPos = new BlockPos(targetBuildPos.m_123341_(), targetY, targetBuildPos.m_123343_());
        placementData.addChunk(targetBuildPos);

        prepareLand(level, targetBuildPos);

        startBuilding(level, targetBuildPos, targetFullTemplate);
        // A missing or empty template starts no build, so the plot is released again.
        if (!isBuilding) placementData.removeChunk(targetBuildPos);
    }

    /**
     * The queue is not written. Only the fill count and index are saved so that loading can
     * rebuild the queue from the template and resume.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BuildCountToday", buildCountToday);
        tag.m_128356_("LastWorkDay", lastWorkDay);
        tag.m_128379_("HasTask", hasTask);
        tag.m_128379_("IsBuilding", isBuilding);
        tag.m_128405_("BuildIndex", buildIndex);
        // Written from the field, which holds the count from the last startBuilding on this
        // instance; after a load the field is still 0.
        tag.m_128405_("FillCount", fillCount);

        if (targetBuildPos != null) {
            tag.m_128405_("TargetBuildX", targetBuildPos.m_123341_());
            tag.m_128405_("TargetBuildY", targetBuildPos.m_123342_());
            tag.m_128405_("TargetBuildZ", targetBuildPos.m_123343_());
        }
        if (targetBaseTemplate != null) tag.m_128359_("TargetBaseTemplate", targetBaseTemplate);
        if (targetFullTemplate != null) tag.m_128359_("TargetFullTemplate", targetFullTemplate);

        if (currentBuildPos != null) {
            tag.m_128405_("CurrentBuildX", currentBuildPos.m_123341_());
            tag.m_128405_("CurrentBuildY", currentBuildPos.m_123342_());
            tag.m_128405_("CurrentBuildZ", currentBuildPos.m_123343_());
        }
    }

    /**
     * Fields whose keys are absent keep their current values, except the template names, which
     * become null.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        buildCountToday = tag.m_128451_("BuildCountToday");
        lastWorkDay = tag.m_128454_("LastWorkDay");
        hasTask = tag.m_128471_("HasTask");
        isBuilding = tag.m_128471_("IsBuilding");
        buildIndex = tag.m_128451_("BuildIndex");

        // The y read here is the levelled height if the build had started, otherwise the camp
        // height from selection.
        if (tag.m_128441_("TargetBuildX")) {
            targetBuildPos = new BlockPos(tag.m_128451_("TargetBuildX"), tag.m_128451_("TargetBuildY"), tag.m_128451_("TargetBuildZ"));
        }

        targetBaseTemplate = tag.m_128441_("TargetBaseTemplate") ? tag.m_128461_("TargetBaseTemplate") : null;
        targetFullTemplate = tag.m_128441_("TargetFullTemplate") ? tag.m_128461_("TargetFullTemplate") : null;

        if (tag.m_128441_("CurrentBuildX")) {
            currentBuildPos = new BlockPos(tag.m_128451_("CurrentBuildX"), tag.m_128451_("CurrentBuildY"), tag.m_128451_("CurrentBuildZ"));
        }

        // The queue is rebuilt only while building on a server level; without the template it
        // stays empty, and the next building tick finishes the build.
        if (isBuilding && currentBuildPos != null && targetFullTemplate != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(VillageKingdomMod.MOD_ID, targetFullTemplate);
            var template = serverLevel.m_215082_().m_230359_(loc);
            List<StructureTemplate.StructureBlockInfo> blocks = getAllBlocks(template);
            buildQueue.clear();
            List<StructureTemplate.StructureBlockInfo> sorted = new ArrayList<>(blocks);
            sorted.sort(Comparator.comparingInt(b -> b.f_74675_().m_123342_()));
            for (var info : sorted) {
                buildQueue.add(new StructureTemplate.StructureBlockInfo(info.f_74675_(), info.f_74676_(), info.f_74677_()));
            }
            // The saved index counted the fill blocks too, so it is moved back by their number.
            buildIndex = Math.max(0, buildIndex - tag.m_128451_("FillCount"));
        }
    }

    /**
     * Scans a 17x17 grid of chunk corners within 8 chunks of the camp's chunk, all at the camp's
     * y, nearest first. It returns the first corner not occupied whose centre ground lies within
     * 50 blocks of the camp's height, or null if none does.
     */
    private BlockPos findAvailableChunk(ServerLevel level, BlockPos campPos) {
        BuildingPlacementSavedData placementData = level.m_8895_().m_164861_(
                BuildingPlacementSavedData::load,
                BuildingPlacementSavedData::new,
                "villagekingdom_building_placements"
        );
        // The arithmetic shift floors negative coordinates, e.g. x -20 gives chunk -2 and corner
        // -32; camp x 100 gives chunk 6 and corners from -32 to 224.
        int campChunkX = campPos.m_123341_() >> 4;
        int campChunkZ = campPos.m_123343_() >> 4;
        int searchRadius = 8;

        List<BlockPos> candidates = new ArrayList<>();
        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                BlockPos chunkCorner = new BlockPos((campChunkX + dx) * 16, campPos.m_123342_(), (campChunkZ + dz) * 16);
                // Only a corner equal to campPos itself is left out, so the camp's own chunk stays
                // a candidate unless the camp sits exactly on its corner.
                if (!chunkCorner.equals(campPos)) {
                    candidates.add(chunkCorner);
                }
            }
        }
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.m_123331_(campPos)));

        for (BlockPos c : candidates) {
            if (!placementData.isChunkOccupied(c)) {
                int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.m_123341_() + 8, c.m_123343_() + 8);
                if (Math.abs(groundY - campPos.m_123342_()) <= 50) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Withdraws each shortfall from the warehouse through withdrawItem, then rechecks all three
     * counts. It returns true only if every requirement is met, whatever the warehouse could
     * supply.
     */
    private boolean tryGatherMaterials(BuildingTemplates.BuildingInfo info, ServerLevel level) {
        WarehouseSavedData warehouse = WarehouseSavedData.get(level);
        int needWood = Math.max(0, info.wood() - countItem(Items.f_41837_));
        int needStone = Math.max(0, info.stone() - countItem(Items.f_42594_));
        int needEmerald = Math.max(0, info.emerald() - countItem(Items.f_42616_));

        if (needWood > 0) withdrawItem(warehouse, Items.f_41837_, needWood);
        if (needStone > 0) withdrawItem(warehouse, Items.f_42594_, needStone);
        if (needEmerald > 0) withdrawItem(warehouse, Items.f_42616_, needEmerald);

        return countItem(Items.f_41837_) >= info.wood() &&
                countItem(Items.f_42594_) >= info.stone() &&
                countItem(Items.f_42616_) >= info.emerald();
    }

    /**
     * The three build materials count as essential on top of whatever the parent class counts.
     */
    @Override
    protected boolean isEssentialItem(ItemStack stack) {
        return super.isEssentialItem(stack) || stack.m_41720_() == Items.f_41837_ || stack.m_41720_() == Items.f_42594_ || stack.m_41720_() == Items.f_42616_;
    }

    /**
     * Sums the stack sizes of every inventory slot holding the item, so materials split over
     * several stacks add up.
     */
    private int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            if (this.getInventory().m_8020_(i).m_150930_(item)) {
                count += this.getInventory().m_8020_(i).m_41613_();
            }
        }
        return count;
    }

    /**
     * Takes from slots in order until count is used up; if the inventory holds less, it empties
     * all matching stacks and returns.
     */
    private void removeItem(Item item, int count) {
        for (int i = 0; i < this.getInventory().m_6643_(); i++) {
            ItemStack stack = this.getInventory().m_8020_(i);
            if (stack.m_150930_(item)) {
                int toRemove = Math.min(count, stack.m_41613_());
                stack.m_41774_(toRemove);
                count -= toRemove;
                if (count <= 0) return;
            }
        }
    }

    /**
     * The builder uses the same attributes as SurvivorEntity.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return SurvivorEntity.createAttributes();
    }
}
