// Stand-in for Minecraft 1.21.1: map colours.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
