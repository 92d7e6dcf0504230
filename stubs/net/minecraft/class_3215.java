// Stand-in for Minecraft 1.21.1's ServerChunkManager (intermediary class_3215): sends entity packets to the world's players.
package net.minecraft;

public class class_3215 {
    private final class_3218 world;

    public class_3215(class_3218 world) {
        this.world = world;
    }

    // To every player in the world but the entity itself.
    public void method_18754(class_1297 entity, class_2596 packet) {
        // Minecraft sends only to players tracking the entity, not to all.
        for (class_3222 player : world.method_18456()) {
            if (player != entity) {
                player.field_13987.method_14364(packet);
            }
        }
    }
}
