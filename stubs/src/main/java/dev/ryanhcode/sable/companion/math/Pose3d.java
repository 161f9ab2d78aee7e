// Stand-in for the Sable mod: a pose turning positions by yaw about a pivot, then moving them.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public class Pose3d implements Pose3dc {
    private final Vec3 pivot;
    private final Vec3 offset;
    private final double yawRadians;

    /** yawDegrees turns clockwise seen from above: north becomes east at 90. */
    public Pose3d(Vec3 pivot, Vec3 offset, double yawDegrees) {
        this.pivot = pivot;
        this.offset = offset;
        this.yawRadians = Math.toRadians(yawDegrees);
    }

    @Override
    public Vec3 transformPosition(Vec3 position) {
        Vec3 local = position.subtract(pivot);
        double cos = Math.cos(yawRadians), sin = Math.sin(yawRadians);
        Vec3 turned = new Vec3(local.x * cos - local.z * sin, local.y, local.x * sin + local.z * cos);
        return pivot.add(turned).add(offset);
    }
}
