/*
 * Defines a second redstone-driven block that gives each position an EfieldBlockEntity and keeps a
 * boolean ACTIVE flag in its state, unlit by default. Server-side placement and neighbour updates
 * forward the position's current redstone power to the entity through setRedstoneSignal. The
 * ticker from getTicker drives the entity's tick method on each game tick.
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

public class EfieldBlock extends Block implements EntityBlock {
    /**
     * Aliasing the vanilla LIT property means the lit flag is the one stored in this block's
     * states.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public EfieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Relies on createBlockStateDefinition having added ACTIVE, since setting a property the
        // state lacks throws.
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        // A new entity is created for each placed instance, so signal and tick state are kept per
        // position.
        return new EfieldBlockEntity(blockPos, blockState);
    }

    @Override
    public void neighborChanged(BlockState blockState, Level level, BlockPos blockPos, Block neighborBlock, BlockPos neighborPos,
            boolean isMoving) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(blockPos);
            // If no EfieldBlockEntity is present at this position, the signal is not forwarded.
            if (blockEntity instanceof EfieldBlockEntity efieldEntity) {
                // True when any adjacent position, on any of the six faces, provides redstone
                // power.
                boolean hasSignal = level.hasNeighborSignal(blockPos);
                // The entity re-evaluates only when the signal changes.
                efieldEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.neighborChanged(blockState, level, blockPos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos blockPos, BlockState oldState,
            boolean isMoving) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(blockPos);
            if (blockEntity instanceof EfieldBlockEntity efieldEntity) {
                // Placement sends the initial signal, because power already present next to the
                // new block would not trigger a neighbour change.
                boolean hasSignal = level.hasNeighborSignal(blockPos);
                efieldEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.onPlace(blockState, level, blockPos, oldState, isMoving);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
            @NotNull BlockState blockState,
            @NotNull BlockEntityType<T> blockEntityType) {
        // Only return a ticker if we're dealing with EfieldBlockEntity type
        if (blockEntityType != ModBlockEntity.EFIELD_BLOCK_ENTITY.get()) {
            // Only the registered EfieldBlockEntity type gets a ticker, matched by reference; any
            // other type gets none.
            return null;
        }

        return (lvl, pos, state, be) -> {
            // This instanceof check guards the call, since the type test above does not narrow the
            // generic parameter T.
            if (be instanceof EfieldBlockEntity efieldEntity) {
                efieldEntity.tick();
            }
        };
    }
}
