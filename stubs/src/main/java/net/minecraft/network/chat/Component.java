// Stand-in for Minecraft 1.21.1: chat components.
package net.minecraft.network.chat;

public interface Component {
    /** The resolved plain text. */
    String getString();

    Style getStyle();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
