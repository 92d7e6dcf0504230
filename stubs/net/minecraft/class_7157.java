// Stand-in for Minecraft 1.21.1's CommandRegistryAccess (intermediary class_7157): passed to command registration.
package net.minecraft;

public interface class_7157 {
}
