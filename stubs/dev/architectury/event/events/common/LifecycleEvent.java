// Stand-in for Architectury API's LifecycleEvent (SERVER_STARTED only); the host fires it once its server is up.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTED = new Event<>(listeners -> server -> {
        for (ServerState listener : List.copyOf(listeners)) {
            listener.stateChanged(server);
        }
    });

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
