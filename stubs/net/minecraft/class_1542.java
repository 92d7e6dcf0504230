// Stand-in for Minecraft 1.21.1's ItemEntity (intermediary class_1542): a dropped stack that falls to the ground.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5808(x, y, z, 0.0F, 0.0F);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    protected double gravity() {
        return 0.04;
    }

    @Override
    public void method_5773() {
        // Only falls and slides here; unlike Minecraft's item entity, it never despawns, merges
        // with other stacks or gets picked up.
        super.method_5773();
        method_56990();
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        double drag = isOnGround() ? 0.588 : 0.98;
        method_18800(v.field_1352 * drag, v.field_1351 * 0.98, v.field_1350 * drag);
    }
}
