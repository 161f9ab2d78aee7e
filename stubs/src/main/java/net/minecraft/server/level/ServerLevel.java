// Stand-in for Minecraft 1.21.1: the server's overworld.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.multiplayer.ClientLevel;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private ClientLevel client;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** Stand-in: the client level that mirrors this one. */
    public void setClient(ClientLevel client) { this.client = client; }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public List<Entity> getAllEntities() { return entities; }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    @Override
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        if (client != null) client.setBlock(pos, state, flags);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity copy = client == null ? null : client.getBlockEntity(pos);
        if (blockEntity == null || copy == null) return;
        Packet<?> packet = blockEntity.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data) copy.onDataPacket(data, client.registryAccess());
    }

    /** Stand-in: the client copy of the block entity at pos is sent its update tag, as when a chunk is sent. */
    public void sendChunkData(BlockPos pos) {
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity copy = client == null ? null : client.getBlockEntity(pos);
        if (blockEntity != null && copy != null) copy.handleUpdateTag(blockEntity.getUpdateTag(registryAccess()), client.registryAccess());
    }

    /** Stand-in: one tick of block entities, then of entities. */
    public void tick() {
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
