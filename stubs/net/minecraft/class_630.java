// Stand-in for Minecraft 1.21.1's ModelPart (intermediary class_630): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Only these numeric fields exist here; Minecraft's ModelPart also holds cuboids, children and
 * render methods.
 */
public class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public float field_3656;
    public float field_3655;
}
