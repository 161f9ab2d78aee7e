// Stand-in for Minecraft 1.21.1: SNBT-like text rendering of tags (stand-in helper, not a game class).
package net.minecraft.nbt;

import java.util.Map;
import java.util.regex.Pattern;

final class SnbtWriter {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private SnbtWriter() {
    }

    static String write(Tag tag) {
        StringBuilder sb = new StringBuilder();
        append(sb, tag);
        return sb.toString();
    }

    static void append(StringBuilder sb, Tag tag) {
        if (tag instanceof CompoundTag c) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Tag> e : c.entries()) {
                if (!first) sb.append(',');
                first = false;
                String k = e.getKey();
                sb.append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quoteAndEscape(k)).append(':');
                append(sb, e.getValue());
            }
            sb.append('}');
        } else if (tag instanceof ListTag l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                append(sb, l.get(i));
            }
            sb.append(']');
        } else if (tag instanceof StringTag s) {
            sb.append(StringTag.quoteAndEscape(s.getAsString()));
        } else if (tag instanceof ByteArrayTag a) {
            sb.append("[B;");
            byte[] v = a.getAsByteArray();
            for (int i = 0; i < v.length; i++) sb.append(i > 0 ? "," : "").append(v[i]).append('B');
            sb.append(']');
        } else if (tag instanceof IntArrayTag a) {
            sb.append("[I;");
            int[] v = a.getAsIntArray();
            for (int i = 0; i < v.length; i++) sb.append(i > 0 ? "," : "").append(v[i]);
            sb.append(']');
        } else if (tag instanceof LongArrayTag a) {
            sb.append("[L;");
            long[] v = a.getAsLongArray();
            for (int i = 0; i < v.length; i++) sb.append(i > 0 ? "," : "").append(v[i]).append('L');
            sb.append(']');
        } else if (tag instanceof ByteTag b) {
            sb.append(b.getAsByte()).append('b');
        } else if (tag instanceof ShortTag s) {
            sb.append(s.getAsShort()).append('s');
        } else if (tag instanceof IntTag i) {
            sb.append(i.getAsInt());
        } else if (tag instanceof LongTag l) {
            sb.append(l.getAsLong()).append('L');
        } else if (tag instanceof FloatTag f) {
            sb.append(f.getAsFloat()).append('f');
        } else if (tag instanceof DoubleTag d) {
            sb.append(d.getAsDouble()).append('d');
        } else if (tag instanceof EndTag) {
            sb.append("END");
        } else {
            sb.append(String.valueOf(tag));
        }
    }
}
