/*
 * Runs a block entity that stores energy and nine item slots and, while switched on, periodically
 * places one block from those slots into the first air position of a box in front of it. Its
 * settings are five box distances plus the showBounds and working flags. applySettings changes
 * them, clamps the distances, persists them through saveAdditional and loadAdditional, and copies
 * them to clients through the update tag and packet. Each server tick first syncs the ACTIVE block
 * property with working. It then advances a counter, and when the counter reaches the configured
 * interval it calls fillOneAirBlock. getRelativeSelectionBox describes the same box that
 * findAirInSelection scans, in the shape used for rendering.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Energy;
import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.server.menu.RegenerativeHullCoreMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegenerativeHullCoreBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * A forward distance of 1 covers only the single layer directly in front of the core.
     */
    public static final int DEFAULT_FORWARD_DISTANCE = 1;
    public static final int DEFAULT_UP_DISTANCE = 4;
    public static final int DEFAULT_DOWN_DISTANCE = 4;
    public static final int DEFAULT_LEFT_DISTANCE = 4;
    public static final int DEFAULT_RIGHT_DISTANCE = 4;
    /**
     * Upper bound for all five distances, enforced by the clamps in applySettings and
     * loadAdditional.
     */
    public static final int MAX_DISTANCE = 128;
    public static final int SLOT_COUNT = 9;

    private final CoreEnergy energyStorage;
    /**
     * Each inventory change marks the block entity dirty so the slots are saved.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            RegenerativeHullCoreBlockEntity.this.setChanged();
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }
    };

    /**
     * Counts working ticks since the last placement attempt; it is reset whenever working is off,
     * so turning the core back on waits a full interval.
     */
    private int tickCounter = 0;
    private int forwardDistance = DEFAULT_FORWARD_DISTANCE;
    private int upDistance = DEFAULT_UP_DISTANCE;
    private int downDistance = DEFAULT_DOWN_DISTANCE;
    private int leftDistance = DEFAULT_LEFT_DISTANCE;
    private int rightDistance = DEFAULT_RIGHT_DISTANCE;
    /**
     * Stored, saved and synced, but not read by any logic in this class.
     */
    private boolean showBounds = false;
    private boolean working = false;

    public RegenerativeHullCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get(), pos, state);
        // Capacity comes from config. The receive limit passed is Integer.MAX_VALUE and the
        // extract limit is 0; within this class energy is drained through consumeEnergy in
        // fillOneAirBlock.
        this.energyStorage = new CoreEnergy(ModConfig.REGENERATIVE_HULL_CORE_ENERGY_CAPACITY.get(), Integer.MAX_VALUE, 0);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    public int getMaxEnergyStored() {
        return energyStorage.getMaxEnergyStored();
    }

    public int getForwardDistance() {
        return forwardDistance;
    }

    public int getUpDistance() {
        return upDistance;
    }

    public int getDownDistance() {
        return downDistance;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getRightDistance() {
        return rightDistance;
    }

    public boolean isShowingBounds() {
        return showBounds;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * Forward is clamped to at least 1 so the scan always has a layer, while the other distances
     * may be 0. For example, forward 200 and up -3 become 128 and 0. The core syncs before
     * updateActiveState so clients get the new fields even when ACTIVE is unchanged.
     */
    public void applySettings(int forwardDistance, int upDistance, int downDistance,
                              int leftDistance, int rightDistance, boolean showBounds, boolean working) {
        this.forwardDistance = Mth.clamp(forwardDistance, 1, MAX_DISTANCE);
        this.upDistance = Mth.clamp(upDistance, 0, MAX_DISTANCE);
        this.downDistance = Mth.clamp(downDistance, 0, MAX_DISTANCE);
        this.leftDistance = Mth.clamp(leftDistance, 0, MAX_DISTANCE);
        this.rightDistance = Mth.clamp(rightDistance, 0, MAX_DISTANCE);
        this.showBounds = showBounds;
        this.working = working;
        if (!working) {
            this.tickCounter = 0;
        }
        setChangedAndSync();
        updateActiveState();
    }

    /**
     * Runs on the server only and returns early if the block here has no ACTIVE property. The
     * block is rewritten only when ACTIVE differs from working, which matters because tick calls
     * this on every tick.
     */
    public void updateActiveState() {
        if (level == null || level.isClientSide) {
            return;
        }

        BlockState currentState = level.getBlockState(worldPosition);
        if (!currentState.hasProperty(RegenerativeHullCore.ACTIVE)) {
            return;
        }

        boolean isActive = currentState.getValue(RegenerativeHullCore.ACTIVE);
        if (isActive != working) {
            BlockState newState = currentState.setValue(RegenerativeHullCore.ACTIVE, working);
            level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
            level.sendBlockUpdated(worldPosition, currentState, newState, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match the ones read in loadAdditional.
        tag.putInt("Energy", energyStorage.getEnergyStored());
        tag.put("Items", items.serializeNBT(registries));
        tag.putInt("TickCounter", tickCounter);
        tag.putInt("ForwardDistance", forwardDistance);
        tag.putInt("UpDistance", upDistance);
        tag.putInt("DownDistance", downDistance);
        tag.putInt("LeftDistance", leftDistance);
        tag.putInt("RightDistance", rightDistance);
        tag.putBoolean("ShowBounds", showBounds);
        tag.putBoolean("Working", working);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, so old data without energy or a counter starts empty.
        energyStorage.setEnergy(tag.getInt("Energy"));
        // The inventory is replaced only when the tag has items; otherwise the current slots are
        // kept.
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        tickCounter = tag.getInt("TickCounter");
        // A missing distance falls back to its default rather than 0, and stored values are
        // clamped again, so 500 loads as 128.
        forwardDistance = tag.contains("ForwardDistance") ? Mth.clamp(tag.getInt("ForwardDistance"), 1, MAX_DISTANCE) : DEFAULT_FORWARD_DISTANCE;
        upDistance = tag.contains("UpDistance") ? Mth.clamp(tag.getInt("UpDistance"), 0, MAX_DISTANCE) : DEFAULT_UP_DISTANCE;
        downDistance = tag.contains("DownDistance") ? Mth.clamp(tag.getInt("DownDistance"), 0, MAX_DISTANCE) : DEFAULT_DOWN_DISTANCE;
        leftDistance = tag.contains("LeftDistance") ? Mth.clamp(tag.getInt("LeftDistance"), 0, MAX_DISTANCE) : DEFAULT_LEFT_DISTANCE;
        rightDistance = tag.contains("RightDistance") ? Mth.clamp(tag.getInt("RightDistance"), 0, MAX_DISTANCE) : DEFAULT_RIGHT_DISTANCE;
        // Missing flags read as false, leaving the core idle.
        showBounds = tag.getBoolean("ShowBounds");
        working = tag.getBoolean("Working");
        setChanged();
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // Sends the full save data to clients, including items, energy and distances, so menus and
        // bounds rendering see current values.
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the update tag and goes out whenever sendBlockUpdated is called for
        // this position.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("container.efield.regenerativehullcore");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory, @NotNull Player player) {
        return new RegenerativeHullCoreMenu(containerId, inventory, this);
    }

    /**
     * Shifts the relative box to world coordinates and grows it by one block on every side.
     */
    public AABB getRenderBoundingBox() {
        return getRelativeSelectionBox().move(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ()).inflate(1.0);
    }

    /**
     * Rotates the eight corners of the selection by the core's facing and keeps the min and max of
     * each axis; +1 on the max makes the box cover whole blocks. For example, facing north with
     * forward 1 and the other distances 4, right is east, so the box is (-4,-4,-1) to (5,5,0).
     */
    public AABB getRelativeSelectionBox() {
        Direction forward = getFacing();
        Direction right = forward.getClockWise();
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        // Visit the eight corners of the selection, relative to the core
        for (int forwardBound : new int[]{1, forwardDistance}) {
            for (int rightBound : new int[]{-leftDistance, rightDistance}) {
                for (int upBound : new int[]{-downDistance, upDistance}) {
                    BlockPos offset = BlockPos.ZERO
                            .relative(forward, forwardBound)
                            .relative(right, rightBound)
                            .above(upBound);

                    minX = Math.min(minX, offset.getX());
                    minY = Math.min(minY, offset.getY());
                    minZ = Math.min(minZ, offset.getZ());
                    maxX = Math.max(maxX, offset.getX());
                    maxY = Math.max(maxY, offset.getY());
                    maxZ = Math.max(maxZ, offset.getZ());
                }
            }
        }

        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }

    /**
     * Drops a copy of each stack at pos and empties the slot, so a second call drops nothing.
     */
    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack.copy());
                items.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * With interval 20, working ticks 1 to 19 only count, and tick 20 triggers an attempt and
     * resets to 0. The counter resets even when the attempt places nothing.
     */
    public void tick() {
        if (level == null || level.isClientSide) {
            return;
        }

        updateActiveState();
        if (!working) {
            tickCounter = 0;
            return;
        }

        tickCounter++;
        if (tickCounter >= ModConfig.REGENERATIVE_HULL_CORE_INTERVAL.get()) {
            tickCounter = 0;
            fillOneAirBlock();
        }
    }

    /**
     * The checks run in this order: energy, then a block item, then an air target. If any check
     * fails, nothing is used up. A cost of 0 or less makes placement free.
     */
    private void fillOneAirBlock() {
        int cost = ModConfig.REGENERATIVE_HULL_CORE_PLACE_COST.get();
        if (cost > 0 && energyStorage.getEnergyStored() < cost) {
            return;
        }

        int sourceSlot = findBlockSlot();
        if (sourceSlot < 0) {
            return;
        }

        BlockPos targetPos = findAirInSelection();
        if (targetPos == null) {
            return;
        }

        ItemStack sourceStack = items.getStackInSlot(sourceSlot);
        // Repeats the findBlockSlot test so the pattern can bind blockItem.
        if (!(sourceStack.getItem() instanceof BlockItem blockItem)) {
            return;
        }

        // A one-item copy is handed to placement so the placed block reads the item's components
        // from a single item.
        ItemStack placedStack = sourceStack.copy();
        placedStack.setCount(1);
        placeBlockFromStack(blockItem, placedStack, targetPos);
        sourceStack.shrink(1);
        // Writing the shrunk stack back fires onContentsChanged; a stack of 1 becomes empty here.
        items.setStackInSlot(sourceSlot, sourceStack);

        if (cost > 0) {
            energyStorage.consumeEnergy(cost);
        }
        setChangedAndSync();
    }

    /**
     * Returns the lowest-index slot holding a block item, or -1 if no slot does.
     */
    private int findBlockSlot() {
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (!stack.isEmpty() && stack.getItem() instanceof BlockItem) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    private BlockPos findAirInSelection() {
        Direction forward = getFacing();
        Direction right = forward.getClockWise();

        for (int column = 1; column <= forwardDistance; column++) {
            for (int row = -downDistance; row <= upDistance; row++) {
                for (int offset = -leftDistance; offset <= rightDistance; offset++) {
                    BlockPos targetPos = worldPosition.relative(forward, column).relative(right, offset).above(row);
                    if (level != null && level.isLoaded(targetPos) && level.getBlockState(targetPos).isAir()) {
                        return targetPos;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sets the block, then lets NemeRepairBlockEntityData apply the stack's data. setPlacedBy gets
     * a null placer; any exception from it is caught, so the caller still consumes the item and
     * energy.
     */
    private void placeBlockFromStack(BlockItem blockItem, ItemStack stack, BlockPos pos) {
        if (level == null) {
            return;
        }

        BlockState placedState = getStateFromStack(blockItem, stack);
        level.setBlock(pos, placedState, Block.UPDATE_ALL);
        NemeRepairBlockEntityData.applyBlockEntityComponent(level, pos, stack);

        try {
            placedState.getBlock().setPlacedBy(level, pos, placedState, null, stack);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts from the block's default state and applies the item's BLOCK_STATE component; items
     * without that component place the default state.
     */
    private BlockState getStateFromStack(BlockItem blockItem, ItemStack stack) {
        Block block = blockItem.getBlock();
        BlockState state = block.defaultBlockState();
        BlockItemStateProperties properties = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        return properties.apply(state);
    }

    /**
     * Falls back to NORTH if the current state lacks FACING.
     */
    private Direction getFacing() {
        BlockState state = getBlockState();
        if (state.hasProperty(RegenerativeHullCore.FACING)) {
            return state.getValue(RegenerativeHullCore.FACING);
        }
        return Direction.NORTH;
    }

    /**
     * Passes the same state as old and new, so the block itself is not changed but an update
     * packet reaches clients.
     */
    private void setChangedAndSync() {
        setChanged();
        if (level != null) {
            BlockState state = level.getBlockState(worldPosition);
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    /**
     * Marks the owning block entity dirty only for real receives that added energy; simulated or
     * zero receives change nothing.
     */
    private class CoreEnergy extends Energy {
        CoreEnergy(int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (received > 0 && !simulate) {
                RegenerativeHullCoreBlockEntity.this.setChanged();
            }
            return received;
        }
    }
}
