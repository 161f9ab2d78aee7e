/*
 * Registers the one menu type, for RegenerativeHullCoreMenu, and exposes it through a holder.
 */
package cc.zenbevia.efield.init;

import cc.zenbevia.efield.server.menu.RegenerativeHullCoreMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * It is private, unlike the other registers, so it can be reached only through init.
     */
    private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(
            Registries.MENU,
            "efield"
    );

    public static final DeferredHolder<MenuType<?>, MenuType<RegenerativeHullCoreMenu>> REGENERATIVE_HULL_CORE_MENU = MENU_TYPES.register(
            "regenerativehullcore",
            () -> IMenuTypeExtension.create(RegenerativeHullCoreMenu::new)
    );

    public static void init(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
