/*
 * Drives the whole mod through a test host. Each test starts a new world, sets up entities, items
 * or saved data, advances ticks and checks the outcome on the server level, the client, or after a
 * save and reload. Helpers such as all, count, spawn, still, stats, chronicle, pages and
 * storeCount come from the Scene static import. Work done near x and z 300 stays away from the
 * camp that the first login places around -32 to -17.
 */
package com.example.villagekingdom.core;

import static com.example.villagekingdom.core.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.entity.ModEntities;
import com.example.villagekingdom.entity.custom.SoldierEntity;
import com.example.villagekingdom.entity.custom.SurvivorEntity;
import com.example.villagekingdom.world.InitialCampSavedData;
import com.example.villagekingdom.world.WarehouseSavedData;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** One test per job: loading, the camp, monsters, creepers, the daily pass and the survivor, each driven through the host as the game would run it. */
class CoreJobsTest {
    /**
     * Builds a location in the villagekingdom namespace.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation("villagekingdom", path); }

    private static List<ItemStack> dropsAt300(Host h) {
        // Keeps only item entities with x above 200, which leaves out the camp supplies near the
        // origin.
        return all(h).stream().filter(e -> e instanceof ItemEntity && e.m_20185_() > 200).map(e -> ((ItemEntity) e).m_32055_()).toList();
    }

    @Test
    void loadRegistersTypesBlocksTabMenuChannelAttributesAndRenderers() {
        Host h = Worlds.start();
        // Exactly one instance of the mod class must be among the loaded mods.
        assertEquals(1, Host.mods().stream().filter(m -> m instanceof VillageKingdomMod).count());
        for (String n : List.of("survivor", "lumberjack", "miner", "merchant", "cook", "builder", "soldier", "blacksmith", "farmer", "archer")) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(n));
            // Each of the ten names must have default attributes and a client renderer.
            assertTrue(DefaultAttributes.m_22301_(type), n);
            assertNotNull(Host.renderers().get(type), n);
        }
        // No other entity types may exist in the namespace, so a new one also has to join the list
        // above.
        assertEquals(10, ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("villagekingdom")).count());
        for (String n : List.of("warehouse", "lumberjack_camp", "quarry", "farm")) {
            // The item registered under each block's name must be a block item for that same block
            // object.
            assertSame(ForgeRegistries.BLOCKS.getValue(id(n)), ((BlockItem) ForgeRegistries.ITEMS.getValue(id(n))).m_40614_(), n);
        }
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("warehouse")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("warehouse")));
        // The tab's display list must hold exactly the four workstation block items.
        assertEquals(4, RegistryManager.getRegistry(Registries.f_279569_).getValue(id("villagekingdom_tab")).getDisplayItems().size());
        // The channel carries a workstation click to the client, which then draws the area box.
        BlockPos camp = new BlockPos(300, 64, 300);
        h.placeBlock(camp, new ItemStack(ModBlocks.LUMBERJACK_CAMP_ITEM.get()));
        h.useBlock(camp);
        h.renderFrame();
        // A lumberjack camp at x 300 has its box starting 4 blocks west at 296, so a vertex at
        // that camera-relative x shows that the box was drawn.
        double minX = 296 - h.camera().m_90583_().f_82479_;
        assertTrue(h.client().m_91269_().m_110104_().drawn(RenderType.m_110504_()).stream().anyMatch(v -> v[0] == minX));
    }

    @Test
    void firstLoginPlacesTheCampWithVillagersAndSuppliesAndLaterLoginsDoNot() {
        Host h = Worlds.start();
        ServerLevel l = h.level();
        BlockPos corner = new BlockPos(-32, 63, -32);
        // The first login has already placed the camp by this point, and its corner block is
        // checked at a fixed spot.
        assertTrue(l.m_8055_(corner).m_60713_(Blocks.f_50705_));
        assertEquals(3, count(h, ModEntities.SURVIVOR.get()));
        assertEquals(2, count(h, ModEntities.BUILDER.get()));
        assertEquals(2, count(h, ModEntities.SOLDIER.get()));
        for (Entity e : all(h)) {
            // Every survivor of any kind must stand within 3 blocks of -17.5, -17.5 on both x and
            // z.
            if (e instanceof SurvivorEntity) assertTrue(Math.abs(e.m_20185_() + 17.5) <= 3 && Math.abs(e.m_20189_() + 17.5) <= 3, e.toString());
            if (!(e instanceof SoldierEntity s)) continue;
            for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
                // Every armour piece must carry the enchantment at level 4; the sword in slot 0
                // needs level 5, and the inventory needs exactly 1 and 128 of the two items.
                assertEquals(4, EnchantmentHelper.m_44843_(Enchantments.f_44965_, s.m_6844_(slot)), slot.name());
            }
            ItemStack sword = s.getInventory().m_8020_(0);
            assertTrue(sword.m_150930_(Items.f_42383_) && EnchantmentHelper.m_44843_(Enchantments.f_44977_, sword) == 5);
            assertEquals(1, count(s.getInventory(), Items.f_42717_));
            assertEquals(128, count(s.getInventory(), Items.f_42412_));
        }
        List<ItemStack> drops = all(h).stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
        // The supplies lie as 36 item entities: one item kind totals 320, and one book carries the
        // chronicle flag with a single page.
        assertEquals(36, drops.size());
        assertEquals(320, drops.stream().filter(s -> s.m_150930_(Items.f_42674_)).mapToInt(ItemStack::m_41613_).sum());
        ItemStack book = drops.stream().filter(s -> s.m_150930_(Items.f_42615_)).findFirst().orElseThrow();
        assertTrue(book.m_41783_().m_128471_("VillageChronicle"));
        assertEquals(1, pages(book).size());
        InitialCampSavedData camp = l.m_8895_().m_164861_(InitialCampSavedData::load, InitialCampSavedData::new, "villagekingdom_initial_camp");
        assertTrue(camp.isCampPlaced());
        assertEquals(corner, camp.getCampPos());

        // After a reload, the login must not place the camp again, so the survivor count and the
        // dropped item total stay the same.
        Host again = h.saveAndReload();
        assertEquals(3, count(again, ModEntities.SURVIVOR.get()));
        assertEquals(drops.stream().mapToInt(ItemStack::m_41613_).sum(),
                all(again).stream().filter(e -> e instanceof ItemEntity).mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum());
    }

    @Test
    void monstersHuntSurvivorsAndSurvivorsAreKeptForever() {
        Host h = Worlds.start();
        SurvivorEntity s = still(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        Creeper c = spawn(h, EntityType.f_20558_, 312.5, 300.5);
        h.tick(200);
        // The creeper 12 blocks away must target the survivor within 200 ticks and still be alive,
        // and the last check covers the kept-forever rule.
        assertSame(s, c.m_5448_());
        assertTrue(c.m_6084_());
        assertTrue(s.m_21532_());
    }

    @Test
    void creeperNearSurvivorPuffsHissesAndVanishes() {
        Host h = Worlds.start();
        ServerLevel l = h.level();
        still(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        Creeper c = spawn(h, EntityType.f_20558_, 309.5, 300.5);
        // The counts are read before the tick, so the check holds whatever the world start has
        // already recorded.
        int poof = l.recordedCount("particle minecraft:poof"), hiss = l.recordedCount("sound minecraft:entity.chicken.egg");
        h.tick(1);
        // A creeper 9 blocks from a survivor must be gone after one tick, with exactly one poof
        // particle and one chicken egg sound recorded.
        assertFalse(all(h).contains(c));
        assertEquals(poof + 1, l.recordedCount("particle minecraft:poof"));
        assertEquals(hiss + 1, l.recordedCount("sound minecraft:entity.chicken.egg"));
    }

    @Test
    void dailyPassGrowsConvertsAndWritesChronicleOncePerDay() {
        Host h = Worlds.start();
        // With two finished farms, the first daily pass turns two of the three camp survivors into
        // farmers and adds one resident: 3 - 2 + 1 = 2 survivors.
        stats(h).incrementBuilding("farm");
        stats(h).incrementBuilding("farm");
        // One chronicle lies on the ground and one sits in the player's slot 0; both must receive
        // the new page.
        ItemEntity ground = new ItemEntity(h.level(), 300.5, 64, 300.5, chronicle(1));
        h.level().m_7967_(ground);
        h.player().m_150109_().m_6836_(0, chronicle(1));
        h.tick(1);
        assertEquals(2, count(h, ModEntities.SURVIVOR.get()));
        assertEquals(2, count(h, ModEntities.FARMER.get()));
        assertEquals(2, pages(ground.m_32055_()).size());
        String page = pages(ground.m_32055_()).m_128778_(1);
        assertTrue(page.contains("新增居民 1 人") && page.contains("农民：2 人"), page);
        // 1 + 23998 ticks is one short of a full day after the first pass, so no page yet; the
        // next tick writes the third.
        h.tick(23998);
        assertEquals(2, pages(h.player().m_150109_().m_8020_(0)).size());
        h.tick(1);
        assertEquals(3, pages(h.player().m_150109_().m_8020_(0)).size());
    }

    @Test
    void survivorGathersStoresRestocksEquipsKeepsItemsEatsWhenHurtAndDropsAllOnDeath() {
        Host h = Worlds.start();
        // Removes the camp's survivors, so the one spawned below is the only survivor.
        all(h).stream().filter(e -> e instanceof SurvivorEntity).forEach(Entity::m_146870_);
        WarehouseSavedData w = WarehouseSavedData.get(h.level());
        // The store starts with 30 of one item, of which the survivor takes 16 and keeps the rest
        // stored.
        w.insertAuto(new ItemStack(Items.f_42674_, 30));
        spawn(h, ModEntities.SURVIVOR.get(), 300.5, 300.5);
        List<ItemStack> loot = List.of(new ItemStack(Items.f_42469_), new ItemStack(Items.f_42383_), new ItemStack(Items.f_42594_, 10));
        for (int i = 0; i < 3; i++) h.level().m_7967_(new ItemEntity(h.level(), 302.5, 64, 300.5 + i, loot.get(i)));
        // Within 150 ticks the survivor must pick up all three drops, equip the first two and put
        // the 10 of the third into the warehouse.
        h.tick(150);
        assertEquals(List.of(), dropsAt300(h));
        assertEquals(10, storeCount(w, Items.f_42594_));

        Host again = h.saveAndReload();
        SurvivorEntity s = (SurvivorEntity) all(again).stream().filter(e -> e instanceof SurvivorEntity).findFirst().orElseThrow();
        // Checked after a reload, so the inventory and equipment must survive saving.
        assertEquals(16, count(s.getInventory(), Items.f_42674_));
        assertEquals(0, count(s.getInventory(), Items.f_42594_));
        assertTrue(s.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_));
        assertTrue(s.m_21205_().m_150930_(Items.f_42383_));
        // A hit of 4 followed by one tick must bring health back to 20 and use one restocked item,
        // 16 to 15.
        s.m_6469_(again.level().m_269111_().m_269075_(again.player()), 4);
        again.tick(1);
        assertEquals(20, s.m_21223_());
        assertEquals(15, count(s.getInventory(), Items.f_42674_));
        // A 100-point hit kills; the held item, the chest item and the restocked items drop as 3
        // item entities near 300, leaving the survivor with nothing.
        assertTrue(s.m_6469_(again.level().m_269111_().m_269075_(again.player()), 100));
        assertEquals(3, dropsAt300(again).size(), dropsAt300(again).toString());
        assertTrue(s.m_21205_().m_41619_() && s.m_6844_(EquipmentSlot.CHEST).m_41619_() && s.getInventory().m_7983_());
    }
}
