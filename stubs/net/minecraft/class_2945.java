// Stand-in for Minecraft 1.21.1's DataTracker (intermediary class_2945): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static int nextId;
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * One global counter numbers entries for every class here; Minecraft numbers tracked data per
     * entity class, continuing from its superclass's ids.
     */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        return new class_2940<>(nextId++, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown tracked data " + key.id());
        }
        return (T) values.get(key.id());
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown tracked data " + key.id());
        }
        values.put(key.id(), value);
    }

    // Host side: what the server's tracker update would give a client copy of the entity.
    public void copyFrom(class_2945 other) {
        other.values.forEach((id, value) -> {
            if (values.containsKey(id)) {
                values.put(id, value);
            }
        });
    }

    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) {
        }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.put(key.id(), value) != null) {
                throw new IllegalArgumentException("Duplicate tracked data " + key.id());
            }
            return this;
        }

        public class_2945 method_56919() {
            return new class_2945(values);
        }
    }
}
