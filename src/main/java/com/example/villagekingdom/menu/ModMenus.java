/*
 * Registers the warehouse menu type. The server opens the menu through its own data-backed
 * constructor, while the factory given here builds the client copy from the opening packet's
 * buffer.
 */
package com.example.villagekingdom.menu;

import com.example.villagekingdom.VillageKingdomMod;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, VillageKingdomMod.MOD_ID);

    /**
     * The client builds its menu from the extra data WarehouseBlock writes (the block position),
     * through the WarehouseMenu(int, Inventory, FriendlyByteBuf) constructor.
     */
    public static final RegistryObject<MenuType<WarehouseMenu>> WAREHOUSE =
            MENUS.register("warehouse", () -> IForgeMenuType.create(WarehouseMenu::new));
}
