/*
 * Defines a redstone-driven block whose state carries a boolean ACTIVE flag and whose behaviour
 * lives in a ComGraFieldEntity. On the server, placement and neighbour updates read the current
 * redstone power at the position and pass it to the entity through setRedstoneSignal. A ticker
 * from getTicker calls the entity's tick method on each game tick.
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

public class ComGraField extends Block implements EntityBlock {
    /**
     * ACTIVE reuses the vanilla LIT property, so this block's states carry the standard lit flag.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public ComGraField(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state has ACTIVE false, so a freshly placed block starts unlit.
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new ComGraFieldEntity(blockPos, blockState);
    }

    @Override
    public void neighborChanged(BlockState blockState, Level level, BlockPos blockPos, Block neighborBlock, BlockPos neighborPos,
            boolean isMoving) {
        // Signal forwarding runs only on the server side.
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(blockPos);
            // The pattern match also skips the update when no ComGraFieldEntity is found at this
            // position.
            if (blockEntity instanceof ComGraFieldEntity comGraFieldEntity) {
                // hasNeighborSignal is true when any of the six adjacent positions supplies power,
                // so a lever on any face counts.
                boolean hasSignal = level.hasNeighborSignal(blockPos);
                // setRedstoneSignal re-evaluates only when the signal changes.
                comGraFieldEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.neighborChanged(blockState, level, blockPos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos blockPos, BlockState oldState,
            boolean isMoving) {
        if (!level.isClientSide) {
            BlockEntity blockEntity = level.getBlockEntity(blockPos);
            if (blockEntity instanceof ComGraFieldEntity comGraFieldEntity) {
                // Reading the signal at placement lets a block set down beside an already powered
                // source start with the right input, since no neighbour change reports power that
                // was already there.
                boolean hasSignal = level.hasNeighborSignal(blockPos);
                comGraFieldEntity.setRedstoneSignal(hasSignal);
            }
        }
        super.onPlace(blockState, level, blockPos, oldState, isMoving);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this line ACTIVE would not be part of the state, and the constructor's setValue
        // would throw.
        builder.add(ACTIVE);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
            @NotNull BlockState blockState,
            @NotNull BlockEntityType<T> blockEntityType) {
        // Only return a ticker if we're dealing with ComGraFieldEntity type
        if (blockEntityType != ModBlockEntity.COM_GRA_FIELD_ENTITY.get()) {
            return null;
        }

        return (lvl, pos, state, be) -> {
            // The entity is checked again because comparing the types above does not narrow the
            // generic parameter T.
            if (be instanceof ComGraFieldEntity comGraFieldEntity) {
                comGraFieldEntity.tick();
            }
        };
    }
}
