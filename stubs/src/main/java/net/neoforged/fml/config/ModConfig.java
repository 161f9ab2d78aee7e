// Stand-in for NeoForge 21.1 (FML): the config type enum and a helper that loads a spec from its file.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type { COMMON }

    /** Stand-in only: loads {@code <configDir>/<modId>-<type>.toml} into the spec, creating the folder. */
    public static void load(Type type, ModConfigSpec spec, String modId, Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
