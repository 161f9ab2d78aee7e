// Stand-in for Minecraft 1.21.1: a folder inside a world's save.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource GENERATED_DIR = new LevelResource("generated");

    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
