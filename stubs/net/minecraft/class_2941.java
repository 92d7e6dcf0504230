// Stand-in for Minecraft 1.21.1's TrackedDataHandler (intermediary class_2941): names a tracked value type.
package net.minecraft;

public interface class_2941<T> {
}
