// Stand-in for Minecraft 1.21.1's MathHelper (intermediary class_3532): plain host behaviour, not a rebuild.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    // The wrapped difference end - start, in -180..180.
    public static float method_15381(float start, float end) {
        return method_15393(end - start);
    }

    // Moves from toward to by at most step degrees, the short way round.
    public static float method_15388(float from, float to, float step) {
        return from + method_15363(method_15381(from, to), -step, step);
    }

    /**
     * Sine and cosine are exact here; Minecraft reads them from a 65536-entry table, so its
     * results can differ slightly.
     */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }
}
