/*
 * Adapter over the shaolib projectile API. getProjectiles returns a snapshot of live, non-embedded
 * projectiles in the given server level's dimension. Callers pass a snapshot entry back to change
 * its velocity or discard it. Only getProjectiles checks the level type and mod id before reaching
 * Handler, and ProjectileData can be built only inside this class, so the other two methods work
 * on entries from that call.
 */
package cc.zenbevia.efield.utils;

import com.verr1.shaolib.api.projectile.ProjectileInstance;
import com.verr1.shaolib.api.projectile.ShaolibProjectiles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public final class ShaolibCompat {
    private ShaolibCompat() {}

    public static List<ProjectileData> getProjectiles(Level level) {
        // Client levels and an absent mod both yield an empty immutable list.
        if (!(level instanceof ServerLevel) || !ModList.get().isLoaded("shaolib")) return List.of();
        return Handler.getProjectiles(level);
    }

    public static boolean setVelocity(ProjectileData data, Vec3 velocity) {
        return Handler.setVelocity(data, velocity);
    }

    public static boolean discardProjectile(ProjectileData data) {
        return Handler.discardProjectile(data);
    }

    /**
     * Position and velocity are copied at query time and are not refreshed, so they can lag behind
     * the live projectile.
     */
    public static final class ProjectileData {
        public final Object projectile;
        public final Vec3 position;
        public final Vec3 velocity;

        private ProjectileData(Object projectile, Vec3 position, Vec3 velocity) {
            this.projectile = projectile;
            this.position = position;
            this.velocity = velocity;
        }
    }

    private static final class Handler {
        private static List<ProjectileData> getProjectiles(Level level) {
            // Dimensions are compared as resource-location strings against the projectile's
            // dimension id.
            String dimension = level.dimension().location().toString();
            List<ProjectileData> result = new ArrayList<>();
            for (ProjectileInstance projectile : ShaolibProjectiles.activeProjectiles()) {
                if (!projectile.isAlive() || projectile.isEmbedded() || !dimension.equals(projectile.dimensionId())) continue;
                result.add(new ProjectileData(projectile, projectile.position(), projectile.velocity()));
            }
            return result;
        }

        private static boolean setVelocity(ProjectileData data, Vec3 velocity) {
            ProjectileInstance projectile = (ProjectileInstance) data.projectile;
            // A dead projectile returns false and is left untouched. After setting a new velocity,
            // a motion sync is requested.
            if (!projectile.isAlive()) return false;
            projectile.setVelocity(velocity);
            projectile.requestMotionSync();
            return true;
        }

        private static boolean discardProjectile(ProjectileData data) {
            ProjectileInstance projectile = (ProjectileInstance) data.projectile;
            // Returns false for an already dead projectile, which callers use to avoid charging
            // for it. Otherwise it discards the projectile and also removes it by id, both with
            // the reason "efield_shield".
            if (!projectile.isAlive()) return false;
            projectile.discard("efield_shield");
            ShaolibProjectiles.remove(projectile.id(), "efield_shield");
            return true;
        }
    }
}
