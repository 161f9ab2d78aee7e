// Stand-in for Minecraft 1.21.1: the draw context; it records the text drawn and counts fills.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> drawnText = new ArrayList<>();
    private int fillCount;

    public GuiGraphics() {}

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        String s = text == null ? "" : text;
        drawnText.add(s);
        return x + font.width(s) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text == null ? "" : text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text == null ? "" : text.getString(), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { fillCount++; }

    /** Stand-in: every text drawn so far, in order. */
    public List<String> getDrawnText() { return Collections.unmodifiableList(drawnText); }

    /** Stand-in: how many fills were drawn. */
    public int getFillCount() { return fillCount; }
}
