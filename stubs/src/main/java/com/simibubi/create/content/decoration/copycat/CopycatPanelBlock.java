// Stand-in for the Create mod's copycat panel: a block that takes on the material of a block item used on it.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CopycatPanelBlock extends Block implements EntityBlock {
    public static final CopycatPanelBlock BLOCK = new CopycatPanelBlock(BlockBehaviour.Properties.of());
    public static final BlockEntityType<CopycatBlockEntity> TYPE = new BlockEntityType<>(CopycatBlockEntity::new, java.util.Set.of(BLOCK), null);

    public CopycatPanelBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Registers the block, its item and its block entity type, as the Create mod does when it loads. */
    public static void register() {
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("create", "copycat_panel"), BLOCK);
        BlockItem item = new BlockItem(BLOCK, new Item.Properties());
        item.registerBlocks();
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("create", "copycat_panel"), item);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("create", "copycat"), TYPE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CopycatBlockEntity(pos, state); }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // This stub accepts any block item except the panel itself, unlike Create, whose copycats
        // first check that the block is an allowed material.
        if (!(stack.getItem() instanceof BlockItem blockItem) || blockItem.getBlock() == this) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!(level.getBlockEntity(pos) instanceof CopycatBlockEntity copycat) || copycat.hasMaterial()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            copycat.setMaterial(blockItem.getBlock().defaultBlockState(), stack.copyWithCount(1));
            stack.shrink(1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
