// Stand-in for the NeoForge 21.1 loader (FML) and the game's start: boots the mod into the stand-in game.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.simibubi.create.content.decoration.copycat.CopycatPanelBlock;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static Minecraft minecraft;
    private static String modId;

    private Launcher() {}

    /** Starts the game: `--gameDir <dir>` (default run) and `--mods shaolib,sable`, then the console on standard input. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        Set<String> mods = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            else if (args[i].equals("--mods")) mods.addAll(Arrays.asList(args[i + 1].split(",")));
            else throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        boot(gameDir, mods);
        System.out.println("Loaded mods: " + String.join(", ", ModList.get().getModIds()));
        new Console(minecraft).run(System.in, System.out);
    }

    /** Boots once per JVM: the mod is built, its registries filled and the world opened. */
    public static synchronized Minecraft boot(Path gameDir, Set<String> optionalMods) throws Exception {
        if (minecraft != null) return minecraft;
        // The game's own content first, then the optional mods' (Create's copycat stand-in).
        Class.forName(Items.class.getName());
        Class.forName(ChestBlockEntity.class.getName());
        Class.forName(ParticleTypes.class.getName());
        CopycatPanelBlock.register();

        Path modRoot = modRoot();
        modId = readModId(modRoot);
        Set<String> loaded = new HashSet<>(optionalMods);
        loaded.add(modId);
        loaded.add("minecraft");
        loaded.add("neoforge");
        ModList.set(loaded);

        minecraft = new Minecraft();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, gameDir.resolve("config"));
        List<Class<?>> classes = modClasses(modRoot);
        for (Class<?> clazz : classes) {
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a constructor taking (IEventBus, ModContainer) is tried in this stub,
                // unlike FML, which also accepts other parameter combinations such as one with a
                // Dist or no parameters at all.
                clazz.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> clazz : classes) {
            EventBusSubscriber subscriber = clazz.getAnnotation(EventBusSubscriber.class);
            // Only mod-bus subscribers whose sides include the client are registered here; FML
            // also registers game-bus subscribers, on NeoForge's event bus.
            if (subscriber != null && subscriber.bus() == EventBusSubscriber.Bus.MOD && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)
                    && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                modBus.register(clazz);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());

        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        ClientLevel clientLevel = new ClientLevel(server.overworld());
        server.overworld().setClient(clientLevel);
        ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld());
        serverPlayer.setPos(0, 64, 0);
        server.setPlayer(serverPlayer);
        LocalPlayer localPlayer = new LocalPlayer(clientLevel);
        localPlayer.setPos(0, 64, 0);
        minecraft.setSingleplayerServer(server);
        minecraft.level = clientLevel;
        minecraft.player = localPlayer;
        return minecraft;
    }

    private static Path modRoot() throws IOException, URISyntaxException {
        URL url = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (url == null) throw new IOException("No META-INF/neoforge.mods.toml on the class path");
        return Path.of(url.toURI()).getParent().getParent();
    }

    private static String readModId(Path modRoot) throws IOException {
        try (var reader = new InputStreamReader(Files.newInputStream(modRoot.resolve("META-INF/neoforge.mods.toml")), StandardCharsets.UTF_8)) {
            Config toml = new TomlParser().parse(reader);
            List<Config> mods = toml.get("mods");
            // Only the first [[mods]] entry is read, whereas FML loads every mod the file lists.
            return mods.get(0).get("modId");
        }
    }

    /** Every class of the mod, found by walking its class folder, as FML's scan does. */
    private static List<Class<?>> modClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Launcher.class.getClassLoader()));
            }
        }
        return classes;
    }
}
