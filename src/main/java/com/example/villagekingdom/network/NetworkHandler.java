/*
 * Sets up one versioned network channel for the mod and registers the area-display packet on it,
 * giving that packet its numeric id.
 */
package com.example.villagekingdom.network;

import com.example.villagekingdom.VillageKingdomMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks compare the remote side's version string with PROTOCOL_VERSION, so a
     * peer reporting any other version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(VillageKingdomMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids count up from 0 in registration order, so ShowAreaPacket gets 0 and any later
        // registration would take 1, 2 and so on.
        int id = 0;
        CHANNEL.registerMessage(id++, ShowAreaPacket.class, ShowAreaPacket::encode, ShowAreaPacket::decode, ShowAreaPacket::handle);
    }
}
