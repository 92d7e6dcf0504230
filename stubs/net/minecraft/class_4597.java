// Stand-in for Minecraft 1.21.1's VertexConsumerProvider (intermediary class_4597): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Declares no getBuffer method, unlike Minecraft's provider of vertex buffers.
 */
public interface class_4597 {
}
