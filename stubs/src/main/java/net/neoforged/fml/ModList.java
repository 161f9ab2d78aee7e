// Stand-in for NeoForge 21.1 (FML): the list of loaded mods.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> mods;

    private ModList(Set<String> mods) { this.mods = Set.copyOf(mods); }

    public static ModList get() { return instance; }

    /** Stand-in: the loader sets the loaded mod ids. */
    public static void set(Set<String> mods) { instance = new ModList(mods); }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    public Set<String> getModIds() { return mods; }
}
