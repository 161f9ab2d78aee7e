// Stand-in for the Sable mod: a moving sub-level with a pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3dc;

public class SubLevel {
    private final Pose3dc pose;

    public SubLevel(Pose3dc pose) { this.pose = pose; }

    public boolean isRemoved() { return false; }
    public Pose3dc logicalPose() { return pose; }
}
