// Stand-in for Minecraft 1.21.1's CustomPayload (intermediary class_8710): plain host behaviour, not a rebuild.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload type's identifier. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
