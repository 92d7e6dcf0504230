// Stand-in for Minecraft 1.21.1's Text (intermediary class_2561): plain host behaviour, not a rebuild.
package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message {
    // Plain text with translations resolved.
    @Override
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }
}
