// Stand-in for Minecraft 1.21.1: a world of block states, block entities and entities.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * Block states and block entities live in plain position maps instead of chunks, with no lighting
 * or fluids, and unset positions read as air.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    @Nullable
    public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }
    /**
     * Every position counts as loaded, unlike Minecraft, which asks the chunk source.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Collection<BlockEntity> getAllBlockEntities() { return List.copyOf(blockEntities.values()); }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!isClientSide) old.getBlock().handleRemove(old, this, pos, state);
        if (!sameBlock) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity == null) {
                blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null) setBlockEntity(blockEntity);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        blockChanged(pos, old, state, flags);
        if (!isClientSide) {
            state.getBlock().handlePlace(state, this, pos, old);
            // Only these two flags act here; Minecraft also updates neighbour shapes unless
            // UPDATE_KNOWN_SHAPE is set, and that never happens here.
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
            if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, getBlockState(pos), flags);
        }
        return true;
    }

    /** Stand-in hook: the state at pos has changed (the server mirrors it to the client here). */
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
    }

    /**
     * Always places air with UPDATE_ALL and ignores movedByPiston, while Minecraft leaves the
     * fluid's block, such as water, behind.
     */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && !isClientSide) {
            // Drops come from lootDrops, without Minecraft's loot conditions and functions, and no
            // break sound or particles play.
            for (ItemStack stack : lootDrops(state.getBlock())) Containers.dropItemStack(this, pos.getX(), pos.getY(), pos.getZ(), stack);
        }
        return removeBlock(pos, false);
    }

    /** Stand-in loot: the item entries of data/<ns>/loot_table/blocks/<path>.json, once per roll; nothing without a table. */
    private static List<ItemStack> lootDrops(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        URL table = Level.class.getClassLoader().getResource("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        List<ItemStack> drops = new ArrayList<>();
        if (table == null) return drops;
        try (Reader reader = new InputStreamReader(table.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement pool : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools")) {
                for (int roll = 0; roll < pool.getAsJsonObject().get("rolls").getAsInt(); roll++) {
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString()))));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Neighbours are told in Direction.values() order, not Minecraft's west, east, down, up,
        // north, south order.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            neighbor.getBlock().handleNeighborChanged(neighbor, this, neighborPos, block, pos);
        }
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            // Only direct signals count; Minecraft also reads power passed through conductive
            // blocks.
            if (getBlockState(neighborPos).getSignal(this, neighborPos, direction) > 0) return true;
        }
        return false;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void blockEntityChanged(BlockPos pos) {
    }

    /** Stand-in: every entity in this world. */
    public abstract List<Entity> getAllEntities();

    public boolean addFreshEntity(Entity entity) { return false; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (clazz.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) found.add(clazz.cast(entity));
        }
        return found;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        // Only block entities supply capabilities here, whereas NeoForge also finds providers
        // registered for blocks without one.
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }

    /** Stand-in: one game tick of every block entity ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        gameTime++;
        for (BlockEntity blockEntity : getAllBlockEntities()) {
            if (blockEntity.isRemoved() || blockEntities.get(blockEntity.getBlockPos()) != blockEntity) continue;
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }
}
