/*
 * Registers Forge event handlers that give hostile monsters a goal to target SurvivorEntity, react
 * on the server when a creeper has survivors within ten blocks, and build a starting camp on a
 * player's login. The login handler gets a named saved-data record and continues only while that
 * record reports no camp. It then tries chunk corners around a base position from the level,
 * pastes the "initial_camp" template, and fills empty blocks under its footprint. Around a point
 * offset from the camp corner it spawns survivors, builders, equipped soldiers, dropped supplies
 * and a written book. The flag and position are stored only after a placement succeeds, so a
 * failed search is tried again on a later qualifying login.
 */
package com.example.villagekingdom.event;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.BuilderVillagerEntity;
import com.example.villagekingdom.entity.custom.SoldierEntity;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.InitialCampSavedData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VillageKingdomMod.MOD_ID)
public class CommonEvents {

    /**
     * Runs for every entity that joins a level. Each qualifying Monster gets a new goal instance
     * at priority 1, and the true flag makes that goal need line of sight to its target.
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // 怪物主动攻击难民
        if (event.getEntity() instanceof Monster monster && !monster.m_9236_().m_5776_()) {
            // 对难民单独设置攻击目标
            monster.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(monster, SurvivorEntity.class, true));
        }

        // 难民不会自然消失（仅服务器端）
        if (event.getEntity() instanceof SurvivorEntity survivor && !survivor.m_9236_().m_5776_()) {
            survivor.m_21530_();
        }
    }

    /**
     * Runs on every tick of every living entity. The cheap type and side checks come first, and
     * the area search runs only when the tick counter is a multiple of 10, for example at counts
     * 0, 10 and 20.
     */
    @SubscribeEvent
    public static void onCreeperTick(LivingEvent.LivingTickEvent event) {
        // 苦力怕专门处理：靠近难民时发出粒子和声音，但不爆炸
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        if (creeper.m_9236_().f_46443_) return;
        if (creeper.f_19797_ % 10 != 0) return; // 每0.5秒检查一次

        // The bounding box is grown by 10 on every side, so a survivor whose box reaches into that
        // region counts as nearby.
        List<SurvivorEntity> nearby = creeper.m_9236_().m_45976_(SurvivorEntity.class, creeper.m_20191_().m_82400_(10.0));
        // With at least one survivor found, the code sends 20 particles with a spread of 0.3 on
        // each axis and a speed of 0.05, half a block above the creeper's y. It then plays the
        // sound at volume 1.0 and pitch 0.5. All three steps happen on the same tick.
        if (!nearby.isEmpty()) {
            // This cast throws ClassCastException if the level is not a ServerLevel. The client-side
            // early return above has to keep such levels out.
            ServerLevel serverLevel = (ServerLevel) creeper.m_9236_();
            // 发出粒子
            serverLevel.m_8767_(ParticleTypes.f_123759_,
                    creeper.m_20185_(), creeper.m_20186_() + 0.5, creeper.m_20189_(),
                    20, 0.3, 0.3, 0.3, 0.05);
            // 发出警告声
            serverLevel.m_5594_(null, creeper.m_20183_(), SoundEvents.f_11752_, SoundSource.HOSTILE, 1.0F, 0.5F);
            creeper.m_146870_(); // 消失
        }
    }

    /**
     * 玩家登录时，若尚未生成则生成初始营地
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The ServerPlayer pattern gives the ServerLevel that the rest of the handler needs. Any
        // other player type ends the handler.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();
        // Only a login whose level key equals Level.f_46428_ continues. A login in another
        // dimension leaves the camp unplaced until a later login passes this check.
        if (level.m_46472_() != Level.f_46428_) return;

        // load builds the record when stored data under this name exists. Otherwise the
        // constructor makes a fresh one.
        InitialCampSavedData data = level.m_7654_().m_129783_().m_8895_()
                .m_164861_(InitialCampSavedData::load, InitialCampSavedData::new, "villagekingdom_initial_camp");

        if (!data.isCampPlaced()) {
            BlockPos campPos = placeInitialCampNearSpawn(level);
            if (campPos != null) {
                // The flag is set before the residents spawn, so an error while spawning them
                // still won't lead to a second camp on this record.
                data.setCampPlaced(true);
                data.setCampPos(campPos);
                // 生成初始居民与物资
                spawnInitialVillagersAndItems(level, campPos);
                VillageKingdomMod.LOGGER.info("[VillageKingdom] 初始营地已生成于 {}", campPos);
            }
        }
    }

    /**
     * 在玩家出生点附近放置初始营地结构
     */
    private static BlockPos placeInitialCampNearSpawn(ServerLevel level) {
        BlockPos spawn = level.m_220360_();
        // 在出生点周围的区块中依次尝试放置
        int chunkX = spawn.m_123341_() >> 4;
        // An arithmetic shift by 4 floors the value to a chunk index, for example x = 35 gives
        // chunk 2 and x = -1 gives chunk -1.
        int chunkZ = spawn.m_123343_() >> 4;
        // Tries the 5x5 grid of 25 chunks around the base chunk, with dz varying fastest. It
        // starts at dx = -2, dz = -2, not at the centre, and stops at the first placement that
        // succeeds.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int cx = chunkX + dx;
                int cz = chunkZ + dz;
                // Each candidate is the lowest-x, lowest-z column of its chunk, for example chunk
                // 2 gives x = 32.
                BlockPos chunkCorner = new BlockPos(cx * 16, 0, cz * 16);
                // 获取该区块的地面高度
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, chunkCorner.m_123341_(), chunkCorner.m_123343_());
                // The heightmap gives the first free y above the non-leaf surface, so y - 1 sets
                // the base on the top ground block. Only this one corner column is sampled.
                BlockPos placePos = new BlockPos(chunkCorner.m_123341_(), y - 1, chunkCorner.m_123343_()); // 略低于地表
                if (placeStructure(level, placePos, "initial_camp")) {
                    return placePos;
                }
            }
        }
        // Null reaches the login handler only when all 25 candidates are rejected. placeStructure
        // returns false only at its size check.
        return null;
    }

    /**
     * A template whose size equals Vec3i.f_123288_ is rejected before anything is placed.
     */
    private static boolean placeStructure(ServerLevel level, BlockPos pos, String name) {
        StructureTemplate template = level.m_215082_().m_230359_(ResourceLocation.fromNamespaceAndPath(VillageKingdomMod.MOD_ID, name));
        Vec3i size = template.m_163801_();
        if (size.equals(Vec3i.f_123288_)) return false;

        // Default settings apply no rotation or mirror, so the template's minimum corner lands on
        // pos. The value 2 is passed through as the block update flag.
        StructurePlaceSettings settings = new StructurePlaceSettings();
        // 结构文件左下角对齐 pos
        template.m_230328_(level, pos, pos, settings, level.f_46441_, 2);
        
        // 简单的地形填充：对于结构覆盖的范围，向下填充泥土，填平坑洼
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                // Filling starts one block under the base layer in every x,z column of the
                // footprint, for example 120 columns for a 10 by 12 template.
                BlockPos topPos = pos.m_7918_(x, -1, z);
                fillDownWithDirt(level, topPos, 10); // 向下填充最多10格，防止悬空
            }
        }
        return true;
    }

    /**
     * Walks straight down from start and sets the default state of Blocks.f_50493_, with flag 3,
     * on each block that passes m_46859_. It stops at the first block that fails that test or
     * after maxDepth blocks, so with 10 a deeper gap stays partly open.
     */
    private static void fillDownWithDirt(ServerLevel level, BlockPos start, int maxDepth) {
        // The mutable copy moves in place, which leaves start unchanged.
        BlockPos.MutableBlockPos mutable = start.m_122032_();
        for (int i = 0; i < maxDepth; i++) {
            if (level.m_46859_(mutable)) {
                level.m_7731_(mutable, Blocks.f_50493_.m_49966_(), 3);
                mutable.m_122173_(Direction.DOWN);
            } else {
                break; // 遇到非空方块停止
            }
        }
    }

    /**
     * 在营地内生成初始居民和物资
     */
    private static void spawnInitialVillagersAndItems(ServerLevel level, BlockPos campPos) {
        // 营地内小屋位置（偏移 14,0,14）
        BlockPos spawnCenter = campPos.m_7918_(14, 0, 14);

        // 生成 3 个普通难民
        int villagersToSpawn = 3;
        // Each survivor draws its own position, so two may share a block. The 0.5 added to x and z
        // stands each one in the middle of its block.
        for (int i = 0; i < villagersToSpawn; i++) {
            BlockPos villagerPos = findSafeSpawnPos(level, spawnCenter);
            if (villagerPos != null) {
                SurvivorEntity villager = new SurvivorEntity(ModEntities.SURVIVOR.get(), level);
                villager.m_6034_(villagerPos.m_123341_() + 0.5, villagerPos.m_123342_(), villagerPos.m_123343_() + 0.5);
                // This call, with MobSpawnType.STRUCTURE and two nulls, comes before the entity is
                // added to the level. Builders and soldiers follow the same order.
                villager.m_6518_(level, level.m_6436_(villagerPos), MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(villager);
            }
        }

        // 生成 2 个建造难民
    int builderCount = 2;
    // Same steps as the survivors, for two builders.
    for (int i = 0; i < builderCount; i++) {
        BlockPos builderPos = findSafeSpawnPos(level, spawnCenter);
        if (builderPos != null) {
            BuilderVillagerEntity builder = new BuilderVillagerEntity(ModEntities.BUILDER.get(), level);
            builder.m_6034_(builderPos.m_123341_() + 0.5, builderPos.m_123342_(), builderPos.m_123343_() + 0.5);
            builder.m_6518_(level, level.m_6436_(builderPos), MobSpawnType.STRUCTURE, null, null);
            level.m_7967_(builder);
        }
    }

        // 生成 2 个高级士兵（穿全套神装）
        for (int i = 0; i < 2; i++) {
            BlockPos soldierPos = findSafeSpawnPos(level, spawnCenter);
            if (soldierPos != null) {
                // Armor goes into the equipment slots, while the sword and two more stacks go
                // through the soldier's own inventory.
                SoldierEntity soldier = new SoldierEntity(ModEntities.SOLDIER.get(), level);
                soldier.m_6034_(soldierPos.m_123341_() + 0.5, soldierPos.m_123342_(), soldierPos.m_123343_() + 0.5);
                // 设置装备
                equipGodArmor(soldier);
                // 神剑
                ItemStack godSword = new ItemStack(Items.f_42383_);
                // The three enchantments are applied at levels 5, 3 and 1.
                godSword.m_41663_(Enchantments.f_44977_, 5);
                godSword.m_41663_(Enchantments.f_44986_, 3);
                godSword.m_41663_(Enchantments.f_44962_, 1);
                soldier.getInventory().m_19173_(godSword);
                soldier.getInventory().m_19173_(new ItemStack(Items.f_42717_));
                soldier.getInventory().m_19173_(new ItemStack(Items.f_42412_, 128));
                // Called after all equipment is set.
                soldier.m_6518_(level, level.m_6436_(soldierPos), MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(soldier);
            }
        }


        // 生成物资（集中在 spawnCenter 附近掉落）
        // Five rounds of four single items drop 20 separate item entities.
        for (int i = 0; i < 5; i++) {
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42407_));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42408_));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42462_));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42463_));
        }
        // Two single items, then five stacks of 64, each dropped as its own entity.
        for (int i = 0; i < 2; i++) spawnItem(level, spawnCenter, new ItemStack(Items.f_42427_));
        for (int i = 0; i < 5; i++) spawnItem(level, spawnCenter, new ItemStack(Items.f_42674_, 64));
        
        // Two rounds of four 64-stacks add eight entities. With the book, 36 item entities are
        // dropped in all.
        for (int i = 0; i < 2; i++) {
            spawnItem(level, spawnCenter, new ItemStack(Items.f_41837_, 64));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42594_, 64));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42616_, 64));
            spawnItem(level, spawnCenter, new ItemStack(Items.f_42799_, 64));
        }
        
        // 初始编年史书
        ItemStack book = new ItemStack(Items.f_42615_);
        // The stack's tag is filled with title, author, the resolved flag and the VillageChronicle
        // marker. pages holds each page as a text component turned into a JSON string, and here
        // there is one page.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "村民王国编年史");
        tag.m_128359_("author", "王国记录员");
        tag.m_128379_("resolved", true);
        // 标记为王国编年史
        tag.m_128379_("VillageChronicle", true);
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("第 1 天：初始营地建成，王国的故事开始了。"))));
        tag.m_128365_("pages", pages);
        spawnItem(level, spawnCenter, book);
    }

    /** 在指定位置生成物品实体 */
    private static void spawnItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        // x and z are moved from the block centre by (random - 0.5) * 2. For example, a draw of
        // 0.8 shifts by +0.6 and a draw of 0.1 by -0.8. y sits half a block above pos.
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2;
        ItemEntity itemEntity = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(itemEntity);
    }

    private static BlockPos findSafeSpawnPos(ServerLevel level, BlockPos center) {
        // 在 center 附近随机找一个脚下坚实、上方两格为空的位置
        for (int attempts = 0; attempts < 20; attempts++) {
            // The offset on each axis is the draw minus 3: a draw of 0 gives -3 and a draw of 6
            // gives +3.
            int dx = level.f_46441_.m_188503_(7) - 3;
            int dz = level.f_46441_.m_188503_(7) - 3;
            BlockPos pos = center.m_7918_(dx, 0, dz);
            // This heightmap differs from the NO_LEAVES one used for camp placement, so leaves
            // count as ground here.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
            BlockPos spawn = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            // A candidate passes when the block below satisfies m_280296_ and both the block and
            // the one above pass m_46859_.
            if (level.m_8055_(spawn.m_7495_()).m_280296_() && level.m_46859_(spawn) && level.m_46859_(spawn.m_7494_())) {
                return spawn;
            }
        }
        // After 20 failed draws the centre is returned as it is, with its y taken from the camp
        // position and not checked.
        return center; // fallback
    }

    /**
     * Builds four armor stacks, each with the same three enchantments at levels 4, 3 and 1, and
     * sets them in the HEAD, CHEST, LEGS and FEET slots.
     */
    private static void equipGodArmor(LivingEntity entity) {
        ItemStack helmet = new ItemStack(Items.f_42468_);
        helmet.m_41663_(Enchantments.f_44965_, 4);
        helmet.m_41663_(Enchantments.f_44986_, 3);
        helmet.m_41663_(Enchantments.f_44962_, 1);
        entity.m_8061_(EquipmentSlot.HEAD, helmet);

        ItemStack chestplate = new ItemStack(Items.f_42469_);
        chestplate.m_41663_(Enchantments.f_44965_, 4);
        chestplate.m_41663_(Enchantments.f_44986_, 3);
        chestplate.m_41663_(Enchantments.f_44962_, 1);
        entity.m_8061_(EquipmentSlot.CHEST, chestplate);

        ItemStack leggings = new ItemStack(Items.f_42470_);
        leggings.m_41663_(Enchantments.f_44965_, 4);
        leggings.m_41663_(Enchantments.f_44986_, 3);
        leggings.m_41663_(Enchantments.f_44962_, 1);
        entity.m_8061_(EquipmentSlot.LEGS, leggings);

        ItemStack boots = new ItemStack(Items.f_42471_);
        boots.m_41663_(Enchantments.f_44965_, 4);
        boots.m_41663_(Enchantments.f_44986_, 3);
        boots.m_41663_(Enchantments.f_44962_, 1);
        entity.m_8061_(EquipmentSlot.FEET, boots);
    }
}
