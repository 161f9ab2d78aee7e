// Stand-in for Mojang's blaze3d (Minecraft 1.21.1): a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Vector3d;

public class PoseStack {
    private final Deque<Vector3d> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Vector3d()); }

    public void pushPose() { poses.push(new Vector3d(poses.peek())); }

    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) { poses.peek().add(x, y, z); }

    /** Stand-in: the current translation. */
    public Vector3d translation() { return new Vector3d(poses.peek()); }
}
