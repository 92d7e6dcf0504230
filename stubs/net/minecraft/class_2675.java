// Stand-in for Minecraft 1.21.1's ParticleS2CPacket (intermediary class_2675): particles shown to a player.
package net.minecraft;

public record class_2675(class_2394 particle, boolean force, double x, double y, double z,
                         float offsetX, float offsetY, float offsetZ, float speed, int count) implements class_2596 {
}
