/*
 * Lets a player edit a repair system block: three signed offset boxes, three unsigned size boxes,
 * a read-only blueprint name and three toggles. Starting values come from the client's copy of the
 * block entity at the position, or from the block entity's defaults when none is found. Every
 * toggle and the save button send the full current form to the server in one packet. Only the save
 * button asks for the blueprint to be saved. The blueprint name is re-read on every frame, so it
 * follows updates while the screen stays open.
 */
package cc.zenbevia.efield.client.screen;

import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.network.SetNemeRepairSystemPacket;
import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class NemeRepairSystemScreen extends Screen {
    private static final Component TITLE = Component.translatable("screen.efield.nemerepairsystem.title");
    private static final Component OFFSET = Component.translatable("screen.efield.nemerepairsystem.offset");
    private static final Component SIZE = Component.translatable("screen.efield.nemerepairsystem.size");
    private static final Component BLUEPRINT = Component.translatable("screen.efield.nemerepairsystem.blueprint");
    private static final Component SAVE = Component.translatable("screen.efield.nemerepairsystem.save");

    /**
     * The only link to the block; the block entity is looked up again from this position whenever
     * it is needed, never held.
     */
    private final BlockPos pos;

    private EditBox offsetXBox;
    private EditBox offsetYBox;
    private EditBox offsetZBox;
    private EditBox sizeXBox;
    private EditBox sizeYBox;
    private EditBox sizeZBox;
    private EditBox blueprintBox;

    private Button showButton;
    private Button matchButton;
    private Button workButton;

    /**
     * Local copies of the three toggles. The buttons flip them and they are sent as they are; they
     * are reloaded from the block entity only when init runs.
     */
    private boolean showBounds;
    private boolean exactMatch;
    private boolean working;

    public NemeRepairSystemScreen(BlockPos pos) {
        super(TITLE);
        this.pos = pos;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Layout anchor: the form's top sits 96 pixels above the vertical centre but never closer
        // than 20 to the top edge. For a height of 240, that gives 120 - 96 = 24. render repeats
        // this formula, so the two must change together.
        int y = Math.max(20, this.height / 2 - 96);

        NemeRepairSystemBlockEntity blockEntity = getRepairSystem();
        int offsetX = NemeRepairSystemBlockEntity.DEFAULT_OFFSET_X;
        int offsetY = NemeRepairSystemBlockEntity.DEFAULT_OFFSET_Y;
        int offsetZ = NemeRepairSystemBlockEntity.DEFAULT_OFFSET_Z;
        int sizeX = NemeRepairSystemBlockEntity.DEFAULT_SIZE_X;
        int sizeY = NemeRepairSystemBlockEntity.DEFAULT_SIZE_Y;
        int sizeZ = NemeRepairSystemBlockEntity.DEFAULT_SIZE_Z;
        if (blockEntity != null) {
            offsetX = blockEntity.getOffsetX();
            offsetY = blockEntity.getOffsetY();
            offsetZ = blockEntity.getOffsetZ();
            sizeX = blockEntity.getSizeX();
            sizeY = blockEntity.getSizeY();
            sizeZ = blockEntity.getSizeZ();
            showBounds = blockEntity.isShowingBounds();
            exactMatch = blockEntity.isExactMatch();
            working = blockEntity.isWorking();
        } else {
            showBounds = false;
            exactMatch = true;
            working = true;
        }

        // Offsets accept a leading minus sign and sizes do not. Each call passes the box it
        // replaces, which is null on the first init.
        offsetXBox = addNumberBox(offsetXBox, centerX - 90, y + 36, Integer.toString(offsetX), true);
        offsetYBox = addNumberBox(offsetYBox, centerX - 25, y + 36, Integer.toString(offsetY), true);
        offsetZBox = addNumberBox(offsetZBox, centerX + 40, y + 36, Integer.toString(offsetZ), true);
        sizeXBox = addNumberBox(sizeXBox, centerX - 90, y + 78, Integer.toString(sizeX), false);
        sizeYBox = addNumberBox(sizeYBox, centerX - 25, y + 78, Integer.toString(sizeY), false);
        sizeZBox = addNumberBox(sizeZBox, centerX + 40, y + 78, Integer.toString(sizeZ), false);

        blueprintBox = new EditBox(this.font, centerX - 90, y + 120, 195, 20, BLUEPRINT);
        // Read-only; its text changes only when the block entity reports a different name, via
        // updateBlueprintBox.
        blueprintBox.setEditable(false);
        blueprintBox.setTextColorUneditable(0xA0E8FF);
        blueprintBox.setValue(blockEntity != null ? blockEntity.getBlueprintDisplayName() : "not found");
        addRenderableWidget(blueprintBox);

        // Each toggle flips its flag, relabels all buttons and sends the whole form, so any
        // offsets or sizes typed so far go to the server along with it.
        showButton = addRenderableWidget(Button.builder(showLabel(), button -> {
            showBounds = !showBounds;
            updateButtonLabels();
            sendSettings(false);
        }).bounds(centerX - 140, y + 154, 90, 20).build());

        matchButton = addRenderableWidget(Button.builder(matchLabel(), button -> {
            exactMatch = !exactMatch;
            updateButtonLabels();
            sendSettings(false);
        }).bounds(centerX - 45, y + 154, 90, 20).build());

        workButton = addRenderableWidget(Button.builder(workLabel(), button -> {
            working = !working;
            updateButtonLabels();
            sendSettings(false);
        }).bounds(centerX + 50, y + 154, 90, 20).build());

        // The only action that sends saveBlueprint as true.
        addRenderableWidget(Button.builder(SAVE, button -> sendSettings(true))
                .bounds(centerX - 45, y + 184, 90, 20)
                .build());
    }

    private EditBox addNumberBox(EditBox previous, int x, int y, String value, boolean signed) {
        EditBox box = new EditBox(this.font, x, y, 55, 20, Component.empty());
        // Six characters bound the value to at most 999999 or -99999, so parsing in readInt cannot
        // overflow an int.
        box.setMaxLength(6);
        box.setFilter(input -> isValidNumberInput(input, signed));
        // A box rebuilt when the window is resized keeps what was typed in the one it replaces.
        box.setValue(previous != null ? previous.getValue() : value);
        addRenderableWidget(box);
        return box;
    }

    private boolean isValidNumberInput(String input, boolean signed) {
        // An empty box and a lone minus sign are allowed so the user can clear a box or begin a
        // negative number; readInt turns both into the default.
        if (input.isEmpty()) return true;
        if (signed && "-".equals(input)) return true;

        // A leading minus is skipped only in signed boxes: "-12" checks digits from index 1 in an
        // offset box, but fails on the minus in a size box.
        int start = signed && input.charAt(0) == '-' ? 1 : 0;
        if (start == input.length()) return false;

        for (int i = start; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void sendSettings(boolean saveBlueprint) {
        // Text that fails to parse is replaced by the block entity's default constant, not by the
        // stored value, so an emptied offset box sends the default offset.
        PacketDistributor.sendToServer(new SetNemeRepairSystemPacket(
                pos,
                readInt(offsetXBox, NemeRepairSystemBlockEntity.DEFAULT_OFFSET_X),
                readInt(offsetYBox, NemeRepairSystemBlockEntity.DEFAULT_OFFSET_Y),
                readInt(offsetZBox, NemeRepairSystemBlockEntity.DEFAULT_OFFSET_Z),
                readInt(sizeXBox, NemeRepairSystemBlockEntity.DEFAULT_SIZE_X),
                readInt(sizeYBox, NemeRepairSystemBlockEntity.DEFAULT_SIZE_Y),
                readInt(sizeZBox, NemeRepairSystemBlockEntity.DEFAULT_SIZE_Z),
                showBounds,
                exactMatch,
                working,
                saveBlueprint
        ));
    }

    /**
     * Catches empty text and a lone minus sign, which the box filter lets through but parseInt
     * rejects.
     */
    private int readInt(EditBox box, int fallback) {
        try {
            return Integer.parseInt(box.getValue());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Runs every frame from render. setValue is called only when the name differs, so an unchanged
     * name is not rewritten each frame; "not found" shows when no repair system is at the
     * position.
     */
    private void updateBlueprintBox() {
        NemeRepairSystemBlockEntity blockEntity = getRepairSystem();
        String text = blockEntity != null ? blockEntity.getBlueprintDisplayName() : "not found";
        if (!text.equals(blueprintBox.getValue())) {
            blueprintBox.setValue(text);
        }
    }

    /**
     * Returns null when no level is loaded or when the block entity at pos is not a repair system,
     * for instance after the block was broken while the screen was open.
     */
    private NemeRepairSystemBlockEntity getRepairSystem() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return null;
        }
        BlockEntity blockEntity = minecraft.level.getBlockEntity(pos);
        return blockEntity instanceof NemeRepairSystemBlockEntity repairSystem ? repairSystem : null;
    }

    /**
     * All three labels are rebuilt after any toggle, since each one reflects its own flag.
     */
    private void updateButtonLabels() {
        showButton.setMessage(showLabel());
        matchButton.setMessage(matchLabel());
        workButton.setMessage(workLabel());
    }

    private Component showLabel() {
        return Component.translatable(showBounds
                ? "screen.efield.nemerepairsystem.show.on"
                : "screen.efield.nemerepairsystem.show.off");
    }

    private Component matchLabel() {
        return Component.translatable(exactMatch
                ? "screen.efield.nemerepairsystem.match.exact"
                : "screen.efield.nemerepairsystem.match.reckless");
    }

    private Component workLabel() {
        return Component.translatable(working
                ? "screen.efield.nemerepairsystem.work.on"
                : "screen.efield.nemerepairsystem.work.off");
    }

    /**
     * Keeps a single-player world running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Refreshes the name before the widgets draw, so this frame shows the latest value.
        updateBlueprintBox();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Same anchor as init, so each label sits 4 pixels below its box row: text at y + 40
        // beside boxes at y + 36.
        int centerX = this.width / 2;
        int y = Math.max(20, this.height / 2 - 96);

        guiGraphics.drawCenteredString(this.font, this.title, centerX, y, 0xFFFFFF);
        guiGraphics.drawString(this.font, OFFSET, centerX - 140, y + 40, 0xA0A0A0, false);
        guiGraphics.drawString(this.font, SIZE, centerX - 140, y + 82, 0xA0A0A0, false);
        guiGraphics.drawString(this.font, BLUEPRINT, centerX - 140, y + 124, 0xA0A0A0, false);
        guiGraphics.drawString(this.font, "X", centerX - 72, y + 24, 0x808080, false);
        guiGraphics.drawString(this.font, "Y", centerX - 7, y + 24, 0x808080, false);
        guiGraphics.drawString(this.font, "Z", centerX + 58, y + 24, 0x808080, false);

        // The configured size limit is only displayed; the boxes themselves accept any digits the
        // filter allows.
        guiGraphics.drawCenteredString(this.font, Component.translatable(
                "screen.efield.nemerepairsystem.limit",
                ModConfig.NEME_REPAIR_MAX_SIZE.get()
        ), centerX, y + 212, 0x808080);
    }
}
