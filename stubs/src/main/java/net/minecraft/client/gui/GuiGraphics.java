// Stand-in for Minecraft 1.21.1: the draw context; it records the text drawn, and a fill covers
// the text drawn before it that starts inside the filled rectangle.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private record Text(String text, int x, int y) {}

    private final List<Text> drawnText = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(new Text(text, x, y));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawnText.removeIf(t -> t.x >= Math.min(x1, x2) && t.x < Math.max(x1, x2) && t.y >= Math.min(y1, y2) && t.y < Math.max(y1, y2));
    }

    /** Stand-in: every text drawn so far and not covered, in order. */
    public List<String> getDrawnText() { return drawnText.stream().map(Text::text).toList(); }
}
