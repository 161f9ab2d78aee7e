// Stand-in for Minecraft 1.21.1: an NBT compound carried by an item stack.
package net.minecraft.world.item.component;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public boolean isEmpty() { return tag.isEmpty(); }

    /** Merges this data into the block entity's saved data; loads it and answers true when that changed it. */
    public boolean loadInto(BlockEntity blockEntity, HolderLookup.Provider registries) {
        CompoundTag before = blockEntity.saveCustomOnly(registries);
        CompoundTag merged = before.copy().merge(tag);
        if (merged.equals(before)) return false;
        blockEntity.loadCustomOnly(merged, registries);
        blockEntity.setChanged();
        return true;
    }
}
