// Stand-in for Minecraft 1.21.1: an arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    public Arrow(Level level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
    }

    /**
     * Fixed value here; Minecraft derives it from the entity type.
     */
    @Override
    public String getEncodeId() { return "minecraft:arrow"; }
}
