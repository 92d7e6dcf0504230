// Stand-in for Minecraft 1.21.1's ModelTransformationMode (intermediary class_811): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Only GUI and GROUND exist here; Minecraft also has the hand, head and fixed modes.
 */
public enum class_811 {
    field_4317, // GUI
    field_4318 // GROUND
}
