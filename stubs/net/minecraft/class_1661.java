// Stand-in for Minecraft 1.21.1's PlayerInventory (intermediary class_1661): 36 main slots and the off hand.
package net.minecraft;

public class class_1661 {
    public static final int OFF_HAND_SLOT = 40;
    private final class_1799[] main = new class_1799[36];
    private class_1799 offHand = class_1799.field_8037;
    public int field_7545;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    /**
     * Counts only the 36 main slots; Minecraft's player inventory size also counts the four armour
     * slots and the off hand, giving 41.
     */
    public int method_5439() {
        return main.length;
    }

    // Slots 0..35 are the main inventory (0..8 the hotbar), 40 the off hand.
    public class_1799 method_5438(int slot) {
        // Indexes 36 to 39 are Minecraft's armour slots, but here they throw, since the array
        // holds only 36; setting them below throws too.
        class_1799 stack = slot == OFF_HAND_SLOT ? offHand : main[slot];
        return stack.method_7960() ? class_1799.field_8037 : stack;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot == OFF_HAND_SLOT) {
            offHand = stack;
        } else {
            main[slot] = stack;
        }
    }

    public class_1799 method_7391() {
        return method_5438(field_7545);
    }

    // Merges into matching stacks, then fills an empty slot; the stack is emptied by what went in.
    public boolean method_7394(class_1799 stack) {
        // Merges only into main slots that match on item and damage; Minecraft's insert first
        // tries the selected slot and the off hand, and matches all components.
        if (stack.method_7960()) {
            return false;
        }
        if (!stack.method_7986()) {
            for (int i = 0; i < main.length && !stack.method_7960(); i++) {
                class_1799 slot = main[i];
                if (!slot.method_7960() && slot.method_7909() == stack.method_7909() && slot.method_7919() == stack.method_7919()) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    if (moved > 0) {
                        slot.method_7939(slot.method_7947() + moved);
                        stack.method_7934(moved);
                    }
                }
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }
}
