// Stand-in for Architectury API's ClientTickEvent (CLIENT_POST only); the host fires it after each client tick.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import java.util.List;
import net.minecraft.class_310;

public interface ClientTickEvent {
    Event<Client> CLIENT_POST = new Event<>(listeners -> client -> {
        for (Client listener : List.copyOf(listeners)) {
            listener.tick(client);
        }
    });

    @FunctionalInterface
    interface Client {
        void tick(class_310 instance);
    }
}
