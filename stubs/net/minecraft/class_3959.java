// Stand-in for Minecraft 1.21.1's RaycastContext (intermediary class_3959): only its fluid handling is used.
package net.minecraft;

public final class class_3959 {
    private class_3959() {
    }

    /**
     * Only the mode with no fluid hits is defined here; Minecraft's FluidHandling also has
     * source-only, any-fluid and water modes.
     */
    public enum class_242 {
        // No fluids are hit.
        field_1348
    }
}
