/*
 * Server block with an ACTIVE boolean state that hands redstone input to its block entity and
 * ticks that entity. On the server, both placement and neighbour updates pass the current
 * neighbour signal to VoidProxyBlockEntity.setRedstoneSignal. An empty-handed right click opens
 * the screen for this position on the client. Every tick is forwarded to the entity's tick method.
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

public class VoidProxyBlock extends Block implements EntityBlock {
    /**
     * ACTIVE is the vanilla LIT property object itself, so states and models that read LIT see
     * this same value.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public VoidProxyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The Block constructor has already called createBlockStateDefinition, so ACTIVE exists
        // here and setValue can apply it. New blocks start inactive.
        this.registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        // Each placed block gets its own entity, and the redstone and tick paths below only act
        // when the entity is this type.
        return new VoidProxyBlockEntity(blockPos, blockState);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                                Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // Server side only. setRedstoneSignal recomputes the active state only on a change.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof VoidProxyBlockEntity voidProxy) {
            voidProxy.setRedstoneSignal(level.hasNeighborSignal(pos));
        }
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof VoidProxyBlockEntity voidProxy) {
            // Placement reads the signal once, so a block set down beside an already powered
            // source is not left waiting for a later neighbour change.
            voidProxy.setRedstoneSignal(level.hasNeighborSignal(pos));
        }
        super.onPlace(state, level, pos, oldState, isMoving);
    }

    @Override
    public @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                          @NotNull BlockPos pos, @NotNull Player player,
                                          @NotNull BlockHitResult hit) {
        // Both hands must be empty. Holding any item returns PASS, which leaves the interaction to
        // the item.
        if (player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            // Open GUI on client
            if (level.isClientSide) {
                ClientHooks.openVoidProxyScreen(pos);
            }
            // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the
            // server.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Any other entity type gets no ticker. The level side is not checked, so ticking runs on
        // both client and server.
        if (type != ModBlockEntity.VOID_PROXY_ENTITY.get()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof VoidProxyBlockEntity entity) entity.tick();
        };
    }
}
