// Stand-in for Minecraft 1.21.1's LivingEntity (intermediary class_1309): plain host behaviour, not a rebuild.
package net.minecraft;

/**
 * Leaves method_49476 at the base 0, so living entities here never step up onto blocks, while
 * Minecraft's living entities step 0.6 by default.
 */
public abstract class class_1309 extends class_1297 {
    public float field_6212;
    public float field_6250;
    public float field_6283;
    public float field_6241;
    private float health = 20.0F;
    private float lastDamage;
    private int hurtCooldown;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        blocksPlacement = true;
    }

    public abstract class_1799 method_5998(class_1268 hand);

    public abstract void method_6122(class_1268 hand, class_1799 stack);

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return 20.0F;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    @Override
    protected double gravity() {
        return 0.08;
    }

    // Server side only. After a hit, for 10 ticks only a bigger hit counts, and only by the difference.
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) {
            return false;
        }
        float dealt = amount;
        if (hurtCooldown > 10) {
            if (amount <= lastDamage) {
                return false;
            }
            dealt = amount - lastDamage;
        } else {
            hurtCooldown = 20;
        }
        lastDamage = amount;
        // Health drops by the full amount with no armour or other reduction, and reaching 0 only
        // leaves health at 0: no death handling or removal follows, as it would in Minecraft.
        method_6033(health - dealt);
        return true;
    }

    // Falls past 3 blocks hurt by the blocks beyond that.
    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        super.method_5747(fallDistance, damageMultiplier, source);
        float damage = (float) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        return damage > 0.0F && method_5643(source, damage);
    }

    // Without a vehicle it falls and moves by its velocity, slowed by air and ground.
    @Override
    public void method_5773() {
        super.method_5773();
        if (hurtCooldown > 0) {
            hurtCooldown--;
        }
        if (method_5854() == null) {
            method_56990();
            method_5784(class_1313.field_6308, method_18798());
            double drag = isOnGround() ? 0.546 : 0.91;
            class_243 v = method_18798();
            method_18800(v.field_1352 * drag, v.field_1351 * 0.98, v.field_1350 * drag);
        }
    }

    // On the server a dismounted entity is put where the old vehicle's method_24829 says.
    @Override
    public void method_5848() {
        class_1297 old = method_5854();
        super.method_5848();
        if (old != null && !method_37908().field_9236 && !method_31481()) {
            class_243 spot = old.method_24829(this);
            method_5808(spot.field_1352, spot.field_1351, spot.field_1350, method_36454(), method_36455());
        }
    }
}
