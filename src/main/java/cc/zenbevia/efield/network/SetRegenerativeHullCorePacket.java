/*
 * Sends a hull core's five directional distances and two flags, and applies them on the server to
 * the RegenerativeHullCoreBlockEntity at the given position. encode and decode are joined into
 * STREAM_CODEC and must keep the same field order. The handle method checks in turn that the
 * sender is a ServerPlayer, that the sender is close to the block, and that the block entity type
 * matches. Only then does it forward every value to applySettings in one call.
 */
package cc.zenbevia.efield.network;

import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetRegenerativeHullCorePacket(BlockPos pos, int forwardDistance, int upDistance, int downDistance, int leftDistance, int rightDistance, boolean showBounds, boolean working) implements CustomPacketPayload {
    public static final Type<SetRegenerativeHullCorePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("efield", "set_regenerative_hull_core"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetRegenerativeHullCorePacket> STREAM_CODEC =
            StreamCodec.ofMember(SetRegenerativeHullCorePacket::encode, SetRegenerativeHullCorePacket::decode);

    private static SetRegenerativeHullCorePacket decode(RegistryFriendlyByteBuf buf) {
        // Read order must match encode: position, then forward, up, down, left and right
        // distances, then showBounds and working.
        return new SetRegenerativeHullCorePacket(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
    }

    private void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        // The distances use VarInt, so small non-negative values take one byte. A negative value
        // takes five.
        buf.writeVarInt(this.forwardDistance);
        buf.writeVarInt(this.upDistance);
        buf.writeVarInt(this.downDistance);
        buf.writeVarInt(this.leftDistance);
        buf.writeVarInt(this.rightDistance);
        buf.writeBoolean(this.showBounds);
        buf.writeBoolean(this.working);
    }

    public static void handle(SetRegenerativeHullCorePacket packet, IPayloadContext context) {
        Player contextPlayer = context.player();
        if (!(contextPlayer instanceof ServerPlayer player)) return;

        // Ignore requests from players more than 8 blocks away
        if (player.distanceToSqr(packet.pos.getX() + 0.5, packet.pos.getY() + 0.5, packet.pos.getZ() + 0.5) > 64d) return;

        Level level = player.level();
        // A wrong or missing block entity at pos makes the packet a no-op.
        if (!(level.getBlockEntity(packet.pos) instanceof RegenerativeHullCoreBlockEntity core)) return;

        core.applySettings(packet.forwardDistance, packet.upDistance, packet.downDistance, packet.leftDistance, packet.rightDistance, packet.showBounds, packet.working);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
