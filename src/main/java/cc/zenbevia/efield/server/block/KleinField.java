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

/**
 * Block with ACTIVE and FACING states that creates KleinFieldEntity and passes redstone changes to
 * it on the server.
 */
public class KleinField extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;
    // 朝向属性
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public KleinField(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts inactive, facing north.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ACTIVE, false)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new KleinFieldEntity(blockPos, blockState);
    }
    
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // 设置方块朝向为玩家面朝的相反方向
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }
    
    @NotNull
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring change only FACING; ACTIVE is kept.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }
    
    @NotNull
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean isMoving) {
        // Server only: reads the signal at this position and forwards it. The extra update call
        // rechecks activation on every neighbour change, even when the signal is the same.
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                // 检查是否有红石信号
                boolean hasSignal = level.m_276867_(pos);
                kleinField.setRedstoneSignal(hasSignal);
                kleinField.updateActiveState(); // 确保更新状态
            }
        }
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, isMoving);
    }
    
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Syncs the signal as soon as the block is placed instead of waiting for a neighbour
        // change.
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                // 检查是否有红石信号
                boolean hasSignal = level.m_276867_(pos);
                kleinField.setRedstoneSignal(hasSignal);
            }
        }
        super.m_6807_(state, level, pos, oldState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the default state and the state setters
        // above to work.
        builder.m_61104_(ACTIVE, FACING);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state,
            @NotNull BlockEntityType<T> type) {
        // 验证方块实体类型是否匹配
        if (type != ModBlockEntity.KLEIN_FIELD_ENTITY.get()) {
            // Any other block entity type gets no ticker.
            return null;
        }

        // 返回KleinFieldEntity的ticker
        return (blockLevel, blockPos, blockState, blockEntity) -> {
            if (blockEntity instanceof KleinFieldEntity kleinField) {
                kleinField.tick();
            }
        };
    }
}
