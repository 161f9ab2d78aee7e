// Stand-in for NeoForge 21.1 (FML): a loaded mod.
package net.neoforged.fml;

import java.nio.file.Path;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configDir;

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    /**
     * Reads the file at once; NeoForge only registers it for later loading.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { ModConfig.load(type, spec, modId, configDir); }
}
