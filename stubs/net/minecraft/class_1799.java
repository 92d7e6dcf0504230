// Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Holds only an item, a count and a damage value; Minecraft's stack keeps its data as components,
 * which this one lacks.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 other) {
        return !method_7960() && item == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return item == null ? 64 : item.maxCount();
    }

    public boolean method_7963() {
        return !method_7960() && item.maxDamage() > 0;
    }

    public int method_7936() {
        return item == null ? 0 : item.maxDamage();
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        if (this != field_8037) {
            this.damage = class_3532.method_15340(damage, 0, method_7936());
        }
    }

    public boolean method_7986() {
        return method_7963() && damage > 0;
    }

    // Adds damage; at max damage the stack breaks (shrinks by one). Creative players take none.
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (!method_7963() || (entity instanceof class_1657 player && player.method_31549().field_7477)) {
            return;
        }
        // No enchantment cuts the amount, and damage applies on either side; Minecraft's stack
        // takes damage only on the server and lets Unbreaking reduce it.
        int newDamage = damage + amount;
        method_7974(newDamage);
        if (newDamage >= method_7936()) {
            method_7934(1);
        }
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item + (method_7963() ? " (damage " + damage + "/" + method_7936() + ")" : "");
    }
}
