// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class NetworkHooks {
    /**
     * Server side: builds the menu, makes it the player's open menu and syncs its slots and data
     * slots to the client; the client builds its menu from the type, the id and the extra data.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int windowId = player.m_9217_();
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        // No size check on the extra data here; Forge rejects more than 32600 bytes with an
        // IllegalArgumentException.
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        MenuType<?> type = menu.m_6772_();
        Component title = containerSupplier.m_5446_();
        player.f_8906_.send(() -> openOnClient(type, windowId, title, extraData.copy()));
        // Forge also posts PlayerContainerEvent.Open on the Forge bus once the menu is open; this
        // stub posts nothing.
        player.f_36096_ = menu;
        menu.m_150416_(new ContainerSynchronizer() {
            @Override public void m_142074_(AbstractContainerMenu m, int slot, ItemStack stack) {
                // The state id is fixed at 0 here, where Minecraft sends the menu's incremented
                // state id with each slot change.
                player.f_8906_.send(() -> withClientMenu(windowId, c -> c.m_182406_(slot, 0, stack)));
            }
            @Override public void m_142145_(AbstractContainerMenu m, int id, int value) {
                player.f_8906_.send(() -> withClientMenu(windowId, c -> c.m_7511_(id, value)));
            }
        });
    }

    /** Client side: builds the menu, makes it the player's open menu and opens the screen registered for its type. */
    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, int windowId, Component title, FriendlyByteBuf extraData) {
        Minecraft mc = Minecraft.m_91087_();
        Inventory inventory = mc.f_91074_.m_150109_();
        T menu = type.create(windowId, inventory, extraData);
        mc.f_91074_.f_36096_ = menu;
        MenuScreens.getScreenFactory(type, mc, windowId, title).ifPresent(factory -> mc.m_91152_(factory.create(menu, inventory, title)));
    }

    private static void withClientMenu(int windowId, Consumer<AbstractContainerMenu> action) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.f_36096_.f_38840_ == windowId) action.accept(mc.f_91074_.f_36096_);
    }
}
