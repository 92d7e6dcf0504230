/*
 * Declares the four bike entity types in a deferred register. Each supplier builds its type
 * through bikeType, and register hands them all to the game registry when PokeBike.onInitialize
 * calls it.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_7924;

public final class PokeBikeEntities {
    private static final DeferredRegister<class_1299<?>> ENTITY_TYPES = DeferredRegister.create(PokeBike.MOD_ID, class_7924.field_41266);

    /**
     * The red bike uses BikeEntity itself. The other colours use subclasses that change only the
     * texture and the item.
     */
    public static final RegistrySupplier<class_1299<BikeEntity>> RED_BIKE = ENTITY_TYPES.register(
            "red_bike",
            () -> bikeType(BikeEntity::new, "red_bike")
    );

    public static final RegistrySupplier<class_1299<BlueBikeEntity>> BLUE_BIKE = ENTITY_TYPES.register(
            "blue_bike",
            () -> bikeType(BlueBikeEntity::new, "blue_bike")
    );

    public static final RegistrySupplier<class_1299<YellowBikeEntity>> YELLOW_BIKE = ENTITY_TYPES.register(
            "yellow_bike",
            () -> bikeType(YellowBikeEntity::new, "yellow_bike")
    );

    public static final RegistrySupplier<class_1299<GreenBikeEntity>> GREEN_BIKE = ENTITY_TYPES.register(
            "green_bike",
            () -> bikeType(GreenBikeEntity::new, "green_bike")
    );

    private PokeBikeEntities() {
    }

    /**
     * Every bike is 1.0 tall, the height BikeEntity's passenger offset is worked out for.
     */
    private static <T extends BikeEntity> class_1299<T> bikeType(class_1299.class_4049<T> factory, String name) {
        // The name passed last is the same as the registry path, for example "red_bike".
        return class_1299.class_1300.method_5903(factory, class_1311.field_17715).method_17687(1.0F, 1.0F).method_5905(name);
    }

    public static void register() {
        // Registered types back the suppliers above only after this runs, so any code that reads
        // RED_BIKE.get() must run later.
        ENTITY_TYPES.register();
    }
}
