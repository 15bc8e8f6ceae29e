// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraft.network;

import java.util.function.Consumer;

/** The link from the server to a player's client; in one process it hands work straight to the client, if one is attached. */
public class Connection {
    private Consumer<Runnable> client;

    public void attachClient(Consumer<Runnable> client) { this.client = client; }
    public boolean hasClient() { return client != null; }

    /** Runs the work on the client side; without an attached client the packet goes nowhere. */
    public void send(Runnable onClient) {
        if (client != null) client.accept(onClient);
    }
}
