// Stand-in for Minecraft 1.21.1's Block (intermediary class_2248): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final String id;
    private final boolean solid;
    private final class_2680 defaultState;

    // solid: a full cube that entities collide with and rays hit.
    public class_2248(String id, boolean solid, Map<class_2769<?>, Comparable<?>> defaults) {
        this.id = id;
        // A block here is a full cube or nothing; Minecraft gives each block state its own
        // collision and outline shapes.
        this.solid = solid;
        this.defaultState = new class_2680(this, defaults);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public boolean solid() {
        return solid;
    }

    @Override
    public String toString() {
        return id;
    }
}
