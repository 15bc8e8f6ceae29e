// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The client's actions sent to the server. In the one-process host the server side of the link is
 * the logged-in ServerPlayer itself, so a click reaches its open menu directly.
 */
public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /** The server presses the button on the player's open menu, if it is that menu, and sends back what changed. */
    public void m_105208_(int containerId, int buttonId) {
        // Acts on the server player's open menu directly, where Minecraft sends a button-click
        // packet to the server.
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6366_(serverPlayer, buttonId)) menu.m_38946_();
    }
}
