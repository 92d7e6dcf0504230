/*
 * Rewrites the six shadowed humanoid model parts at the end of setupAnim. Each call first puts
 * their pivots back to the defaults in the constants. Then, for an entity whose method_5854() is a
 * BikeEntity, it sets a fixed body lean and arm reach, plus legs that swing against each other
 * faster and wider as bike.method_18798().method_37267() grows. The parts keep their values
 * between calls, so the reset must run every time.
 */
package com.alrinix.pokebike.mixin.client;

import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_572.class)
public abstract class HumanoidModelMixin<T extends class_1309> {
    /**
     * Default pivot positions. Only the arm Y of 2 and the leg Y of 12 are non-zero, and every
     * reset and riding offset below is measured from these values.
     */
    private static final float BODY_DEFAULT_Y = 0.0F;
    private static final float BODY_DEFAULT_Z = 0.0F;
    private static final float HEAD_DEFAULT_Y = 0.0F;
    private static final float HEAD_DEFAULT_Z = 0.0F;
    private static final float ARM_DEFAULT_Y = 2.0F;
    private static final float ARM_DEFAULT_Z = 0.0F;
    private static final float LEG_DEFAULT_Y = 12.0F;
    private static final float LEG_DEFAULT_Z = 0.0F;

    /**
     * The parts are identified by the constants they are reset to: field_3391 body, field_3398
     * head, field_3401 and field_27433 the two arms, field_3392 and field_3397 the two legs.
     */
    @Shadow
    public class_630 field_3391;
    @Shadow
    public class_630 field_3398;
    @Shadow
    public class_630 field_3401;
    @Shadow
    public class_630 field_27433;
    @Shadow
    public class_630 field_3392;
    @Shadow
    public class_630 field_3397;

    /**
     * This runs at TAIL, so the values below replace whatever setupAnim set earlier in the same
     * call, apart from the crouch pivots of an entity that is not on a bike.
     */
    @Inject(
            method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL")
    )
    private void applyBikeRidingPose(class_1309 livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Restore default pivots so riding offsets do not carry over to the next frame. A crouching
        // entity not on a bike keeps the Y and leg pivots its crouch pose has just set.
        field_3391.field_3655 = BODY_DEFAULT_Z;
        field_3398.field_3655 = HEAD_DEFAULT_Z;
        field_3401.field_3655 = ARM_DEFAULT_Z;
        field_27433.field_3655 = ARM_DEFAULT_Z;
        if (livingEntity.method_5715() && !(livingEntity.method_5854() instanceof BikeEntity)) {
            return;
        }
        field_3391.field_3656 = BODY_DEFAULT_Y;
        field_3398.field_3656 = HEAD_DEFAULT_Y;
        field_3401.field_3656 = ARM_DEFAULT_Y;
        field_27433.field_3656 = ARM_DEFAULT_Y;

        field_3392.field_3656 = LEG_DEFAULT_Y;
        field_3392.field_3655 = LEG_DEFAULT_Z;
        field_3397.field_3656 = LEG_DEFAULT_Y;
        field_3397.field_3655 = LEG_DEFAULT_Z;

        // Only entities whose method_5854() is a BikeEntity get the riding pose. All others keep
        // the reset pivots, or the crouch pivots when crouching.
        if (livingEntity.method_5854() instanceof BikeEntity bike) {
            // Example: a method_37267() of 0.05 gives a ratio of 0.5, inside the limits 0 and 1.
            // The phase then advances at 0.65 + 0.5 * 0.95 = 1.125 per unit of ageInTicks, with
            // swing amplitude 0.21 and roll amplitude 0.0175. A still bike gives 0, which leaves
            // both legs at pitch -0.3.
            float pedalingStrength = class_3532.method_15363((float) (bike.method_18798().method_37267() / 0.1D), 0.0F, 1.0F);
            float pedalPhase = ageInTicks * (0.65F + pedalingStrength * 0.95F);
            float pedalSwing = class_3532.method_15374(pedalPhase) * 0.42F * pedalingStrength;
            float pedalRoll = class_3532.method_15362(pedalPhase) * 0.035F * pedalingStrength;

            float bodyPitch = 0.65F;
            float bodyY = BODY_DEFAULT_Y + 3.0F;
            float bodyZ = BODY_DEFAULT_Z - 6.5F;
            float headY = HEAD_DEFAULT_Y + 3.0F;
            float headZ = HEAD_DEFAULT_Z - 6.5F;

            float reachPitch = -1.15F;
            float reachSpread = 0.18F;
            float reachRoll = 0.08F;
            float reachY = 3.0F;
            float reachZ = -6.5F;

            field_3391.field_3654 = bodyPitch;
            field_3391.field_3675 = 0.0F;
            field_3391.field_3674 = 0.0F;
            // With the zero defaults, the body ends at Y 3 and Z -6.5, the same offsets the head
            // and the arms' Z receive, so these parts shift together.
            field_3391.field_3656 = BODY_DEFAULT_Y + bodyY;
            field_3391.field_3655 = BODY_DEFAULT_Z + bodyZ;

            // The head keeps the pitch set earlier in setupAnim and only adds 0.08, while its
            // field_3674 is zeroed.
            field_3398.field_3654 += 0.08F;
            field_3398.field_3674 = 0.0F;
            field_3398.field_3656 = HEAD_DEFAULT_Y + headY;
            field_3398.field_3655 = HEAD_DEFAULT_Z + headZ;

            // Both arms get pitch -1.15 + 0.65 * 0.15 = -1.0525 and Y 2 + 3 = 5. Spread and roll
            // take opposite signs on each arm, so the pose is mirrored.
            field_3401.field_3654 = reachPitch + bodyPitch * 0.15F;
            field_3401.field_3675 = -reachSpread;
            field_3401.field_3674 = reachRoll;
            field_3401.field_3656 = ARM_DEFAULT_Y + reachY;
            field_3401.field_3655 = ARM_DEFAULT_Z + reachZ;
            field_27433.field_3654 = reachPitch + bodyPitch * 0.15F;
            field_27433.field_3675 = reachSpread;
            field_27433.field_3674 = -reachRoll;
            field_27433.field_3656 = ARM_DEFAULT_Y + reachY;
            field_27433.field_3655 = ARM_DEFAULT_Z + reachZ;

            // pedalSwing is added to one leg and subtracted from the other, so the legs alternate
            // around -0.3. pedalRoll likewise tilts them apart around +0.08 and -0.08.
            field_3392.field_3654 = -0.3F + pedalSwing;
            field_3392.field_3675 = 0.02F;
            field_3392.field_3674 = 0.08F + pedalRoll;
            field_3392.field_3656 = LEG_DEFAULT_Y;
            field_3392.field_3655 = LEG_DEFAULT_Z;
            field_3397.field_3654 = -0.3F - pedalSwing;
            field_3397.field_3675 = -0.02F;
            field_3397.field_3674 = -0.08F - pedalRoll;
            field_3397.field_3656 = LEG_DEFAULT_Y;
            field_3397.field_3655 = LEG_DEFAULT_Z;
        }
    }
}
