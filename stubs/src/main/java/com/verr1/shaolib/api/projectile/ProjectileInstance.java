// Stand-in for the Shaolib mod: a projectile kept outside the entity list.
package com.verr1.shaolib.api.projectile;

import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public class ProjectileInstance {
    private final UUID id = UUID.randomUUID();
    private final String dimensionId;
    private Vec3 position;
    private Vec3 velocity;
    private boolean alive = true;
    private boolean embedded;
    private int motionSyncs;

    public ProjectileInstance(String dimensionId, Vec3 position, Vec3 velocity) {
        this.dimensionId = dimensionId;
        this.position = position;
        this.velocity = velocity;
    }

    public UUID id() { return id; }
    public String dimensionId() { return dimensionId; }
    public Vec3 position() { return position; }
    public Vec3 velocity() { return velocity; }
    public boolean isAlive() { return alive; }
    public boolean isEmbedded() { return embedded; }
    public void setEmbedded(boolean embedded) { this.embedded = embedded; }
    public void setVelocity(Vec3 velocity) { this.velocity = velocity; }
    public void requestMotionSync() { motionSyncs++; }
    public int motionSyncs() { return motionSyncs; }

    public void discard(String reason) { this.alive = false; }

    /** One tick: a live, free projectile moves by its velocity. */
    public void tick() {
        if (alive && !embedded) position = position.add(velocity);
    }
}
