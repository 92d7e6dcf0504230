/*
 * Checks the pose that HumanoidModelMixin's TAIL injector gives a humanoid model's parts, both
 * when the entity rides a bike and when it does not. A mixin instance is built as an anonymous
 * subclass whose part fields point at the test model's parts. The private applyBikeRidingPose
 * method is then called by reflection, so the injector's writes land on the model the asserts
 * read. The mod is initialized once in a temp game folder so bike entities can be created in a
 * client world.
 */
package com.alrinix.pokebike.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import dev.architectury.platform.Platform;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class HumanoidModelMixinTest {
    /**
     * Tolerance for float results from trigonometry and from sums of offsets.
     */
    private static final float EPS = 1.0E-5F;

    @TempDir
    static Path game;
    static class_638 world;

    /**
     * A fresh model and rider for each test, so poses written by one test never carry into
     * another.
     */
    final class_572<class_1309> model = new class_572<>();
    final class_746 rider = new class_746(world, UUID.randomUUID());

    @BeforeAll
    static void loadMod() {
        Platform.setGameFolder(game);
        new PokeBike().onInitialize();
        world = new class_638(class_1937.field_25179, 63);
    }

    // Runs the TAIL injector as the mixin would, on the stand-in model's parts.
    private void setupAnim(class_1309 entity, float ageInTicks) throws Exception {
        HumanoidModelMixin<class_1309> mixin = new HumanoidModelMixin<>() { };
        // The mixin shares the part objects rather than copies, which is what lets the asserts
        // read the injector's output from model.
        mixin.field_3391 = model.field_3391;
        mixin.field_3398 = model.field_3398;
        mixin.field_3401 = model.field_3401;
        mixin.field_27433 = model.field_27433;
        mixin.field_3392 = model.field_3392;
        mixin.field_3397 = model.field_3397;
        // The injector is private, so it is looked up by its exact parameter list and opened with
        // setAccessible.
        Method inject = HumanoidModelMixin.class.getDeclaredMethod("applyBikeRidingPose", class_1309.class,
                float.class, float.class, float.class, float.class, float.class, CallbackInfo.class);
        inject.setAccessible(true);
        // Only ageInTicks varies between tests. The CallbackInfo is not cancellable, matching a
        // TAIL injection.
        inject.invoke(mixin, entity, 0.0F, 0.0F, ageInTicks, 0.0F, 0.0F, new CallbackInfo("setupAnim", false));
    }

    private BikeEntity mountBike() {
        BikeEntity bike = PokeBikeEntities.RED_BIKE.get().method_5883(world);
        assertTrue(rider.method_5873(bike, true));
        return bike;
    }

    @Test
    void riderOfStillBikeGetsRidingPoseWithLegsAtRest() throws Exception {
        mountBike();
        // The head's starting 0.2 ends at 0.28, so the pose adds to the head's rotation. The
        // body's rotation is set to 0.65 outright.
        model.field_3398.field_3654 = 0.2F;
        setupAnim(rider, 7.0F);

        assertEquals(0.65F, model.field_3391.field_3654, EPS);
        assertEquals(3.0F, model.field_3391.field_3656, EPS);
        assertEquals(-6.5F, model.field_3391.field_3655, EPS);
        assertEquals(3.0F, model.field_3398.field_3656, EPS);
        assertEquals(-6.5F, model.field_3398.field_3655, EPS);
        assertEquals(0.28F, model.field_3398.field_3654, EPS);
        for (class_630 arm : new class_630[] {model.field_3401, model.field_27433}) {
            assertEquals(-1.0525F, arm.field_3654, EPS);
            assertEquals(5.0F, arm.field_3656, EPS);
            assertEquals(-6.5F, arm.field_3655, EPS);
        }
        // With the bike at rest the legs get only the base -0.3, with no swing.
        assertEquals(-0.3F, model.field_3392.field_3654, EPS);
        assertEquals(-0.3F, model.field_3397.field_3654, EPS);
    }

    @Test
    void riderOfMovingBikePedalsWithLegsInOppositeDirections() throws Exception {
        // Horizontal speed is sqrt(0.06² + 0.08²) = 0.1, and the -0.5 vertical part is left out of
        // it.
        mountBike().method_18800(0.06, -0.5, 0.08);
        setupAnim(rider, 1.0F);

        // Full strength at horizontal speed 0.1: swing = sin(1.0 * 1.6) * 0.42.
        float swing = (float) Math.sin(1.6) * 0.42F;
        // One leg adds the swing and the other subtracts it, so the legs move in opposite
        // directions.
        assertEquals(-0.3F + swing, model.field_3392.field_3654, EPS);
        assertEquals(-0.3F - swing, model.field_3397.field_3654, EPS);
        assertEquals(0.65F, model.field_3391.field_3654, EPS);
    }

    @Test
    void entityNotOnBikeOnlyGetsDefaultPivots() throws Exception {
        // Riding another player rather than a bike only resets pivots. The rotations set before it
        // stay, while the pivots return to body 0/0, arm y 2, leg y 12 and leg z 0.
        class_1297 notABike = new class_746(world, UUID.randomUUID());
        assertTrue(rider.method_5873(notABike, true));
        model.field_3391.field_3654 = 0.4F;
        model.field_3391.field_3656 = 3.0F;
        model.field_3391.field_3655 = -6.5F;
        model.field_3401.field_3656 = 5.0F;
        model.field_3392.field_3654 = 0.9F;
        model.field_3392.field_3655 = 4.0F;
        setupAnim(rider, 1.0F);

        assertEquals(0.0F, model.field_3391.field_3656);
        assertEquals(0.0F, model.field_3391.field_3655);
        assertEquals(2.0F, model.field_3401.field_3656);
        assertEquals(12.0F, model.field_3392.field_3656);
        assertEquals(0.0F, model.field_3392.field_3655);
        assertEquals(0.4F, model.field_3391.field_3654);
        assertEquals(0.9F, model.field_3392.field_3654);

        // Crouching keeps the crouch pivots setupAnim set; the Z pivots a ride moves are still reset.
        rider.method_5660(true);
        model.field_3391.field_3656 = 3.2F;
        model.field_3392.field_3655 = 4.0F;
        model.field_3398.field_3655 = -6.5F;
        setupAnim(rider, 1.0F);
        assertEquals(3.2F, model.field_3391.field_3656);
        assertEquals(4.0F, model.field_3392.field_3655);
        assertEquals(0.0F, model.field_3398.field_3655);
    }
}
