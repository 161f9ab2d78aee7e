// Stand-in for Minecraft 1.21.1: chat components.
package net.minecraft.network.chat;

import java.util.List;
import javax.annotation.Nullable;

public interface Component {
    /** The resolved plain text of this component and all its siblings. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    /** A mutable copy of this component's own contents and style, without siblings. */
    MutableComponent plainCopy();

    /** A mutable deep-enough copy: contents, style and siblings. */
    MutableComponent copy();

    static MutableComponent empty() {
        return MutableComponent.literalOf("");
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literalOf(text);
    }

    static Component nullToEmpty(@Nullable String text) {
        return text == null ? empty() : literal(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.translatableOf(key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatableOf(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
        return MutableComponent.translatableOf(key, fallback, new Object[0]);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return MutableComponent.translatableOf(key, fallback, args);
    }
}
