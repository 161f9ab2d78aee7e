/*
 * Builds the slot layout for a Regenerative Hull Core's screen, joining the block entity's item
 * handler with the player's inventory, and handles shift-click transfers between the two. The
 * buffer constructor reads a block position and looks the block entity up in the player's level,
 * then hands off to the main constructor. Slots are added core first, then 27 main inventory
 * slots, then 9 hotbar slots. quickMoveStack depends on that order through the index constants.
 */
package cc.zenbevia.efield.server.menu;

import cc.zenbevia.efield.init.ModMenuTypes;
import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class RegenerativeHullCoreMenu extends AbstractContainerMenu {
    private static final int CORE_SLOT_COUNT = RegenerativeHullCoreBlockEntity.SLOT_COUNT;
    /**
     * Player slots start right after the core slots, so indices below CORE_SLOT_COUNT are always
     * core slots.
     */
    private static final int PLAYER_INVENTORY_START = CORE_SLOT_COUNT;
    private static final int PLAYER_HOTBAR_START = PLAYER_INVENTORY_START + 27;
    /**
     * Exclusive end index: if SLOT_COUNT were 3, the main inventory starts at 3, the hotbar at 30,
     * and the end is 39.
     */
    private static final int PLAYER_SLOT_END = PLAYER_HOTBAR_START + 9;

    private final RegenerativeHullCoreBlockEntity blockEntity;

    public RegenerativeHullCoreMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Throws IllegalStateException if that position does not hold a hull core block entity.
        this(containerId, playerInventory, getBlockEntity(playerInventory, extraData.readBlockPos()));
    }

    public RegenerativeHullCoreMenu(int containerId, Inventory playerInventory, RegenerativeHullCoreBlockEntity blockEntity) {
        super(ModMenuTypes.REGENERATIVE_HULL_CORE_MENU.get(), containerId);
        this.blockEntity = blockEntity;

        ItemStackHandler handler = blockEntity.getItems();
        for (int i = 0; i < CORE_SLOT_COUNT; i++) {
            // Core slots sit in a single row at y 92, each 18 pixels to the right of the last.
            this.addSlot(new SlotItemHandler(handler, i, 8 + i * 18, 92));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main inventory; indices 0 to 8 are the hotbar,
                // which is added next so slot order matches the constants.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 126 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 184));
        }
    }

    public RegenerativeHullCoreBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // The menu stays open only while this exact block entity is still in place and the player
        // is within 8 blocks (64 is 8 squared) of its centre.
        return !blockEntity.isRemoved()
                && player.level().getBlockEntity(blockEntity.getBlockPos()) == blockEntity
                && player.distanceToSqr(
                        blockEntity.getBlockPos().getX() + 0.5,
                        blockEntity.getBlockPos().getY() + 0.5,
                        blockEntity.getBlockPos().getZ() + 0.5
                ) <= 64.0;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int slotIndex) {
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack source = slot.getItem();
        ItemStack copy = source.copy();
        // Core items go to player slots filled from the end, hotbar first, because of the reverse
        // flag; player items fill core slots from the first.
        if (slotIndex < CORE_SLOT_COUNT) {
            if (!this.moveItemStackTo(source, PLAYER_INVENTORY_START, PLAYER_SLOT_END, true)) {
                // Returning EMPTY when nothing moved ends the caller's repeated shift-click
                // transfer.
                return ItemStack.EMPTY;
            }
        } else {
            if (!this.moveItemStackTo(source, 0, CORE_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        slot.onTake(player, source);
        // Returns the stack as it was before the move.
        return copy;
    }

    private static RegenerativeHullCoreBlockEntity getBlockEntity(Inventory playerInventory, BlockPos blockPos) {
        BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(blockPos);
        if (blockEntity instanceof RegenerativeHullCoreBlockEntity core) {
            return core;
        }

        throw new IllegalStateException("Expected Regenerative Hull Core block entity at " + blockPos);
    }
}
