// Stand-in for Minecraft 1.21.1: something that takes keyboard input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }

    default boolean charTyped(char codePoint, int modifiers) { return false; }

    void setFocused(boolean focused);

    boolean isFocused();
}
