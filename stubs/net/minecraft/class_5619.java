// Stand-in for Minecraft 1.21.1's EntityRenderers (intermediary class_5619): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5619 {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private class_5619() {
    }

    public static <T extends class_1297> void method_32173(class_1299<? extends T> type, class_5617<T> factory) {
        FACTORIES.put(type, factory);
    }

    // One new renderer per registered entity type, in registration order.
    public static Map<class_1299<?>, class_897<?>> method_32176(class_5617.class_5618 context) {
        Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
        // A factory's exception passes straight through here, and the map is mutable; Minecraft
        // rethrows as IllegalArgumentException naming the entity type and returns an immutable
        // map.
        FACTORIES.forEach((type, factory) -> renderers.put(type, factory.method_32166(context)));
        return renderers;
    }
}
