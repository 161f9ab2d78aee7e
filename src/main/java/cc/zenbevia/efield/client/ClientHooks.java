/*
 * Opens one of two block settings screens for a given block position by making it the client's
 * current screen, replacing any screen already shown.
 */
package cc.zenbevia.efield.client;

import cc.zenbevia.efield.client.screen.NemeRepairSystemScreen;
import cc.zenbevia.efield.client.screen.VoidProxyScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class ClientHooks {
    private ClientHooks() {
    }

    public static void openVoidProxyScreen(BlockPos pos) {
        Minecraft.getInstance().setScreen(new VoidProxyScreen(pos));
    }

    public static void openNemeRepairSystemScreen(BlockPos pos) {
        Minecraft.getInstance().setScreen(new NemeRepairSystemScreen(pos));
    }
}
