/*
 * Defines two client-to-server packets and their receivers. BikeInputPayload carries a bike's
 * entity id with strafe, forward and yaw, and HeadlightTogglePayload carries nothing. Client code
 * such as PokeBikeClient calls the send methods, and register runs from PokeBike.onInitialize.
 * Each receiver queues its work and checks the sender's link to the bike before touching it.
 */
package com.alrinix.pokebike.network;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.entity.BikeEntity;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Client-to-server packets: the rider's bike input and the headlight toggle.
 */
public final class PokeBikeNetwork {
    private PokeBikeNetwork() {
    }

    /**
     * Input is applied only to the bike with that id whose controlling passenger is the sender.
     * The toggle acts on the bike the sender rides.
     */
    public static void register() {
        // context.queue defers the body rather than running it where the packet arrives, so the
        // world and the bike are only read inside the queued task.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, BikeInputPayload.TYPE, BikeInputPayload.CODEC,
                (payload, context) -> context.queue(() -> {
                    // The packet is dropped if the id names no entity, if the entity is not a
                    // BikeEntity, or if the bike's controlling passenger is anyone other than the
                    // sender.
                    if (context.getPlayer().method_37908().method_8469(payload.entityId()) instanceof BikeEntity bike
                            && bike.method_5642() == context.getPlayer()) {
                        bike.setServerInput(payload.strafe(), payload.forward(), payload.yaw());
                    }
                }));
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, HeadlightTogglePayload.TYPE, HeadlightTogglePayload.CODEC,
                (payload, context) -> context.queue(() -> {
                    // No id is sent: the bike is whatever the sender rides when the task runs, and
                    // a sender on foot changes nothing.
                    if (context.getPlayer().method_5854() instanceof BikeEntity bike) {
                        bike.toggleHeadlight();
                    }
                }));
    }

    public static void sendBikeInput(int entityId, float strafe, float forward, float yaw) {
        NetworkManager.sendToServer(new BikeInputPayload(entityId, strafe, forward, yaw));
    }

    public static void sendHeadlightToggle() {
        NetworkManager.sendToServer(new HeadlightTogglePayload());
    }

    /**
     * Encoded as one int and three floats, 16 bytes, written and read in the same order. Changing
     * one side without the other shifts every field.
     */
    public record BikeInputPayload(int entityId, float strafe, float forward, float yaw) implements class_8710 {
        public static final class_8710.class_9154<BikeInputPayload> TYPE = new class_8710.class_9154<>(PokeBike.id("bike_input"));
        public static final class_9139<class_9129, BikeInputPayload> CODEC = class_9139.method_56438(BikeInputPayload::write, BikeInputPayload::new);

        private BikeInputPayload(class_9129 buf) {
            this(buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        }

        private void write(class_9129 buf) {
            buf.writeInt(this.entityId);
            buf.writeFloat(this.strafe);
            buf.writeFloat(this.forward);
            buf.writeFloat(this.yaw);
        }

        @Override
        public class_8710.class_9154<BikeInputPayload> method_56479() {
            return TYPE;
        }
    }

    public record HeadlightTogglePayload() implements class_8710 {
        public static final class_8710.class_9154<HeadlightTogglePayload> TYPE = new class_8710.class_9154<>(PokeBike.id("headlight_toggle"));
        /**
         * Nothing is written, and each decode makes a new empty record.
         */
        public static final class_9139<class_9129, HeadlightTogglePayload> CODEC = class_9139.method_56438((payload, buf) -> {
        }, buf -> new HeadlightTogglePayload());

        @Override
        public class_8710.class_9154<HeadlightTogglePayload> method_56479() {
            return TYPE;
        }
    }
}
