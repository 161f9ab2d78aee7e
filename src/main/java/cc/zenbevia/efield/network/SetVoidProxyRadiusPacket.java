/*
 * Sends a new radius for the VoidProxyBlockEntity at a position, and applies it on the server. The
 * codec writes the position followed by one VarInt. The handle method sets the radius only after
 * confirming three things: a ServerPlayer sent it, the player is near the block, and the block
 * entity there is a void proxy.
 */
package cc.zenbevia.efield.network;

import cc.zenbevia.efield.server.block.VoidProxyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetVoidProxyRadiusPacket(BlockPos pos, int radius) implements CustomPacketPayload {
    public static final Type<SetVoidProxyRadiusPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("efield", "set_void_proxy_radius"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetVoidProxyRadiusPacket> STREAM_CODEC =
            StreamCodec.ofMember(SetVoidProxyRadiusPacket::encode, SetVoidProxyRadiusPacket::decode);

    private static SetVoidProxyRadiusPacket decode(RegistryFriendlyByteBuf buf) {
        // Must read position then radius, mirroring encode.
        return new SetVoidProxyRadiusPacket(buf.readBlockPos(), buf.readVarInt());
    }

    private void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeVarInt(this.radius);
    }

    public static void handle(SetVoidProxyRadiusPacket packet, IPayloadContext context) {
        Player contextPlayer = context.player();
        if (!(contextPlayer instanceof ServerPlayer player)) return;

        // Ignore requests from players more than 8 blocks away
        if (player.distanceToSqr(packet.pos.getX() + 0.5, packet.pos.getY() + 0.5, packet.pos.getZ() + 0.5) > 64d) return;

        Level level = player.level();
        if (!(level.getBlockEntity(packet.pos) instanceof VoidProxyBlockEntity voidProxy)) return;

        // The value is passed through as received. The handler does no range checking on the
        // radius.
        voidProxy.setRadius(packet.radius);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
