// Stand-in for Minecraft 1.21.1's Item (intermediary class_1792): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final int maxCount;
    private final int maxDamage;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
    }

    public int maxCount() {
        return maxCount;
    }

    public int maxDamage() {
        return maxDamage;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    // The stack on the cursor clicked onto a slot; true when the item handled the click.
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) {
        return false;
    }

    // A block raycast from the player's eyes within their block reach; a miss is a MISS hit.
    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(player.blockInteractionRange()));
        // Only solid full-cube blocks are hit, plus water and lava when fluids are asked for;
        // Minecraft traces each block's outline shape.
        return world.raycastBlocks(eye, end, fluidHandling != class_3959.class_242.field_1348);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        // A damageable item stacks to one.
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }
    }

    /**
     * Has no members here; Minecraft's tooltip context supplies a registry lookup, the tick rate
     * and map state.
     */
    public interface class_9635 {
        class_9635 field_51353 = new class_9635() { };
    }
}
