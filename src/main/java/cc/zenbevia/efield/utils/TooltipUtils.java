/*
 * Builds item tooltip lines from translation keys derived from the item's description id. It
 * always adds a gray summary line. When detail is requested, it adds either the detail line, while
 * Shift is held, or a shared hold-Shift hint.
 */
package cc.zenbevia.efield.utils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class TooltipUtils {
    
    /**
     * 添加基础 tooltip，可选按住 Shift 显示详细说明
     */
    public static void addTooltip(ItemStack stack, List<Component> tooltip, boolean hasDetailed) {
        // For a description id "item.a.b", the keys become "item.a.b.tooltip" and, for details,
        // "item.a.b.tooltip.details".
        String baseKey = stack.getDescriptionId() + ".tooltip";

        tooltip.add(Component.translatable(baseKey).withStyle(ChatFormatting.GRAY));

        if (hasDetailed) {
            if (isShiftPressed()) {
                String detailKey = stack.getDescriptionId() + ".tooltip.details";

                tooltip.add(Component.translatable(detailKey)
                        .withStyle(Style.EMPTY.withColor(0x39C5BB)));
            } else {
                tooltip.add(Component.translatable("tooltip.iwshipg.hold_shift")
                        .withStyle(ChatFormatting.WHITE));
            }
        }
    }
    
    /**
     * 检查是否按住Shift键（兼容服务端）
     */
    private static boolean isShiftPressed() {
        try {
            // Screen is a client class. Where it cannot be loaded, the NoClassDefFoundError is
            // caught and Shift counts as not pressed, so only the hint line is shown.
            return Screen.hasShiftDown();
        } catch (NoClassDefFoundError e) {
            // 服务端环境，默认返回false
            return false;
        }
    }
}
