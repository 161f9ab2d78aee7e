// Stand-in for Minecraft 1.21.1: the registered block entity renderers, and one frame of them.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {}

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static boolean isRegistered(BlockEntityType<?> type) { return PROVIDERS.containsKey(type); }

    /** Stand-in: one frame; every client block entity with a renderer is drawn at its block origin. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void renderFrame(ClientLevel level) {
        LevelRenderer.DRAWN.clear();
        for (BlockEntity blockEntity : level.getAllBlockEntities()) {
            BlockEntityRendererProvider<?> provider = PROVIDERS.get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = RENDERERS.computeIfAbsent(blockEntity.getType(), t -> provider.create(new BlockEntityRendererProvider.Context()));
            PoseStack poseStack = new PoseStack();
            poseStack.translate(blockEntity.getBlockPos().getX(), blockEntity.getBlockPos().getY(), blockEntity.getBlockPos().getZ());
            // Partial tick is always 0 and light full-bright here, with none of the view-distance
            // or off-screen culling that Minecraft's dispatcher applies.
            renderer.render(blockEntity, 0f, poseStack, type -> new com.mojang.blaze3d.vertex.VertexConsumer() {
            }, 0xF000F0, 0);
        }
    }
}
