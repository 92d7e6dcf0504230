// Stand-in for Minecraft 1.21.1's MatrixStack (intermediary class_4587): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Empty here, unlike Minecraft's MatrixStack, which keeps a stack of transforms.
 */
public class class_4587 {
}
