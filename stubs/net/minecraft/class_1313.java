// Stand-in for Minecraft 1.21.1's MovementType (intermediary class_1313): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_1313 {
    field_6308
}
