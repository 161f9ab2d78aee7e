// Stand-in for Minecraft 1.21.1: immutable text style (only its colour).
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    @Nullable private final TextColor color;

    private Style(@Nullable TextColor color) {
        this.color = color;
    }

    @Nullable
    public TextColor getColor() { return color; }

    public Style withColor(ChatFormatting format) {
        return withColor(format.getColor());
    }

    public Style withColor(int rgb) {
        return new Style(TextColor.fromRgb(rgb));
    }

    /** This style with every unset property taken from {@code parent}. */
    public Style applyTo(Style parent) {
        return color != null ? this : parent;
    }
}
