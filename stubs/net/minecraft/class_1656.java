// Stand-in for Minecraft 1.21.1's PlayerAbilities (intermediary class_1656): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_1656 {
    // Creative mode.
    public boolean field_7477;
    // The ability the bike items check to fall back to the default item use; off by default here.
    public boolean field_7476;
}
