// Stand-in for Minecraft 1.21.1: the overridable behaviour of blocks.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    protected int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    // Stand-in entry points the world uses to reach the protected hooks above.
    public final void handleNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        // Every hook reached through these entry points gets movedByPiston false, whatever moved
        // the block.
        neighborChanged(state, level, pos, neighborBlock, neighborPos, false);
    }

    public final void handlePlace(BlockState state, Level level, BlockPos pos, BlockState oldState) { onPlace(state, level, pos, oldState, false); }

    public final void handleRemove(BlockState state, Level level, BlockPos pos, BlockState newState) { onRemove(state, level, pos, newState, false); }

    public final InteractionResult handleUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return useWithoutItem(state, level, pos, player, hit);
    }

    public final ItemInteractionResult handleUseItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return useItemOn(stack, state, level, pos, player, hand, hit);
    }

    public final BlockState rotateState(BlockState state, Rotation rotation) { return rotate(state, rotation); }

    public final int signal(BlockState state, Level level, BlockPos pos, Direction direction) { return getSignal(state, level, pos, direction); }

    public final int lightEmission(BlockState state) { return properties.lightEmission.applyAsInt(state); }

    public static class Properties {
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean air;

        public static Properties of() { return new Properties(); }

        /**
         * These setters ignore their arguments, unlike Minecraft, which stores map colour,
         * instrument, strength, sound and occlusion.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties instrument(NoteBlockInstrument instrument) { return this; }
        public Properties strength(float strength) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties noOcclusion() { return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public boolean isAir() { return air; }

        public Properties air() {
            this.air = true;
            return this;
        }
    }
}
