// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world, UUID uuid) {
        super(class_1299.field_6097, world);
        method_5826(uuid);
    }

    /**
     * Empty here, as are the two NBT methods below, so this player tracks and saves nothing;
     * Minecraft's player tracks and saves its inventory, abilities and more.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    /**
     * Always false here; Minecraft's player answers from its game mode.
     */
    public boolean method_7325() {
        return false;
    }

    public boolean method_7340() {
        return false;
    }

    // A chat message, or an action-bar one when actionBar is set.
    public abstract void method_7353(class_2561 message, boolean actionBar);

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.field_7545 : class_1661.OFF_HAND_SLOT, stack);
    }

    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    // Drops the stack as an item entity at the player's eyes.
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // No throw velocity, random spread or pickup delay is set here, unlike Minecraft's player
        // drop.
        class_243 eye = method_33571();
        class_1542 item = new class_1542(method_37908(), method_23317(), eye.field_1351 - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    public double blockInteractionRange() {
        return abilities.field_7477 ? 5.0 : 4.5;
    }

    /**
     * Fixed at the standing height; Minecraft's player eye height changes with pose, such as
     * sneaking or swimming.
     */
    @Override
    protected double eyeHeight() {
        return 1.62;
    }

    @Override
    public float method_49476() {
        return 0.6F;
    }

    // Creative players are hurt only by the kill damage type.
    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || (abilities.field_7477 && !source.method_49708(class_8111.field_42347));
    }
}
