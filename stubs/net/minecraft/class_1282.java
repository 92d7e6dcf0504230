// Stand-in for Minecraft 1.21.1's DamageSource (intermediary class_1282): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_8110> type;

    public class_1282(class_5321<class_8110> type) {
        this.type = type;
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.equals(key);
    }

    public class_5321<class_8110> type() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.method_29177() + ")";
    }
}
