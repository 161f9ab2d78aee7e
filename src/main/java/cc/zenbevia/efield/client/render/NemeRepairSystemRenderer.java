/*
 * Draws the repair system's work area as a wireframe box while the block entity reports its bounds
 * as shown. The box's corner is the stored offset and its extent is the stored size. Both are read
 * from the block entity on every frame, so values synced to the client appear without any extra
 * state here.
 */
package cc.zenbevia.efield.client.render;

import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;

public class NemeRepairSystemRenderer implements BlockEntityRenderer<NemeRepairSystemBlockEntity> {

    public NemeRepairSystemRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(
            NemeRepairSystemBlockEntity blockEntity,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay) {

        if (!blockEntity.isShowingBounds()) {
            return;
        }

        // Coordinates are relative to the block, because the pose stack handed to a block entity
        // renderer already sits at the block's origin. For example, offset (-2, 0, -2) with size
        // (5, 3, 5) spans -2 to 3, 0 to 3 and -2 to 3 around the block.
        AABB box = new AABB(
                blockEntity.getOffsetX(),
                blockEntity.getOffsetY(),
                blockEntity.getOffsetZ(),
                blockEntity.getOffsetX() + blockEntity.getSizeX(),
                blockEntity.getOffsetY() + blockEntity.getSizeY(),
                blockEntity.getOffsetZ() + blockEntity.getSizeZ()
        );

        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        // The four floats are red, green, blue and alpha, each from 0 to 1.
        LevelRenderer.renderLineBox(poseStack, lines, box, 0.15F, 0.95F, 1.0F, 1.0F);
    }

    /**
     * The box can reach far beyond the block itself, so it is still drawn when the block's own
     * bounds fall outside the view.
     */
    @Override
    public boolean shouldRenderOffScreen(NemeRepairSystemBlockEntity blockEntity) {
        return true;
    }

    /**
     * Keeps a large area visible from up to 128 blocks away.
     */
    @Override
    public int getViewDistance() {
        return 128;
    }
}
