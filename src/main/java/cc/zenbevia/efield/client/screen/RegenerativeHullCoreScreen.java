/*
 * Draws the container screen for a hull core: five distance boxes, work and show toggles, an
 * energy readout and hand-drawn slot frames. Every value comes from the block entity held by the
 * menu. Edits go to the server as one packet carrying all five distances and both flags. That
 * packet is sent when a toggle is pressed, when Enter is pressed, or when the screen closes.
 * Sending is blocked until init has built the widgets once.
 */
package cc.zenbevia.efield.client.screen;

import cc.zenbevia.efield.network.SetRegenerativeHullCorePacket;
import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;
import cc.zenbevia.efield.server.menu.RegenerativeHullCoreMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class RegenerativeHullCoreScreen extends AbstractContainerScreen<RegenerativeHullCoreMenu> {
    private static final Component FORWARD = Component.translatable("screen.efield.regenerativehullcore.forward");
    private static final Component UP = Component.translatable("screen.efield.regenerativehullcore.up");
    private static final Component DOWN = Component.translatable("screen.efield.regenerativehullcore.down");
    private static final Component LEFT = Component.translatable("screen.efield.regenerativehullcore.left");
    private static final Component RIGHT = Component.translatable("screen.efield.regenerativehullcore.right");

    private EditBox forwardBox;
    private EditBox upBox;
    private EditBox downBox;
    private EditBox leftBox;
    private EditBox rightBox;
    private Button showButton;
    private Button workButton;
    private boolean showBounds;
    private boolean working;
    private boolean initialized;

    /**
     * The size must be set before init, because the container screen derives leftPos and topPos
     * from imageWidth and imageHeight. The player inventory title moves down to 114, above the
     * three slot rows that start at 126.
     */
    public RegenerativeHullCoreScreen(RegenerativeHullCoreMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 208;
        this.inventoryLabelY = 114;
    }

    @Override
    protected void init() {
        // Must come first: super.init sets leftPos and topPos, and every box and button below is
        // placed from them.
        super.init();

        RegenerativeHullCoreBlockEntity blockEntity = menu.getBlockEntity();
        // Every init reloads the toggles from the block entity, including a rebuild after a
        // resize.
        this.showBounds = blockEntity.isShowingBounds();
        this.working = blockEntity.isWorking();

        // The boxes sit 34 pixels apart in one row at 36, each under its label, which renderLabels
        // draws at 25.
        this.forwardBox = addDistanceBox(this.forwardBox, 8, 36, blockEntity.getForwardDistance());
        this.upBox = addDistanceBox(this.upBox, 42, 36, blockEntity.getUpDistance());
        this.downBox = addDistanceBox(this.downBox, 76, 36, blockEntity.getDownDistance());
        this.leftBox = addDistanceBox(this.leftBox, 110, 36, blockEntity.getLeftDistance());
        this.rightBox = addDistanceBox(this.rightBox, 144, 36, blockEntity.getRightDistance());

        this.workButton = addRenderableWidget(Button.builder(workLabel(), button -> {
            this.working = !this.working;
            updateButtonLabels();
            sendSettings();
        }).bounds(this.leftPos + 8, this.topPos + 62, 78, 20).build());

        this.showButton = addRenderableWidget(Button.builder(showLabel(), button -> {
            this.showBounds = !this.showBounds;
            updateButtonLabels();
            sendSettings();
        }).bounds(this.leftPos + 90, this.topPos + 62, 78, 20).build());

        // Set only after every box and button exists, so sendSettings never reads a missing box.
        this.initialized = true;
    }

    /**
     * Unsigned and at most three digits, so each typed distance is 0 to 999; no minus sign is
     * accepted here.
     */
    private EditBox addDistanceBox(EditBox previous, int x, int y, int value) {
        EditBox box = new EditBox(this.font, this.leftPos + x, this.topPos + y, 24, 18, Component.empty());
        box.setMaxLength(3);
        box.setFilter(input -> input.isEmpty() || input.chars().allMatch(Character::isDigit));
        // A box rebuilt when the window is resized keeps what was typed in the one it replaces.
        box.setValue(previous != null ? previous.getValue() : Integer.toString(value));
        addRenderableWidget(box);
        return box;
    }

    private void sendSettings() {
        // Before init completes, the box fields are null and readInt would fail on them, so
        // nothing is sent.
        if (!this.initialized) {
            return;
        }
        RegenerativeHullCoreBlockEntity blockEntity = menu.getBlockEntity();
        // A box that fails to parse, which here can only be an empty one, falls back to the value
        // the block entity already holds. Clearing the forward box while 5 is stored sends 5, not
        // 0.
        PacketDistributor.sendToServer(new SetRegenerativeHullCorePacket(
                blockEntity.getBlockPos(),
                readInt(this.forwardBox, blockEntity.getForwardDistance()),
                readInt(this.upBox, blockEntity.getUpDistance()),
                readInt(this.downBox, blockEntity.getDownDistance()),
                readInt(this.leftBox, blockEntity.getLeftDistance()),
                readInt(this.rightBox, blockEntity.getRightDistance()),
                this.showBounds,
                this.working
        ));
    }

    private int readInt(EditBox box, int fallback) {
        try {
            return Integer.parseInt(box.getValue());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Both labels are rebuilt together after either toggle.
     */
    private void updateButtonLabels() {
        this.showButton.setMessage(showLabel());
        this.workButton.setMessage(workLabel());
    }

    private Component showLabel() {
        return Component.translatable(this.showBounds
                ? "screen.efield.regenerativehullcore.show.on"
                : "screen.efield.regenerativehullcore.show.off");
    }

    private Component workLabel() {
        return Component.translatable(this.working
                ? "screen.efield.regenerativehullcore.work.on"
                : "screen.efield.regenerativehullcore.work.off");
    }

    /**
     * Sends the last values as the screen closes, before super.removed, so typed distances are
     * kept even if Enter or a toggle was never pressed.
     */
    @Override
    public void removed() {
        sendSettings();
        super.removed();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The parent handles focused boxes, Escape and its other keys first; only a key it leaves
        // unused reaches the Enter check.
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // 257 and 335 are GLFW's codes for Enter and keypad Enter. Either one sends the current
        // values and is reported as handled.
        if (keyCode == 257 || keyCode == 335) {
            sendSettings();
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Tooltips are drawn after the widgets and slots so they appear on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Absolute screen coordinates here, unlike in renderLabels.
        int x = this.leftPos;
        int y = this.topPos;

        // Colours are ARGB. The layers are a translucent dark border, a panel inset by 4 pixels,
        // then two darker bands behind the single slot row (88 to 112) and the lower slot grid
        // (122 to 204).
        guiGraphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xF0101010);
        guiGraphics.fill(x + 4, y + 4, x + this.imageWidth - 4, y + this.imageHeight - 4, 0xFF1F2428);
        guiGraphics.fill(x + 4, y + 88, x + this.imageWidth - 4, y + 112, 0xFF15191D);
        guiGraphics.fill(x + 4, y + 122, x + this.imageWidth - 4, y + 204, 0xFF15191D);

        // Slots are 18 pixels apart: one row of nine at 92 and one at 184, with the 3 by 9 grid
        // starting at 126, so grid row 2 lands at 126 + 36 = 162.
        for (int i = 0; i < 9; i++) {
            drawSlot(guiGraphics, x + 8 + i * 18, y + 92);
            drawSlot(guiGraphics, x + 8 + i * 18, y + 184);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(guiGraphics, x + 8 + col * 18, y + 126 + row * 18);
            }
        }
    }

    /**
     * A 1-pixel grey frame around a 16 by 16 fill, so x and y are the slot's inner top-left
     * corner.
     */
    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF777777);
        guiGraphics.fill(x, y, x + 16, y + 16, 0xFF2C3338);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Positions here are relative to leftPos and topPos, because the container screen
        // translates the pose before it calls renderLabels.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xE8F4FF, false);

        guiGraphics.drawString(this.font, FORWARD, 8, 25, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, UP, 42, 25, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, DOWN, 76, 25, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, LEFT, 110, 25, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, RIGHT, 144, 25, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, Component.translatable("container.efield.regenerativehullcore.inventory"), 8, 81, 0xA9B7C0, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xA9B7C0, false);

        // Energy is read from the client's copy of the block entity on every frame and drawn at
        // 16, just under the title.
        RegenerativeHullCoreBlockEntity blockEntity = menu.getBlockEntity();
        guiGraphics.drawString(this.font, Component.translatable(
                "screen.efield.regenerativehullcore.energy",
                blockEntity.getEnergyStored(),
                blockEntity.getMaxEnergyStored()
        ), 8, 16, 0x8FE8A8, false);
    }
}
