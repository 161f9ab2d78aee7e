// Stand-in for Minecraft 1.21.1: the server's cache of structure files by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Path generatedDir;
    private final Map<ResourceLocation, Optional<CompoundTag>> cache = new HashMap<>();

    public StructureTemplateManager(Path generatedDir) { this.generatedDir = generatedDir; }

    /** Stand-in: the structure file's tag, read from generated/<namespace>/structures/<path>.nbt and cached. */
    public Optional<CompoundTag> get(ResourceLocation id) {
        return cache.computeIfAbsent(id, key -> {
            Path file = generatedDir.resolve(key.getNamespace()).resolve("structures").resolve(key.getPath() + ".nbt");
            try {
                return Files.exists(file) ? Optional.of(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())) : Optional.empty();
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }

    public void remove(ResourceLocation id) { cache.remove(id); }
}
