// Stand-in for Minecraft 1.21.1: the player on the client.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) { super(level); }

    /** Closes the open menu here and, as the close packet does, on the server. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.getSingleplayerServer().getPlayer().closeContainer();
    }
}
