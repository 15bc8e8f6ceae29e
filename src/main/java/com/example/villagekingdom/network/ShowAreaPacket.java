/*
 * Carries one block position over the mod channel: encode writes it, decode reads it back into a
 * new packet, and handle passes it on to ClientAreaRenderer.showArea on the client.
 */
package com.example.villagekingdom.network;

import com.example.villagekingdom.client.ClientAreaRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ShowAreaPacket {
    private final BlockPos pos;

    public ShowAreaPacket(BlockPos pos) { this.pos = pos; }

    public static void encode(ShowAreaPacket msg, FriendlyByteBuf buf) { buf.m_130064_(msg.pos); }
    public static ShowAreaPacket decode(FriendlyByteBuf buf) { return new ShowAreaPacket(buf.m_130135_()); }
    public static void handle(ShowAreaPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run on the network thread, and DistExecutor limits the
        // renderer call to the client side, so a dedicated server never reaches
        // ClientAreaRenderer.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientAreaRenderer.showArea(msg.pos)));
        ctx.get().setPacketHandled(true);
    }
}
