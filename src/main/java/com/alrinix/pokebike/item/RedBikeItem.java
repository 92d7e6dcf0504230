/*
 * Spawns a RED_BIKE entity through BikeSpawner.spawnBike from either method_7836, after a ray
 * trace, or method_7884, on a clicked block. Both paths work out the spawn position the same way
 * and pass the player, its method_36454() value and the stack to the spawner. After a spawn that
 * succeeds, one item is taken off the stack, but only where field_9236 is false and field_7477 is
 * off. The item is also a GeckoLib animatable whose renderer is built lazily, and its tooltip
 * shows usage lines and the stored durability.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.client.render.RedBikeItemRenderer;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;
import com.alrinix.pokebike.entity.PokeBikeEntities;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_756;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RedBikeItem extends class_1792 implements GeoItem {
    /**
     * GeckoLib animation state for this item, created once from this instance and handed out by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RedBikeItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Left empty, so this item registers no animation controllers.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // Each call hands the consumer a new provider, and that provider builds its
        // RedBikeItemRenderer on the first getGeoItemRenderer call and then returns the same
        // instance.
        consumer.accept(new GeoRenderProvider() {
            private RedBikeItemRenderer renderer;

            @Nullable
            @Override
            public class_756 getGeoItemRenderer() {
                if (renderer == null) {
                    renderer = new RedBikeItemRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * The result always carries the held stack. A ray-trace miss returns method_22430 with no
     * spawn attempt, and a block hit tries the spawn and returns method_29237 flagged with
     * field_9236.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Without field_7476, or with method_7325, the default use behavior runs and no bike spawns.
        if (!player.method_31549().field_7476 || player.method_7325()) {
            return super.method_7836(level, player, hand);
        }

        class_1799 stack = player.method_5998(hand);
        class_239 hitResult = method_7872(level, player, class_3959.class_242.field_1348);
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }

        class_3965 blockHit = (class_3965) hitResult;
        // The spawn position is the hit block's method_17777() passed through method_10093 with
        // the hit's method_17780(), the same rule method_7884 applies to its context values.
        class_2338 spawnPos = blockHit.method_17777().method_10093(blockHit.method_17780());
        class_1269 result = BikeSpawner.spawnBike(PokeBikeEntities.RED_BIKE.get(), level, spawnPos,
                player.method_36454(), player, stack);
        // spawnBike runs on both sides, but the stack shrinks only where field_9236 is false and
        // field_7477 is off, so a successful spawn costs one item and only once.
        if (result.method_23665() && !level.field_9236 && !player.method_31549().field_7477) {
            stack.method_7934(1);
        }

        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Without a method_8036() player there is no yaw or player to pass to spawnBike, so the
        // call stops here with field_5814.
        if (context.method_8036() == null) {
            return class_1269.field_5814;
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        class_1269 result = BikeSpawner.spawnBike(PokeBikeEntities.RED_BIKE.get(), level, spawnPos,
                context.method_8036().method_36454(), context.method_8036(), context.method_8041());
        if (result.method_23665() && !level.field_9236 && !context.method_8036().method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        // Where field_9236 is true this always answers field_5812, whatever spawnBike returned.
        // Elsewhere the spawner's own result goes back.
        return level.field_9236 ? class_1269.field_5812 : result;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.pokebike.bike").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.pokebike.bike.pickup").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("tooltip.pokebike.bike.repair").method_27692(class_124.field_1063));
        // The three text lines are always added. The durability line, getStoredDurability(stack)
        // over method_7936(), is skipped only when flag.method_8035() and stack.method_7986() are
        // both true.
        if (!flag.method_8035() || !stack.method_7986()) {
            tooltip.add(class_2561.method_43469("tooltip.pokebike.bike.durability",
                    BikeEntity.getStoredDurability(stack), stack.method_7936()).method_27692(class_124.field_1054));
        }
    }
}
