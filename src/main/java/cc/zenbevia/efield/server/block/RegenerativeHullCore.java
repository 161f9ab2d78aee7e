/*
 * A Minecraft block pairs a state holding a horizontal facing and an active flag with a block
 * entity that holds the contents and per-tick work. Placement points the facing back at the
 * placer, and rotate and mirror keep that facing in step with structure transforms. An
 * empty-handed use on the server opens the block entity's menu. Removal by a different block makes
 * the block entity drop its contents, and the ticker forwards each tick to the block entity's tick
 * method.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block that owns a RegenerativeHullCoreBlockEntity. Its state carries ACTIVE and FACING, and both
 * are registered in createBlockStateDefinition.
 */
public class RegenerativeHullCore extends Block implements EntityBlock {
    /**
     * ACTIVE is the vanilla LIT property under another name, so anything that reads LIT on this
     * block sees the same value.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RegenerativeHullCore(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties already exist at this point because the Block constructor builds the
        // state definition through createBlockStateDefinition before this body runs.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(ACTIVE, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new RegenerativeHullCoreBlockEntity(blockPos, blockState);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // FACING comes from the context direction after getOpposite. Every other property keeps its
        // default from defaultBlockState.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public @NotNull BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(BlockState state, Mirror mirror) {
        // Mirror.getRotation gives the rotation that maps the current facing to its mirrored
        // direction, and state.rotate then goes through rotate above, so FACING is the only
        // property that changes.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // Only a use with both hands empty is handled here; holding anything in either hand
        // returns PASS so the item's own use can run.
        if (player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            // The screen opens only when isClientSide is false and the block entity at pos has the
            // expected type. The position is written into the buffer for the menu to read.
            if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof RegenerativeHullCoreBlockEntity blockEntity) {
                serverPlayer.openMenu(blockEntity, buf -> buf.writeBlockPos(pos));
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, and this result
            // is returned even when no menu was opened.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        return InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop only when the block is replaced by a different block; a state change such
        // as toggling ACTIVE keeps the same block, so the contents stay. Running on the server
        // only keeps the drop from happening twice.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            if (level.getBlockEntity(pos) instanceof RegenerativeHullCoreBlockEntity blockEntity) {
                blockEntity.dropContents(level, pos);
            }
        }

        // super runs after the drop because it removes the block entity; calling it first would
        // leave no block entity at pos to read.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, FACING);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Returning null for any other type means no ticker is registered for it.
        if (type != ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get()) {
            return null;
        }

        // The ticker is handed out on both sides. tick() itself returns early when isClientSide is
        // set.
        return (lvl, pos, st, be) -> {
            // The check narrows the generic entity to this class before tick is called.
            if (be instanceof RegenerativeHullCoreBlockEntity entity) {
                entity.tick();
            }
        };
    }
}
