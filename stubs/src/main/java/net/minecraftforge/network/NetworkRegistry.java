// Stand-in for Minecraft 1.20.1 / Forge 47.4 (plain replacement written for this mod; not Mojang or Forge code).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        // Channels with the same name are both kept here, while Forge refuses a second channel
        // with a name already registered.
        CHANNELS.add(channel);
        return channel;
    }

    /** The login handshake: each channel's client must accept the server's version and the server the client's. */
    public static boolean checkVersions(String clientVersionOverride) {
        for (SimpleChannel c : CHANNELS) if (!c.accepts(clientVersionOverride)) return false;
        return true;
    }
}
