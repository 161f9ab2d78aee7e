/*
 * Boots a single game per test JVM, in a game folder cleared first, with Shaolib and Sable loaded.
 * Tests drive it through console commands and read its overworld directly. Every test class shares
 * this one world, which is why each test works at its own coordinates and clears entities first.
 */
package cc.zenbevia.efield;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.Console;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.fml.loading.Launcher;

/**
 * The game started once per test JVM through the loader's start, with Shaolib and Sable loaded,
 * in a fresh game folder. Tests drive it with console commands at positions of their own.
 */
final class TestGame {
    /**
     * Relative to the working directory, so each build gets its own game folder.
     */
    static final Path GAME_DIR = Path.of("target", "test-game");
    static final Minecraft MINECRAFT;
    static final Console CONSOLE;

    static {
        try {
            if (Files.exists(GAME_DIR)) {
                try (Stream<Path> files = Files.walk(GAME_DIR)) {
                    // Reverse path order deletes every file before its folder, so each folder is
                    // empty by the time it is deleted.
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
            MINECRAFT = Launcher.boot(GAME_DIR, Set.of("shaolib", "sable"));
            CONSOLE = new Console(MINECRAFT);
        } catch (IOException e) {
            // Any failure here fails the class initialisation, so every test that touches TestGame
            // fails in turn.
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TestGame() {
    }

    /** Runs the commands and returns everything they printed. */
    static List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        // Commands run in the given order, and their output is collected in that same order.
        for (String command : commands) out.addAll(CONSOLE.execute(command));
        return out;
    }

    /** A fresh start for a test: every entity left by an earlier test is gone. */
    static void clearEntities() {
        // Each entity is discarded before the collection itself is cleared.
        level().getAllEntities().forEach(Entity::discard);
        level().getAllEntities().clear();
    }

    static Arrow arrow(double x, double y, double z, double vx, double vy, double vz) {
        Arrow arrow = new Arrow(level(), x, y, z);
        // The velocity is set before the arrow is added, so it already flies when the next tick
        // runs.
        arrow.setDeltaMovement(vx, vy, vz);
        level().addFreshEntity(arrow);
        return arrow;
    }

    static boolean lit(int x, int y, int z) {
        // getValue throws if the block has no LIT property, so this works only on blocks that have
        // it.
        return level().getBlockState(new BlockPos(x, y, z)).getValue(BlockStateProperties.LIT);
    }

    static int energy(int x, int y, int z) {
        // Reads the energy through the capability, the same path other mods use, rather than
        // through the block entity.
        return level().getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(x, y, z), null).getEnergyStored();
    }

    static ServerLevel level() {
        // The overworld of the integrated server, which every test shares.
        return MINECRAFT.getSingleplayerServer().overworld();
    }

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T blockEntity(int x, int y, int z) {
        // The cast is unchecked, so a wrong type fails with ClassCastException only where the
        // caller uses the result.
        return (T) level().getBlockEntity(new BlockPos(x, y, z));
    }
}
