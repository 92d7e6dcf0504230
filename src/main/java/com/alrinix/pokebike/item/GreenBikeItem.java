/*
 * Same item logic as BlueBikeItem, but it spawns GREEN_BIKE and draws with GreenBikeItemRenderer.
 * Both method_7836 and method_7884 pass the held stack to BikeSpawner so stored durability moves
 * onto the entity. A successful spawn consumes one item only off the field_9236 side for players
 * whose field_7477 is false. The tooltip adds three help lines and a durability line.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.client.render.GreenBikeItemRenderer;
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

public final class GreenBikeItem extends class_1792 implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public GreenBikeItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/**
	 * Left empty, so GeckoLib has no animation controllers to run for this item.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GreenBikeItemRenderer renderer;

			@Nullable
			@Override
			public class_756 getGeoItemRenderer() {
				// Created lazily on the first call and then cached in this provider, so one
				// renderer instance serves every later request.
				if (this.renderer == null) {
					this.renderer = new GreenBikeItemRenderer();
				}
				return this.renderer;
			}
		});
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		// Without field_7476 on the player, or with method_7325, the default item behaviour runs.
		if (!player.method_31549().field_7476 || player.method_7325()) {
			return super.method_7836(level, player, hand);
		}

		class_1799 stack = player.method_5998(hand);
		// Only a method_7872 result of type field_1332 leads to a spawn. A miss or any other type
		// returns method_22430 and keeps the stack as it is.
		class_239 hitResult = method_7872(level, player, class_3959.class_242.field_1348);
		if (hitResult.method_17783() != class_239.class_240.field_1332) {
			return class_1271.method_22430(stack);
		}

		class_3965 blockHit = (class_3965) hitResult;
		// The spawn block is the neighbour of the hit block in the method_17780 direction, so the
		// bike is not placed inside the block that was clicked.
		class_2338 spawnPos = blockHit.method_17777().method_10093(blockHit.method_17780());
		class_1269 result = BikeSpawner.spawnBike(PokeBikeEntities.GREEN_BIKE.get(), level, spawnPos, player.method_36454(), player, stack);
		// One item is removed only when method_23665 holds, level.field_9236 is false and the
		// player lacks field_7477. Failed spawns therefore cost nothing.
		if (result.method_23665() && !level.field_9236 && !player.method_31549().field_7477) {
			stack.method_7934(1);
		}

		// The stack is handed back with level.field_9236 as the method_29237 flag.
		return class_1271.method_29237(stack, level.field_9236);
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 level = context.method_8045();
		// A context without method_8036 gives no placer or yaw to spawn with, so the method
		// returns field_5814 immediately.
		if (context.method_8036() == null) {
			return class_1269.field_5814;
		}

		class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
		class_1269 result = BikeSpawner.spawnBike(
				PokeBikeEntities.GREEN_BIKE.get(),
				level,
				spawnPos,
				context.method_8036().method_36454(),
				context.method_8036(),
				context.method_8041()
		);
		if (result.method_23665() && !level.field_9236 && !context.method_8036().method_31549().field_7477) {
			context.method_8041().method_7934(1);
		}
		// The field_9236 side always answers field_5812, regardless of the spawn result; the other
		// side returns the spawner's result unchanged.
		return level.field_9236 ? class_1269.field_5812 : result;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
		tooltip.add(class_2561.method_43471("tooltip.pokebike.bike").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471("tooltip.pokebike.bike.pickup").method_27692(class_124.field_1063));
		tooltip.add(class_2561.method_43471("tooltip.pokebike.bike.repair").method_27692(class_124.field_1063));
		// Skipped only when method_8035 and method_7986 are both true. Otherwise it shows
		// getStoredDurability against method_7936.
		if (!flag.method_8035() || !stack.method_7986()) {
			tooltip.add(class_2561.method_43469(
					"tooltip.pokebike.bike.durability",
					BikeEntity.getStoredDurability(stack),
					stack.method_7936()
			).method_27692(class_124.field_1054));
		}
	}
}
