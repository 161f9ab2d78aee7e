// Stand-in for Minecraft 1.21.1: draws line boxes; the stand-in records each box and colour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;
import org.joml.Vector3d;

public class LevelRenderer {
    /** Stand-in: the line boxes drawn in the current frame, in world coordinates. */
    public static final List<LineBox> DRAWN = new ArrayList<>();

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Vector3d t = poseStack.translation();
        DRAWN.add(new LineBox(box, box.move(t.x, t.y, t.z), red, green, blue, alpha));
    }

    public record LineBox(AABB local, AABB world, float red, float green, float blue, float alpha) {
    }
}
