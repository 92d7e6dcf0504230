// Stand-in for Minecraft 1.21.1's Slot (intermediary class_1735): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_1735 {
    private final class_1661 inventory;
    private final int index;
    private int changes;

    public class_1735(class_1661 inventory, int index, int x, int y) {
        // x and y are ignored here; Minecraft's slot keeps them as its screen position.
        this.inventory = inventory;
        this.index = index;
    }

    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }

    public void method_7673(class_1799 stack) {
        inventory.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() {
        changes++;
    }

    // Host side: how many times the slot was marked changed.
    public int changes() {
        return changes;
    }
}
