/*
 * Lets the player pick a bike style and a colour override, writing each choice to
 * PokeBikeClientConfig at once. method_25426 builds the buttons and keeps them in two maps keyed
 * by enum value. The click handlers and the end of method_25426 call updateSelection, which reads
 * the config back and sets each button's field_22763. method_25394 draws the headings above the
 * rows, and closing returns to parent.
 */
package com.alrinix.pokebike.client.gui;

import com.alrinix.pokebike.client.PokeBikeClientConfig;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Client-only choices, saved in the client config as soon as a button is pressed. The button of
 * the current choice is inactive.
 */
public final class PokeBikeVisualSelectionScreen extends class_437 {
    private final class_437 parent;
    private final Map<PokeBikeClientConfig.BikeStyle, class_4185> styleButtons = new EnumMap<>(PokeBikeClientConfig.BikeStyle.class);
    private final Map<PokeBikeClientConfig.BikeVisualOverride, class_4185> colourButtons = new EnumMap<>(PokeBikeClientConfig.BikeVisualOverride.class);

    public PokeBikeVisualSelectionScreen(class_437 parent) {
        super(class_2561.method_43471("screen.pokebike.visuals.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Clearing keeps each map to the buttons this call creates, so updateSelection never sets
        // buttons left from an earlier call.
        this.styleButtons.clear();
        this.colourButtons.clear();

        // Two style buttons in one 220-wide row, then one row per colour.
        int left = this.field_22789 / 2 - 110;
        int y = 70;
        int x = left;
        for (PokeBikeClientConfig.BikeStyle style : PokeBikeClientConfig.BikeStyle.values()) {
            this.styleButtons.put(style, this.method_37063(class_4185.method_46430(
                            class_2561.method_43471("screen.pokebike.visuals.style." + style.id()),
                            button -> {
                                PokeBikeClientConfig.setBikeStyle(style);
                                this.updateSelection();
                            })
                    .method_46434(x, y, 108, 20)
                    .method_46431()));
            // 112 is the 108 width plus a 4 gap. For a width of 320, left is 50, so the buttons
            // start at 50 and 162, and the second ends at 270, the same right edge as the 220-wide
            // colour rows.
            x += 112;
        }

        // The colour rows start at y 114, below the colour heading drawn at y 102.
        y += 44;
        for (PokeBikeClientConfig.BikeVisualOverride colour : PokeBikeClientConfig.BikeVisualOverride.values()) {
            this.colourButtons.put(colour, this.method_37063(class_4185.method_46430(
                            class_2561.method_43471("screen.pokebike.visuals.colour." + colour.id()),
                            button -> {
                                PokeBikeClientConfig.setVisualOverride(colour);
                                this.updateSelection();
                            })
                    .method_46434(left, y, 220, 20)
                    .method_46431()));
            // Each row is 20 high, with a 2 gap before the next.
            y += 22;
        }

        // The done button sits 8 below where the next colour row would start, so it moves down as
        // colours are added.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 50, y + 8, 100, 20)
                .method_46431());
        // Marks the stored choices right away, before any click.
        this.updateSelection();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics, mouseX, mouseY, partialTick);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        // Read from the config on every draw, so the line changes as soon as a setter runs.
        guiGraphics.method_27534(this.field_22793, class_2561.method_43469("screen.pokebike.visuals.current",
                class_2561.method_43471("screen.pokebike.visuals.style." + PokeBikeClientConfig.getBikeStyle().id()),
                class_2561.method_43471("screen.pokebike.visuals.colour." + PokeBikeClientConfig.getVisualOverride().id())),
                this.field_22789 / 2, 34, 0xA0A0A0);
        // Each heading sits 12 above its first row (58 against 70, 102 against 114), so moving a
        // row means moving its heading too.
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.visuals.style"), this.field_22789 / 2, 58, 0x55FFFF);
        guiGraphics.method_27534(this.field_22793, class_2561.method_43471("screen.pokebike.visuals.colour"), this.field_22789 / 2, 102, 0x55FFFF);
    }

    @Override
    public void method_25419() {
        // With field_22787 null there is nothing to switch, and the call does nothing.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    private void updateSelection() {
        // The values are read back from the config rather than taken from the clicked button, so
        // the marked buttons show what PokeBikeClientConfig holds after the setter.
        PokeBikeClientConfig.BikeStyle style = PokeBikeClientConfig.getBikeStyle();
        PokeBikeClientConfig.BikeVisualOverride colour = PokeBikeClientConfig.getVisualOverride();
        this.styleButtons.forEach((value, button) -> button.field_22763 = value != style);
        this.colourButtons.forEach((value, button) -> button.field_22763 = value != colour);
    }
}
