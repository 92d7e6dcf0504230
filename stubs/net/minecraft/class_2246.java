// Stand-in for Minecraft 1.21.1's Blocks (intermediary class_2246): the few blocks the stand-in world knows.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only these five blocks exist here; Minecraft's other blocks are absent.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air", false, Map.of());
    public static final class_2248 field_10340 = new class_2248("minecraft:stone", true, Map.of());
    public static final class_2248 field_10382 = new class_2248("minecraft:water", false, Map.of());
    public static final class_2248 field_10164 = new class_2248("minecraft:lava", false, Map.of());
    public static final class_2248 field_31037 = new class_2248("minecraft:light", false, lightDefaults());

    private class_2246() {
    }

    private static Map<class_2769<?>, Comparable<?>> lightDefaults() {
        Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        defaults.put(class_2741.field_12538, 15);
        defaults.put(class_6089.field_31188, false);
        return defaults;
    }
}
