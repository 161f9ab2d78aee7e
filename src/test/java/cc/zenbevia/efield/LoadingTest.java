/*
 * Checks that the mod's registrations are in place after boot. Each of the seven blocks needs a
 * block, an item and an energy capability on its block entity type. The hull core and the repair
 * system also need their extra client and capability parts, and there must be a creative tab and
 * three client-to-server payloads.
 */
package cc.zenbevia.efield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Every block id here also names its item and its block entity type, so one id serves all
     * three lookups in the loop.
     */
    private static final String[] BLOCKS = {"efield", "comgrafield", "celestialaegis", "voidproxy", "kleinfield", "nemerepairsystem", "regenerativehullcore"};

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("efield", path);
    }

    @Test
    void theLoaderRegistersEverythingTheModDeclares() {
        for (String block : BLOCKS) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(block)), block);
            // This checks that the energy capability is registered for the block entity type, not
            // that any instance holds energy.
            assertTrue(Capabilities.EnergyStorage.BLOCK.isRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(block))), block);
        }
        // Only the hull core has an item handler, a renderer and a menu screen; the repair system
        // has a renderer.
        var hullCore = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("regenerativehullcore"));
        assertTrue(Capabilities.ItemHandler.BLOCK.isRegistered(hullCore));
        assertTrue(BlockEntityRenderers.isRegistered(hullCore));
        assertTrue(BlockEntityRenderers.isRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("nemerepairsystem"))));
        assertTrue(MenuScreens.isRegistered(BuiltInRegistries.MENU.get(id("regenerativehullcore"))));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("creative_tab")));
        for (String payload : new String[]{"set_void_proxy_radius", "set_neme_repair_system", "set_regenerative_hull_core"}) {
            // The settings payloads of the three configurable blocks must all be registered at
            // version "1".
            assertEquals("1", PayloadRegistrar.PLAY_TO_SERVER.get(id(payload)).version(), payload);
        }
    }
}
