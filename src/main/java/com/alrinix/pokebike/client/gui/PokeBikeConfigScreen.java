/*
 * Builds an in-game editor for the bike settings held in PokeBikeConfig, plus a button that opens
 * the visual selection screen. Toggle states live in this screen's boolean fields, seeded from a
 * copy of the current config in the constructor, while numeric values live only in the text
 * fields, refilled from a fresh copy each time the widgets are built. saveConfig parses and
 * range-checks the text, copies the current config, overwrites the edited fields and saves it; on
 * success it refreshes the synced bike config when a server object is available and returns to the
 * parent. When isEditable is false, every server-section control is disabled and a warning is
 * drawn.
 */
package com.alrinix.pokebike.client.gui;

import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.server.MinecraftServer;

public final class PokeBikeConfigScreen extends class_437 {
    private final class_437 parent;
    private class_4185 clientVisualsButton;
    private class_4185 fallDamageButton;
    private class_4185 durabilityButton;
    private class_4185 lavaBreakButton;
    private class_4185 autoReturnBikeButton;
    private class_4185 autoTurnOffHeadlightButton;
    private class_342 noDamageBlocksField;
    private class_342 speedMultiplierField;
    private class_342 maxDurabilityField;
    private class_342 fallDurabilityDamageField;
    private class_342 lowDurabilityThresholdField;
    private class_342 lowDurabilityPenaltyField;
    private class_4185 saveButton;

    /**
     * Pending toggle values; they survive a rebuild of the widgets, while typed but unsaved
     * numbers are reset from the config.
     */
    private boolean bikeFallDamageEnabled;
    private boolean bikeDurabilityEnabled;
    private boolean bikeLavaBreaksInstantly;
    private boolean autoReturnBikeToInventoryOnDismount;
    private boolean autoTurnOffHeadlightOnDismount;
    /**
     * Null until a save attempt; a failed attempt leaves it shown, while success closes the
     * screen.
     */
    private class_2561 statusMessage;
    private int statusColor;

    public PokeBikeConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.pokebike.config.title"));
        this.parent = parent;
        // Toggles are seeded once here, not in the widget-building method, so rebuilding the
        // widgets keeps unsaved toggle choices.
        PokeBikeConfig config = PokeBikeConfig.copyCurrent();
        this.bikeFallDamageEnabled = config.bikeFallDamageEnabled;
        this.bikeDurabilityEnabled = config.bikeDurabilityEnabled;
        this.bikeLavaBreaksInstantly = config.bikeLavaBreaksInstantly;
        this.autoReturnBikeToInventoryOnDismount = config.autoReturnBikeToInventoryOnDismount;
        this.autoTurnOffHeadlightOnDismount = config.autoTurnOffHeadlightOnDismount;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Text fields are filled from this fresh copy, so unsaved typed values are replaced each
        // time the widgets are rebuilt.
        PokeBikeConfig config = PokeBikeConfig.copyCurrent();

        // A 220-wide column centred on the screen; input boxes start 164 right of its left edge
        // and are 56 wide, so they end at 220, flush with the toggle buttons.
        int left = this.field_22789 / 2 - 110;
        int fieldLeft = left + 164;
        int rowWidth = 220;
        int rowHeight = 20;
        // Rows start at 52 and advance by 22; the extra 44 after the visuals button leaves room
        // for the server-section heading and hint drawn at 78 and 88.
        int y = 52;
        int gap = 22;

        this.clientVisualsButton = this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("screen.pokebike.config.open_visuals"),
                        button -> {
                            if (this.field_22787 != null) {
                                this.field_22787.method_1507(new PokeBikeVisualSelectionScreen(this));
                            }
                        })
                .method_46434(left, y, rowWidth, rowHeight)
                .method_46431());

        y += 44;
        // Each toggle starts with an empty label, filled in by updateToggleLabels once all widgets
        // exist.
        this.fallDamageButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.bikeFallDamageEnabled = !this.bikeFallDamageEnabled;
            this.updateToggleLabels();
        }).method_46434(left, y, rowWidth, rowHeight).method_46431());
        y += gap;
        this.noDamageBlocksField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        this.noDamageBlocksField.method_1852(Integer.toString(config.bikeFallDamageNoDamageMaxBlocks));
        y += gap;
        this.speedMultiplierField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        // Double.toString writes, for example, 1.0 for a multiplier of one, which saveConfig reads
        // back with Double.parseDouble.
        this.speedMultiplierField.method_1852(Double.toString(config.bikeSpeedMultiplier));

        y += gap;
        this.durabilityButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.bikeDurabilityEnabled = !this.bikeDurabilityEnabled;
            this.updateToggleLabels();
        }).method_46434(left, y, rowWidth, rowHeight).method_46431());
        y += gap;
        this.maxDurabilityField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        this.maxDurabilityField.method_1852(Integer.toString(config.bikeMaxDurability));
        y += gap;
        this.fallDurabilityDamageField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        this.fallDurabilityDamageField.method_1852(Integer.toString(config.bikeFallDurabilityDamage));
        y += gap;
        this.lowDurabilityThresholdField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        this.lowDurabilityThresholdField.method_1852(Integer.toString(config.bikeLowDurabilityThreshold));
        y += gap;
        this.lowDurabilityPenaltyField = this.method_37063(new class_342(this.field_22793, fieldLeft, y, 56, rowHeight, class_2561.method_43473()));
        this.lowDurabilityPenaltyField.method_1852(Integer.toString(config.bikeLowDurabilitySpeedPenaltyPercent));
        y += gap;
        this.lavaBreakButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.bikeLavaBreaksInstantly = !this.bikeLavaBreaksInstantly;
            this.updateToggleLabels();
        }).method_46434(left, y, rowWidth, rowHeight).method_46431());
        y += gap;
        this.autoReturnBikeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.autoReturnBikeToInventoryOnDismount = !this.autoReturnBikeToInventoryOnDismount;
            this.updateToggleLabels();
        }).method_46434(left, y, rowWidth, rowHeight).method_46431());
        y += gap;
        this.autoTurnOffHeadlightButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.autoTurnOffHeadlightOnDismount = !this.autoTurnOffHeadlightOnDismount;
            this.updateToggleLabels();
        }).method_46434(left, y, rowWidth, rowHeight).method_46431());

        // Save and the second button sit 30 below the last toggle, each 100 wide on either side of
        // the centre with a 4-pixel gap; the second button leaves through method_25419 without
        // saving.
        y += 30;
        this.saveButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.pokebike.config.save"), button -> this.saveConfig())
                .method_46434(this.field_22789 / 2 - 102, y, 100, rowHeight)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 2, y, 100, rowHeight)
                .method_46431());

        // Labels and active states can only be set once every widget exists, so these calls come
        // last.
        this.updateToggleLabels();
        this.applyEditability();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first and the widgets through super next, so the text drawn
        // below sits on top of both.
        this.method_25420(guiGraphics, mouseX, mouseY, partialTick);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        int left = this.field_22789 / 2 - 110;
        int fieldLeft = left + 164;
        int gap = 22;
        int labelColor = 0xFFFFFF;
        int helperColor = 0xA0A0A0;
        int sectionColor = 0x55FFFF;

        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, labelColor);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.config.client_section"), this.field_22789 / 2, 34, sectionColor);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.config.client_section.hint"), this.field_22789 / 2, 44, helperColor);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.config.server_section"), this.field_22789 / 2, 78, sectionColor);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.config.server_section.hint"), this.field_22789 / 2, 88, helperColor);

        // Label rows must match the text field positions: 118 and 140, then a doubled gap skips
        // the durability toggle at 162, then 184, 206, 228 and 250.
        int y = 118;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.no_damage_blocks"), left, y, labelColor, false);
        // Hints start 60 right of the box's left edge, 4 past its 56-pixel width.
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.no_damage_blocks.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.speed_multiplier"), left, y, labelColor, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.speed_multiplier.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap * 2;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.max_durability"), left, y, labelColor, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.max_durability.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.fall_durability_damage"), left, y, labelColor, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.fall_durability_damage.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.low_durability_threshold"), left, y, labelColor, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.low_durability_threshold.hint"), fieldLeft + 60, y, helperColor, false);
        y += gap;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.low_durability_penalty"), left, y, labelColor, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43471("screen.pokebike.config.low_durability_penalty.hint"), fieldLeft + 60, y, helperColor, false);

        // The warning sits 46 above the bottom edge and the status 58 above it, so both can show
        // without overlapping.
        if (!this.isEditable()) {
            class_2561 warning = class_2561.method_43471("screen.pokebike.config.remote_warning");
            guiGraphics.method_27534(this.field_22793, warning, this.field_22789 / 2, this.field_22790 - 46, 0xFFAA55);
        }

        if (this.statusMessage != null) {
            guiGraphics.method_27534(this.field_22793, this.statusMessage, this.field_22789 / 2, this.field_22790 - 58, this.statusColor);
        }
    }

    @Override
    public void method_25419() {
        // Goes back to the stored parent screen; nothing is saved on this path.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    private void updateToggleLabels() {
        this.fallDamageButton.method_25355(this.toggleLabel("screen.pokebike.config.fall_damage", this.bikeFallDamageEnabled));
        this.durabilityButton.method_25355(this.toggleLabel("screen.pokebike.config.durability_enabled", this.bikeDurabilityEnabled));
        this.lavaBreakButton.method_25355(this.toggleLabel("screen.pokebike.config.lava_breaks", this.bikeLavaBreaksInstantly));
        this.autoReturnBikeButton.method_25355(this.toggleLabel("screen.pokebike.config.auto_return_on_dismount", this.autoReturnBikeToInventoryOnDismount));
        this.autoTurnOffHeadlightButton.method_25355(this.toggleLabel("screen.pokebike.config.auto_headlight_off_dismount", this.autoTurnOffHeadlightOnDismount));
    }

    private class_2561 toggleLabel(String key, boolean enabled) {
        // Builds the row text from its key, with the enabled or disabled text passed as the
        // argument.
        return class_2561.method_43469(key, class_2561.method_43471(enabled ? "screen.pokebike.config.enabled" : "screen.pokebike.config.disabled"));
    }

    private boolean isEditable() {
        // True when there is no client object, when its field_1687 is null, or when method_1496
        // returns true; both the warning in the draw method and applyEditability depend on this.
        return this.field_22787 == null || this.field_22787.field_1687 == null || this.field_22787.method_1496();
    }

    private void applyEditability() {
        boolean editable = this.isEditable();
        // The visuals button is always left active; only the server-section controls follow the
        // editable flag.
        this.clientVisualsButton.field_22763 = true;
        this.fallDamageButton.field_22763 = editable;
        this.durabilityButton.field_22763 = editable;
        this.lavaBreakButton.field_22763 = editable;
        // Text fields get both the method_1888 flag and the field_22763 flag, while buttons use
        // field_22763 alone.
        this.noDamageBlocksField.method_1888(editable);
        this.noDamageBlocksField.field_22763 = editable;
        this.speedMultiplierField.method_1888(editable);
        this.speedMultiplierField.field_22763 = editable;
        this.maxDurabilityField.method_1888(editable);
        this.maxDurabilityField.field_22763 = editable;
        this.fallDurabilityDamageField.method_1888(editable);
        this.fallDurabilityDamageField.field_22763 = editable;
        this.lowDurabilityThresholdField.method_1888(editable);
        this.lowDurabilityThresholdField.field_22763 = editable;
        this.lowDurabilityPenaltyField.method_1888(editable);
        this.lowDurabilityPenaltyField.field_22763 = editable;
        this.autoReturnBikeButton.field_22763 = editable;
        this.autoTurnOffHeadlightButton.field_22763 = editable;
        // Turning off save as well keeps saveConfig from being reached by a click when editing is
        // blocked.
        this.saveButton.field_22763 = editable;
    }

    private void saveConfig() {
        int noDamageBlocks;
        int maxDurability;
        int fallDurabilityDamage;
        int lowDurabilityThreshold;
        int lowDurabilityPenalty;
        // All five integers are parsed in one block, so a single bad field shows the integer error
        // and saves nothing; trim lets input like " 12 " through.
        try {
            noDamageBlocks = Integer.parseInt(this.noDamageBlocksField.method_1882().trim());
            maxDurability = Integer.parseInt(this.maxDurabilityField.method_1882().trim());
            fallDurabilityDamage = Integer.parseInt(this.fallDurabilityDamageField.method_1882().trim());
            lowDurabilityThreshold = Integer.parseInt(this.lowDurabilityThresholdField.method_1882().trim());
            lowDurabilityPenalty = Integer.parseInt(this.lowDurabilityPenaltyField.method_1882().trim());
        } catch (NumberFormatException exception) {
            this.setStatus(class_2561.method_43471("screen.pokebike.config.error.integer"), 0xFF5555);
            return;
        }

        double speedMultiplier;
        try {
            // Parsed on its own so a bad multiplier gets its own message; text such as "NaN"
            // parses here and is rejected by the finiteness check below.
            speedMultiplier = Double.parseDouble(this.speedMultiplierField.method_1882().trim());
        } catch (NumberFormatException exception) {
            this.setStatus(class_2561.method_43471("screen.pokebike.config.error.speed"), 0xFF5555);
            return;
        }

        // Allowed ranges are no-damage blocks at least 0, max durability at least 1, fall damage
        // at least 0, threshold from 0 up to max durability, and penalty from 0 to 100; for
        // example max 200 with threshold 250 is rejected.
        if (noDamageBlocks < 0 || maxDurability < 1 || fallDurabilityDamage < 0
                || lowDurabilityThreshold < 0 || lowDurabilityThreshold > maxDurability
                || lowDurabilityPenalty < 0 || lowDurabilityPenalty > 100) {
            this.setStatus(class_2561.method_43471("screen.pokebike.config.error.durability"), 0xFF5555);
            return;
        }
        // The speed multiplier must be finite and strictly positive, so 0, NaN and Infinity are
        // rejected.
        if (speedMultiplier <= 0.0D || !Double.isFinite(speedMultiplier)) {
            this.setStatus(class_2561.method_43471("screen.pokebike.config.error.speed"), 0xFF5555);
            return;
        }

        // Starting from a fresh copy keeps every config field this screen does not edit at its
        // current value.
        PokeBikeConfig updated = PokeBikeConfig.copyCurrent();
        updated.bikeFallDamageEnabled = this.bikeFallDamageEnabled;
        updated.bikeFallDamageNoDamageMaxBlocks = noDamageBlocks;
        updated.bikeSpeedMultiplier = speedMultiplier;
        updated.bikeDurabilityEnabled = this.bikeDurabilityEnabled;
        updated.bikeMaxDurability = maxDurability;
        updated.bikeFallDurabilityDamage = fallDurabilityDamage;
        updated.bikeLowDurabilityThreshold = lowDurabilityThreshold;
        updated.bikeLowDurabilitySpeedPenaltyPercent = lowDurabilityPenalty;
        updated.bikeLavaBreaksInstantly = this.bikeLavaBreaksInstantly;
        updated.autoReturnBikeToInventoryOnDismount = this.autoReturnBikeToInventoryOnDismount;
        updated.autoTurnOffHeadlightOnDismount = this.autoTurnOffHeadlightOnDismount;

        // On failure the screen stays open with the user's input untouched.
        if (!PokeBikeConfig.save(updated)) {
            this.setStatus(class_2561.method_43471("screen.pokebike.config.error.save"), 0xFF5555);
            return;
        }

        class_310 minecraft = class_310.method_1551();
        MinecraftServer server = minecraft.method_1576();
        // When method_1576 returns null, only the saved config changes and no refresh is pushed.
        if (server != null) {
            BikeEntity.refreshSyncedConfig(server);
        }
        // Set just before closing, so this message shows only if this same screen is displayed
        // again.
        this.setStatus(class_2561.method_43471("screen.pokebike.config.saved"), 0x55FF55);
        this.method_25419();
    }

    /**
     * Stores the message and colour for the draw method, which shows them 58 above the bottom edge
     * until replaced.
     */
    private void setStatus(class_2561 statusMessage, int statusColor) {
        this.statusMessage = statusMessage;
        this.statusColor = statusColor;
    }
}
