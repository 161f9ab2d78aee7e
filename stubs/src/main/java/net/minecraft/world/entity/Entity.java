// Stand-in for Minecraft 1.21.1: an entity with position and motion.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean removed;
    public boolean hasImpulse;
    public int tickCount;

    protected Entity(Level level) { this.level = level; }

    public int getId() { return id; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets a flag here; the game also removes the entity from its level.
     */
    public void discard() { this.removed = true; }

    /**
     * A fixed half-block box here; the game sizes the box from the entity type's dimensions.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x - 0.25, position.y, position.z - 0.25, position.x + 0.25, position.y + 0.5, position.z + 0.25);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x, dy = position.y - y, dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The entity's id as saved, such as minecraft:arrow. */
    public abstract String getEncodeId();

    /** One game tick: the stand-in moves the entity by its motion. */
    public void tick() {
        tickCount++;
        position = position.add(deltaMovement);
    }
}
