package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.init.ModBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block that owns a RegenerativeHullCoreBlockEntity. Its state carries ACTIVE and FACING, and both
 * are registered in m_7926_.
 */
public class RegenerativeHullCore extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RegenerativeHullCore(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ACTIVE, false)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
        return new RegenerativeHullCoreBlockEntity(blockPos, blockState);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the context direction after m_122424_. Every other property keeps its
        // default from m_49966_.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public @NotNull BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The menu opens only with both hands empty. While anything is held the result is PASS, so
        // the held item's own use can still run.
        if (player.m_21205_().m_41619_() && player.m_21206_().m_41619_()) {
            // The screen opens only when f_46443_ is false and the block entity at pos has the
            // expected type. The position is written into the buffer for the menu to read.
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof RegenerativeHullCoreBlockEntity blockEntity) {
                NetworkHooks.openScreen(serverPlayer, blockEntity, buf -> buf.m_130064_(pos));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items drop only when the new state is a different block. Changing ACTIVE or FACING on
        // the same block keeps the inventory.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            if (level.m_7702_(pos) instanceof RegenerativeHullCoreBlockEntity blockEntity) {
                blockEntity.dropContents(level, pos);
            }
        }

        // The drop runs before super, so the block entity at pos is still there to read.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE, FACING);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Any other block entity type gets no ticker.
        if (type != ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get()) {
            return null;
        }

        // The ticker is handed out on both sides. tick() itself returns early when f_46443_ is
        // set.
        return (lvl, pos, st, be) -> {
            if (be instanceof RegenerativeHullCoreBlockEntity entity) {
                entity.tick();
            }
        };
    }
}
