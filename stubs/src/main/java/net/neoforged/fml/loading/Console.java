// Stand-in game console: one command a line drives the stand-in Minecraft 1.21.1 client and server.
package net.neoforged.fml.loading;

import com.verr1.shaolib.api.projectile.ProjectileInstance;
import com.verr1.shaolib.api.projectile.ShaolibProjectiles;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

public class Console {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer serverPlayer;

    public Console(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.server = minecraft.getSingleplayerServer();
        this.level = server.overworld();
        this.serverPlayer = server.getPlayer();
    }

    public void run(InputStream in, PrintStream out) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.println("> " + line);
            for (String result : execute(line)) out.println(result);
        }
    }

    /** Runs one command line and answers what the game shows. */
    public List<String> execute(String line) {
        List<String> out = new ArrayList<>();
        String[] a = line.trim().split("\\s+");
        try {
            run(a, out);
            minecraft.syncMenu();
        } catch (NumberFormatException e) {
            out.add("error: bad number: " + e.getMessage());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.add("error: " + (e instanceof IndexOutOfBoundsException ? "missing argument" : e.getMessage()));
        }
        return out;
    }

    private void run(String[] a, List<String> out) {
        switch (a[0]) {
            case "place" -> place(pos(a, 1), item(a[4]), a.length > 5 ? direction(a[5]) : Direction.NORTH, out);
            case "break" -> {
                BlockPos pos = pos(a, 1);
                String id = id(level.getBlockState(pos));
                out.add(level.destroyBlock(pos, true) ? "broke " + id + " at " + pos.toShortString() : "nothing to break at " + pos.toShortString());
            }
            case "energy" -> energy(pos(a, 1), Integer.parseInt(a[4]), out);
            case "insert" -> insert(pos(a, 1), item(a[4]), Integer.parseInt(a[5]), out);
            case "summon" -> summon(a, out);
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
                out.add("ticked " + n);
            }
            case "data" -> data(pos(a, 1), out);
            case "entities" -> entities(out);
            case "particles" -> {
                Map<String, Integer> counts = minecraft.level.getLastTickParticles();
                if (counts.isEmpty()) out.add("no particles");
                counts.forEach((type, count) -> out.add(type + " " + count));
            }
            case "reload" -> reload(pos(a, 1), out);
            case "tp" -> {
                for (Player player : players()) player.setPos(dbl(a[1]), dbl(a[2]), dbl(a[3]));
                out.add("player at " + serverPlayer.position());
            }
            case "hold" -> {
                for (Player player : players()) player.setItemInHand(InteractionHand.MAIN_HAND, a[1].equals("empty") ? ItemStack.EMPTY : new ItemStack(item(a[1])));
                out.add("holding " + (a[1].equals("empty") ? "nothing" : id(item(a[1]))));
            }
            case "give" -> {
                for (Player player : players()) player.getInventory().add(new ItemStack(item(a[1]), Integer.parseInt(a[2])));
                out.add("gave " + a[2] + " " + id(item(a[1])));
            }
            case "use" -> use(pos(a, 1), out);
            case "screen" -> screen(out);
            case "type" -> type(Integer.parseInt(a[1]), a.length > 2 ? a[2] : "", out);
            case "click" -> click(Integer.parseInt(a[1]), out);
            case "key" -> {
                Screen screen = requireScreen();
                out.add("key " + a[1] + (screen.keyPressed(Integer.parseInt(a[1]), 0, 0) ? " handled" : " not handled"));
            }
            case "close" -> {
                requireScreen().onClose();
                out.add("screen closed");
            }
            case "slot" -> slot(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("shift"), out);
            case "shift" -> {
                Screen.setShiftDown(a[1].equals("on"));
                out.add("shift " + a[1]);
            }
            case "tooltip" -> {
                for (Component component : new ItemStack(item(a[1])).getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)) {
                    out.add(component.getString() + color(component));
                }
            }
            case "creativetab" -> creativeTabs(out);
            case "render" -> render(out);
            case "sable" -> sable(a, out);
            default -> out.add("error: unknown command: " + a[0]);
        }
    }

    private void tick() {
        server.tickServer();
        if (ModList.get().isLoaded("shaolib")) ShaolibProjectiles.tick();
        minecraft.tick();
    }

    private List<Player> players() { return List.of(serverPlayer, minecraft.player); }

    private void place(BlockPos pos, Item item, Direction look, List<String> out) {
        if (!(item instanceof BlockItem blockItem)) throw new IllegalArgumentException(id(item) + " is not a block item");
        for (Player player : players()) player.setYRot(look.toYRot());
        ItemStack stack = new ItemStack(item);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        InteractionResult result = blockItem.place(new BlockPlaceContext(level, serverPlayer, InteractionHand.MAIN_HAND, stack, hit));
        if (result == InteractionResult.FAIL) out.add("cannot place " + id(item) + " at " + pos.toShortString());
        else out.add("placed " + describe(level.getBlockState(pos)) + " at " + pos.toShortString());
    }

    private void energy(BlockPos pos, int fe, List<String> out) {
        IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
        if (storage == null) {
            out.add("no energy storage at " + pos.toShortString());
            return;
        }
        int received = storage.receiveEnergy(fe, false);
        out.add("received " + received + " FE (stored " + storage.getEnergyStored() + " / " + storage.getMaxEnergyStored() + ")");
    }

    private void insert(BlockPos pos, Item item, int count, List<String> out) {
        ItemStack stack = new ItemStack(item, count);
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) stack = handler.insertItem(i, stack, false);
        } else if (level.getBlockEntity(pos) instanceof Container container) {
            for (int i = 0; i < container.getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack slot = container.getItem(i);
                if (slot.isEmpty()) {
                    container.setItem(i, stack.split(stack.getMaxStackSize()));
                } else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                    container.setChanged();
                }
            }
        } else {
            out.add("no inventory at " + pos.toShortString());
            return;
        }
        out.add("inserted " + (count - stack.getCount()) + " " + id(item));
    }

    private void summon(String[] a, List<String> out) {
        Vec3 pos = new Vec3(dbl(a[2]), dbl(a[3]), dbl(a[4]));
        Vec3 motion = new Vec3(dbl(a[5]), dbl(a[6]), dbl(a[7]));
        if (a[1].equals("arrow")) {
            Arrow arrow = new Arrow(level, pos.x, pos.y, pos.z);
            arrow.setDeltaMovement(motion);
            level.addFreshEntity(arrow);
            out.add("summoned arrow #" + arrow.getId() + " at " + pos + " moving " + motion);
        } else if (a[1].equals("shaolib")) {
            if (!ModList.get().isLoaded("shaolib")) throw new IllegalArgumentException("shaolib is not loaded");
            ProjectileInstance projectile = ShaolibProjectiles.spawn(level.dimension().location().toString(), pos, motion);
            out.add("summoned shaolib " + projectile.id() + " at " + pos + " moving " + motion);
        } else {
            throw new IllegalArgumentException("unknown projectile: " + a[1]);
        }
    }

    private void data(BlockPos pos, List<String> out) {
        out.add("block " + describe(level.getBlockState(pos)) + (level.getBlockState(pos).getLightEmission() > 0 ? " light " + level.getBlockState(pos).getLightEmission() : ""));
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) out.add("nbt " + blockEntity.saveWithId(level.registryAccess()));
    }

    private void entities(List<String> out) {
        for (Entity entity : level.getAllEntities()) {
            String extra = entity instanceof ItemEntity item ? " item " + item.getItem().getCount() + " " + id(item.getItem().getItem()) : "";
            out.add("#" + entity.getId() + " " + entity.getEncodeId() + " at " + entity.position() + " motion " + entity.getDeltaMovement() + extra);
        }
        if (ModList.get().isLoaded("shaolib")) {
            for (ProjectileInstance p : ShaolibProjectiles.activeProjectiles()) {
                out.add("shaolib " + p.id() + " at " + p.position() + " velocity " + p.velocity() + " alive=" + p.isAlive() + " syncs=" + p.motionSyncs());
            }
        }
        if (out.isEmpty()) out.add("no entities");
    }

    private void reload(BlockPos pos, List<String> out) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            out.add("no block entity at " + pos.toShortString());
            return;
        }
        BlockState state = level.getBlockState(pos);
        var saved = blockEntity.saveWithFullMetadata(level.registryAccess());
        level.removeBlockEntity(pos);
        level.setBlockEntity(BlockEntity.loadStatic(pos, state, saved, level.registryAccess()));
        minecraft.level.removeBlockEntity(pos);
        minecraft.level.setBlockEntity(((EntityBlock) state.getBlock()).newBlockEntity(pos, state));
        level.sendChunkData(pos);
        out.add("reloaded " + id(state) + " at " + pos.toShortString());
    }

    private void use(BlockPos pos, List<String> out) {
        Screen before = minecraft.screen;
        InteractionResult client = useOn(minecraft.level, minecraft.player, pos);
        InteractionResult serverResult = client == InteractionResult.FAIL ? client : useOn(level, serverPlayer, pos);
        out.add("used " + id(level.getBlockState(pos)) + ": client " + client + ", server " + serverResult);
        if (minecraft.screen != null && minecraft.screen != before) out.add("opened screen: " + minecraft.screen.getTitle().getString());
    }

    private static InteractionResult useOn(Level level, Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ItemInteractionResult itemResult = state.getBlock().handleUseItemOn(player.getMainHandItem(), state, level, pos, player, InteractionHand.MAIN_HAND, hit);
        if (itemResult.consumesAction()) return InteractionResult.sidedSuccess(level.isClientSide);
        if (itemResult != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) return InteractionResult.PASS;
        return state.getBlock().handleUseWithoutItem(state, level, pos, player, hit);
    }

    private Screen requireScreen() {
        if (minecraft.screen == null) throw new IllegalArgumentException("no screen is open");
        return minecraft.screen;
    }

    private void screen(List<String> out) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            out.add("no screen");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        out.add("screen: " + screen.getTitle().getString());
        for (String text : graphics.getDrawnText()) out.add("text: " + text);
        List<GuiEventListener> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i) instanceof EditBox box) {
                out.add("[" + i + "] box \"" + box.getValue() + "\"" + (box.isEditable() ? "" : " read-only"));
            } else if (widgets.get(i) instanceof AbstractWidget widget) {
                out.add("[" + i + "] button \"" + widget.getMessage().getString() + "\"");
            }
        }
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            List<Slot> slots = containerScreen.getMenu().slots;
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).hasItem()) out.add("slot " + i + ": " + slots.get(i).getItem().getCount() + " " + id(slots.get(i).getItem().getItem()));
            }
        }
    }

    private GuiEventListener widget(int n) {
        List<GuiEventListener> widgets = requireScreen().children();
        if (n < 0 || n >= widgets.size()) throw new IllegalArgumentException("no widget " + n);
        return widgets.get(n);
    }

    private void type(int n, String text, List<String> out) {
        Screen screen = requireScreen();
        if (!(widget(n) instanceof EditBox box)) throw new IllegalArgumentException("widget " + n + " is not a text box");
        screen.setFocused(box);
        for (int i = box.getValue().length(); i > 0; i--) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
        out.add("[" + n + "] box \"" + box.getValue() + "\"");
    }

    private void click(int n, List<String> out) {
        GuiEventListener widget = widget(n);
        requireScreen().setFocused(widget);
        if (widget instanceof Button button) {
            button.onPress();
            out.add("clicked \"" + button.getMessage().getString() + "\"");
        } else {
            out.add("focused widget " + n);
        }
    }

    private void slot(int n, boolean shift, List<String> out) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null) throw new IllegalArgumentException("no menu is open");
        if (!shift) throw new IllegalArgumentException("only shift-clicks are supported");
        menu.clicked(n, 0, ClickType.QUICK_MOVE, serverPlayer);
        out.add("shift-clicked slot " + n);
    }

    private void creativeTabs(List<String> out) {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            out.add("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": " + tab.getDisplayName().getString() + " (icon " + tab.getIconItem().getHoverName().getString() + ")");
            int i = 1;
            for (ItemStack stack : tab.getDisplayItems()) out.add((i++) + ". " + stack.getHoverName().getString() + " (" + id(stack.getItem()) + ")");
        }
    }

    private void render(List<String> out) {
        BlockEntityRenderers.renderFrame(minecraft.level);
        for (LevelRenderer.LineBox box : LevelRenderer.DRAWN) {
            out.add(String.format(Locale.ROOT, "line box %s (world %s) colour %.2f %.2f %.2f %.2f", box.local(), box.world(), box.red(), box.green(), box.blue(), box.alpha()));
        }
        if (LevelRenderer.DRAWN.isEmpty()) out.add("nothing drawn");
    }

    private void sable(String[] a, List<String> out) {
        if (!ModList.get().isLoaded("sable")) throw new IllegalArgumentException("sable is not loaded");
        ChunkPos chunk = new ChunkPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
        Vec3 pivot = new Vec3(chunk.x * 16 + 8.5, 0, chunk.z * 16 + 8.5);
        Pose3d pose = new Pose3d(pivot, new Vec3(dbl(a[3]), dbl(a[4]), dbl(a[5])), dbl(a[6]));
        for (Level each : List.<Level>of(level, minecraft.level)) SubLevelContainer.getContainer(each).addPlot(chunk, new LevelPlot(new SubLevel(pose)));
        out.add("chunk " + chunk + " is a sub-level moved by " + a[3] + " " + a[4] + " " + a[5] + " and turned by " + a[6]);
    }

    private static String color(Component component) {
        var color = component.getStyle().getColor();
        return color == null ? "" : String.format(" [#%06X]", color.getValue());
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static double dbl(String s) { return Double.parseDouble(s); }

    private static Direction direction(String name) {
        Direction d = Direction.byName(name);
        if (d == null || d.getAxisIsVertical()) throw new IllegalArgumentException("not a horizontal direction: " + name);
        return d;
    }

    private static Item item(String name) {
        ResourceLocation id = ResourceLocation.tryParse(name);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("unknown item: " + name);
        return BuiltInRegistries.ITEM.get(id);
    }

    private static String id(Item item) { return String.valueOf(BuiltInRegistries.ITEM.getKey(item)); }

    private static String id(BlockState state) { return String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())); }

    private static String describe(BlockState state) {
        String props = state.propertiesString();
        return id(state) + (props.isEmpty() ? "" : " [" + props + "]");
    }
}
