// Stand-in for Minecraft 1.21.1's ServerPlayNetworkHandler (intermediary class_3244): hands each packet to the host.
package net.minecraft;

import java.util.function.Consumer;

public class class_3244 {
    private Consumer<class_2596> listener = packet -> { };

    public void method_14364(class_2596 packet) {
        listener.accept(packet);
    }

    // Host side: where the packets sent to this player go (the host prints them).
    public void setListener(Consumer<class_2596> listener) {
        this.listener = listener;
    }
}
