// Stand-in for Mojang's blaze3d (Minecraft 1.21.1): receives vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
