// Stand-in for Minecraft 1.21.1's TextRenderer (intermediary class_327): plain host behaviour, not a rebuild.
package net.minecraft;

// The stand-in draws no glyphs, so the renderer carries no state.
public class class_327 {
}
