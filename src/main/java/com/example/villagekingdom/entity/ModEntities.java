/*
 * Declares the mod's ten entity types through a Forge DeferredRegister keyed to the mod id. Each
 * entry pairs a registry name with a supplier that builds the type from the entity class
 * constructor, in the CREATURE category with a 0.6 by 1.8 hitbox. Because they are suppliers, the
 * types are created only when registration runs. Other code reads a type through its
 * RegistryObject's get(); ArcherEntity does this when it spawns a replacement archer.
 */
package com.example.villagekingdom.entity;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.entity.custom.ArcherEntity;
import com.example.villagekingdom.entity.custom.BlacksmithEntity;
import com.example.villagekingdom.entity.custom.BuilderVillagerEntity;
import com.example.villagekingdom.entity.custom.CookEntity;
import com.example.villagekingdom.entity.custom.FarmerEntity;
import com.example.villagekingdom.entity.custom.LumberjackEntity;
import com.example.villagekingdom.entity.custom.MerchantEntity;
import com.example.villagekingdom.entity.custom.MinerEntity;
import com.example.villagekingdom.entity.custom.SoldierEntity;
import com.example.villagekingdom.entity.custom.SurvivorEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * ENTITIES collects every entry below, and the RegistryObject fields resolve only after this
     * register has been processed during mod registration.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, VillageKingdomMod.MOD_ID);

    /**
     * In every entry the final builder call receives the same string as the registry name; keep
     * the two in step when adding or renaming an entry.
     */
    public static final RegistryObject<EntityType<SurvivorEntity>> SURVIVOR =
            ENTITIES.register("survivor", () -> EntityType.Builder.m_20704_(SurvivorEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("survivor"));

    public static final RegistryObject<EntityType<LumberjackEntity>> LUMBERJACK =
            ENTITIES.register("lumberjack", () -> EntityType.Builder.m_20704_(LumberjackEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("lumberjack"));

    public static final RegistryObject<EntityType<MinerEntity>> MINER =
            ENTITIES.register("miner", () -> EntityType.Builder.m_20704_(MinerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("miner"));

    public static final RegistryObject<EntityType<MerchantEntity>> MERCHANT =
            ENTITIES.register("merchant", () -> EntityType.Builder.m_20704_(MerchantEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("merchant"));

    public static final RegistryObject<EntityType<CookEntity>> COOK =
            ENTITIES.register("cook", () -> EntityType.Builder.m_20704_(CookEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("cook"));

    /**
     * The registry name is builder even though the class is BuilderVillagerEntity, so the entity's
     * id does not follow the class name.
     */
    public static final RegistryObject<EntityType<BuilderVillagerEntity>> BUILDER =
            ENTITIES.register("builder", () -> EntityType.Builder.m_20704_(BuilderVillagerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("builder"));

    public static final RegistryObject<EntityType<SoldierEntity>> SOLDIER =
            ENTITIES.register("soldier", () -> EntityType.Builder.m_20704_(SoldierEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("soldier"));

    public static final RegistryObject<EntityType<BlacksmithEntity>> BLACKSMITH =
            ENTITIES.register("blacksmith", () -> EntityType.Builder.m_20704_(BlacksmithEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("blacksmith"));

    public static final RegistryObject<EntityType<FarmerEntity>> FARMER =
            ENTITIES.register("farmer", () -> EntityType.Builder.m_20704_(FarmerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("farmer"));

    /**
     * ArcherEntity.tryReviveTower uses this type to create replacement tower guards.
     */
    public static final RegistryObject<EntityType<ArcherEntity>> ARCHER =
            ENTITIES.register("archer", () -> EntityType.Builder.m_20704_(ArcherEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f).m_20712_("archer"));
}
