// Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    // Height of a still fluid block (8/9) that the liquid checks measure against.
    private static final double FLUID_HEIGHT = 8.0 / 9.0;

    private final class_1299<?> type;
    private final class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final class_2945 field_6011;
    public int field_6012;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6007;
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    private class_238 box;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_5529 removalReason;
    private boolean sneaking;
    private boolean onGround;
    public float field_6017;
    // Set by entities that keep others from being placed inside them (as a living entity does).
    protected boolean blocksPlacement;
    // Water and lava contact, worked out in the base tick and kept until the next one.
    private boolean touchingWater;
    private boolean inLava;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.box = boxAt(pos);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.method_56919();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    // Identity

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2945 method_5841() {
        return field_6011;
    }

    public net.minecraft.server.MinecraftServer method_5682() {
        return world.method_8503();
    }

    // Life

    // Base tick: previous position and rotation, age, water and lava contact (lava hurts by 4).
    public void method_5773() {
        field_6038 = pos.field_1352;
        field_5971 = pos.field_1351;
        field_5989 = pos.field_1350;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        // Only records contact here; unlike Minecraft, flowing water and lava never push the
        // entity along with their current.
        touchingWater = touchesFluid(false);
        inLava = touchesFluid(true);
        if (method_5816()) {
            field_6017 = 0.0F;
        }
        if (method_5771()) {
            field_6017 *= 0.5F;
            // Deals the 4 lava damage but, unlike Minecraft, never sets the entity on fire.
            method_5643(new class_1282(class_8111.field_42338), 4.0F);
        }
    }

    // A passenger's tick: the vehicle carries it, so its own velocity is dropped.
    void tickRiding() {
        method_18799(class_243.field_1353);
        method_5773();
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public void method_5650(class_5529 reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        method_5848();
        method_5772();
        world.removeEntity(this);
    }

    // Position and rotation

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
        box = boxAt(pos);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = yaw;
        field_6004 = pitch;
    }

    // Teleport: leaves any vehicle and moves there.
    public void method_5859(double x, double y, double z) {
        method_5848();
        method_5808(x, y, z, yaw, pitch);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_5636(float bodyYaw) {
    }

    public void method_5847(float headYaw) {
    }

    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw);
    }

    public class_243 method_5720() {
        float f = pitch * ((float) Math.PI / 180F);
        float g = -yaw * ((float) Math.PI / 180F);
        float h = class_3532.method_15362(g);
        float i = class_3532.method_15374(g);
        float j = class_3532.method_15362(f);
        float k = class_3532.method_15374(f);
        return new class_243(i * j, -k, h * j);
    }

    protected double eyeHeight() {
        // Eye level is always 0.85 of the height here, so a 1.8-high player gets 1.53, while
        // Minecraft's player type sets 1.62.
        return type.height() * 0.85;
    }

    public class_243 method_33571() {
        return pos.method_1031(0.0, eyeHeight(), 0.0);
    }

    public class_238 method_5829() {
        return box;
    }

    public float method_17682() {
        return type.height();
    }

    private class_238 boxAt(class_243 p) {
        double w = type.width() / 2.0;
        return new class_238(p.field_1352 - w, p.field_1351, p.field_1350 - w, p.field_1352 + w, p.field_1351 + type.height(), p.field_1350 + w);
    }

    // Motion

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_5740() {
        return false;
    }

    protected double gravity() {
        return 0.0;
    }

    protected void method_56990() {
        if (!method_5740() && gravity() != 0.0) {
            method_18799(velocity.method_1031(0.0, -gravity(), 0.0));
        }
    }

    public float method_49476() {
        return 0.0F;
    }

    public boolean isOnGround() {
        return onGround;
    }

    // Moves by the vector, stopped by solid blocks and stepping up to method_49476. A landing after a
    // fall calls method_5747 with the distance fallen.
    public void method_5784(class_1313 type, class_243 movement) {
        class_243 moved = adjustForCollisions(movement);
        if (moved.method_1027() > 1.0E-7) {
            method_5814(pos.field_1352 + moved.field_1352, pos.field_1351 + moved.field_1351, pos.field_1350 + moved.field_1350);
        }
        boolean hitX = Math.abs(movement.field_1352 - moved.field_1352) > 1.0E-5;
        boolean hitZ = Math.abs(movement.field_1350 - moved.field_1350) > 1.0E-5;
        boolean hitY = movement.field_1351 != moved.field_1351;
        onGround = hitY && movement.field_1351 < 0.0;
        if (onGround) {
            if (field_6017 > 0.0F) {
                method_5747(field_6017, 1.0F, new class_1282(class_8111.FALL));
            }
            field_6017 = 0.0F;
        } else if (moved.field_1351 < 0.0) {
            field_6017 -= (float) moved.field_1351;
        }
        if (hitX || hitZ) {
            method_18800(hitX ? 0.0 : velocity.field_1352, velocity.field_1351, hitZ ? 0.0 : velocity.field_1350);
        }
        if (hitY) {
            method_18800(velocity.field_1352, 0.0, velocity.field_1350);
        }
    }

    private class_243 adjustForCollisions(class_243 m) {
        class_243 moved = collide(box, m);
        boolean blockedSideways = moved.field_1352 != m.field_1352 || moved.field_1350 != m.field_1350;
        boolean grounded = onGround || (m.field_1351 != moved.field_1351 && m.field_1351 < 0.0);
        float step = method_49476();
        if (step > 0.0F && grounded && blockedSideways) {
            class_243 up = collide(box, new class_243(m.field_1352, step, m.field_1350));
            class_238 raised = box.method_989(up.field_1352, up.field_1351, up.field_1350);
            class_243 stepped = up.method_1019(collide(raised, new class_243(0.0, -up.field_1351 + m.field_1351, 0.0)));
            if (horizontalSquared(stepped) > horizontalSquared(moved)) {
                return stepped;
            }
        }
        return moved;
    }

    private static double horizontalSquared(class_243 v) {
        return v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350;
    }

    // Vertical first, then the larger horizontal axis.
    private class_243 collide(class_238 from, class_243 m) {
        double y = world.clipMovement(from, 1, m.field_1351);
        class_238 b = from.method_989(0.0, y, 0.0);
        double x;
        double z;
        if (Math.abs(m.field_1352) >= Math.abs(m.field_1350)) {
            x = world.clipMovement(b, 0, m.field_1352);
            z = world.clipMovement(b.method_989(x, 0.0, 0.0), 2, m.field_1350);
        } else {
            z = world.clipMovement(b, 2, m.field_1350);
            x = world.clipMovement(b.method_989(0.0, 0.0, z), 0, m.field_1352);
        }
        return new class_243(x, y, z);
    }

    // Passes the fall on to the passengers.
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        for (class_1297 passenger : method_5685()) {
            passenger.method_5747(fallDistance, damageMultiplier, source);
        }
        return false;
    }

    // Liquids, judged from the blocks in the entity's box: contact as of the last base tick.

    public boolean method_5771() {
        return inLava;
    }

    public boolean method_5816() {
        return touchingWater;
    }

    public boolean method_5869() {
        class_243 eye = method_33571();
        class_2338 at = class_2338.method_49638(eye);
        // Every water block counts as a fixed 8/9 high here, whereas Minecraft takes the fluid
        // state's own height, which is lower for flowing water.
        return world.method_8320(at).isWater() && eye.field_1351 < at.method_10264() + FLUID_HEIGHT;
    }

    private boolean touchesFluid(boolean lava) {
        class_238 b = box.method_1014(-0.001);
        for (int x = (int) Math.floor(b.field_1323); x <= (int) Math.floor(b.field_1320); x++) {
            for (int y = (int) Math.floor(b.field_1322); y <= (int) Math.floor(b.field_1325); y++) {
                for (int z = (int) Math.floor(b.field_1321); z <= (int) Math.floor(b.field_1324); z++) {
                    class_2680 state = world.method_8320(new class_2338(x, y, z));
                    // The same fixed 8/9 height stands in for every water or lava block, whatever
                    // level the fluid actually has.
                    if ((lava ? state.isLava() : state.isWater()) && y + FLUID_HEIGHT >= b.field_1322) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Damage

    public boolean method_5679(class_1282 source) {
        return method_31481();
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    // Interaction

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_30949(class_1297 other) {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_31746() {
        return true;
    }

    // Pushes the two entities apart a little (each only when pushable and carrying nobody).
    public void method_5697(class_1297 other) {
        // Only a direct rider and vehicle pair is skipped here; Minecraft skips any two entities
        // that share a vehicle chain, so two passengers of one vehicle push each other only in
        // this stub.
        if (other.method_5854() == this || this.vehicle == other) {
            return;
        }
        double dx = other.method_23317() - method_23317();
        double dz = other.method_23321() - method_23321();
        double dist = Math.max(Math.abs(dx), Math.abs(dz));
        if (dist < 0.01) {
            return;
        }
        dist = Math.sqrt(dist);
        double scale = Math.min(1.0, 1.0 / dist) * 0.05 / dist;
        dx *= scale;
        dz *= scale;
        if (!method_5782() && method_5810()) {
            method_18799(velocity.method_1031(-dx, 0.0, -dz));
        }
        if (!other.method_5782() && other.method_5810()) {
            other.method_18799(other.velocity.method_1031(dx, 0.0, dz));
        }
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean blocksPlacement() {
        return blocksPlacement;
    }

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_33571();
        return world.raycastBlocks(eye, eye.method_1019(method_5720().method_1021(maxDistance)), includeFluids);
    }

    public double method_5858(class_1297 other) {
        return pos.method_1025(other.pos);
    }

    // Riding

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5804(class_1297 entity) {
        return method_5873(entity, false);
    }

    // Unless forced, this entity must be able to ride and the vehicle must accept it.
    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == vehicle || entity == this) {
            return false;
        }
        for (class_1297 v = entity; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if (!force && (!method_5860(entity) || !entity.method_5818(this))) {
            return false;
        }
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    protected boolean method_5860(class_1297 entity) {
        // Only sneaking blocks riding here; Minecraft's check also waits for the entity's riding
        // cooldown to run out.
        return !method_5715();
    }

    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    // Stop riding: the vehicle's method_5793 is told.
    public void method_5848() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            vehicle = null;
            old.method_5793(this);
        }
    }

    protected void method_5793(class_1297 passenger) {
        if (passenger.vehicle == this) {
            throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        }
        passengers.remove(passenger);
    }

    public void method_5772() {
        for (int i = passengers.size() - 1; i >= 0; i--) {
            passengers.get(i).method_5848();
        }
    }

    public List<class_1297> method_5685() {
        return List.copyOf(passengers);
    }

    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    public class_1309 method_5642() {
        return null;
    }

    public boolean method_5787() {
        return method_5642() instanceof class_1657 player ? player.method_7340() : !world.field_9236;
    }

    // The world calls this after each passenger tick.
    protected void method_5865(class_1297 passenger, class_4738 positionUpdater) {
        if (passengers.contains(passenger)) {
            positionUpdater.accept(passenger, method_23317(), method_23318() + method_17682(), method_23321());
        }
    }

    public class_243 method_24829(class_1309 passenger) {
        return new class_243(method_23317(), box.field_1325, method_23321());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + class_1299.method_5890(type) + "'/" + id + ", x=" + pos.field_1352
                + ", y=" + pos.field_1351 + ", z=" + pos.field_1350 + "]";
    }

    @FunctionalInterface
    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }

    public enum class_5529 {
        field_26998,
        field_26999
    }
}
