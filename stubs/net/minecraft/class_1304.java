// Stand-in for Minecraft 1.21.1's EquipmentSlot (intermediary class_1304): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_1304 {
    field_6173,
    field_6171
}
