/*
 * Gives the player a screen for setting the radius of the block entity at one block position. When
 * the screen is built, it reads the current radius from the client's copy of that block entity. If
 * the block entity is missing or of another type, it uses the default radius instead. It then
 * builds a text box that takes only digits and a done button. Pressing the button parses the
 * entry, clamps it and sends it to the server in a packet with the position, then closes the
 * screen.
 */
package cc.zenbevia.efield.client.screen;

import cc.zenbevia.efield.network.SetVoidProxyRadiusPacket;
import cc.zenbevia.efield.server.block.VoidProxyBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class VoidProxyScreen extends Screen {
    private static final Component TITLE = Component.translatable("screen.efield.voidproxy.title");
    private static final Component RADIUS_LABEL = Component.translatable("screen.efield.voidproxy.radius");
    private static final Component SAVE = Component.translatable("gui.done");

    /**
     * Used twice: to look up the block entity when the screen is built, and as the target position
     * in the packet sent on save.
     */
    private final BlockPos pos;
    /**
     * Null until the first init; each later init replaces it, and a non-null value is how init
     * knows it is rebuilding.
     */
    private EditBox radiusBox;

    public VoidProxyScreen(BlockPos pos) {
        super(TITLE);
        this.pos = pos;
    }

    @Override
    protected void init() {
        // Both the widgets here and the text in render are placed at offsets from the screen
        // centre, so they stay lined up at any window size.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Kept if the client has no level or the block entity at pos is not a
        // VoidProxyBlockEntity.
        int currentRadius = VoidProxyBlockEntity.DEFAULT_RADIUS;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            if (minecraft.level.getBlockEntity(pos) instanceof VoidProxyBlockEntity entity) {
                currentRadius = entity.getRadius();
            }
        }

        // A box rebuilt when the window is resized keeps what was typed in the one it replaces.
        String typed = radiusBox != null ? radiusBox.getValue() : Integer.toString(currentRadius);
        radiusBox = new EditBox(this.font, centerX - 40, centerY - 8, 80, 20, RADIUS_LABEL);
        // Two characters with a digits-only filter leave the box either empty or holding 0 to 99,
        // so parsing can fail only on an empty box.
        radiusBox.setMaxLength(2);
        // An empty value is allowed so the player can clear the box before typing a new number.
        radiusBox.setFilter(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
        // Set after the filter and length limit, so the starting text also goes through both of
        // them.
        radiusBox.setValue(typed);
        this.addRenderableWidget(radiusBox);

        // The button sits 30 pixels below the top of the text box, which is 20 pixels tall.
        this.addRenderableWidget(Button.builder(SAVE, button -> saveAndClose())
            .bounds(centerX - 40, centerY + 22, 80, 20)
            .build());
    }

    /**
     * Turns the box text into a radius, tells the server, and closes the screen; for example, an
     * empty box throws, falls back to DEFAULT_RADIUS and is then clamped like any other value.
     */
    private void saveAndClose() {
        int radius = VoidProxyBlockEntity.DEFAULT_RADIUS;
        try {
            radius = Integer.parseInt(radiusBox.getValue());
        } catch (NumberFormatException ignored) {
        }
        // Clamps to the range shown in render: 5 becomes 8 and 99 becomes 32.
        radius = Mth.clamp(radius, VoidProxyBlockEntity.MIN_RADIUS, VoidProxyBlockEntity.MAX_RADIUS);
        // The client does not change the block entity itself; only the position and the clamped
        // radius leave this screen.
        PacketDistributor.sendToServer(new SetVoidProxyRadiusPacket(pos, radius));
        this.onClose();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background, then the widgets, so the labels below stay on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        // The title is 44 pixels above the centre, the label sits just above the text box at -8,
        // and the range hint is placed below the button, which ends at +42.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 44, 0xFFFFFF);
        graphics.drawString(this.font, RADIUS_LABEL, this.width / 2 - 40, this.height / 2 - 21, 0xA0A0A0, false);
        // MIN_RADIUS and MAX_RADIUS are passed as translation arguments, so the hint shows the
        // same bounds that saveAndClose clamps to.
        graphics.drawCenteredString(this.font,
            Component.translatable("screen.efield.voidproxy.range", VoidProxyBlockEntity.MIN_RADIUS, VoidProxyBlockEntity.MAX_RADIUS),
            this.width / 2,
            this.height / 2 + 50,
            0x808080);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
