// Stand-in for Minecraft 1.21.1's ParticleTypes (intermediary class_2398): the particle the mod uses.
package net.minecraft;

public final class class_2398 {
    // The marker particle.
    public static final class_2400 field_11207 = new class_2400(class_2960.method_60655("minecraft", "marker"));

    private class_2398() {
    }
}
