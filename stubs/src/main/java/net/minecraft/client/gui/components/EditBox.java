// Stand-in for Minecraft 1.21.1: a text box widget.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean editable = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
        cursorPos = Math.min(cursorPos, value.length());
    }

    public int getMaxLength() { return maxLength; }

    /** Replaces the text when the filter accepts it, cut to the max length; the cursor moves to the end. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        changed();
    }

    public String getValue() { return value; }

    public void setEditable(boolean editable) { this.editable = editable; }

    /** Stand-in getter. */
    public boolean isEditable() { return editable; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }

    public int getCursorPosition() { return cursorPos; }

    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    public void moveCursorToEnd(boolean select) { cursorPos = value.length(); }

    public void moveCursorToStart(boolean select) { cursorPos = 0; }

    /** Inserts at the cursor, keeping only what fits; applied only when the filter accepts the result. */
    public void insertText(String text) {
        if (!editable) return;
        String clean = stripIllegal(text);
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (clean.length() > room) clean = clean.substring(0, room);
        String result = value.substring(0, cursorPos) + clean + value.substring(cursorPos);
        if (!filter.test(result)) return;
        value = result;
        cursorPos += clean.length();
        changed();
    }

    /** Deletes count characters from the cursor (negative: before it) when the filter accepts the result. */
    public void deleteChars(int count) {
        if (!editable || value.isEmpty()) return;
        int end = Math.max(0, Math.min(value.length(), cursorPos + count));
        int from = Math.min(cursorPos, end);
        int to = Math.max(cursorPos, end);
        if (from == to) return;
        String result = value.substring(0, from) + value.substring(to);
        if (!filter.test(result)) return;
        value = result;
        cursorPos = from;
        changed();
    }

    private boolean canConsumeInput() { return visible && isFocused() && editable; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || !isAllowed(c)) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> setCursorPosition(cursorPos + 1);
            case 263 -> setCursorPosition(cursorPos - 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setCursorPosition((int) Math.round((mouseX - getX() - 4) / 6.0));
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        guiGraphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, editable ? textColor : textColorUneditable);
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private static boolean isAllowed(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    private static String stripIllegal(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowed(c)) sb.append(c);
        return sb.toString();
    }
}
