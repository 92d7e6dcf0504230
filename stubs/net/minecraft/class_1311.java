// Stand-in for Minecraft 1.21.1's SpawnGroup (intermediary class_1311): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_1311 {
    field_17715
}
