// Stand-in for Minecraft 1.21.1's DamageType (intermediary class_8110): only used as a registry key type.
package net.minecraft;

/**
 * No fields here; Minecraft's DamageType is a record of message id, scaling, exhaustion and
 * effects.
 */
public final class class_8110 {
    private class_8110() {
    }
}
