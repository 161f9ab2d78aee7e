// Stand-in for Minecraft 1.21.1: the client, with its level, player and open screen.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    private static Minecraft instance;

    /** The GUI-scaled window size screens are laid out in. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    private MinecraftServer server;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public MinecraftServer getSingleplayerServer() { return server; }

    public void setSingleplayerServer(MinecraftServer server) { this.server = server; }

    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Stand-in for the open-screen packet: builds the client menu from the buffer and opens its screen. */
    public void openMenuFromServer(AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf buf) {
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, player.getInventory(), buf);
        player.containerMenu = menu;
        Screen created = MenuScreens.create(serverMenu.getType(), menu, player.getInventory(), title);
        if (created != null) setScreen(created);
    }

    /** Stand-in for the close-container packet. */
    public void closeScreenFromServer() {
        if (player != null) player.containerMenu = null;
        setScreen(null);
    }

    /** Stand-in: the client menu's slots take the server menu's contents, as the game's sync does. */
    public void syncMenu() {
        AbstractContainerMenu serverMenu = server.getPlayer().containerMenu;
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        if (serverMenu == null || menu == null || serverMenu.containerId != menu.containerId) return;
        for (int i = 0; i < menu.slots.size(); i++) {
            menu.slots.get(i).set(serverMenu.slots.get(i).getItem().copy());
        }
    }

    /** Stand-in: one client tick. */
    public void tick() {
        if (level != null) level.tick();
    }
}
