/*
 * Carries a block position, three offsets, three sizes and four flags for a
 * NemeRepairSystemBlockEntity, and is handled on the server side. STREAM_CODEC pairs encode and
 * decode, and the two must agree field for field. The handle method drops the request unless three
 * checks pass: the sender is a ServerPlayer, the sender is within reach of the block, and the
 * block entity at pos has the expected type. It then passes the numbers and three of the flags to
 * applySettings, and calls saveBlueprint afterwards only when that flag is set.
 */
package cc.zenbevia.efield.network;

import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetNemeRepairSystemPacket(BlockPos pos, int offsetX, int offsetY, int offsetZ, int sizeX, int sizeY, int sizeZ, boolean showBounds, boolean exactMatch, boolean working, boolean saveBlueprint) implements CustomPacketPayload {
    /**
     * The id efield:set_neme_repair_system is what the network layer uses to pick this payload's
     * codec and handler.
     */
    public static final Type<SetNemeRepairSystemPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("efield", "set_neme_repair_system"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetNemeRepairSystemPacket> STREAM_CODEC =
            StreamCodec.ofMember(SetNemeRepairSystemPacket::encode, SetNemeRepairSystemPacket::decode);

    /**
     * Reads the fields in exactly the order encode writes them: position, offsets, sizes, then
     * showBounds, exactMatch, working and saveBlueprint. Reordering one side without the other
     * silently shifts every later value.
     */
    private static SetNemeRepairSystemPacket decode(RegistryFriendlyByteBuf buf) {
        return new SetNemeRepairSystemPacket(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    private void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeVarInt(this.offsetX);
        buf.writeVarInt(this.offsetY);
        buf.writeVarInt(this.offsetZ);
        buf.writeVarInt(this.sizeX);
        buf.writeVarInt(this.sizeY);
        buf.writeVarInt(this.sizeZ);
        buf.writeBoolean(this.showBounds);
        buf.writeBoolean(this.exactMatch);
        buf.writeBoolean(this.working);
        buf.writeBoolean(this.saveBlueprint);
    }

    public static void handle(SetNemeRepairSystemPacket packet, IPayloadContext context) {
        Player contextPlayer = context.player();
        // A context player that is not a ServerPlayer ends handling without any effect.
        if (!(contextPlayer instanceof ServerPlayer player)) return;

        // Ignore requests from players more than 8 blocks away
        if (player.distanceToSqr(packet.pos.getX() + 0.5, packet.pos.getY() + 0.5, packet.pos.getZ() + 0.5) > 64d) return;

        Level level = player.level();
        // Nothing happens if the block at pos has been removed or replaced by another kind of
        // block entity.
        if (!(level.getBlockEntity(packet.pos) instanceof NemeRepairSystemBlockEntity repairSystem)) return;

        repairSystem.applySettings(packet.offsetX, packet.offsetY, packet.offsetZ, packet.sizeX, packet.sizeY, packet.sizeZ, packet.showBounds, packet.exactMatch, packet.working);
        // saveBlueprint is not passed to applySettings. It is a one-shot action that runs after
        // the new settings are applied.
        if (packet.saveBlueprint) {
            repairSystem.saveBlueprint(player);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
