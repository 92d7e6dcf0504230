// Stand-in for Architectury API's NetworkManager: a local connection from the client to the integrated server.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class NetworkManager {
    private static final Map<class_2960, Receiver<?>> C2S_RECEIVERS = new HashMap<>();

    private NetworkManager() {
    }

    /** Only the client-to-server direction is used. */
    public enum Side {
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);
    }

    private record Receiver<T>(class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
    }

    public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
        C2S_RECEIVERS.put(type.id(), new Receiver<>(codec, receiver));
    }

    /** Encodes the payload, decodes it on the "server" and hands it to the receiver for the local player's server copy. */
    public static void sendToServer(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        Receiver<?> receiver = C2S_RECEIVERS.get(id);
        if (receiver == null) {
            throw new IllegalStateException("No server receiver for payload " + id);
        }
        deliver(receiver, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Receiver<T> receiver, class_8710 payload) {
        // Architectury sends the payload over the connection; this stub encodes and decodes it in
        // place and runs the receiver at once, on the calling client thread.
        class_9129 buf = new class_9129();
        receiver.codec().encode(buf, (T) payload);
        T decoded = receiver.codec().decode(buf);

        class_310 client = class_310.method_1551();
        MinecraftServer server = client.method_1576();
        if (server == null || client.field_1724 == null) {
            throw new IllegalStateException("Not connected to a local server");
        }
        class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
        if (player == null) {
            throw new IllegalStateException("The local player is not on the server");
        }
        receiver.receiver().receive(decoded, new PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable runnable) {
                // Architectury's queue schedules the task on the game thread; here it runs
                // immediately.
                runnable.run();
            }
        });
    }
}
