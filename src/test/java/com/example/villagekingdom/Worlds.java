/*
 * Gives every test one entry point that loads the mods for the client side and then starts a host
 * with one player.
 */
package com.example.villagekingdom;

import net.minecraftforge.api.distmarker.Dist;

import standin.host.Host;

/**
 * Test worlds: the mod is loaded once per test run, as a client with its integrated server (like
 * single-player), and each call starts a new flat world with one player logged in at spawn.
 */
public final class Worlds {
    private Worlds() {}

    public static Host start() {
        Host.loadMods(Dist.CLIENT);
        return Host.start(1);
    }
}
