// Stand-in for Minecraft 1.21.1's block state Properties (intermediary class_2741): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class class_2741 {
    // Light level 0..15.
    public static final class_2769<Integer> field_12538 = new class_2769<>("level", IntStream.rangeClosed(0, 15).boxed().collect(Collectors.toList()));

    private class_2741() {
    }
}
