// Stand-in for Minecraft 1.21.1's ScreenTexts (intermediary class_5244): plain host behaviour, not a rebuild.
package net.minecraft;

public final class class_5244 {
    /**
     * These are literal English texts here; Minecraft's are translatable texts for gui.done and
     * gui.cancel.
     */
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
    public static final class_2561 field_24335 = class_2561.method_43470("Cancel");

    private class_5244() {
    }
}
