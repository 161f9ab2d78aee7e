/*
 * A horizontally facing block that owns a KleinFieldEntity, keeps an ACTIVE flag and a FACING
 * direction in its state, and passes the redstone signal at its position on to that entity. On the
 * server, both placement and every neighbour change read hasNeighborSignal and hand the result to
 * setRedstoneSignal. The entity's tick runs through the ticker, which is returned only for the
 * matching block entity type. Rotation and mirroring update FACING so it stays correct when the
 * block is transformed.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KleinField extends Block implements EntityBlock {
    /**
     * Reuses the vanilla LIT boolean instead of a new property; this class only sets it through
     * the default state.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;
    // 朝向属性
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public KleinField(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state starts inactive and facing north; getStateForPlacement then replaces the
        // facing.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(ACTIVE, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new KleinFieldEntity(blockPos, blockState);
    }
    
    /**
     * The front is turned toward the placer; a player looking north places a block with FACING
     * south.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // 设置方块朝向为玩家面朝的相反方向
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
    
    @NotNull
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
    
    @NotNull
    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring becomes a rotation that depends on the current facing; FRONT_BACK on an
        // east-facing block gives CLOCKWISE_180, so it faces west, while on a north-facing block
        // it gives NONE.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean isMoving) {
        // Server only: reads the signal at this position and forwards it. Activation is rechecked
        // only when the signal changes.
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // The type check skips the update when the entity is missing or of another type.
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                // 检查是否有红石信号
                boolean hasSignal = level.hasNeighborSignal(pos);
                kleinField.setRedstoneSignal(hasSignal);
            }
        }
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, isMoving);
    }
    
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                // 检查是否有红石信号
                boolean hasSignal = level.hasNeighborSignal(pos);
                // Reads the signal once on placement, so a block set beside an already powered
                // source gets the signal without waiting for a neighbour change.
                kleinField.setRedstoneSignal(hasSignal);
            }
        }
        super.onPlace(state, level, pos, oldState, isMoving);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, FACING);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, @NotNull BlockState state,
            @NotNull BlockEntityType<T> type) {
        // 验证方块实体类型是否匹配
        if (type != ModBlockEntity.KLEIN_FIELD_ENTITY.get()) {
            // Returning null means block entities of other types get no ticker here.
            return null;
        }

        // 返回KleinFieldEntity的ticker
        return (blockLevel, blockPos, blockState, blockEntity) -> {
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                // The level side is not checked, so tick runs on the client as well as the server.
                kleinField.tick();
            }
        };
    }
}
