// Stand-in for the Sable mod: a read-only pose of a sub-level.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public interface Pose3dc {
    Vec3 transformPosition(Vec3 position);
}
