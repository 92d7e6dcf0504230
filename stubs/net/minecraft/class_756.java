// Stand-in for Minecraft 1.21.1's BuiltinModelItemRenderer (intermediary class_756): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_756 {
    // The stand-in has no built-in items of its own to draw; subclasses render theirs.
    public void method_3166(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
    }
}
