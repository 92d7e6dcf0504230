// Stand-in for Minecraft 1.21.1's EntityVelocityUpdateS2CPacket (intermediary class_2743): an entity's velocity.
package net.minecraft;

/**
 * The velocity is kept exactly here; Minecraft's packet clamps each component to ±3.9.
 */
public record class_2743(int entityId, class_243 velocity) implements class_2596 {
    public class_2743(class_1297 entity) {
        this(entity.method_5628(), entity.method_18798());
    }
}
