// Stand-in for Minecraft 1.21.1: map colours.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor WOOD = new MapColor();

    private MapColor() {}
}
