// Stand-in for Minecraft 1.21.1: the integrated server with one world.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final StructureTemplateManager structureManager;
    private ServerPlayer player;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this);
        this.structureManager = new StructureTemplateManager();
    }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    public ServerLevel overworld() { return overworld; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** Stand-in: the one player of this singleplayer world. */
    public ServerPlayer getPlayer() { return player; }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** Stand-in: one server tick; a menu the player can no longer use is closed. */
    public void tickServer() {
        overworld.tick();
        if (player.containerMenu != null && !player.containerMenu.stillValid(player)) player.closeContainer();
    }
}
