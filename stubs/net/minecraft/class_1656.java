// Stand-in for Minecraft 1.21.1's PlayerAbilities (intermediary class_1656): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_1656 {
    // Creative mode.
    public boolean field_7477;
    // May modify the world, as a survival or creative player may; the bike items check it.
    public boolean field_7476 = true;
}
