/*
 * Registers a single creative tab for the mod, with the efield item as its icon and a translated
 * title. It lists all seven block items in a fixed order. The item holders are read only when the
 * tab builds its icon and contents, so it depends on ModItems being registered.
 */
package cc.zenbevia.efield.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    /**
     * It must precede the tab field, because static fields are set up in the order they are
     * written.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "efield");

    /**
     * The icon is made from a supplier each time it is needed, rather than when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB = CREATIVE_MODE_TABS.register(
            "creative_tab",
            () -> CreativeModeTab
                    .builder()
                    .icon(() -> new ItemStack(ModItems.EFIELD_ITEM.get()))
                    .title(Component.translatable("item_group.efield.creative_tab"))
                    .displayItems(
                            (parameters, output) -> {
                                // Items appear in the order they are accepted. An item registered
                                // in ModItems but missing from this list does not show up in the
                                // tab.
                                output.accept(ModItems.EFIELD_ITEM.get());
                                output.accept(ModItems.CELESTIAL_AEGIS_ITEM.get());
                                output.accept(ModItems.COM_GRA_FIELD_ITEM.get());
                                output.accept(ModItems.VOID_PROXY_ITEM.get());
                                output.accept(ModItems.KLEIN_FIELD_ITEM.get());
                                output.accept(ModItems.NEME_REPAIR_SYSTEM_ITEM.get());
                                output.accept(ModItems.REGENERATIVE_HULL_CORE_ITEM.get());
                            }
                    )
                    .build()
    );

    /**
     * It must be called with the mod event bus, or the tab is never added to the creative screen.
     */
    public static void init(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
