/*
 * Places two warehouses and puts one stack on store slot 0 and a stack of 5 on the first slot of
 * page 2. It right-clicks one warehouse and checks the opened screen and its client menu. After
 * the next button is pressed and a tick runs, the server menu, the client menu, the first slot and
 * the drawn label must all show page 2.
 */
package com.example.villagekingdom.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagekingdom.Worlds;
import com.example.villagekingdom.block.ModBlocks;
import com.example.villagekingdom.menu.WarehouseMenu;
import com.example.villagekingdom.world.WarehouseSavedData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** The warehouse screen: two warehouses unlock two pages, a right-click opens page 1 and the next button turns to page 2. */
class WarehouseScreenTest {
    @Test
    void rightClickOpensTheScreenAndNextTurnsThePageOnBothSides() {
        Host host = Worlds.start();
        BlockPos first = host.level().m_220360_().m_7918_(2, 0, 0);
        host.placeBlock(first, new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()));
        host.placeBlock(first.m_7918_(0, 0, 2), new ItemStack(ModBlocks.WAREHOUSE_ITEM.get()));
        WarehouseSavedData store = WarehouseSavedData.get(host.level());
        store.setItem(0, new ItemStack(Items.f_42407_));
        // Store slot PAGE_SIZE is slot 0 of the second page.
        store.setItem(WarehouseSavedData.PAGE_SIZE, new ItemStack(Items.f_41910_, 5));

        host.useBlock(first);
        host.tick();

        WarehouseScreen screen = assertInstanceOf(WarehouseScreen.class, host.client().f_91080_);
        WarehouseMenu menu = screen.m_6262_();
        assertEquals(menu, host.client().f_91074_.f_36096_);
        assertEquals(0, menu.getPage());
        assertEquals(2, menu.getPageCount());
        assertEquals(Items.f_42407_, menu.m_38853_(0).m_7993_().m_41720_());
        // The label is matched against the strings the GUI recorded while rendering.
        assertTrue(shows(host.gui(), "Page 1 / 2"));

        // Every renderable is cast to Button, and the next-page one is picked by its ">" label.
        Button next = screen.renderables().stream().map(Button.class::cast)
                .filter(b -> b.m_6035_().getString().equals(">")).findFirst().orElseThrow();
        next.m_5691_();
        // This tick carries the click to the server, then brings the changed data slots and slot
        // contents back to the client.
        host.tick();

        WarehouseMenu serverMenu = assertInstanceOf(WarehouseMenu.class, host.player().f_36096_);
        assertEquals(1, serverMenu.getPage());
        assertEquals(1, menu.getPage());
        assertEquals(Items.f_41910_, menu.m_38853_(0).m_7993_().m_41720_());
        assertEquals(5, menu.m_38853_(0).m_7993_().m_41613_());
        assertTrue(shows(host.gui(), "Page 2 / 2"));
    }

    private static boolean shows(GuiGraphics gui, String text) {
        return gui.strings().stream().anyMatch(t -> t.text().equals(text));
    }
}
