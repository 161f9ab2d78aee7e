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

public class CelestialAegis extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;
    public CelestialAegis(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new CelestialAegisEntity(blockPos, blockState);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CelestialAegisEntity celestialaegisEntity) {
                boolean hasSignal = level.m_276867_(pos);
                celestialaegisEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CelestialAegisEntity celestialaegisEntity) {
                boolean hasSignal = level.m_276867_(pos);
                celestialaegisEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.m_6807_(state, level, pos, oldState, isMoving);
    }
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        if (type != ModBlockEntity.CELESTIAL_AEGIS_ENTITY.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof CelestialAegisEntity celestialAegisEntity) {
                celestialAegisEntity.tick();
            }
        };
    }
}
