// Stand-in for Minecraft 1.21.1's ClickType (intermediary class_5536): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_5536 {
    field_27013,
    field_27014
}
