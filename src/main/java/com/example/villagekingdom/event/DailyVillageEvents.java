/*
 * Runs a once-per-day routine on the server. On each server tick it works out the day index from
 * the level time, and whenever that index differs from the last one handled, it does four things
 * in order. It spawns new survivors near the camp, converts idle survivors into profession
 * entities until they match the building counts, appends a summary page to every chronicle book it
 * finds, and gives each pending archer tower a revive attempt. The only state kept between ticks
 * is the static lastProcessedDay.
 */
package com.example.villagekingdom.event;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.ArcherEntity;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.ArcherTowerSavedData;
import com.example.villagekingdom.world.InitialCampSavedData;
import com.example.villagekingdom.world.VillageStatsSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 每日事件：
 * 1. 人口增长
 * 2. 根据建筑数量转化居民职业
 */
@Mod.EventBusSubscriber(modid = VillageKingdomMod.MOD_ID)
public class DailyVillageEvents {

    /**
     * Static and never saved, so it lives only as long as the JVM. Since -1 never equals a day
     * index computed from non-negative time, the first tick after a reset always runs the daily
     * work.
     */
    private static long lastProcessedDay = -1;

    /**
     * The static field would outlive one server within the same JVM, so without this reset a world
     * loaded on a day index already handled would skip its first run.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // 服务器启动时强制重置为 -1，确保立即执行一次
        lastProcessedDay = -1;
        VillageKingdomMod.LOGGER.info("[Daily] 服务器启动，重置 lastProcessedDay = -1");
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both the START and END phases, so filtering to END makes the
        // body run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel level = event.getServer().m_129783_();
        // A Minecraft day lasts 24000 ticks; for example, a time of 50000 gives day 2.
        long currentDay = level.m_46468_() / 24000;
        // This is an equality test rather than a greater-than, so setting time backwards to a
        // different day also triggers a run.
        if (currentDay == lastProcessedDay) return;
        lastProcessedDay = currentDay;

        VillageKingdomMod.LOGGER.info("[Daily] 跨天执行人口增长与转职，day={}", currentDay);
        // 执行人口增长
        int newVillagers = performPopulationGrowth(level);
        // 执行职业转化
        Map<String, Integer> conversions = performDailyConversion(level);

        // 更新编年史书（每天都更新）
        updateChronicle(level, currentDay, newVillagers, conversions);

        // Each tower still waiting for a guard gets one try a day, once the warehouse can pay.
        for (BlockPos towerPos : new ArrayList<>(ArcherTowerSavedData.get(level).getPendingRevives())) {
            // Iterating over a copy lets each revive attempt change the pending collection without
            // breaking the loop.
            ArcherEntity.tryReviveTower(level, towerPos);
        }
    }

    /**
     * 更新所有村庄编年史书，追加新页
     */
    private static void updateChronicle(ServerLevel level, long day, int newVillagers, Map<String, Integer> conversions) {
        // 生成本日记录文本
        String text = new StringBuilder()
                .append("第 ").append(day + 1).append(" 天：\n")
                .append("新增居民 ").append(newVillagers).append(" 人。\n")
                .append(conversions.isEmpty() ? "今日无职业变更。\n" : "职业变更：\n")
                .toString();
        // Entries follow HashMap order, so the order of lines on the page is not fixed.
        if (!conversions.isEmpty()) {
            for (Map.Entry<String, Integer> e : conversions.entrySet()) {
                text += "- " + e.getKey() + "：" + e.getValue() + " 人\n";
            }
        }

        // 查找所有村庄编年史书
        // 遍历世界实体增加页
        for (Entity e : level.m_142646_().m_142273_()) {
            if (e instanceof ItemEntity itemEntity) {
                addPageToBook(itemEntity.m_32055_(), text);
            }
        }
        // 遍历在线玩家
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                addPageToBook(player.m_150109_().m_8020_(i), text);
            }
        }
    }

    private static void addPageToBook(ItemStack stack, String text) {
        // Only the book item checked here, carrying a true VillageChronicle flag, is changed; the
        // tag-presence check runs first so the tag read after it exists.
        if (stack.m_150930_(Items.f_42615_) && stack.m_41782_() && stack.m_41783_().m_128471_("VillageChronicle")) {
            CompoundTag tag = stack.m_41784_();
            // Type 8 is the NBT string tag, matching how each page is stored below.
            ListTag pages = tag.m_128437_("pages", 8);
            // Keeps at most 50 pages by dropping the oldest; a book with 50 pages still has 50
            // after the new one is added.
            if (pages.size() >= 50) pages.remove(0);
            // The page is stored as a serialized JSON text component, not as raw text.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(text))));
            // Writing the list back also covers a book that had no pages list before.
            tag.m_128365_("pages", pages);
        }
    }

    /**
     * 根据建筑总数增加村民
     * @return 新增村民数量
     */
    private static int performPopulationGrowth(ServerLevel level) {
        // 获取建筑统计
        VillageStatsSavedData stats = level.m_8895_().m_164861_(
                VillageStatsSavedData::load,
                VillageStatsSavedData::new,
                "villagekingdom_stats"
        );
        int totalBuildings = stats.getTotalBuildings();
        // Zero buildings means no growth at all, and the camp lookup is skipped.
        if (totalBuildings <= 0) {
            VillageKingdomMod.LOGGER.debug("[Daily] 建筑总数为0，跳过人口增长");
            return 0;
        }

        // 计算新增人口：建筑数量的10%
        int newVillagers = Math.max(1, (int)Math.round(totalBuildings * 0.1));
        // Ten percent of the buildings, rounded, with a floor of 1 and a cap of 10: 4 buildings
        // gives round(0.4)=0 and so 1, 25 gives round(2.5)=3, and 150 gives 15 and so 10.
        newVillagers = Math.min(newVillagers, 10); // 每天最多增加10人

        // 获取营地位置
        InitialCampSavedData campData = level.m_8895_().m_164861_(
                InitialCampSavedData::load,
                InitialCampSavedData::new,
                "villagekingdom_initial_camp"
        );
        BlockPos campPos = campData.getCampPos();
        // Without a saved camp position nobody spawns, even if buildings exist.
        if (campPos == null) {
            VillageKingdomMod.LOGGER.debug("[Daily] 无法获取营地位置，跳过人口增长");
            return 0;
        }

        VillageKingdomMod.LOGGER.info("[Daily] 建筑总数={}，本次生成新居民数量={}", totalBuildings, newVillagers);

        // 生成新村民
        int actuallySpawned = 0;
        // findSafeSpawnPos falls back to a position instead of returning null, so each pass spawns
        // one survivor.
        for (int i = 0; i < newVillagers; i++) {
            BlockPos spawnPos = findSafeSpawnPos(level, campPos);
            if (spawnPos != null) {
                SurvivorEntity survivor = new SurvivorEntity(ModEntities.SURVIVOR.get(), level);
                // The 0.5 offsets center the survivor on the block.
                survivor.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                // Spawn initialization runs before the entity is added to the level.
                survivor.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(survivor);
                actuallySpawned++;
            }
        }
        return actuallySpawned;
    }

    private static BlockPos findSafeSpawnPos(ServerLevel level, BlockPos center) {
        for (int attempt = 0; attempt < 20; attempt++) {
            // nextInt(9) - 4 gives offsets from -4 to 4, a 9x9 area centred on the camp.
            int dx = level.f_46441_.m_188503_(9) - 4;
            int dz = level.f_46441_.m_188503_(9) - 4;
            BlockPos pos = center.m_7918_(dx, 0, dz);
            // The heightmap gives the first Y above the surface, so the spawn sits on top of the
            // terrain at that column.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
            BlockPos spawn = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            // The block below must pass the solidity check, and both the spawn block and the one
            // above it must be empty, which gives room for a two-block-tall mob.
            if (level.m_8055_(spawn.m_7495_()).m_280296_() && level.m_46859_(spawn) && level.m_46859_(spawn.m_7494_())) {
                return spawn;
            }
        }
        // After 20 failed tries it uses the block just above the camp, without checking it.
        return center.m_7918_(0, 1, 0);
    }

    /**
     * 执行每日职业转化
     * @return 转化统计信息 (职业 -> 数量)
     */
    private static Map<String, Integer> performDailyConversion(ServerLevel level) {
        Map<String, Integer> result = new HashMap<>();
        // 获取建筑数量
        VillageStatsSavedData stats = level.m_8895_().m_164861_(
                VillageStatsSavedData::load,
                VillageStatsSavedData::new,
                "villagekingdom_stats"
        );
        // Keys must match professionMap; an unmatched key falls back to the raw building id in the
        // chronicle.
        Map<String, String> displayNames = new HashMap<>();
        displayNames.put("lumberjack_hut", "伐木工");
        displayNames.put("builder_hut",    "建筑师");
        displayNames.put("mason_hut",      "矿工");
        displayNames.put("kitchen",        "厨师");
        displayNames.put("small_market",   "商人");
        displayNames.put("blacksmith_hut", "铁匠");
        displayNames.put("farm",           "农民");

        // 建筑类型 -> 目标职业实体类型
        Map<String, EntityType<?>> professionMap = new HashMap<>();
        professionMap.put("lumberjack_hut", ModEntities.LUMBERJACK.get());
        professionMap.put("builder_hut",    ModEntities.BUILDER.get());
        professionMap.put("mason_hut",      ModEntities.MINER.get());
        professionMap.put("kitchen",        ModEntities.COOK.get());
        professionMap.put("small_market",   ModEntities.MERCHANT.get());
        professionMap.put("blacksmith_hut", ModEntities.BLACKSMITH.get());
        professionMap.put("farm",           ModEntities.FARMER.get());

        // 统计当前各职业数量
        Map<EntityType<?>, Integer> professionCounts = new HashMap<>();
        // Each profession is counted with its own full entity scan, so this costs seven passes
        // over the level.
        for (EntityType<?> type : professionMap.values()) {
            professionCounts.put(type, countEntitiesOfType(level, type));
        }

        // 收集所有未分配的 SurvivorEntity
        List<SurvivorEntity> unemployed = new ArrayList<>();
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity instanceof SurvivorEntity survivor) {
                // The exact class test keeps subclass entities out of the idle pool, and the alive
                // test skips entities already removed.
                if (survivor.m_6084_() && survivor.getClass() == SurvivorEntity.class) { // 排除子类
                    unemployed.add(survivor);
                }
            }
        }

        // 为每个建筑类型分配职业
        for (Map.Entry<String, EntityType<?>> entry : professionMap.entrySet()) {
            String buildingType = entry.getKey();
            EntityType<?> targetType = entry.getValue();
            int required = stats.getBuildingCount(buildingType);
            int current = professionCounts.getOrDefault(targetType, 0);
            // For example, 3 farms and 1 farmer give need = 2, so up to two survivors become
            // farmers.
            int need = required - current;
            if (need <= 0) continue;

            int converted = 0;
            Iterator<SurvivorEntity> iterator = unemployed.iterator();
            // A survivor whose conversion fails stays in the list and can be tried for the next
            // building type.
            while (iterator.hasNext() && converted < need) {
                SurvivorEntity survivor = iterator.next();
                if (convertSurvivor(level, survivor, targetType)) {
                    iterator.remove();
                    converted++;
                }
            }
            if (converted > 0) {
                result.put(displayNames.getOrDefault(buildingType, buildingType), converted);
                VillageKingdomMod.LOGGER.info("[Daily] {} 转换了 {} 个职业", buildingType, converted);
            }
        }
        return result;
    }

    /**
     * 将一个 SurvivorEntity 转换为目标职业实体
     */
    private static boolean convertSurvivor(ServerLevel level, SurvivorEntity oldSurvivor, EntityType<?> targetType) {
        PathfinderMob newEntity;
        try {
            // Creation may throw or return null, and either case makes the conversion fail without
            // touching the survivor; the cast fails for any type that is not a PathfinderMob.
            newEntity = (PathfinderMob) targetType.m_20615_(level);
        } catch (Exception e) {
            VillageKingdomMod.LOGGER.error("[Daily] 转职创建实体失败", e);
            return false;
        }
        if (newEntity == null) return false;

        // 复制位置和朝向
        newEntity.m_6034_(oldSurvivor.m_20185_(), oldSurvivor.m_20186_(), oldSurvivor.m_20189_());
        newEntity.m_146922_(oldSurvivor.m_146908_());
        newEntity.m_146926_(oldSurvivor.m_146909_());
        // 复制血量
        newEntity.m_21153_(oldSurvivor.m_21223_());
        // 复制装备
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Each stack is copied, so the two entities never share one ItemStack.
            newEntity.m_8061_(slot, oldSurvivor.m_6844_(slot).m_41777_());
        }

        // 复制物品栏（通用 SimpleContainer）
        if (newEntity instanceof SurvivorEntity newSurvivor) {
            SimpleContainer oldInv = oldSurvivor.getInventory();
            SimpleContainer newInv = newSurvivor.getInventory();
            for (int i = 0; i < oldInv.m_6643_(); i++) {
                ItemStack stack = oldInv.m_8020_(i);
                if (!stack.m_41619_()) {
                    // Whatever does not fit in the new inventory is dropped into the world from
                    // the old survivor.
                    ItemStack leftover = newInv.m_19173_(stack.m_41777_());
                    if (!leftover.m_41619_()) {
                        oldSurvivor.m_19983_(leftover);
                    }
                }
            }
            // Clearing afterwards leaves the old entity empty, since its items now live in the new
            // inventory or on the ground.
            oldInv.m_6211_();
        } else {
            // 新职业不是 SurvivorEntity，将旧物品栏掉落
            for (int i = 0; i < oldSurvivor.getInventory().m_6643_(); i++) {
                ItemStack stack = oldSurvivor.getInventory().m_8020_(i);
                if (!stack.m_41619_()) {
                    oldSurvivor.m_19983_(stack.m_41777_());
                }
            }
            oldSurvivor.getInventory().m_6211_();
        }

        // 移除旧实体
        oldSurvivor.m_146870_();
        // 生成新实体
        level.m_7967_(newEntity);
        return true;
    }

    /**
     * Counts only living entities whose type equals the given one exactly, across the whole level.
     */
    private static int countEntitiesOfType(ServerLevel level, EntityType<?> type) {
        int count = 0;
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity.m_6095_() == type && entity.m_6084_()) {
                count++;
            }
        }
        return count;
    }
}
