/*
 * Defines a block backed by a CelestialAegisEntity, with a boolean ACTIVE state that starts false.
 * On the server it reads the redstone input whenever the block is placed or a neighbour changes,
 * and stores it on the entity. It also supplies a ticker that calls the entity's tick, but only
 * for the matching block entity type.
 */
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
    /**
     * ACTIVE reuses the vanilla LIT property, so it is stored under that property's name.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;
    public CelestialAegis(BlockBehaviour.Properties properties) {
        super(properties);
        // The state definition is built during super(properties), so ACTIVE is already a valid key
        // here.
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new CelestialAegisEntity(blockPos, blockState);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // Only the server-side entity is told about the signal.
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // The pattern match skips a missing (null) entity or an entity of another class at
            // this position.
            if (blockEntity instanceof CelestialAegisEntity celestialAegisEntity) {
                // This is true if any side receives power, so both gaining and losing power get
                // passed on.
                boolean hasSignal = level.hasNeighborSignal(pos);
                celestialAegisEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // If no CelestialAegisEntity is found here, nothing is stored until the next neighbour
            // update.
            if (blockEntity instanceof CelestialAegisEntity celestialAegisEntity) {
                boolean hasSignal = level.hasNeighborSignal(pos);
                celestialAegisEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.onPlace(state, level, pos, oldState, isMoving);
    }
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Returning null means no ticking for any other entity type.
        if (type != ModBlockEntity.CELESTIAL_AEGIS_ENTITY.get()) {
            return null;
        }
        // This ticker is returned without a side check, so tick runs on client and server alike.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            // The check is needed because the lambda is typed with the generic T.
            if (blockEntity instanceof CelestialAegisEntity celestialAegisEntity) {
                celestialAegisEntity.tick();
            }
        };
    }
}
