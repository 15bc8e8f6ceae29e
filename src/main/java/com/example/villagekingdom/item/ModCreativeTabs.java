/*
 * Registers the mod's single creative tab through a deferred register, which takes effect only
 * once it is attached to the mod event bus. The tab uses the warehouse block item as its icon and
 * lists the four workstation block items.
 */
package com.example.villagekingdom.item;

import com.example.villagekingdom.VillageKingdomMod;
import com.example.villagekingdom.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, VillageKingdomMod.MOD_ID);

    /**
     * The icon and item suppliers call the block items' get(), so they run only once the tab is
     * shown, after the item register has been filled.
     */
    public static final RegistryObject<CreativeModeTab> VILLAGE_KINGDOM_TAB =
            TABS.register("villagekingdom_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.villagekingdom"))
                    .m_257737_(() -> new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()))
                    .m_257501_((params, output) -> {
                        // Items appear in the tab in this order; CoreJobsTest expects exactly four
                        // entries, so adding a block item here also means raising that count.
                        output.m_246326_(ModBlocks.WAREHOUSE_ITEM.get());
                        output.m_246326_(ModBlocks.LUMBERJACK_CAMP_ITEM.get());
                        output.m_246326_(ModBlocks.QUARRY_ITEM.get());
                        output.m_246326_(ModBlocks.FARM_ITEM.get());
                    })
                    .m_257652_());
}
