// Stand-in for Architectury API's KeyMappingRegistry: keeps the mod's key bindings for the host to list and press.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {
    }

    public static void register(class_304 mapping) {
        // Only adds the mapping to a list; Architectury instead hands it to the platform's
        // key-binding registration.
        MAPPINGS.add(mapping);
    }

    /** The host's way to find the registered keys (in registration order). */
    public static List<class_304> registeredMappings() {
        return Collections.unmodifiableList(MAPPINGS);
    }
}
