package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block for EfieldBlockEntity, laid out like ComGraField. Its ACTIVE is the same property object
 * as ComGraField.ACTIVE.
 */
public class EfieldBlock extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    public EfieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New placements start with ACTIVE false.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new EfieldBlockEntity(blockPos, blockState);
    }

    @Override
    public void m_6861_(BlockState blockState, Level level, BlockPos blockPos, Block neighborBlock, BlockPos neighborPos,
            boolean isRedstoneSource) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(blockPos);
            if (blockEntity instanceof EfieldBlockEntity efieldEntity) {
                boolean hasSignal = level.m_276867_(blockPos);
                // The entity gets the signal and is then asked to re-evaluate, even when the
                // signal did not change.
                efieldEntity.setRedstoneSignal(hasSignal);

                // Re-evaluate the active state of the field
                efieldEntity.updateActiveState();
            }
        }
        super.m_6861_(blockState, level, blockPos, neighborBlock, neighborPos, isRedstoneSource);
    }

    @Override
    public void m_6807_(BlockState blockState, Level level, BlockPos blockPos, BlockState oldState,
            boolean isMoving) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(blockPos);
            if (blockEntity instanceof EfieldBlockEntity efieldEntity) {
                boolean hasSignal = level.m_276867_(blockPos);
                // Placement only records the signal, with no explicit re-evaluation call here.
                efieldEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.m_6807_(blockState, level, blockPos, oldState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be registered here or the default set in the constructor cannot be applied.
        builder.m_61104_(ACTIVE);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level,
            @NotNull BlockState blockState,
            @NotNull BlockEntityType<T> blockEntityType) {
        // Only return a ticker if we're dealing with EfieldBlockEntity type
        if (blockEntityType != ModBlockEntity.EFIELD_BLOCK_ENTITY.get()) {
            return null;
        }

        return (lvl, pos, state, be) -> {
            // Beyond the type check above, this skips any block entity of another class at this
            // position.
            if (be instanceof EfieldBlockEntity efieldEntity) {
                efieldEntity.tick();
            }
        };
    }
}
