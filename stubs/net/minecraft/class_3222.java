// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
    private final MinecraftServer server;
    private final String name;

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid);
        this.server = server;
        this.name = name;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public String name() {
        return name;
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        field_13987.method_14364(new class_7439(message, actionBar));
    }

    // A command source for this player; command feedback arrives as chat messages.
    public class_2168 method_5671() {
        // Operators always get level 4 here; Minecraft gives each operator its configured level.
        return new class_2168(text -> method_7353(text, false), this, server, server.method_3760().isOperator(method_5667()) ? 4 : 0);
    }
}
