/*
 * Rebuilds a saved snapshot of blocks inside a box around this block, placing at most one missing
 * block per check interval from items pulled out of the four horizontally adjacent inventories.
 * The box settings and blueprint name are clamped to the configured maximum, stored in NBT and
 * sent to clients through the update tag. Each server tick runs updateActiveState first, which
 * sets the block's ACTIVE property from the working flag, blueprint presence, idle energy cost and
 * redstone signal. Only while ACTIVE is true does the tick drain idle energy and count toward the
 * interval at which repairOneMissingBlock fills the first air gap it finds. saveBlueprint captures
 * the box through NemeRepairBlueprintStorage under a fresh name, and repairs read back that stored
 * copy.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Efield;
import cc.zenbevia.efield.Energy;
import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.init.ModBlockEntity;

import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

public class NemeRepairSystemBlockEntity extends BlockEntity {
    /**
     * The default offsets and sizes centre the box on this block: an offset of -31 with a size of
     * 63 covers x-31 through x+31 inclusive, and -15 with 31 covers y-15 through y+15.
     */
    public static final int DEFAULT_OFFSET_X = -31;
    public static final int DEFAULT_OFFSET_Y = -15;
    public static final int DEFAULT_OFFSET_Z = -31;
    public static final int DEFAULT_SIZE_X = 63;
    public static final int DEFAULT_SIZE_Y = 31;
    public static final int DEFAULT_SIZE_Z = 63;

    /**
     * Exposed through getEnergyStorage for outside charging; inside this class it is only reduced,
     * by drainIdleEnergy, or overwritten on load.
     */
    private final Energy energyStorage;
    private boolean hasRedstoneSignal = false;
    /**
     * Counts active ticks since the last repair attempt; it is reset to 0 whenever the block is
     * inactive and after a blueprint is saved.
     */
    private int tickCounter = 0;

    private int offsetX = DEFAULT_OFFSET_X;
    private int offsetY = DEFAULT_OFFSET_Y;
    private int offsetZ = DEFAULT_OFFSET_Z;
    private int sizeX = DEFAULT_SIZE_X;
    private int sizeY = DEFAULT_SIZE_Y;
    private int sizeZ = DEFAULT_SIZE_Z;
    private boolean showBounds = false;
    private boolean exactMatch = true;
    private boolean working = true;
    /**
     * An empty name means no blueprint is assigned; blueprintFound caches whether storage still
     * holds that name and is kept current by refreshBlueprintStatus.
     */
    private String blueprintName = "";
    private boolean blueprintFound = false;

    public NemeRepairSystemBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntity.NEME_REPAIR_SYSTEM_ENTITY.get(), pos, state);
        this.energyStorage = new Energy(ModConfig.NEME_REPAIR_ENERGY_CAPACITY.get(), Integer.MAX_VALUE, 0);
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public int getSizeZ() {
        return sizeZ;
    }

    public boolean isShowingBounds() {
        return showBounds;
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * Shows "not found" both when no name is set and when the last storage check failed, so a
     * deleted file is reported even though the name is kept.
     */
    public String getBlueprintDisplayName() {
        return blueprintName.isEmpty() || !blueprintFound ? "not found" : blueprintName;
    }

    /**
     * Offsets are clamped to [-max, max] and sizes to [1, max]; with a max of 64, a requested
     * sizeX of 100 becomes 64 and 0 becomes 1. Syncing comes before updateActiveState so clients
     * get the new box even if the active state does not change.
     */
    public void applySettings(int offsetX, int offsetY, int offsetZ, int sizeX, int sizeY, int sizeZ, boolean showBounds,
            boolean exactMatch, boolean working) {
        int maxSize = ModConfig.NEME_REPAIR_MAX_SIZE.get();
        this.offsetX = Mth.clamp(offsetX, -maxSize, maxSize);
        this.offsetY = Mth.clamp(offsetY, -maxSize, maxSize);
        this.offsetZ = Mth.clamp(offsetZ, -maxSize, maxSize);
        this.sizeX = Mth.clamp(sizeX, 1, maxSize);
        this.sizeY = Mth.clamp(sizeY, 1, maxSize);
        this.sizeZ = Mth.clamp(sizeZ, 1, maxSize);
        this.showBounds = showBounds;
        this.exactMatch = exactMatch;
        this.working = working;
        setChangedAndSync();
        updateActiveState();
    }

    /**
     * Returns false on a non-server level or any save failure. The previous blueprint is deleted
     * before the new one is written, so a failed save leaves no blueprint at all and the name is
     * cleared; the player message is sent only on an IOException.
     */
    public boolean saveBlueprint(@Nullable ServerPlayer player) {
        if (!(this.level instanceof ServerLevel level)) {
            return false;
        }

        String previousName = blueprintName;
        if (!previousName.isEmpty()) {
            NemeRepairBlueprintStorage.delete(level, previousName);
        }

        String name = NemeRepairBlueprintStorage.createName(level, this.worldPosition);
        // The capture starts at the box's minimum corner, so stored relative positions are
        // measured from that corner, not from this block.
        BlockPos selectionStart = getSelectionStart();
        Vec3i size = new Vec3i(sizeX, sizeY, sizeZ);
        NemeRepairBlueprintStorage.Blueprint blueprint = NemeRepairBlueprintStorage.capture(level, selectionStart, size);

        try {
            if (!NemeRepairBlueprintStorage.save(level, name, blueprint)) {
                blueprintName = "";
                blueprintFound = false;
                setChangedAndSync();
                return false;
            }
        } catch (IOException exception) {
            blueprintName = "";
            blueprintFound = false;
            setChangedAndSync();
            Efield.LOGGER.warn("Failed to save Neme Repair System blueprint at {}", this.worldPosition, exception);
            if (player != null) {
                player.sendSystemMessage(Component.literal("Neme Repair System save failed"));
            }
            return false;
        }

        blueprintName = name;
        blueprintFound = true;
        tickCounter = 0;
        setChangedAndSync();
        updateActiveState();
        return true;
    }

    /**
     * Storage is touched only on the server, but the name and flag are cleared on either side;
     * this marks the entity dirty without sending a client update.
     */
    public void deleteBlueprint() {
        if (this.level != null && !this.level.isClientSide && !blueprintName.isEmpty()) {
            NemeRepairBlueprintStorage.delete(this.level, blueprintName);
        }
        blueprintName = "";
        blueprintFound = false;
        setChanged();
    }

    /**
     * Server-only. The block is active only when working is on, the blueprint still exists, there
     * is enough energy for one idle drain (or the drain is 0 or less) and there is no redstone
     * signal. Example: with a drain of 10 and 9 stored, the block turns inactive.
     */
    public void updateActiveState() {
        if (this.level == null || this.level.isClientSide) {
            return;
        }

        boolean hasBlueprint = refreshBlueprintStatus();
        int idleDrain = ModConfig.NEME_REPAIR_IDLE_DRAIN.get();
        boolean canPayIdleCost = idleDrain <= 0 ||
                energyStorage.getEnergyStored() >= idleDrain;
        boolean shouldBeActive = working && hasBlueprint && canPayIdleCost && !hasRedstoneSignal;
        BlockState currentState = this.level.getBlockState(this.worldPosition);
        // If the block here no longer carries the ACTIVE property, there is nothing to write.
        if (!currentState.hasProperty(NemeRepairSystemBlock.ACTIVE)) {
            return;
        }

        boolean isActive = currentState.getValue(NemeRepairSystemBlock.ACTIVE);
        // The block state is written only on an actual change; UPDATE_ALL notifies neighbours and
        // sends the change to clients.
        if (isActive != shouldBeActive) {
            BlockState newState = currentState.setValue(NemeRepairSystemBlock.ACTIVE, shouldBeActive);
            this.level.setBlock(this.worldPosition, newState, Block.UPDATE_ALL);
            this.level.sendBlockUpdated(this.worldPosition, currentState, newState, Block.UPDATE_ALL);
        }
    }

    /**
     * Acts only on a real change, so repeated calls with the same signal send no updates.
     */
    public void setRedstoneSignal(boolean hasSignal) {
        if (this.hasRedstoneSignal != hasSignal) {
            this.hasRedstoneSignal = hasSignal;
            setChangedAndSync();
            updateActiveState();
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        // This same tag feeds getUpdateTag, so every field written here also reaches clients.
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", energyStorage.getEnergyStored());
        tag.putBoolean("HasRedstone", hasRedstoneSignal);
        tag.putInt("TickCounter", tickCounter);
        tag.putInt("OffsetX", offsetX);
        tag.putInt("OffsetY", offsetY);
        tag.putInt("OffsetZ", offsetZ);
        tag.putInt("SizeX", sizeX);
        tag.putInt("SizeY", sizeY);
        tag.putInt("SizeZ", sizeZ);
        tag.putBoolean("ShowBounds", showBounds);
        tag.putBoolean("ExactMatch", exactMatch);
        tag.putBoolean("Working", working);
        tag.putString("BlueprintName", blueprintName);
        tag.putBoolean("BlueprintFound", blueprintFound);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energyStorage.setEnergy(tag.getInt("Energy"));
        hasRedstoneSignal = tag.getBoolean("HasRedstone");
        tickCounter = tag.getInt("TickCounter");
        // Stored values are clamped against the current config maximum, so lowering that maximum
        // shrinks saved boxes on load; missing keys fall back to the defaults.
        int maxSize = ModConfig.NEME_REPAIR_MAX_SIZE.get();
        offsetX = tag.contains("OffsetX") ? Mth.clamp(tag.getInt("OffsetX"), -maxSize, maxSize) : DEFAULT_OFFSET_X;
        offsetY = tag.contains("OffsetY") ? Mth.clamp(tag.getInt("OffsetY"), -maxSize, maxSize) : DEFAULT_OFFSET_Y;
        offsetZ = tag.contains("OffsetZ") ? Mth.clamp(tag.getInt("OffsetZ"), -maxSize, maxSize) : DEFAULT_OFFSET_Z;
        sizeX = tag.contains("SizeX") ? Mth.clamp(tag.getInt("SizeX"), 1, maxSize) : DEFAULT_SIZE_X;
        sizeY = tag.contains("SizeY") ? Mth.clamp(tag.getInt("SizeY"), 1, maxSize) : DEFAULT_SIZE_Y;
        sizeZ = tag.contains("SizeZ") ? Mth.clamp(tag.getInt("SizeZ"), 1, maxSize) : DEFAULT_SIZE_Z;
        showBounds = tag.getBoolean("ShowBounds");
        // A missing key reads as true here, so older data keeps exact matching and working on,
        // while showBounds defaults to false.
        exactMatch = !tag.contains("ExactMatch") || tag.getBoolean("ExactMatch");
        working = !tag.contains("Working") || tag.getBoolean("Working");
        blueprintName = tag.getString("BlueprintName");
        blueprintFound = tag.getBoolean("BlueprintFound");
        setChanged();
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The vanilla create(BlockEntity) builds its payload from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Covers the selected box plus a one-block margin on every side; a start of (0,0,0) with
     * default sizes gives (-1,-1,-1) to (64,32,64).
     */
    public AABB getRenderBoundingBox() {
        BlockPos start = getSelectionStart();
        return new AABB(
                start.getX(),
                start.getY(),
                start.getZ(),
                start.getX() + sizeX,
                start.getY() + sizeY,
                start.getZ() + sizeZ).inflate(1.0D);
    }

    public void tick() {
        if (this.level == null) {
            return;
        }

        if (this.level.isClientSide) {
            return;
        }

        // The active state is refreshed before it is read, so changes in energy, blueprint or
        // settings take effect on this tick.
        updateActiveState();
        BlockState state = getBlockState();
        if (!state.hasProperty(NemeRepairSystemBlock.ACTIVE) || !state.getValue(NemeRepairSystemBlock.ACTIVE)) {
            tickCounter = 0;
            return;
        }

        drainIdleEnergy();

        // With an interval of 20 the counter runs 1 to 20 and a repair is tried on every 20th
        // active tick; an interval of 1 or less tries on every tick.
        int checkInterval = ModConfig.NEME_REPAIR_CHECK_INTERVAL.get();
        tickCounter++;
        if (tickCounter < checkInterval) {
            return;
        }

        tickCounter = 0;
        repairOneMissingBlock();
    }

    /**
     * Syncs only when the found flag flips, avoiding a client packet on every tick.
     */
    private boolean refreshBlueprintStatus() {
        boolean found = !blueprintName.isEmpty() && NemeRepairBlueprintStorage.hasBlueprint(this.level, blueprintName);
        if (blueprintFound != found) {
            blueprintFound = found;
            setChangedAndSync();
        }
        return found;
    }

    /**
     * Walks the blueprint in stored order and stops after the first block placed, so each call
     * places at most one block. Targets are worldPosition + offset + relative position, so
     * changing the offsets after saving moves where the snapshot is rebuilt.
     */
    private void repairOneMissingBlock() {
        if (!(this.level instanceof ServerLevel level)) {
            return;
        }

        NemeRepairBlueprintStorage.Blueprint blueprint = NemeRepairBlueprintStorage.get(level, blueprintName);
        // A blueprint that vanished from storage clears the flag and deactivates the block at once
        // instead of waiting for the next refresh.
        if (blueprint == null) {
            blueprintFound = false;
            setChangedAndSync();
            updateActiveState();
            return;
        }

        for (NemeRepairBlueprintStorage.BlueprintBlock blueprintBlock : blueprint.blocks()) {
            BlockPos targetPos = this.worldPosition.offset(
                    offsetX + blueprintBlock.relativePos().getX(),
                    offsetY + blueprintBlock.relativePos().getY(),
                    offsetZ + blueprintBlock.relativePos().getZ());
            // Unloaded positions and positions already holding any non-air block are left alone;
            // only air counts as missing.
            if (!level.isLoaded(targetPos) || !level.getBlockState(targetPos).isAir()) {
                continue;
            }

            List<NemeRepairBlockEntityData.ItemRequirement> requirements = NemeRepairBlockEntityData
                    .getAdditionalRepairItems(blueprintBlock.state(), blueprintBlock.blockEntityData());
            // Exact restoring needs the block's own item plus every extra requirement, all checked
            // by counting before anything is extracted, so a shortfall takes nothing.
            boolean hasExactBlock = hasExactBlockAvailable(blueprintBlock.state());
            boolean hasRequiredItems = hasExactBlock && hasAllAdditionalRequirements(requirements);
            boolean canExactRestore = hasExactBlock && hasRequiredItems;
            if (canExactRestore) {
                ItemStack repairItem = takeExactBlock(blueprintBlock.state());
                // If the extraction comes back empty despite the count, the entry is skipped and
                // the extra requirements stay untouched.
                if (repairItem.isEmpty()) {
                    continue;
                }
                consumeAdditionalRequirements(requirements);
                ItemStack visualItem = NemeRepairBlockEntityData.getVisualItemForPlacement(
                        blueprintBlock.state(),
                        blueprintBlock.blockEntityData());
                // When the data gives no visual item, the extracted block item itself is passed to
                // place.
                if (visualItem.isEmpty()) {
                    visualItem = repairItem;
                }
                NemeRepairBlockEntityData.place(level, targetPos, blueprintBlock.state(), blueprintBlock.blockEntityData(),
                        visualItem);
                setChanged();
                return;
            }

            // Without exact matching, any block item from the neighbours fills the gap.
            if (!exactMatch) {
                // This fallback is reached whenever exact restoring is not possible; it places the
                // default state of the first block item found, with none of the blueprint's
                // block-entity data.
                ItemStack anyBlock = takeAnyBlock();
                if (anyBlock.isEmpty() || !(anyBlock.getItem() instanceof BlockItem blockItem)) {
                    continue;
                }
                level.setBlock(targetPos, blockItem.getBlock().defaultBlockState(), Block.UPDATE_ALL);
                setChanged();
                return;
            }
        }
    }

    /**
     * Blocks without an item form (asItem returns AIR) can never be restored exactly.
     */
    private ItemStack takeExactBlock(BlockState state) {
        Item item = state.getBlock().asItem();
        if (item == Items.AIR) {
            return ItemStack.EMPTY;
        }
        return extractFromNeighborContainers(stack -> stack.is(item));
    }

    private ItemStack takeAnyBlock() {
        return extractFromNeighborContainers(stack -> stack.getItem() instanceof BlockItem);
    }

    private boolean hasExactBlockAvailable(BlockState state) {
        Item item = state.getBlock().asItem();
        return item != Items.AIR && countMatchingItems(stack -> stack.is(item)) > 0;
    }

    /**
     * Counts are summed across all neighbours; an empty requirement list always passes.
     */
    private boolean hasAllAdditionalRequirements(List<NemeRepairBlockEntityData.ItemRequirement> requirements) {
        for (NemeRepairBlockEntityData.ItemRequirement requirement : requirements) {
            if (countMatchingItems(requirement::matches) < requirement.count()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each extraction takes a single item, so a count of 3 needs three calls; if the items run
     * out, the loop stops early without an error.
     */
    private void consumeAdditionalRequirements(List<NemeRepairBlockEntityData.ItemRequirement> requirements) {
        for (NemeRepairBlockEntityData.ItemRequirement requirement : requirements) {
            int remaining = requirement.count();
            while (remaining > 0) {
                ItemStack extracted = extractFromNeighborContainers(requirement::matches);
                if (extracted.isEmpty()) {
                    break;
                }
                remaining--;
            }
        }
    }

    /**
     * Checks the horizontal neighbours in Direction.Plane.HORIZONTAL order, querying each one's
     * item-handler capability from the side facing this block. The neighbour's plain Container
     * view is tried only when the handler yields nothing. One item is returned, or EMPTY.
     */
    private ItemStack extractFromNeighborContainers(Predicate<ItemStack> matcher) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockEntity neighbor = this.level.getBlockEntity(this.worldPosition.relative(direction));
            if (neighbor == null) {
                continue;
            }

            ItemStack extracted = extractFromItemHandler(neighbor, direction.getOpposite(), matcher);
            if (!extracted.isEmpty()) {
                return extracted;
            }

            if (neighbor instanceof Container container) {
                extracted = extractFromContainer(container, matcher);
                if (!extracted.isEmpty()) {
                    neighbor.setChanged();
                    return extracted;
                }
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * A neighbour whose handler reports any matches is not also counted as a Container, so one
     * inventory seen through both views is not counted twice.
     */
    private int countMatchingItems(Predicate<ItemStack> matcher) {
        int count = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockEntity neighbor = this.level.getBlockEntity(this.worldPosition.relative(direction));
            if (neighbor == null) {
                continue;
            }

            int counted = countInItemHandler(neighbor, direction.getOpposite(), matcher);
            if (counted > 0) {
                count += counted;
                continue;
            }

            if (neighbor instanceof Container container) {
                count += countInContainer(container, matcher);
            }
        }
        return count;
    }

    /**
     * extractItem with simulate false really removes one item from the first matching slot that
     * gives one up.
     */
    private ItemStack extractFromItemHandler(BlockEntity neighbor, Direction side, Predicate<ItemStack> matcher) {
        IItemHandler handler = this.level.getCapability(Capabilities.ItemHandler.BLOCK, neighbor.getBlockPos(), side);
        if (handler == null) {
            return ItemStack.EMPTY;
        }

        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (stack.isEmpty() || !matcher.test(stack)) {
                continue;
            }

            ItemStack extracted = handler.extractItem(slot, 1, false);
            if (!extracted.isEmpty()) {
                neighbor.setChanged();
                return extracted;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * Adds up whole stack sizes across all matching slots, so one slot of 64 counts as 64.
     */
    private int countInItemHandler(BlockEntity neighbor, Direction side, Predicate<ItemStack> matcher) {
        IItemHandler handler = this.level.getCapability(Capabilities.ItemHandler.BLOCK, neighbor.getBlockPos(), side);
        if (handler == null) {
            return 0;
        }

        int count = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty() && matcher.test(stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Takes one item from the first matching slot that yields one.
     */
    private ItemStack extractFromContainer(Container container, Predicate<ItemStack> matcher) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty() || !matcher.test(stack)) {
                continue;
            }

            ItemStack extracted = container.removeItem(slot, 1);
            if (!extracted.isEmpty()) {
                container.setChanged();
                return extracted;
            }
        }

        return ItemStack.EMPTY;
    }

    private int countInContainer(Container container, Predicate<ItemStack> matcher) {
        int count = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty() && matcher.test(stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * When less than one full drain is stored, the storage is emptied instead of going negative.
     * Example: with a drain of 10 and 25 stored, 15, then 5, then 0 remain, and the next
     * updateActiveState turns the block off.
     */
    private void drainIdleEnergy() {
        int idleDrain = ModConfig.NEME_REPAIR_IDLE_DRAIN.get();
        if (idleDrain <= 0) {
            return;
        }

        if (energyStorage.getEnergyStored() >= idleDrain) {
            energyStorage.consumeEnergy(idleDrain);
        } else {
            energyStorage.setEnergy(0);
        }
        setChanged();
    }

    /**
     * Minimum corner of the box; the capture, render bounds and repair targets all use this same
     * offset.
     */
    private BlockPos getSelectionStart() {
        return this.worldPosition.offset(offsetX, offsetY, offsetZ);
    }
    /**
     * sendBlockUpdated with identical old and new states makes the server resend this entity's
     * update packet to clients without changing the block.
     */
    private void setChangedAndSync() {
        setChanged();
        if (this.level != null) {
            BlockState state = this.level.getBlockState(this.worldPosition);
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }
}
