/*
 * Maps block and plot positions to world positions when the mod with id "sable" is loaded, and
 * otherwise returns them unchanged. The mapping is done by reflection. The chain is level
 * container, then the plot for the position's chunk, then its sub-level, then that sub-level's
 * pose transform. The reflective methods are looked up once, on the first transform. Any missing
 * mod, missing method, null step or thrown error falls back to the untransformed input.
 */
package cc.zenbevia.efield.utils;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public final class SableCoordinateUtils {
    /**
     * Read once when the class loads. Every public method checks it before touching
     * SableCompatHandler, so no reflection runs without the mod.
     */
    private static final boolean IS_SABLE_LOADED = ModList.get().isLoaded("sable");

    private SableCoordinateUtils() {}

    public static Vec3 getBlockEntityWorldPos(BlockEntity blockEntity) {
        if (blockEntity == null || blockEntity.getLevel() == null) return Vec3.ZERO;
        return getBlockWorldPos(blockEntity.getLevel(), blockEntity.getBlockPos());
    }

    public static Vec3 getBlockWorldPos(Level level, BlockPos blockPos) {
        if (level == null || blockPos == null) return Vec3.ZERO;
        // Uses the block center, so (3,64,-2) becomes (3.5,64.5,-1.5) before any transform.
        Vec3 plotPos = Vec3.atCenterOf(blockPos);
        if (!IS_SABLE_LOADED) return plotPos;
        try {
            return SableCompatHandler.toWorld(level, plotPos);
        } catch (Throwable ignored) {
            return plotPos;
        }
    }

    /**
     * Transforms a direction by mapping the block center and the center plus the unit step, then
     * taking their difference. A null fallback yields the NORTH vector.
     */
    public static Vec3 getBlockEntityWorldDirection(BlockEntity blockEntity, Direction fallback) {
        if (blockEntity == null || blockEntity.getLevel() == null || fallback == null) {
            return directionToVec3(fallback == null ? Direction.NORTH : fallback);
        }

        Level level = blockEntity.getLevel();
        Vec3 origin = Vec3.atCenterOf(blockEntity.getBlockPos());
        Vec3 localDirection = directionToVec3(fallback);
        if (!IS_SABLE_LOADED) return localDirection;

        try {
            Vec3 worldOrigin = SableCompatHandler.toWorld(level, origin);
            Vec3 worldTarget = SableCompatHandler.toWorld(level, origin.add(localDirection));
            Vec3 transformed = worldTarget.subtract(worldOrigin);
            // A near-zero difference would not normalize to a usable direction, so the local
            // direction is returned instead.
            if (transformed.lengthSqr() > 1.0E-8) {
                return transformed.normalize();
            }
            return localDirection;
        } catch (Throwable ignored) {
            return localDirection;
        }
    }

    private static Vec3 directionToVec3(Direction direction) {
        return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()).normalize();
    }

    /**
     * Works like getBlockWorldPos, but for any position rather than a block center.
     */
    public static Vec3 toWorld(Level level, Vec3 plotPos) {
        if (level == null || plotPos == null) return Vec3.ZERO;
        if (!IS_SABLE_LOADED) return plotPos;
        try {
            return SableCompatHandler.toWorld(level, plotPos);
        } catch (Throwable ignored) {
            return plotPos;
        }
    }

    private static final class SableCompatHandler {
        private static boolean initialized = false;
        private static boolean available = false;
        private static Method getContainerMethod;
        private static Method getPlotMethod;
        private static Method getSubLevelMethod;
        private static Method isRemovedMethod;
        private static Method logicalPoseMethod;
        private static Method transformPositionMethod;

        private static Vec3 toWorld(Level level, Vec3 plotPos) {
            init();
            if (!available) return plotPos;

            // The container method is called with a null target, so it is resolved as a static
            // method taking the level.
            Object container = invoke(getContainerMethod, null, level);
            if (container == null) return plotPos;

            // The chunk containing the position selects which plot, if any, owns it.
            BlockPos blockPos = BlockPos.containing(plotPos);
            Object plot = invoke(getPlotMethod, container, new ChunkPos(blockPos));
            if (plot == null) return plotPos;

            Object subLevel = invoke(getSubLevelMethod, plot);
            if (subLevel == null) return plotPos;

            Boolean removed = (Boolean) invoke(isRemovedMethod, subLevel);
            // A removed sub-level is treated as if there were no transform.
            if (Boolean.TRUE.equals(removed)) return plotPos;

            Object pose = invoke(logicalPoseMethod, subLevel);
            if (pose == null) return plotPos;

            Vec3 transformed = (Vec3) invoke(transformPositionMethod, pose, plotPos);
            return transformed == null ? plotPos : transformed;
        }

        private static void init() {
            // initialized is set after either outcome. A failed lookup is therefore never retried,
            // and toWorld returns its input from then on.
            if (initialized) return;
            try {
                Class<?> containerClass = Class.forName("dev.ryanhcode.sable.api.sublevel.SubLevelContainer");
                Class<?> plotClass = Class.forName("dev.ryanhcode.sable.sublevel.plot.LevelPlot");
                Class<?> subLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel");
                Class<?> poseClass = Class.forName("dev.ryanhcode.sable.companion.math.Pose3dc");

                getContainerMethod = containerClass.getMethod("getContainer", Level.class);
                getPlotMethod = containerClass.getMethod("getPlot", ChunkPos.class);
                getSubLevelMethod = plotClass.getMethod("getSubLevel");
                isRemovedMethod = subLevelClass.getMethod("isRemoved");
                logicalPoseMethod = subLevelClass.getMethod("logicalPose");
                transformPositionMethod = poseClass.getMethod("transformPosition", Vec3.class);
                available = true;
            } catch (Throwable ignored) {
                available = false;
            }
            initialized = true;
        }

        private static Object invoke(Method method, Object target, Object... args) {
            if (method == null) return null;
            try {
                // Any error, whether a bad target, bad arguments or an exception thrown by the
                // target method, becomes null. Each caller turns that null into the untransformed
                // position.
                return method.invoke(target, args);
            } catch (Throwable ignored) {
                return null;
            }
        }
    }
}
