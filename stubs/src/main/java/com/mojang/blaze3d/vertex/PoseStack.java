// Stand-in for Mojang's blaze3d (Minecraft 1.21.1): the current translation of a render.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3d;

public class PoseStack {
    private final Vector3d translation = new Vector3d();

    public void translate(double x, double y, double z) { translation.add(x, y, z); }

    /** Stand-in: the current translation. */
    public Vector3d translation() { return new Vector3d(translation); }
}
