// Stand-in for Minecraft 1.21.1's DamageTypes (intermediary class_8111): plain host behaviour, not a rebuild.
package net.minecraft;

public interface class_8111 {
    class_5321<class_8110> field_42338 = of("lava");
    class_5321<class_8110> field_42347 = of("generic_kill");
    // Host side: the damage type of a landing after a fall.
    class_5321<class_8110> FALL = of("fall");

    private static class_5321<class_8110> of(String path) {
        return class_5321.method_29179(class_5321.<class_8110>method_29180(class_2960.method_60655("minecraft", "damage_type")),
                class_2960.method_60655("minecraft", path));
    }
}
