// Stand-in for Minecraft 1.21.1's Screen (intermediary class_437): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_339> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    // Sets the client and size, drops the old widgets and runs method_25426 again.
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        // A null client is accepted here and gets a fresh text renderer; Minecraft reads
        // client.textRenderer directly, so a null client throws.
        this.field_22793 = client != null ? client.field_1772 : new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        this.widgets.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    // The widgets in the order they were added.
    public List<class_339> method_25396() {
        return Collections.unmodifiableList(widgets);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    // The stand-in draws no background.
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25419() {
        // Closing with no client does nothing here; Minecraft calls client.setScreen(null) with no
        // null check.
        if (field_22787 != null) {
            field_22787.method_1507(null);
        }
    }
}
