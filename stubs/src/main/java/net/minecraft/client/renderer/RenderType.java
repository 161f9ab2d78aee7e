// Stand-in for Minecraft 1.21.1: a render type.
package net.minecraft.client.renderer;

public class RenderType {
    /**
     * Only the lines type exists here.
     */
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType lines() { return LINES; }

    @Override
    public String toString() { return name; }
}
