/*
 * Draws the hull core's selection as a wireframe box in its own colour whenever the block entity
 * says its bounds are shown. Unlike the repair system renderer, it does not build the box from
 * offsets and sizes. It draws whatever box the block entity returns, inside the pose stack's
 * block-relative space.
 */
package cc.zenbevia.efield.client.render;

import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;

public class RegenerativeHullCoreRenderer implements BlockEntityRenderer<RegenerativeHullCoreBlockEntity> {

    public RegenerativeHullCoreRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(
            RegenerativeHullCoreBlockEntity blockEntity,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {

        if (!blockEntity.isShowingBounds()) {
            return;
        }

        // The box is used unchanged, so its coordinates must already be relative to the block's
        // origin to line up in the world.
        AABB box = blockEntity.getRelativeSelectionBox();
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        LevelRenderer.renderLineBox(poseStack, lines, box, 0.20F, 1.0F, 0.35F, 1.0F);
    }

    /**
     * The selection can extend well past the block, so it is drawn even when the block's own
     * bounds are outside the view.
     */
    @Override
    public boolean shouldRenderOffScreen(RegenerativeHullCoreBlockEntity blockEntity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 128;
    }
}
