// Stand-in for Minecraft 1.21.1's ParticleEffect (intermediary class_2394): something a particle packet shows.
package net.minecraft;

public interface class_2394 {
}
