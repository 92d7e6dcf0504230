// Stand-in for Minecraft 1.21.1's TooltipType (intermediary class_1836): plain host behaviour, not a rebuild.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = () -> false;
    class_1836 field_41071 = () -> true;

    // Advanced tooltips (F3+H).
    boolean method_8035();
}
