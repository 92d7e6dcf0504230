// Stand-in for Minecraft 1.21.1's block state Property (intermediary class_2769): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.List;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public boolean allows(Object value) {
        return values.contains(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
