// Stand-in for Minecraft 1.21.1: a text box widget; typing adds at the end and Backspace (259) deletes the last character.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private int textColorUneditable = 0x707070;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    /** Replaces the text when the filter accepts it, cut to the max length. */
    public void setValue(String text) {
        if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() { return value; }

    public void setEditable(boolean editable) { this.editable = editable; }

    /** Stand-in getter. */
    public boolean isEditable() { return editable; }

    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }

    /** Adds what fits of the text at the end, when the filter accepts the result. */
    public void insertText(String text) {
        // Text always goes on the end here; Minecraft's EditBox inserts at the cursor and replaces
        // any selection.
        int room = maxLength - value.length();
        String result = value + (text.length() > room ? text.substring(0, room) : text);
        if (filter.test(result)) value = result;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !editable) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled, always at the end; Minecraft's EditBox also handles Delete,
        // arrows, Home, End and clipboard shortcuts.
        if (!isFocused() || !editable || keyCode != 259) return false;
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        guiGraphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, editable ? 0xE0E0E0 : textColorUneditable, true);
    }
}
