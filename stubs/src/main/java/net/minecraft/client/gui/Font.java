// Stand-in for Minecraft 1.21.1: the text font (fixed 6 px per character).
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
