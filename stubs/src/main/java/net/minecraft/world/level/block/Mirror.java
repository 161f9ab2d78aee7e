// Stand-in for Minecraft 1.21.1: block mirroring.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction d) {
        boolean flips = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> d == Direction.NORTH || d == Direction.SOUTH;
            case FRONT_BACK -> d == Direction.EAST || d == Direction.WEST;
        };
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
