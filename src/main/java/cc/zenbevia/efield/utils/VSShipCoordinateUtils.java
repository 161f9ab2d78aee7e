/*
 * Maps a block entity to the world-space center of its block, or the origin when the entity or its
 * level is missing.
 */
package cc.zenbevia.efield.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class VSShipCoordinateUtils {
    
    private static final boolean IS_VS_LOADED = false;
    
    public static Vec3 getBlockEntityWorldPos(BlockEntity blockEntity) {
        if (blockEntity == null || blockEntity.getLevel() == null) return Vec3.ZERO;
        BlockPos pos = blockEntity.getBlockPos();
        // Block (1, 64, -3) yields (1.5, 64.5, -2.5).
        return Vec3.atCenterOf(pos);
    }
    
}
