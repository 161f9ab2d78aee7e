// Stand-in for NeoForge 21.1: sends payloads; to the server, through its registered codec and handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Unlike NeoForge, which sends the payload over the client connection, this stub encodes and
     * decodes it and calls the server handler at once on the calling thread. It only works with a
     * singleplayer server.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload next : payloads) deliver(next);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.PLAY_TO_SERVER.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        var server = Minecraft.getInstance().getSingleplayerServer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        entry.codec().encode(buf, payload);
        T received = entry.codec().decode(buf);
        ServerPlayer player = server.getPlayer();
        entry.handler().handle(received, () -> player);
    }
}
