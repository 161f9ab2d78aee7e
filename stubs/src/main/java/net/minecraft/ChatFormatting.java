// Stand-in for Minecraft 1.21.1: legacy chat colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    WHITE(0xFFFFFF);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The RGB colour. */
    public Integer getColor() { return color; }
}
