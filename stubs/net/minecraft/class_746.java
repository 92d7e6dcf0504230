// Stand-in for Minecraft 1.21.1's ClientPlayerEntity (intermediary class_746): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.UUID;
import java.util.function.BiConsumer;

public class class_746 extends class_1657 {
    private BiConsumer<class_2561, Boolean> messages = (text, actionBar) -> { };

    public class_746(class_638 world, UUID uuid) {
        super(world, uuid);
    }

    @Override
    public boolean method_7340() {
        return true;
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        // Messages go to the listener and are dropped by default; Minecraft shows them in chat or
        // the action bar.
        messages.accept(message, actionBar);
    }

    // Host side: where messages shown to this player go.
    public void setMessageListener(BiConsumer<class_2561, Boolean> messages) {
        this.messages = messages;
    }
}
