// Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310): plain host behaviour, not a rebuild.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final int WINDOW_WIDTH = 400;
    private static final int WINDOW_HEIGHT = 440;
    private static class_310 instance;

    private final MinecraftServer server;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    // Built by the host. A null server with a world models a client joined to a remote server;
    // a null world models the menus. The newest client becomes method_1551().
    public class_310(MinecraftServer server, class_638 world, class_746 player) {
        this.server = server;
        this.field_1687 = world;
        this.field_1724 = player;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public MinecraftServer method_1576() {
        return server;
    }

    public boolean method_1496() {
        return server != null;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            // The size is fixed at 400 by 440 here; Minecraft uses the window's scaled size and
            // calls removed() on the previous screen.
            screen.method_25423(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }
}
