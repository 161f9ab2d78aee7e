/*
 * Registers one block item for each of the seven blocks in ModBlocks under the same names. Each
 * item is an anonymous BlockItem subclass whose hover text is filled by TooltipUtils.addTooltip.
 * The blocks are fetched inside the suppliers, so they are read only when the items are
 * registered, after the blocks already are. ModCreativeTabs lists these holders in its tab.
 */
package cc.zenbevia.efield.init;

import cc.zenbevia.efield.utils.TooltipUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Static fields are set up in the order they are written, and this register is written above
     * every item field. If it were moved below them, those fields would call register on null. The
     * init method placed between them does not affect this order.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("efield");

    public static void init(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * It has the same name as the efield block, so the block and its item share one id. Its holder
     * is also used as the creative tab icon.
     */
    public static final DeferredItem<Item> EFIELD_ITEM = ITEMS
            .register(
                    "efield",
                    () -> new BlockItem(ModBlocks.EFIELD_BLOCK.get(), new Item.Properties()) {
                        // The super call is left out, so the hover text here is only what
                        // TooltipUtils.addTooltip appends. The third argument is true for every
                        // item in this class.
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    /**
     * Every BlockItem here is created with default Item.Properties, so stack size and rarity are
     * left unchanged.
     */
    public static final DeferredItem<Item> CELESTIAL_AEGIS_ITEM = ITEMS
            .register(
                    "celestialaegis",
                    () -> new BlockItem(ModBlocks.CELESTIAL_AEGIS.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    public static final DeferredItem<Item> COM_GRA_FIELD_ITEM = ITEMS
            .register(
                    "comgrafield",
                    () -> new BlockItem(ModBlocks.COM_GRA_FIELD.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    /**
     * It places the VOID_PROXY block; the screen for that block's radius is VoidProxyScreen.
     */
    public static final DeferredItem<Item> VOID_PROXY_ITEM = ITEMS
            .register(
                    "voidproxy",
                    () -> new BlockItem(ModBlocks.VOID_PROXY.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    public static final DeferredItem<Item> KLEIN_FIELD_ITEM = ITEMS
            .register(
                    "kleinfield",
                    () -> new BlockItem(ModBlocks.KLEIN_FIELD.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    public static final DeferredItem<Item> NEME_REPAIR_SYSTEM_ITEM = ITEMS
            .register(
                    "nemerepairsystem",
                    () -> new BlockItem(ModBlocks.NEME_REPAIR_SYSTEM.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );

    /**
     * It is the last item and the last one listed in the creative tab. It places
     * REGENERATIVE_HULL_CORE, which also has a menu type.
     */
    public static final DeferredItem<Item> REGENERATIVE_HULL_CORE_ITEM = ITEMS
            .register(
                    "regenerativehullcore",
                    () -> new BlockItem(ModBlocks.REGENERATIVE_HULL_CORE.get(), new Item.Properties()) {
                        @Override
                        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                            TooltipUtils.addTooltip(stack, tooltip, true);
                        }
                    }
            );
}
