// Stand-in for NeoForge 21.1: the config spec builder and values, with a plain TOML loader.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/**
 * A built set of config entries. Entries and pushed sections are kept in definition order, each
 * with its path, comment, translation key, default and range. {@link #load(Path)} reads or writes
 * the TOML file and sets the values answered by {@link ConfigValue#get()}.
 */
public class ModConfigSpec {
    /** A pushed section: its full path and the comment and translation given before the push. */
    private record Section(List<String> path, List<String> comment, String translation) {
    }

    /** Sections and values in definition order. */
    private final List<Object> items;
    private final List<ConfigValue<?>> values;
    private Path file;
    private volatile boolean loaded;

    private ModConfigSpec(List<Object> items) {
        this.items = List.copyOf(items);
        List<ConfigValue<?>> list = new ArrayList<>();
        for (Object item : this.items) {
            if (item instanceof ConfigValue<?> value) {
                list.add(value);
            }
        }
        this.values = List.copyOf(list);
    }

    /** Every entry of this spec, in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stand-in only: loads this spec from a TOML file. A missing file is written with every entry at
     * its default. In an existing file, a stored value is used when it has the right type and lies
     * in range; otherwise the default is used and the file is rewritten with the corrected values.
     * A file that cannot be parsed is moved to {@code <name>.bak} and written again with defaults.
     */
    public synchronized void load(Path file) {
        this.file = file;
        boolean rewrite;
        if (!Files.exists(file)) {
            for (ConfigValue<?> value : values) {
                value.loadFrom(null);
            }
            rewrite = true;
        } else {
            CommentedConfig config;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                config = new TomlParser().parse(reader);
            } catch (ParsingException e) {
                System.err.println("[ModConfigSpec] Cannot parse " + file + ", backing it up and using defaults: " + e.getMessage());
                config = null;
                try {
                    Files.move(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException io) {
                    throw new UncheckedIOException("Cannot back up config file " + file, io);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read config file " + file, e);
            }
            rewrite = config == null;
            for (ConfigValue<?> value : values) {
                Object raw = null;
                if (config != null) {
                    try {
                        raw = config.get(value.getPath());
                    } catch (RuntimeException e) {
                        raw = null; // a section path that holds a plain value
                    }
                }
                if (!value.loadFrom(raw)) {
                    rewrite = true;
                }
            }
        }
        loaded = true;
        if (rewrite) {
            save();
        }
    }

    /** Writes the current values to the file last given to {@link #load(Path)}, if any. */
    synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(file, toToml(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write config file " + file, e);
        }
    }

    /** One table of the TOML output: its own section info, values and sub-tables. */
    private static final class Node {
        final List<String> path;
        Section section;
        final List<ConfigValue<?>> values = new ArrayList<>();
        final Map<String, Node> children = new LinkedHashMap<>();

        Node(List<String> path) {
            this.path = path;
        }

        Node child(List<String> fullPath) {
            Node node = this;
            for (int i = 0; i < fullPath.size(); i++) {
                int depth = i + 1;
                node = node.children.computeIfAbsent(fullPath.get(i), k -> new Node(fullPath.subList(0, depth)));
            }
            return node;
        }
    }

    /** The whole file as TOML text, with the current values. */
    private String toToml() {
        Node root = new Node(List.of());
        for (Object item : items) {
            if (item instanceof Section section) {
                root.child(section.path()).section = section;
            } else {
                ConfigValue<?> value = (ConfigValue<?>) item;
                List<String> path = value.getPath();
                root.child(path.subList(0, path.size() - 1)).values.add(value);
            }
        }
        StringBuilder out = new StringBuilder();
        writeNode(root, out);
        return out.toString();
    }

    private static void writeNode(Node node, StringBuilder out) {
        String indent = "\t".repeat(node.path.size());
        for (ConfigValue<?> value : node.values) {
            for (String line : value.commentLines()) {
                out.append(indent).append('#').append(line).append('\n');
            }
            String range = value.rangeText();
            if (range != null) {
                out.append(indent).append("#Range: ").append(range).append('\n');
            }
            out.append(indent).append(quoteKey(value.getPath().get(value.getPath().size() - 1)))
                    .append(" = ").append(value.toToml()).append('\n');
        }
        for (Node child : node.children.values()) {
            String childIndent = "\t".repeat(child.path.size() - 1);
            if (out.length() > 0) {
                out.append('\n');
            }
            if (child.section != null) {
                for (String line : child.section.comment()) {
                    out.append(childIndent).append('#').append(line).append('\n');
                }
            }
            out.append(childIndent).append('[');
            for (int i = 0; i < child.path.size(); i++) {
                out.append(i == 0 ? "" : ".").append(quoteKey(child.path.get(i)));
            }
            out.append("]\n");
            writeNode(child, out);
        }
    }

    /** A TOML key: bare when it only uses letters, digits, '_' and '-', quoted otherwise. */
    static String quoteKey(String key) {
        if (!key.isEmpty() && key.chars().allMatch(c -> c < 128 && (Character.isLetterOrDigit(c) || c == '_' || c == '-'))) {
            return key;
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : key.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\t' -> sb.append("\\t");
                case '\r' -> sb.append("\\r");
                default -> {
                    if (c < 0x20 || c == 0x7f) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        return sb.append('"').toString();
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\.", -1));
    }

    /** Builds a spec. Comment, translation and worldRestart apply to the next entry or pushed section. */
    public static class Builder {
        private final List<Object> items = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private final Set<List<String>> valuePaths = new HashSet<>();
        private final Set<List<String>> sectionPaths = new HashSet<>();
        private List<String> comment = List.of();
        private String translation;
        private boolean worldRestart;

        public Builder comment(String... lines) {
            List<String> list = new ArrayList<>();
            for (String line : lines) {
                list.addAll(Arrays.asList(line.split("\n", -1)));
            }
            this.comment = List.copyOf(list);
            return this;
        }

        public Builder translation(String key) {
            this.translation = key;
            return this;
        }

        public Builder worldRestart() {
            this.worldRestart = true;
            return this;
        }

        /** Enters a section; the name is split on dots like NeoForge does. */
        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Cannot push an empty path");
            }
            if (worldRestart) {
                throw new IllegalStateException("worldRestart() applies to values, not to section " + path);
            }
            for (String name : path) {
                checkName(name);
                currentPath.add(name);
                List<String> full = List.copyOf(currentPath);
                if (valuePaths.contains(full)) {
                    throw new IllegalArgumentException("Section " + full + " clashes with a value of the same path");
                }
                sectionPaths.add(full);
            }
            if (!comment.isEmpty() || translation != null) {
                items.add(new Section(List.copyOf(currentPath), comment, translation));
            }
            clearContext();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count < 0 || count > currentPath.size()) {
                throw new IllegalArgumentException("Cannot pop " + count + " elements from path " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(meta(path), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(meta(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(meta(path), defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(meta(path), defaultValue));
        }

        public ModConfigSpec build() {
            if (!comment.isEmpty() || translation != null || worldRestart) {
                throw new IllegalStateException("A comment, translation or worldRestart was given but no entry followed it");
            }
            ModConfigSpec spec = new ModConfigSpec(items);
            for (ConfigValue<?> value : spec.values) {
                if (value.spec == null) {
                    value.spec = spec;
                }
            }
            return spec;
        }

        private Meta meta(String path) {
            List<String> full = new ArrayList<>(currentPath);
            for (String name : split(path)) {
                checkName(name);
                full.add(name);
            }
            for (int i = 1; i < full.size(); i++) {
                if (valuePaths.contains(full.subList(0, i))) {
                    throw new IllegalArgumentException("Value path " + full + " passes through a value");
                }
            }
            List<String> key = List.copyOf(full);
            if (valuePaths.contains(key) || sectionPaths.contains(key)) {
                throw new IllegalArgumentException("Duplicate config path " + key);
            }
            return new Meta(key, comment, translation, worldRestart);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!value.defaultInRange()) {
                throw new IllegalArgumentException("Default of " + value.getPath() + " is outside its range " + value.rangeText());
            }
            List<String> path = value.getPath();
            valuePaths.add(path);
            for (int i = 1; i < path.size(); i++) {
                sectionPaths.add(List.copyOf(path.subList(0, i)));
            }
            items.add(value);
            clearContext();
            return value;
        }

        private void clearContext() {
            comment = List.of();
            translation = null;
            worldRestart = false;
        }

        private static void checkName(String name) {
            if (name.isEmpty()) {
                throw new IllegalArgumentException("Empty name in a config path");
            }
        }
    }

    /** What the builder knew when an entry was defined. */
    private record Meta(List<String> path, List<String> comment, String translation, boolean worldRestart) {
    }

    /** One config entry. Before the spec is loaded, get() answers the default. */
    public abstract static class ConfigValue<T> implements Supplier<T> {
        private final Meta meta;
        private final T defaultValue;
        private final T min;
        private final T max;
        private ModConfigSpec spec;
        private volatile T value;

        private ConfigValue(Meta meta, T defaultValue, T min, T max) {
            this.meta = meta;
            this.defaultValue = Objects.requireNonNull(defaultValue, "default");
            this.min = min;
            this.max = max;
        }

        @Override
        public T get() {
            T current = value;
            return current != null ? current : defaultValue;
        }

        /** Sets the value in memory and, once the spec was loaded from a file, saves that file. */
        public void set(T newValue) {
            this.value = Objects.requireNonNull(newValue, "value");
            if (spec != null) {
                spec.save();
            }
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return meta.path();
        }

        /** The comment lines joined with newlines, or null when there is none. */
        public String getComment() {
            return meta.comment().isEmpty() ? null : String.join("\n", meta.comment());
        }

        public String getTranslationKey() {
            return meta.translation();
        }

        public boolean needsWorldRestart() {
            return meta.worldRestart();
        }

        /** The lower bound, or null for an entry without range. */
        public T getMin() {
            return min;
        }

        /** The upper bound, or null for an entry without range. */
        public T getMax() {
            return max;
        }

        /** The stored value converted to this entry's type when it is acceptable, else null. */
        abstract T accept(Object raw);

        abstract boolean inRange(T candidate);

        boolean defaultInRange() {
            return inRange(defaultValue);
        }

        /** Sets the value from a stored one; returns false when the default had to be used. */
        boolean loadFrom(Object raw) {
            T accepted = raw == null ? null : accept(raw);
            this.value = accepted != null ? accepted : defaultValue;
            return accepted != null;
        }

        List<String> commentLines() {
            return meta.comment();
        }

        String rangeText() {
            return min == null ? null : min + " ~ " + max;
        }

        String toToml() {
            return String.valueOf(get());
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        private IntValue(Meta meta, int defaultValue, int min, int max) {
            super(meta, defaultValue, min, max);
        }

        @Override
        public int getAsInt() {
            return get();
        }

        @Override
        Integer accept(Object raw) {
            if ((raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= getMin()
                    && ((Number) raw).longValue() <= getMax()) {
                return ((Number) raw).intValue();
            }
            return null;
        }

        @Override
        boolean inRange(Integer candidate) {
            return candidate >= getMin() && candidate <= getMax();
        }

        @Override
        String rangeText() {
            if (getMax() == Integer.MAX_VALUE) {
                return "> " + getMin();
            }
            if (getMin() == Integer.MIN_VALUE) {
                return "< " + getMax();
            }
            return super.rangeText();
        }
    }

    public static class LongValue extends ConfigValue<Long> implements LongSupplier {
        private LongValue(Meta meta, long defaultValue, long min, long max) {
            super(meta, defaultValue, min, max);
        }

        @Override
        public long getAsLong() {
            return get();
        }

        @Override
        Long accept(Object raw) {
            if ((raw instanceof Integer || raw instanceof Long) && inRange(((Number) raw).longValue())) {
                return ((Number) raw).longValue();
            }
            return null;
        }

        @Override
        boolean inRange(Long candidate) {
            return candidate >= getMin() && candidate <= getMax();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        private DoubleValue(Meta meta, double defaultValue, double min, double max) {
            super(meta, defaultValue, min, max);
        }

        @Override
        public double getAsDouble() {
            return get();
        }

        @Override
        Double accept(Object raw) {
            // An integer stored where a double is expected is accepted as a double.
            if (raw instanceof Number number && inRange(number.doubleValue())) {
                return number.doubleValue();
            }
            return null;
        }

        @Override
        boolean inRange(Double candidate) {
            return candidate >= getMin() && candidate <= getMax();
        }

        @Override
        String toToml() {
            double d = get();
            if (Double.isNaN(d)) {
                return "nan";
            }
            if (Double.isInfinite(d)) {
                return d > 0 ? "inf" : "-inf";
            }
            return Double.toString(d);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        private BooleanValue(Meta meta, boolean defaultValue) {
            super(meta, defaultValue, null, null);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }

        @Override
        Boolean accept(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }

        @Override
        boolean inRange(Boolean candidate) {
            return true;
        }
    }
}
