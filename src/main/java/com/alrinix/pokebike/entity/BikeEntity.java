/*
 * Runs a rideable bike entity that has synced data, durability, a headlight that places light
 * blocks, an optional decorative mode and a GeckoLib movement animation. On the server,
 * method_5773 takes the rider's input that setServerInput stored. It builds horizontal velocity
 * from that input, then runs gravity, method_5784, friction, the parking brake, liquid checks and
 * the headlight update, in that order. A client whose method_5787 is true runs the same physics
 * locally and sends its input through PokeBikeNetwork.sendBikeInput. Decorative state, headlight,
 * speed multiplier and durability are tracked data values. Durability passes to and from item
 * stacks as stack damage when a bike is returned or repaired.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2743;
import net.minecraft.class_2777;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5275;
import net.minecraft.class_5894;
import net.minecraft.class_6089;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BikeEntity extends class_1297 implements GeoEntity {
    private static final String DECORATIVE_TAG = "Decorative";
    private static final String DECORATIVE_ID_TAG = "DecorativeId";
    private static final String HEADLIGHT_TAG = "Headlight";
    private static final String BIKE_DURABILITY_TAG = "BikeDurability";
    public static final int DEFAULT_BIKE_DURABILITY = 100;

    /**
     * getPassengerAttachmentOffset adds this to half the bike's height, and method_5865 pairs the
     * result with PASSENGER_Z_OFFSET to form the rider's seat vector before rotating it by the
     * bike's yaw.
     */
    private static final float PASSENGER_OFFSET = -0.3F;
    private static final double PASSENGER_Z_OFFSET = -0.31D;
    /**
     * Length of the horizontal velocity handlePassengerInput sets from non-zero input before the
     * speed multiplier; with multiplier 1.0 and a 30% low-durability penalty the scale is 0.7 ×
     * 0.7 = 0.49.
     */
    private static final double MOVE_SPEED = 0.7D;
    private static final float STEP_HEIGHT = 1.0F;
    private static final float FALL_DAMAGE_REDUCTION = 0.25F;
    /**
     * Ticks that must pass after a liquid warning before handleLiquidContact sends another; at 100
     * ticks, re-entering water within that window still ejects the rider but shows no message.
     */
    private static final int LIQUID_MESSAGE_COOLDOWN_TICKS = 100;
    /**
     * applyFriction scales x and z by 0.65 and leaves y alone, so a 0.7 horizontal speed becomes
     * 0.455 after one friction step while falling speed is kept.
     */
    private static final Vector3f DECELERATION = new Vector3f(0.65F, 1.0F, 0.65F);
    /**
     * Upper and lower bounds of the per-call yaw step in rotateTowards; the step is 0.45 of the
     * angle gap held between 8 and 40, so a 30-degree gap gives 13.5 and a 100-degree gap gives
     * 40.
     */
    private static final float PASSENGER_ROTATION_LERP_STEP = 40.0F;
    private static final float PASSENGER_MIN_ROTATION_LERP_STEP = 8.0F;

    /**
     * The one looping clip the "movement" controller plays; registerControllers changes only its
     * playback speed.
     */
    private static final RawAnimation BIKE_LOOP = RawAnimation.begin().thenLoop("animation");

    /**
     * Tracked data keys; method_5693 gives their defaults and the server writes them, so clients
     * read the server's decorative flag, headlight, speed multiplier and durability.
     */
    private static final class_2940<Boolean> DATA_MOVEMENT_INPUT = class_2945.method_12791(BikeEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_DECORATIVE = class_2945.method_12791(BikeEntity.class, class_2943.field_13323);
    /**
     * Only refreshSyncedConfig writes this, from PokeBikeConfig on the server, so a client
     * predicting movement uses the server's configured multiplier and not its own.
     */
    private static final class_2940<Float> DATA_SPEED_MULTIPLIER = class_2945.method_12791(BikeEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> DATA_HEADLIGHT_ON = class_2945.method_12791(BikeEntity.class, class_2943.field_13323);
    /**
     * The raw value may exceed the configured max after that config is lowered; getBikeDurability
     * bounds it on every read.
     */
    private static final class_2940<Integer> DATA_BIKE_DURABILITY = class_2945.method_12791(BikeEntity.class, class_2943.field_13327);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set to 1 by method_5793 on the server; while above zero, the next server tick only stores
     * state and returns, skipping input, physics, liquid, lava and headlight work.
     */
    private int dismountFreezeTicks = 0;
    private class_243 committedPos = class_243.field_1353;
    private class_243 committedVel = class_243.field_1353;
    /**
     * Owned by the animation controller lambda: the eased playback speed and the count of
     * consecutive slow evaluations that ends the clip.
     */
    private float animSpeedSmoothed = 1.0f;
    private int animStopDelayTicks = 0;

    /**
     * Latest input stored by setServerInput; the server reads strafe and forward but replaces yaw
     * with the passenger's own yaw each tick.
     */
    private float serverStrafe;
    private float serverForward;
    private float serverYaw;
    /**
     * True when the strafe/forward vector's squared length exceeds 1.0E-6; stopBikeAfterDismount
     * and a missing or broken-bike rider clear it.
     */
    private boolean hasMovementInput;
    /**
     * Last tick's liquid state, so handleLiquidContact reacts only on the tick the bike first
     * enters water or lava.
     */
    private boolean wasInWater;
    private boolean wasInLava;
    private int liquidMessageCooldownTicks;
    /**
     * Kept only while decorative (setDecorative nulls it otherwise) and written to the tag only
     * when non-blank.
     */
    private String decorativeId;
    /**
     * Where this bike last placed a light block on the server, or null; it is not saved, so
     * method_5749 resets it and relies on the candidate scan to remove stale lights.
     */
    private class_2338 headlightLightPos;
    /**
     * Set by returnBikeToPlayer and never cleared, so any later method_5793 on this bike skips
     * auto-return and cannot hand out a second item.
     */
    private boolean suppressAutoReturnOnNextDismount;

    public BikeEntity(class_1299<? extends BikeEntity> type, class_1937 level) {
        super(type, level);
    }

    public class_2960 getBikeTexture() {
        return PokeBike.id("textures/entity/red_bike.png");
    }

    /**
     * returnBikeToPlayer builds the returned stack from this item.
     */
    public class_1792 getBikeItem() {
        return PokeBikeItems.RED_BIKE.get();
    }

    public float method_49476() {
        return STEP_HEIGHT;
    }

    /**
     * Durability starts at the configured max as read when the entity's data is built; method_5749
     * overwrites it for saved bikes.
     */
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_MOVEMENT_INPUT, false);
        builder.method_56912(DATA_DECORATIVE, false);
        builder.method_56912(DATA_SPEED_MULTIPLIER, 1.0F);
        builder.method_56912(DATA_HEADLIGHT_ON, false);
        builder.method_56912(DATA_BIKE_DURABILITY, getConfiguredMaxDurability());
    }

    /**
     * Stores the rider's input for the server tick; the values persist until the next call or
     * until stopBikeAfterDismount zeroes strafe and forward.
     */
    public void setServerInput(float strafe, float forward, float yaw) {
        this.serverStrafe = strafe;
        this.serverForward = forward;
        this.serverYaw = yaw;
    }

    /**
     * Durability is written through getBikeDurability, so the saved value is already bounded by
     * the configured max.
     */
    protected void method_5652(class_2487 tag) {
        tag.method_10556(DECORATIVE_TAG, this.isDecorative());
        if (this.decorativeId != null && !this.decorativeId.isBlank()) {
            tag.method_10582(DECORATIVE_ID_TAG, this.decorativeId);
        }
        tag.method_10556(HEADLIGHT_TAG, this.isHeadlightOn());
        tag.method_10569(BIKE_DURABILITY_TAG, this.getBikeDurability());
    }

    /**
     * A tag without BikeDurability loads as a full bike at the configured max; a missing Headlight
     * entry reads as false.
     */
    protected void method_5749(class_2487 tag) {
        this.setDecorative(tag.method_10577(DECORATIVE_TAG), tag.method_10545(DECORATIVE_ID_TAG) ? tag.method_10558(DECORATIVE_ID_TAG) : null);
        this.setHeadlightOn(tag.method_10577(HEADLIGHT_TAG));
        this.setBikeDurability(tag.method_10545(BIKE_DURABILITY_TAG) ? tag.method_10550(BIKE_DURABILITY_TAG) : getConfiguredMaxDurability());
        this.headlightLightPos = null;
        // With the headlight off, the server clears light blocks at every current candidate
        // position, removing lights left behind before the save.
        if (!this.method_37908().field_9236 && !this.isHeadlightOn()) {
            this.clearHeadlightLightBlock();
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // A decorative bike zeroes its velocity, pins its yaws every tick and skips all physics.
        // On the server it also clears the headlight light it placed.
        if (this.isDecorative()) {
            if (!this.method_37908().field_9236 && this.headlightLightPos != null) {
                this.clearHeadlightLightBlock();
            }
            this.method_18799(class_243.field_1353);
            this.field_5982 = this.method_36454();
            this.method_5636(this.method_36454());
            this.method_5847(this.method_36454());
            return;
        }

        // Server order matters: input sets horizontal velocity, the parking brake zeroes it when
        // nobody controls the bike, then gravity, method_5784, friction and the brake again run
        // before liquid and headlight checks.
        if (!this.method_37908().field_9236) {
            this.refreshSyncedConfig();
            if (this.liquidMessageCooldownTicks > 0) {
                this.liquidMessageCooldownTicks--;
            }
            // The one-tick freeze after dismount returns before updateOrientation as well, so the
            // bike holds the state method_5793 committed.
            if (this.dismountFreezeTicks > 0) {
                this.dismountFreezeTicks--;
                this.storeServerStateNow();
                return;
            }
            this.handlePassengerInput(true, true);
            this.applyParkingBrake();
            this.method_56990();
            this.method_5784(class_1313.field_6308, this.method_18798());
            this.applyFriction();
            this.applyParkingBrake();
            this.handleLiquidContact();
            this.updateHeadlightLightBlock();

            // Lava is checked after movement; breakInLava may eject the rider, and the return
            // skips updateOrientation for that tick.
            if (this.method_5771() && !this.method_31481()) {
                this.breakInLava();
                return;
            }
        } else {
            // A client runs physics only when method_5787 is true for its rider; other clients
            // only refresh the input flag and apply the parking brake.
            boolean predict = this.method_5787();
            this.handlePassengerInput(predict, false);
            this.applyParkingBrake();
            if (predict) {
                this.method_56990();
                this.method_5784(class_1313.field_6308, this.method_18798());
                this.applyFriction();
                this.applyParkingBrake();
                this.storeServerStateNow();
            }
        }
        this.updateOrientation();
    }

    @Override
    protected void method_5793(class_1297 passenger) {
        // Both flags are computed before stopBikeAfterDismount and super.method_5793 run;
        // auto-return needs the server, a player as controlling passenger, the config switch, a
        // non-decorative live bike and no earlier return.
        boolean controllingPassenger = passenger == this.method_5642();
        boolean autoReturn = !this.method_37908().field_9236 && controllingPassenger && passenger instanceof class_1657 && PokeBikeConfig.get().autoReturnBikeToInventoryOnDismount && !this.isDecorative() && !this.method_31481() && !this.suppressAutoReturnOnNextDismount;
        this.stopBikeAfterDismount();
        if (!this.method_37908().field_9236) {
            // State is committed and the one-tick freeze requested before super.method_5793, and
            // committed again afterwards so trackers get the final position.
            this.commitServerStateForDismount();
            this.requestOneTickFreezeAfterDismount();
            // Only the controlling passenger's dismount turns the headlight off, and only when the
            // config enables it.
            if (PokeBikeConfig.get().autoTurnOffHeadlightOnDismount && controllingPassenger) {
                this.setHeadlightOn(false);
            }
        }
        super.method_5793(passenger);
        // Auto-return discards the bike, so the return skips the second commit and tracker sync.
        if (autoReturn && passenger instanceof class_1657 player && !this.method_31481()) {
            this.returnBikeToPlayer(player);
            return;
        }
        // Sends two packets built from this bike to its trackers through method_18754 right away.
        if (!this.method_37908().field_9236) {
            this.commitServerStateForDismount();
            this.syncServerStateToTrackersNow();
        }
    }

    public boolean method_5863() {
        return true;
    }

    /**
     * A decorative bike ignores every source except class_8111.field_42347; a normal bike ignores
     * everything except field_42338 and field_42347.
     */
    public boolean method_5679(class_1282 source) {
        return this.isDecorative()
                ? !source.method_49708(class_8111.field_42347)
                : !source.method_49708(class_8111.field_42338)
                && !source.method_49708(class_8111.field_42347);
    }

    /**
     * The amount is never used; only the source type decides the result, and all damage is handled
     * on the server for a bike not yet removed.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_5679(source)) {
            return false;
        }
        if (!this.method_37908().field_9236 && !this.method_31481()) {
            if (this.isDecorative()) {
                if (source.method_49708(class_8111.field_42347)) {
                    DecorativeBikeManager.unregisterDecorativeBike(this);
                    this.method_31472();
                    return true;
                }
                return false;
            }
            // field_42338 breaks the bike through breakInLava; field_42347 discards it with
            // method_31472 and hands back no item.
            if (source.method_49708(class_8111.field_42338)) {
                this.breakInLava();
                return true;
            }
            if (source.method_49708(class_8111.field_42347)) {
                this.method_31472();
                return true;
            }
        }
        return false;
    }

    public boolean method_30949(class_1297 entity) {
        return true;
    }

    /**
     * Only a non-decorative bike with a controlling passenger returns true here; method_5697 uses
     * the same guard.
     */
    public boolean method_5810() {
        return !this.isDecorative() && this.method_5642() != null;
    }

    @Override
    public void method_5697(class_1297 entity) {
        if (!this.isDecorative() && this.method_5642() != null) {
            super.method_5697(entity);
        }
    }

    protected boolean method_5860(class_1297 entity) {
        return false;
    }

    @Override
    protected void method_5865(class_1297 rider, class_1297.class_4738 callback) {
        if (rider instanceof class_1657) {
            double riderOffset = this.getPassengerAttachmentOffset(rider);
            // For example a bike 1.0 tall and a rider 1.8 tall give a vertical offset of 0.5 − 0.3
            // + 0.18 = 0.38 before rotation.
            class_243 attachment = new class_243(0.0, riderOffset, PASSENGER_Z_OFFSET)
                    .method_1024(-this.method_36454() * ((float) Math.PI / 180F));
            callback.accept(rider, this.method_23317() + attachment.field_1352, this.method_23318() + attachment.field_1351, this.method_23321() + attachment.field_1350);
            if (rider instanceof class_1309 livingEntity) {
                livingEntity.method_5636(this.method_36454());
            }
        } else {
            super.method_5865(rider, callback);
        }
    }

    /**
     * Only one rider is allowed: the bike must have no passengers, the newcomer must be a player,
     * neither water nor lava may touch the bike, and a broken bike refuses riders only while
     * durability is enabled.
     */
    protected boolean method_5818(class_1297 passenger) {
        if (this.isDecorative()) {
            return false;
        }
        return (!PokeBikeConfig.get().bikeDurabilityEnabled || !this.isBikeBroken())
                && this.method_5685().isEmpty()
                && passenger instanceof class_1657
                && !this.isTouchingLiquid();
    }

    /**
     * The controlling passenger is method_31483's entity when it is a class_1309, otherwise null.
     */
    public class_1309 method_5642() {
        class_1297 passenger = this.method_31483();
        return passenger instanceof class_1309 livingEntity ? livingEntity : null;
    }

    /**
     * Branch order decides behavior: decorative bikes ignore use, then wrench repair, then
     * empty-hand sneaking pickup, then the broken check, then mounting, so broken bikes can still
     * be repaired or picked up.
     */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (this.isDecorative()) {
            return class_1269.method_29236(this.method_37908().field_9236);
        }

        class_1799 heldItem = player.method_5998(hand);
        boolean isWrench = heldItem.method_31574(PokeBikeItems.WRENCH.get());
        boolean isEmptyHand = heldItem.method_7960();
        boolean isShiftPickup = player.method_5715() && isEmptyHand;

        // The wrench repair runs only on the server, but both sides report the same result.
        if (isWrench) {
            if (!this.method_37908().field_9236 && !this.method_31481()) {
                this.tryRepair(player, hand, heldItem);
            }
            return class_1269.method_29236(this.method_37908().field_9236);
        }

        // Pickup is refused while isPickupBlockedByRider finds any ridden bike in the level, not
        // just this one.
        if (isShiftPickup) {
            if (this.isPickupBlockedByRider()) {
                return class_1269.method_29236(this.method_37908().field_9236);
            }
            if (!this.method_37908().field_9236 && !this.method_31481()) {
                this.returnBikeToPlayer(player);
            }
            return class_1269.method_29236(this.method_37908().field_9236);
        }

        if (PokeBikeConfig.get().bikeDurabilityEnabled && this.isBikeBroken()) {
            if (!this.method_37908().field_9236) {
                this.sendActionBar(player, class_2561.method_43471("message.pokebike.bike.broken"));
            }
            return class_1269.method_29236(this.method_37908().field_9236);
        }

        // Mounting happens only on the server and only with no controlling passenger; liquid
        // contact refuses it silently.
        if (this.method_5642() == null && !this.method_37908().field_9236) {
            if (this.isTouchingLiquid()) {
                return class_1269.method_29236(this.method_37908().field_9236);
            }
            player.method_5804(this);
        }

        return class_1269.method_29236(this.method_37908().field_9236);
    }

    @Override
    public class_243 method_24829(class_1309 passenger) {
        class_2338 basePos = this.method_24515();
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_243 candidate = class_5275.method_30769(passenger.method_5864(), this.method_37908(), basePos.method_10093(direction), false);
            if (candidate != null) {
                return candidate;
            }
        }

        class_243 fallback = class_5275.method_30769(passenger.method_5864(), this.method_37908(), basePos, false);
        return fallback != null ? fallback : super.method_24829(passenger);
    }

    /**
     * The clip plays only while the bike has a controlling passenger and is not broken under
     * enabled durability; otherwise the eased speed and stop counter reset and the clip stops.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 0, state -> {
            if (this.method_5782() && this.method_5642() != null
                    && (!PokeBikeConfig.get().bikeDurabilityEnabled || !this.isBikeBroken())) {
                double speed = this.method_18798().method_37267();

                double stopThreshold = 0.0025D;

                double baseSpeed = 0.10D;
                // Speed is compared with 0.10 per tick, so a speed of 0.05 gives a target of 0.5
                // before method_15363 with bounds 0 and 3 is applied.
                float target = (float) (speed / baseSpeed);
                target = class_3532.method_15363(target, 0f, 3f);

                float smoothing = 0.18f;
                // animSpeedSmoothed moves toward the target with factor 0.18 on each evaluation
                // rather than jumping to it.
                animSpeedSmoothed = class_3532.method_16439(smoothing, animSpeedSmoothed, target);

                // The counter grows only across consecutive evaluations under 0.0025 speed; any
                // faster evaluation restarts it.
                if (speed < stopThreshold) {
                    animStopDelayTicks++;
                } else {
                    animStopDelayTicks = 0;
                }

                // The clip stops only after more than 8 slow evaluations and once the eased speed
                // has fallen below 0.08, so brief pauses keep it running.
                if (animStopDelayTicks > 8 && animSpeedSmoothed < 0.08f) {
                    animSpeedSmoothed = 0f;
                    return PlayState.STOP;
                }

                // Playback never runs slower than 0.08 while the clip continues.
                state.getController().setAnimationSpeed(Math.max(0.08f, animSpeedSmoothed));

                state.setAndContinue(BIKE_LOOP);
                return PlayState.CONTINUE;
            }

            animSpeedSmoothed = 0f;
            animStopDelayTicks = 0;
            return PlayState.STOP;
        }));
    }

    public double getTick(Object object) {
        return this.field_6012;
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Durability damage is applied before the rider is hurt, and the rider is read before it, so a
     * fall that breaks the bike still hurts them. Rider damage = ceil(fall - threshold)
     * * multiplier * 0.25. Example: a 7.5-block fall with a threshold of 3 and multiplier 1 gives
     * ceil(4.5) * 0.25 = 1.25.
     */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        if (this.method_37908().field_9236) {
            return false;
        }

        PokeBikeConfig config = PokeBikeConfig.get();
        // A fall at or below bikeFallDamageNoDamageMaxBlocks, or with fall damage disabled, harms
        // neither bike nor rider.
        if (fallDistance <= config.bikeFallDamageNoDamageMaxBlocks || !config.bikeFallDamageEnabled) {
            return false;
        }

        class_1309 passenger = this.method_5642();
        // Only a server-player rider receives the durability message; other riders still cause the
        // bike damage.
        this.damageBikeDurability(
                this.getScaledFallDurabilityDamage(fallDistance),
                passenger instanceof class_3222 serverPlayer ? serverPlayer : null,
                false
        );

        if (passenger instanceof class_1657 player) {
            float rawDamage = (float) Math.ceil(fallDistance - config.bikeFallDamageNoDamageMaxBlocks);
            float reducedDamage = rawDamage * damageMultiplier * FALL_DAMAGE_REDUCTION;
            // A zero multiplier gives zero damage, and then the rider is not hurt.
            if (reducedDamage <= 0.0F) {
                return false;
            }
            return player.method_5643(source, reducedDamage);
        }

        return false;
    }

    /**
     * Adds −0.08 to vertical velocity on each call unless method_5740 is true; decorative bikes
     * get no gravity.
     */
    protected void method_56990() {
        if (this.isDecorative()) {
            return;
        }
        if (!this.method_5740()) {
            this.method_18799(this.method_18798().method_1031(0.0, -0.08D, 0.0));
        }
    }

    @Override
    public boolean method_31746() {
        return !this.isDecorative() && super.method_31746();
    }

    public boolean isDecorative() {
        return this.field_6011.method_12789(DATA_DECORATIVE);
    }

    /**
     * Turning decorative off drops the id, so a later save writes no DecorativeId.
     */
    public void setDecorative(boolean decorative, String decorativeId) {
        this.field_6011.method_12778(DATA_DECORATIVE, decorative);
        this.decorativeId = decorative ? decorativeId : null;
    }

    public String getDecorativeId() {
        return this.decorativeId;
    }

    public boolean isHeadlightOn() {
        return this.field_6011.method_12789(DATA_HEADLIGHT_ON);
    }

    /**
     * Turning the headlight off on the server clears light blocks immediately instead of waiting
     * for the next tick.
     */
    public void setHeadlightOn(boolean headlightOn) {
        this.field_6011.method_12778(DATA_HEADLIGHT_ON, headlightOn);
        if (!this.method_37908().field_9236 && !headlightOn) {
            this.clearHeadlightLightBlock();
        }
    }

    public void toggleHeadlight() {
        this.setHeadlightOn(!this.isHeadlightOn());
    }

    /**
     * Reading through method_15340 between 0 and the configured max caps the reported value when
     * the config max was lowered, without rewriting the tracked value.
     */
    public int getBikeDurability() {
        return class_3532.method_15340(this.field_6011.method_12789(DATA_BIKE_DURABILITY), 0, getConfiguredMaxDurability());
    }

    public void setBikeDurability(int durability) {
        this.field_6011.method_12778(DATA_BIKE_DURABILITY, class_3532.method_15340(durability, 0, getConfiguredMaxDurability()));
    }

    /**
     * A config max of zero or less still yields 1, so durability always has a positive ceiling.
     */
    public static int getConfiguredMaxDurability() {
        return Math.max(1, PokeBikeConfig.get().bikeMaxDurability);
    }

    /**
     * The low threshold is held between 0 and the configured max; a threshold of 0 never triggers,
     * since durability can't go below it.
     */
    public static int getConfiguredLowDurabilityThreshold() {
        return Math.min(getConfiguredMaxDurability(), Math.max(0, PokeBikeConfig.get().bikeLowDurabilityThreshold));
    }

    public static int getConfiguredFallDurabilityDamage() {
        return Math.max(0, PokeBikeConfig.get().bikeFallDurabilityDamage);
    }

    /**
     * The penalty percent is held between 0 and 100; 30 gives 0.7, and 100 gives 0.0.
     */
    public static double getConfiguredLowDurabilitySpeedMultiplier() {
        return 1.0D - (Math.max(0, Math.min(100, PokeBikeConfig.get().bikeLowDurabilitySpeedPenaltyPercent)) / 100.0D);
    }

    public boolean isBikeBroken() {
        return this.getBikeDurability() <= 0;
    }

    /**
     * Server only; the multiplier is read from config each tick and written only when it differs
     * by Float.compare.
     */
    public void refreshSyncedConfig() {
        if (this.method_37908().field_9236) {
            return;
        }

        float speedMultiplier = (float) PokeBikeConfig.get().bikeSpeedMultiplier;
        if (Float.compare(this.field_6011.method_12789(DATA_SPEED_MULTIPLIER), speedMultiplier) != 0) {
            this.field_6011.method_12778(DATA_SPEED_MULTIPLIER, speedMultiplier);
        }
    }

    /**
     * Covers every level from method_3738 using a box of ±3.0E7 horizontally and the level's full
     * height, so bikes loaded at that moment pick up new config values without waiting for their
     * own tick.
     */
    public static void refreshSyncedConfig(MinecraftServer server) {
        for (class_3218 level : server.method_3738()) {
            class_238 searchBox = new class_238(-3.0E7D, level.method_31607(), -3.0E7D, 3.0E7D, level.method_31600(), 3.0E7D);
            for (BikeEntity bike : level.method_18467(BikeEntity.class, searchBox)) {
                bike.refreshSyncedConfig();
            }
        }
    }

    /**
     * A stack where method_7963 is false reports the configured max; otherwise durability is
     * method_7936 minus method_7919, so max 100 with 30 damage gives 70.
     */
    public static int getStoredDurability(class_1799 stack) {
        if (!stack.method_7963()) {
            return getConfiguredMaxDurability();
        }
        return class_3532.method_15340(stack.method_7936() - stack.method_7919(), 0, stack.method_7936());
    }

    /**
     * Stores durability as damage: 70 on a stack with max 100 writes 30; a stack where method_7963
     * is false is left untouched.
     */
    public static void setStoredDurability(class_1799 stack, int durability) {
        if (!stack.method_7963()) {
            return;
        }
        int clamped = class_3532.method_15340(durability, 0, stack.method_7936());
        stack.method_7974(stack.method_7936() - clamped);
    }

    public static boolean isBikeItem(class_1799 stack) {
        return stack.method_31574(PokeBikeItems.RED_BIKE.get())
                || stack.method_31574(PokeBikeItems.BLUE_BIKE.get())
                || stack.method_31574(PokeBikeItems.YELLOW_BIKE.get())
                || stack.method_31574(PokeBikeItems.GREEN_BIKE.get());
    }

    /**
     * Repairs a bike in item form against that stack's own max, not the configured max, and
     * reports the result to the player.
     */
    public static boolean tryRepairBikeItemStack(class_1657 player, class_1799 bikeStack, class_1799 wrenchStack) {
        if (!isBikeItem(bikeStack) || !wrenchStack.method_31574(PokeBikeItems.WRENCH.get())) {
            return false;
        }

        int max = bikeStack.method_7936();
        int current = getStoredDurability(bikeStack);
        // A full bike sends repair_full and returns false without touching the wrench.
        if (current >= max) {
            player.method_7353(class_2561.method_43471("message.pokebike.bike.repair_full"), true);
            return false;
        }

        int missing = max - current;
        int repairAmount = missing;

        // When player.method_31549().field_7477 is false, the wrench pays for the repair;
        // otherwise the full missing amount is restored free.
        if (!player.method_31549().field_7477) {
            int wrenchCurrent = getStoredDurability(wrenchStack);
            repairAmount = Math.min(missing, wrenchCurrent);
            if (repairAmount <= 0) {
                player.method_7353(class_2561.method_43469("message.pokebike.wrench.not_enough", missing, wrenchCurrent), true);
                return false;
            }

            int newWrenchDurability = wrenchCurrent - repairAmount;
            // A wrench used down to exactly zero is shrunk by one instead of keeping a
            // zero-durability stack; e.g. bike 40/100 with a 25-point wrench repairs 25 and uses
            // it up, leaving 65/100.
            if (newWrenchDurability <= 0) {
                wrenchStack.method_7934(1);
            } else {
                setStoredDurability(wrenchStack, newWrenchDurability);
            }
        }

        int repairedDurability = Math.min(max, current + repairAmount);
        setStoredDurability(bikeStack, repairedDurability);
        player.method_7353(class_2561.method_43469("message.pokebike.bike.repaired", repairedDurability, max), true);
        return true;
    }

    /**
     * Durability damage is the excess fall height times the configured fall damage divided by 10,
     * rounded, with a minimum of 1 whenever there is any excess.
     */
    private int getScaledFallDurabilityDamage(float fallDistance) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled) {
            return 0;
        }
        float excessBlocks = Math.max(0.0F, fallDistance - PokeBikeConfig.get().bikeFallDamageNoDamageMaxBlocks);
        if (excessBlocks <= 0.0F) {
            return 0;
        }

        // For example a 4.5-block excess with fall damage 10 gives round(4.5) = 5; with fall
        // damage 0 the minimum still applies, giving 1.
        int scaledDamage = Math.round(excessBlocks * getConfiguredFallDurabilityDamage() / 10.0F);
        return Math.max(1, scaledDamage);
    }

    private void storeServerStateNow() {
        this.committedPos = this.method_19538();
        this.committedVel = this.method_18798();
    }

    /**
     * Copies the current coordinates and rotation into field_6038, field_5971, field_5989,
     * field_5982 and field_6004, then records position and velocity.
     */
    private void commitServerStateForDismount() {
        this.field_6038 = this.method_23317();
        this.field_5971 = this.method_23318();
        this.field_5989 = this.method_23321();
        this.field_5982 = this.method_36454();
        this.field_6004 = this.method_36455();
        this.committedPos = this.method_19538();
        this.committedVel = this.method_18798();
    }

    /**
     * Does nothing unless the level is a class_3218.
     */
    private void syncServerStateToTrackersNow() {
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14178().method_18754(this, new class_2777(this));
            serverLevel.method_14178().method_18754(this, new class_2743(this));
        }
    }

    /**
     * Only one tick is frozen; method_5773 counts it down on the server.
     */
    private void requestOneTickFreezeAfterDismount() {
        this.dismountFreezeTicks = 1;
    }

    /**
     * Zeroes stored input, velocity and the movement flag so no earlier input is reapplied on the
     * next tick; lava breaks and zero durability also call it.
     */
    private void stopBikeAfterDismount() {
        this.serverStrafe = 0.0F;
        this.serverForward = 0.0F;
        this.hasMovementInput = false;
        this.method_18799(class_243.field_1353);
        this.field_6007 = false;
        this.field_6011.method_12778(DATA_MOVEMENT_INPUT, false);
    }

    /**
     * With no controlling passenger, horizontal velocity is zeroed but vertical is kept so gravity
     * still acts; an already-stopped bike is left alone.
     */
    private void applyParkingBrake() {
        if (this.method_5642() != null) {
            return;
        }

        class_243 velocity = this.method_18798();
        if (velocity.field_1352 == 0.0D && velocity.field_1350 == 0.0D) {
            return;
        }

        this.method_18800(0.0D, velocity.field_1351, 0.0D);
        this.field_6007 = false;
    }

    /**
     * Scans the whole level within ±3.0E7 horizontally for any BikeEntity with a player passenger;
     * the client always answers false.
     */
    private boolean isPickupBlockedByRider() {
        if (this.method_37908().field_9236) {
            return false;
        }

        class_238 searchBox = new class_238(-3.0E7D, this.method_37908().method_31607(), -3.0E7D, 3.0E7D, this.method_37908().method_31600(), 3.0E7D);
        return !this.method_37908().method_8390(BikeEntity.class, searchBox, BikeEntity::hasPlayerPassenger).isEmpty();
    }

    private static boolean hasPlayerPassenger(BikeEntity bike) {
        return bike.method_5685().stream().anyMatch(passenger -> passenger instanceof class_1657);
    }

    /**
     * The main hand is checked before the off hand; finding a wrench returns true even when
     * tryRepair then does nothing.
     */
    public boolean repairFromCommand(class_1657 player) {
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574(PokeBikeItems.WRENCH.get())) {
            this.tryRepair(player, class_1268.field_5808, mainHand);
            return true;
        }

        class_1799 offHand = player.method_6079();
        if (offHand.method_31574(PokeBikeItems.WRENCH.get())) {
            this.tryRepair(player, class_1268.field_5810, offHand);
            return true;
        }

        this.sendActionBar(player, class_2561.method_43471("message.pokebike.repair.need_wrench"));
        return false;
    }

    /**
     * Repairs the entity against the configured max; with durability disabled it reports
     * repair_full and changes nothing.
     */
    private void tryRepair(class_1657 player, class_1268 hand, class_1799 wrenchStack) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled || this.getBikeDurability() >= getConfiguredMaxDurability()) {
            this.sendActionBar(player, class_2561.method_43471("message.pokebike.bike.repair_full"));
            return;
        }

        int currentDurability = this.getBikeDurability();
        int maxDurability = getConfiguredMaxDurability();
        int missingDurability = maxDurability - currentDurability;
        int repairAmount = missingDurability;

        if (!player.method_31549().field_7477) {
            // Wrench durability is read straight from the stack's max and damage, here not through
            // getStoredDurability.
            int wrenchDurability = wrenchStack.method_7936() - wrenchStack.method_7919();
            repairAmount = Math.min(missingDurability, wrenchDurability);
            if (repairAmount <= 0) {
                this.sendActionBar(player, class_2561.method_43469("message.pokebike.wrench.not_enough", missingDurability, wrenchDurability));
                return;
            }
            // The wrench is damaged through method_7970 with the slot matching the hand used; e.g.
            // bike 20/100 with 50 left on the wrench repairs 50 to reach 70.
            class_1304 slot = hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
            wrenchStack.method_7970(repairAmount, player, slot);
        }

        this.setBikeDurability(Math.min(maxDurability, currentDurability + repairAmount));
        this.sendActionBar(player, class_2561.method_43469("message.pokebike.bike.repaired", this.getBikeDurability(), maxDurability));
    }

    /**
     * The flag is set first so the dismount path cannot return the same bike again; the stack
     * carries current durability bounded by its own max.
     */
    private void returnBikeToPlayer(class_1657 player) {
        this.suppressAutoReturnOnNextDismount = true;
        class_1799 bikeStack = new class_1799(this.getBikeItem());
        setStoredDurability(bikeStack, this.getBikeDurability());
        // If method_7270 does not accept the stack, it is dropped through method_7328 instead.
        if (!player.method_7270(bikeStack)) {
            player.method_7328(bikeStack, false);
        }
        this.method_31472();
    }

    /**
     * Nothing happens while bikeLavaBreaksInstantly is off. A bike that is already broken is
     * ignored, so repeated lava ticks do not repeat the effect. The rider is read before
     * method_5772 so the message can still reach them. Durability drops to zero before that, so a
     * bike returned on dismount carries the break, and only while durability is enabled.
     */
    private void breakInLava() {
        if (!PokeBikeConfig.get().bikeLavaBreaksInstantly
                || PokeBikeConfig.get().bikeDurabilityEnabled && this.isBikeBroken()) {
            return;
        }

        class_1309 rider = this.method_5642();
        if (PokeBikeConfig.get().bikeDurabilityEnabled) {
            this.setBikeDurability(0);
        }
        // Input and velocity are cleared before method_5772 ejects the rider, so the bike stays
        // put.
        this.stopBikeAfterDismount();
        this.method_5772();
        this.setHeadlightOn(false);
        if (rider instanceof class_3222 serverPlayer) {
            this.sendActionBar(serverPlayer, class_2561.method_43471("message.pokebike.bike.lava_broken"));
        }
    }

    /**
     * Skips work when durability is disabled, the amount is not positive or the bike is
     * decorative; durability floors at zero.
     */
    private void damageBikeDurability(int amount, @Nullable class_3222 serverPlayer, boolean silent) {
        if (!PokeBikeConfig.get().bikeDurabilityEnabled
                || amount <= 0
                || this.isDecorative()) {
            return;
        }

        int previous = this.getBikeDurability();
        int current = Math.max(0, previous - amount);
        // A bike already at zero does not change, so it is not ejected again and gets no repeat
        // message.
        if (current == previous) {
            return;
        }

        this.setBikeDurability(current);
        // Reaching zero stops the bike and ejects the rider with method_5772 before any message is
        // sent.
        if (current == 0) {
            this.stopBikeAfterDismount();
            this.method_5772();
        }

        // silent suppresses the message; the message is sent only when a server player was passed
        // in.
        if (!silent && serverPlayer != null) {
            class_2561 message = current == 0
                    ? class_2561.method_43471("message.pokebike.bike.broken")
                    : class_2561.method_43469("message.pokebike.bike.durability", current, getConfiguredMaxDurability());
            this.sendActionBar(serverPlayer, message);
        }
    }

    /**
     * Players that are not class_3222 get nothing.
     */
    private void sendActionBar(class_1657 player, class_2561 message) {
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.field_13987.method_14364(new class_5894(message));
        }
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (!this.method_37908().field_9236) {
            this.clearHeadlightLightBlock();
        }
        super.method_5650(reason);
    }

    private void updateHeadlightLightBlock() {
        if (this.method_37908().field_9236) {
            return;
        }

        // A bike that placed no light clears nothing here, so other lights near it stay.
        if (!this.isHeadlightOn() || this.method_31481() || this.method_5869()) {
            if (this.headlightLightPos != null) {
                this.clearHeadlightLightBlock();
            }
            return;
        }

        // The first candidate that is air or already a light block becomes the target; when none
        // qualifies, every light is cleared.
        class_2338 targetPos = this.getHeadlightLightPos();
        if (targetPos == null) {
            this.clearHeadlightLightBlock();
            return;
        }
        // When the target moved, the old light and all candidate lights are cleared before the new
        // one is placed.
        if (this.headlightLightPos != null && !this.headlightLightPos.equals(targetPos)) {
            this.clearHeadlightLightBlock();
        }

        class_2680 currentState = this.method_37908().method_8320(targetPos);
        // Another block now filling the target also clears the light, so the light never replaces
        // that block.
        if (!currentState.method_26215() && !currentState.method_27852(class_2246.field_31037)) {
            this.clearHeadlightLightBlock();
            return;
        }

        // The placed block is a light block with class_2741.field_12538 set to 12 and
        // class_6089.field_31188 false.
        class_2680 lightState = class_2246.field_31037.method_9564()
                .method_11657(class_2741.field_12538, 12)
                .method_11657(class_6089.field_31188, false);

        // The block is written only when it differs, using flag 3, to avoid setting an identical
        // state every tick.
        if (!currentState.equals(lightState)) {
            this.method_37908().method_8652(targetPos, lightState, 3);
        }
        this.headlightLightPos = targetPos.method_10062();
    }

    /**
     * On the client only the stored position is forgotten; on the server any light block at the
     * stored position or at a current candidate is removed, including lights this bike did not
     * place.
     */
    private void clearHeadlightLightBlock() {
        if (this.method_37908().field_9236) {
            this.headlightLightPos = null;
            return;
        }

        if (this.headlightLightPos != null) {
            class_2680 state = this.method_37908().method_8320(this.headlightLightPos);
            if (state.method_27852(class_2246.field_31037)) {
                this.method_37908().method_8650(this.headlightLightPos, false);
            }
        }

        // Candidates are scanned even with no stored position, which is how method_5749 and
        // setHeadlightOn remove leftover lights.
        for (class_2338 candidate : this.getHeadlightLightCandidates()) {
            class_2680 state = this.method_37908().method_8320(candidate);
            if (state.method_27852(class_2246.field_31037)) {
                this.method_37908().method_8650(candidate, false);
            }
        }
        this.headlightLightPos = null;
    }

    /**
     * Candidate order sets priority, so the beam position wins over the lamp positions when both
     * are free.
     */
    private class_2338 getHeadlightLightPos() {
        for (class_2338 candidate : this.getHeadlightLightCandidates()) {
            class_2680 state = this.method_37908().method_8320(candidate);
            if (state.method_26215() || state.method_27852(class_2246.field_31037)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * The lamp sits at (1.0, 1.08, 0.5) from the bike, and the beam 0.75 farther out and 0.30
     * lower, with both offsets rotated by yaw. At yaw 0 the beam lands at the bike's position plus
     * (1.75, 0.78, 0.5).
     */
    private class_2338[] getHeadlightLightCandidates() {
        class_243 lampOffset = new class_243(1.0D, 1.08D, 0.50D)
                .method_1024(-this.method_36454() * ((float) Math.PI / 180F));
        class_243 lampPos = this.method_19538().method_1019(lampOffset);
        class_243 beamOffset = new class_243(0.75D, -0.30D, 0.0D)
                .method_1024(-this.method_36454() * ((float) Math.PI / 180F));
        class_243 beamPos = lampPos.method_1019(beamOffset);

        // Five candidates in priority order: beam, just below beam, lamp, just below lamp, just
        // above beam.
        return new class_2338[]{
                class_2338.method_49638(beamPos),
                class_2338.method_49638(beamPos.method_1031(0.0D, -0.35D, 0.0D)),
                class_2338.method_49638(lampPos),
                class_2338.method_49638(lampPos.method_1031(0.0D, -0.35D, 0.0D)),
                class_2338.method_49638(beamPos.method_1031(0.0D, 0.35D, 0.0D))
        };
    }

    /**
     * applyMovement decides whether velocity is set; syncToClients decides whether the tracked
     * input flag is written, which only the server tick asks for.
     */
    private void handlePassengerInput(boolean applyMovement, boolean syncToClients) {
        class_1309 passenger = this.method_5642();
        // A bike at zero takes no input while durability is enabled.
        if (passenger == null || PokeBikeConfig.get().bikeDurabilityEnabled && this.isBikeBroken()) {
            this.hasMovementInput = false;
            if (syncToClients) {
                this.field_6011.method_12778(DATA_MOVEMENT_INPUT, false);
            }
            return;
        }

        float strafe;
        float forward;
        float yaw;

        // A controlling client reads its rider's field_6212, field_6250 and yaw and sends them to
        // the server only when it is also applying movement.
        if (this.method_37908().field_9236 && this.method_5787()) {
            strafe = passenger.field_6212;
            forward = passenger.field_6250;
            yaw = passenger.method_36454();

            if (applyMovement) {
                PokeBikeNetwork.sendBikeInput(this.method_5628(), strafe, forward, yaw);
            }
        } else if (!this.method_37908().field_9236) {
            strafe = this.serverStrafe;
            forward = this.serverForward;
            yaw = passenger.method_36454();
            this.serverYaw = yaw;
        } else {
            strafe = this.serverStrafe;
            forward = this.serverForward;
            yaw = this.serverYaw;
        }

        // Clients turn the bike gradually toward the rider; the server snaps yaw and body yaw to
        // the rider at once.
        if (this.method_37908().field_9236) {
            this.updateRotationFromPassenger(passenger);
        } else {
            this.method_36456(yaw);
            this.field_5982 = yaw;
            this.method_5847(yaw);
        }

        // A tiny threshold treats near-zero input as no input, so the bike halts instead of
        // creeping.
        class_243 input = new class_243(strafe, 0.0D, forward);
        this.hasMovementInput = input.method_1027() > 1.0E-6D;
        if (syncToClients) {
            this.field_6011.method_12778(DATA_MOVEMENT_INPUT, this.hasMovementInput);
        }

        // Horizontal velocity is replaced each call by input.method_1029 scaled by MOVE_SPEED
        // times the effective multiplier, rotated by yaw, while vertical velocity is kept.
        if (applyMovement) {
            double speedMultiplier = this.getEffectiveSpeedMultiplier();
            class_243 desiredHorizontal = this.hasMovementInput
                    ? input.method_1029().method_1021(MOVE_SPEED * speedMultiplier).method_1024(-this.method_36454() * ((float) Math.PI / 180F))
                    : class_243.field_1353;

            class_243 velocity = this.method_18798();
            this.method_18800(desiredHorizontal.field_1352, velocity.field_1351, desiredHorizontal.field_1350);
            // field_6007 is set only on the server.
            if (!this.method_37908().field_9236) {
                this.field_6007 = true;
            }
        }
    }

    /**
     * A broken bike under enabled durability gets 0; durability strictly below the low threshold
     * gets the penalty, so tracked 1.5 with a 40% penalty gives 0.9.
     */
    private double getEffectiveSpeedMultiplier() {
        double speedMultiplier = this.field_6011.method_12789(DATA_SPEED_MULTIPLIER);
        if (PokeBikeConfig.get().bikeDurabilityEnabled && this.isBikeBroken()) {
            return 0.0D;
        }
        if (PokeBikeConfig.get().bikeDurabilityEnabled && this.getBikeDurability() < getConfiguredLowDurabilityThreshold()) {
            return speedMultiplier * getConfiguredLowDurabilitySpeedMultiplier();
        }
        return speedMultiplier;
    }

    /**
     * Runs after method_5784, so the next tick starts from damped velocity.
     */
    private void applyFriction() {
        class_243 motion = this.method_18798().method_18805(DECELERATION.x(), DECELERATION.y(), DECELERATION.z());
        this.method_18799(motion);
    }

    /**
     * Half the bike's height, minus 0.3, plus a tenth of the rider's height.
     */
    private double getPassengerAttachmentOffset(class_1297 rider) {
        return this.method_17682() * 0.5F + PASSENGER_OFFSET + rider.method_17682() * 0.1F;
    }

    /**
     * With passengers the previous yaw is kept so rotateTowards' interpolation survives; without
     * passengers the previous yaw is pinned to the current yaw.
     */
    private void updateOrientation() {
        if (this.method_5782()) {
            this.method_5636(this.method_36454());
            this.method_5847(this.method_36454());
            return;
        }

        this.field_5982 = this.method_36454();
        this.method_5636(this.method_36454());
        this.method_5847(this.method_36454());
    }

    /**
     * True only when the controlling passenger is a class_1657 whose method_7340 is true.
     */
    public boolean method_5787() {
        return this.method_5642() instanceof class_1657 player && player.method_7340();
    }

    private void updateRotationFromPassenger(class_1309 passenger) {
        float targetYaw = passenger.method_5705(1.0F);
        this.rotateTowards(targetYaw, PASSENGER_ROTATION_LERP_STEP);
    }

    /**
     * The step is 0.45 of the wrapped angle gap, held between 8 and maxStep; a 20-degree gap turns
     * 9 degrees this call, and the old yaw is saved as field_5982 first.
     */
    private void rotateTowards(float targetYaw, float maxStep) {
        float previousYaw = this.method_36454();
        float angleDiff = Math.abs(class_3532.method_15381(previousYaw, targetYaw));
        float step = class_3532.method_15363(angleDiff * 0.45F, PASSENGER_MIN_ROTATION_LERP_STEP, maxStep);
        float newYaw = class_3532.method_15388(previousYaw, targetYaw, step);
        this.field_5982 = previousYaw;
        this.method_36456(newYaw);
        this.method_5636(newYaw);
        this.method_5847(newYaw);
    }

    /**
     * Reacts only on the tick the bike first touches water or lava; staying in liquid or entering
     * with no rider does nothing.
     */
    private void handleLiquidContact() {
        boolean inWater = this.method_5816();
        boolean inLava = this.method_5771();
        boolean justTouchedWater = inWater && !this.wasInWater;
        boolean justTouchedLava = inLava && !this.wasInLava;

        // Lava wins the message text when both liquids are entered together.
        if (justTouchedWater || justTouchedLava) {
            class_1309 rider = this.method_5642();
            if (rider != null) {
                if (this.liquidMessageCooldownTicks == 0 && rider instanceof class_3222 serverPlayer) {
                    class_2561 message = class_2561.method_43470(justTouchedLava
                            ? "The bike can't be used in lava."
                            : "The bike can't be used in water.");
                    serverPlayer.field_13987.method_14364(new class_5894(message));
                    this.liquidMessageCooldownTicks = LIQUID_MESSAGE_COOLDOWN_TICKS;
                }
                // The rider is ejected on each fresh contact even while the message cooldown
                // blocks the warning.
                this.method_5772();
            }
        }

        this.wasInWater = inWater;
        this.wasInLava = inLava;
    }

    private boolean isTouchingLiquid() {
        return this.method_5816() || this.method_5771();
    }
}
