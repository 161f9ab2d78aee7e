/*
 * Declares the repair block, which carries an on/off flag in its state and leaves the repair work
 * itself to its block entity. On the server, placement and every neighbour change pass the current
 * redstone signal to that entity. An empty-handed click opens the settings screen on the client.
 * Breaking or replacing the block deletes the entity's blueprint file, and the ticker hands each
 * game tick to the entity.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.client.ClientHooks;
import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block that exposes the ACTIVE flag and leaves the repair logic to NemeRepairSystemBlockEntity.
 */
public class NemeRepairSystemBlock extends Block implements EntityBlock {
    /**
     * The flag reuses the vanilla LIT property, so anything that reads LIT, such as the tests' lit
     * check, sees this flag.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public NemeRepairSystemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The state definition already holds ACTIVE at this point, because
        // createBlockStateDefinition runs during the super constructor; setting a property that
        // was never added there would throw. New blocks therefore start inactive.
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        // The block creates its entity itself; all later hooks reach it again through
        // level.getBlockEntity.
        return new NemeRepairSystemBlockEntity(blockPos, blockState);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                                Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // Runs on the server only, where the entity keeps the signal. The pattern test is false if
        // no entity of this type is at the position, and then nothing happens.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof NemeRepairSystemBlockEntity repairSystem) {
            repairSystem.setRedstoneSignal(level.hasNeighborSignal(pos));
        }
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // neighborChanged fires only on later changes, so a block placed beside redstone that is
        // already powered learns of it only here.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof NemeRepairSystemBlockEntity repairSystem) {
            repairSystem.setRedstoneSignal(level.hasNeighborSignal(pos));
        }
        super.onPlace(state, level, pos, oldState, isMoving);
    }

    @Override
    public @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                     @NotNull BlockPos pos, @NotNull Player player,
                                                     @NotNull BlockHitResult hit) {
        // The settings screen opens only with both hands empty; anything held returns PASS.
        if (player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            if (level.isClientSide) {
                ClientHooks.openNemeRepairSystemScreen(pos);
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so both sides
            // treat the click as handled even though only the client opens a screen.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Breaking or replacing the block deletes its blueprint file; a change of ACTIVE keeps it.
        if (!state.is(newState.getBlock()) && !level.isClientSide
                && level.getBlockEntity(pos) instanceof NemeRepairSystemBlockEntity repairSystem) {
            // The entity is still reachable here because super.onRemove runs after this check. A
            // new state of the same block, as when ACTIVE flips, fails the first test and keeps
            // the file.
            repairSystem.deleteBlueprint();
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // This is the only property added; ACTIVE must appear here for the default state set in
        // the constructor to be valid.
        builder.add(ACTIVE);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Other block entity types get no ticker, so only the repair system entity ticks through
        // this block.
        if (type != ModBlockEntity.NEME_REPAIR_SYSTEM_ENTITY.get()) return null;
        // The returned ticker is the same on client and server levels, so tick() runs on both
        // sides; the instanceof check skips any entity of another class.
        return (lvl, pos, st, be) -> {
            if (be instanceof NemeRepairSystemBlockEntity entity) entity.tick();
        };
    }
}
