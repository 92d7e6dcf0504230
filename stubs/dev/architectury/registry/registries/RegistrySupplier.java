// Stand-in for Architectury API's RegistrySupplier: answers the value once its DeferredRegister has registered it.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_2960 id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistrySupplier(class_2960 id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + id + " is not registered yet");
        }
        return value;
    }

    class_2960 id() {
        return id;
    }

    T build() {
        return factory.get();
    }

    void set(T registered) {
        value = registered;
    }
}
