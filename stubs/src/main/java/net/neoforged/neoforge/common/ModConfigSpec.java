// Stand-in for NeoForge 21.1: the config spec builder and values, with a plain TOML loader.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The built entries, in definition order. load(Path) reads or writes the TOML file and sets the values. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String[]> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Stand-in only: a missing file is written with the defaults. From an existing file each stored value
     * is taken when it has the right type and lies in range; otherwise the default is used and the file rewritten.
     */
    public void load(Path file) {
        boolean rewrite = false;
        CommentedConfig config = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (ConfigValue<?> value : values) {
            rewrite |= !value.load(config == null ? null : config.get(value.path));
        }
        if (rewrite) {
            try {
                Files.writeString(file, toToml());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private String toToml() {
        StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> value : values) {
            List<String> parent = value.path.subList(0, value.path.size() - 1);
            String indent = "\t".repeat(parent.size());
            if (!parent.equals(section)) {
                section = parent;
                String headerIndent = "\t".repeat(parent.size() - 1);
                if (out.length() > 0) {
                    out.append('\n');
                }
                for (String line : sectionComments.getOrDefault(parent, new String[0])) {
                    out.append(headerIndent).append('#').append(line).append('\n');
                }
                out.append(headerIndent).append('[').append(String.join(".", parent.stream().map(ModConfigSpec::quoteKey).toList())).append("]\n");
            }
            for (String line : value.comment) {
                out.append(indent).append('#').append(line).append('\n');
            }
            if (value.range() != null) {
                out.append(indent).append("#Range: ").append(value.range()).append('\n');
            }
            out.append(indent).append(quoteKey(value.path.get(value.path.size() - 1))).append(" = ").append(value.get()).append('\n');
        }
        return out.toString();
    }

    /** A TOML key: bare when it only uses letters, digits, '_' and '-', quoted otherwise. */
    private static String quoteKey(String key) {
        return key.matches("[A-Za-z0-9_-]+") ? key : '"' + key.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Builds a spec. A comment applies to the next entry or pushed section. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String[]> sectionComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder worldRestart() {
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sectionComments.put(List.copyOf(currentPath), comment);
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), name);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }

        private <V extends ConfigValue<?>> V add(V value, String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            value.path = List.copyOf(path);
            value.comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }
    }

    /** One config entry. Before the spec is loaded, get() answers the default. */
    public abstract static class ConfigValue<T> {
        List<String> path;
        String[] comment;
        final T defaultValue;
        final T min;
        final T max;
        private T value;

        private ConfigValue(T defaultValue, T min, T max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** The stored value converted to this entry's type when acceptable, else null. */
        abstract T accept(Object raw);

        String range() {
            return min == null ? null : min + " ~ " + max;
        }

        /** Takes a stored value, or the default; false when the default had to be used. */
        private boolean load(Object raw) {
            T accepted = raw == null ? null : accept(raw);
            value = accepted != null ? accepted : defaultValue;
            return accepted != null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(int defaultValue, int min, int max) {
            super(defaultValue, min, max);
        }

        @Override
        Integer accept(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                    && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null;
        }

        @Override
        String range() {
            return max == Integer.MAX_VALUE ? "> " + min : super.range();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, min, max);
        }

        /** An integer stored where a double is expected is accepted as a double. */
        @Override
        Double accept(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(boolean defaultValue) {
            super(defaultValue, null, null);
        }

        @Override
        Boolean accept(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }
}
