// Stand-in for the Create mod's copycat block entity: saves the material state and the item it was made from.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlockEntity extends BlockEntity {
    private BlockState material = Blocks.AIR.defaultBlockState();
    private ItemStack consumedItem = ItemStack.EMPTY;

    /**
     * This stub's constructor always uses CopycatPanelBlock.TYPE, unlike Create, whose copycat
     * block entity takes its type as an argument.
     */
    public CopycatBlockEntity(BlockPos pos, BlockState state) { super(CopycatPanelBlock.TYPE, pos, state); }

    public boolean hasMaterial() { return !material.isAir(); }

    public void setMaterial(BlockState material, ItemStack item) {
        this.material = material;
        this.consumedItem = item;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (!consumedItem.isEmpty()) tag.put("Item", consumedItem.save(registries));
        tag.put("Material", NbtUtils.writeBlockState(material));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        consumedItem = ItemStack.parseOptional(registries, tag.getCompound("Item"));
        material = NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), tag.getCompound("Material"));
    }
}
