// Stand-in for Minecraft 1.21.1: the concrete, mutable chat component (literal or translatable).
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    @Nullable private final String text;  // literal text, or null when translatable
    @Nullable private final String key;   // translation key, or null when literal
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** A literal's text, or the translation (the key itself when missing) with each %s replaced by the next argument. */
    @Override
    public String getString() {
        if (text != null) return text;
        String result = Language.getInstance().getOrDefault(key);
        for (Object arg : args) result = result.replaceFirst("%s", String.valueOf(arg));
        return result;
    }

    @Override
    public Style getStyle() { return style; }

    /** Properties set in {@code style} override this component's style. */
    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.withColor(format);
        return this;
    }
}
