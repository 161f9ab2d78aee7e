/*
 * Registers client-side visuals on the mod event bus. It registers one block entity renderer for
 * each of the repair system and hull core block entity types. It also registers the screen the
 * client builds for the hull core menu type. The annotation restricts the subscriber to the client
 * distribution, so none of this registration runs on a dedicated server.
 */
package cc.zenbevia.efield.client;

import cc.zenbevia.efield.client.render.NemeRepairSystemRenderer;
import cc.zenbevia.efield.client.render.RegenerativeHullCoreRenderer;
import cc.zenbevia.efield.client.screen.RegenerativeHullCoreScreen;
import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.init.ModMenuTypes;
import cc.zenbevia.efield.server.menu.RegenerativeHullCoreMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "efield", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientRenderEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Both renderer constructors take the provider context, so a constructor reference fits
        // the factory the event expects.
        event.registerBlockEntityRenderer(ModBlockEntity.NEME_REPAIR_SYSTEM_ENTITY.get(), NemeRepairSystemRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get(), RegenerativeHullCoreRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The factory receives the menu, the player inventory and the title that the client gets
        // when the server opens this menu, and passes them straight to the screen.
        event.register(
                ModMenuTypes.REGENERATIVE_HULL_CORE_MENU.get(),
                (RegenerativeHullCoreMenu menu, Inventory inventory,
                 Component title) -> new RegenerativeHullCoreScreen(menu, inventory, title));
    }
}
