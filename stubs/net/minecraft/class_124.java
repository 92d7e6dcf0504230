// Stand-in for Minecraft 1.21.1's Formatting (intermediary class_124): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_124 {
    /**
     * Only these eight colours exist here; Minecraft's Formatting also has the other colours and
     * the style codes.
     */
    field_1054("yellow", 0xFFFF55),
    field_1060("green", 0x55FF55),
    field_1061("red", 0xFF5555),
    field_1063("dark_gray", 0x555555),
    field_1065("gold", 0xFFAA00),
    field_1068("white", 0xFFFFFF),
    field_1075("aqua", 0x55FFFF),
    field_1080("gray", 0xAAAAAA);

    private final String colorName;
    private final int rgb;

    class_124(String colorName, int rgb) {
        this.colorName = colorName;
        this.rgb = rgb;
    }

    public String colorName() {
        return colorName;
    }

    public int rgb() {
        return rgb;
    }
}
