// Stand-in for Minecraft 1.21.1: the concrete, mutable chat component (literal or translatable).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    @Nullable private final String text;      // literal text, or null when translatable
    @Nullable private final String key;       // translation key, or null when literal
    @Nullable private final String fallback;  // used instead of the key when the key is missing
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String text, @Nullable String key, @Nullable String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? new Object[0] : args;
    }

    static MutableComponent literalOf(String text) {
        return new MutableComponent(Objects.requireNonNull(text, "text"), null, null, null);
    }

    static MutableComponent translatableOf(String key, @Nullable String fallback, Object[] args) {
        return new MutableComponent(null, Objects.requireNonNull(key, "key"), fallback, args);
    }

    // ---- Component ----

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent plainCopy() {
        MutableComponent c = new MutableComponent(text, key, fallback, args);
        c.style = style;
        return c;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = plainCopy();
        c.siblings.addAll(siblings);
        return c;
    }

    // ---- mutation ----

    public MutableComponent setStyle(Style style) {
        this.style = Objects.requireNonNull(style, "style");
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling, "sibling"));
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    /** Merges: properties set in {@code style} override this component's style. */
    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        return setStyle(op.apply(this.style));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(this.style.applyFormat(format));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(this.style.applyFormats(formats));
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(this.style.withColor(rgb));
    }

    // ---- text resolution ----

    private String ownString() {
        if (text != null) return text;
        Language lang = Language.getInstance();
        String template = fallback == null ? lang.getOrDefault(key) : lang.getOrDefault(key, fallback);
        return format(template, args);
    }

    /** Substitutes %s, %n$s and %%; any other '%' stays as written, as do placeholders without an argument. */
    private static String format(String template, Object[] args) {
        if (template.indexOf('%') < 0) return template;
        StringBuilder sb = new StringBuilder(template.length() + 16);
        int next = 0;
        int n = template.length();
        int i = 0;
        while (i < n) {
            char c = template.charAt(i);
            if (c != '%' || i + 1 >= n) { sb.append(c); i++; continue; }
            char d = template.charAt(i + 1);
            if (d == '%') { sb.append('%'); i += 2; continue; }
            if (d == 's') {
                appendArg(sb, args, next++, "%s");
                i += 2;
                continue;
            }
            int j = i + 1;
            while (j < n && Character.isDigit(template.charAt(j))) j++;
            if (j > i + 1 && j + 1 < n && template.charAt(j) == '$' && template.charAt(j + 1) == 's') {
                int index;
                try {
                    index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                } catch (NumberFormatException e) {
                    index = -1;
                }
                appendArg(sb, args, index, template.substring(i, j + 2));
                i = j + 2;
                continue;
            }
            sb.append('%');
            i++;
        }
        return sb.toString();
    }

    private static void appendArg(StringBuilder sb, Object[] args, int index, String placeholder) {
        if (index < 0 || index >= args.length) { sb.append(placeholder); return; }
        Object a = args[index];
        sb.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
    }

    // ---- Object ----

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutableComponent m)) return false;
        return Objects.equals(text, m.text) && Objects.equals(key, m.key) && Objects.equals(fallback, m.fallback)
                && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, fallback, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() { return getString(); }
}
