/*
 * Declares the five mod items in one Architectury DeferredRegister under PokeBike.MOD_ID and the
 * field_41197 registry key; register() must be called for them to be registered. Every builder
 * sets method_7889(1) and method_7895 from BikeEntity.getConfiguredMaxDurability().
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.entity.BikeEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1792;
import net.minecraft.class_7924;

public final class PokeBikeItems {
	private static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create(PokeBike.MOD_ID, class_7924.field_41197);

	public static final RegistrySupplier<class_1792> RED_BIKE = ITEMS.register(
			"red_bike",
			() -> new RedBikeItem(new class_1792.class_1793().method_7889(1).method_7895(BikeEntity.getConfiguredMaxDurability()))
	);

	public static final RegistrySupplier<class_1792> BLUE_BIKE = ITEMS.register(
			"blue_bike",
			() -> new BlueBikeItem(new class_1792.class_1793().method_7889(1).method_7895(BikeEntity.getConfiguredMaxDurability()))
	);

	public static final RegistrySupplier<class_1792> YELLOW_BIKE = ITEMS.register(
			"yellow_bike",
			() -> new YellowBikeItem(new class_1792.class_1793().method_7889(1).method_7895(BikeEntity.getConfiguredMaxDurability()))
	);

	public static final RegistrySupplier<class_1792> GREEN_BIKE = ITEMS.register(
			"green_bike",
			() -> new GreenBikeItem(new class_1792.class_1793().method_7889(1).method_7895(BikeEntity.getConfiguredMaxDurability()))
	);

	public static final RegistrySupplier<class_1792> WRENCH = ITEMS.register(
			"wrench",
			() -> new WrenchItem(new class_1792.class_1793().method_7889(1).method_7895(BikeEntity.getConfiguredMaxDurability()))
	);

	private PokeBikeItems() {
	}

	public static void register() {
		// Forwards to the DeferredRegister. Calling it also triggers this class's static
		// initialisers, which queue the five entries above.
		ITEMS.register();
	}
}
