package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.client.ClientHooks;
import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block that exposes the ACTIVE flag and leaves all field logic to VoidProxyBlockEntity.
 */
public class VoidProxyBlock extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    public VoidProxyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every block starts inactive, so a newly placed one always goes through the startup
        // countdown before it can intercept anything.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new VoidProxyBlockEntity(blockPos, blockState);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
                                Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        // Server side only. This calls updateActiveState even when the stored signal is unchanged,
        // because setRedstoneSignal recomputes only on a change.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof VoidProxyBlockEntity voidProxy) {
            voidProxy.setRedstoneSignal(level.m_276867_(pos));
            voidProxy.updateActiveState();
        }
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, isMoving);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Only stores the signal here. setRedstoneSignal already recomputes the active state
        // whenever the value flips.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof VoidProxyBlockEntity voidProxy) {
            voidProxy.setRedstoneSignal(level.m_276867_(pos));
        }
        super.m_6807_(state, level, pos, oldState, isMoving);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level,
                                          @NotNull BlockPos pos, @NotNull Player player,
                                          @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The screen opens only when both hands are empty. Anything held returns PASS, so normal
        // item use on the block is unaffected.
        if (player.m_21205_().m_41619_() && player.m_21206_().m_41619_()) {
            // Open GUI on client
            if (level.f_46443_) {
                // DistExecutor keeps ClientHooks from being loaded on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> 
                    ClientHooks.openVoidProxyScreen(pos));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Other block entity types get no ticker. This one ticker runs on both sides, and tick()
        // splits client and server work.
        if (type != ModBlockEntity.VOID_PROXY_ENTITY.get()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof VoidProxyBlockEntity entity) entity.tick();
        };
    }
}
