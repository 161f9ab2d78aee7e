// Stand-in for the Shaolib mod: the registry of live projectiles.
package com.verr1.shaolib.api.projectile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public final class ShaolibProjectiles {
    private static final Map<UUID, ProjectileInstance> ACTIVE = new LinkedHashMap<>();
    private static final Map<UUID, String> REMOVED = new LinkedHashMap<>();

    private ShaolibProjectiles() {}

    public static List<ProjectileInstance> activeProjectiles() { return new ArrayList<>(ACTIVE.values()); }

    public static ProjectileInstance spawn(String dimensionId, Vec3 position, Vec3 velocity) {
        ProjectileInstance projectile = new ProjectileInstance(dimensionId, position, velocity);
        ACTIVE.put(projectile.id(), projectile);
        return projectile;
    }

    public static void remove(UUID id, String reason) {
        if (ACTIVE.remove(id) != null) REMOVED.put(id, reason);
    }

    /** The reason a projectile left the registry, or null while it is in it. */
    public static String removalReason(UUID id) { return REMOVED.get(id); }

    public static void tick() {
        for (ProjectileInstance projectile : activeProjectiles()) projectile.tick();
    }
}
