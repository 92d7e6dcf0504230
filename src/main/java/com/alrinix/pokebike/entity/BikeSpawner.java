/*
 * Creates bike entities from a bike entity type and places them in a level. They are either ridden
 * bikes built from an item stack or decorative bikes tagged with an id.
 */
package com.alrinix.pokebike.entity;

import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

public final class BikeSpawner {
	/**
	 * Small lift added to field_1351 of the spawn position in both methods.
	 */
	private static final double SPAWN_OFFSET = 0.01D;

	private BikeSpawner() {
	}

	public static class_1269 spawnBike(
		class_1299<? extends BikeEntity> bikeType,
		class_1937 level,
		class_2338 pos,
		float yaw,
		class_1309 placer
	) {
		// Without a source stack, the bike keeps whatever durability its entity type gives it.
		return spawnBike(bikeType, level, pos, yaw, placer, null);
	}

	public static class_1269 spawnBike(
		class_1299<? extends BikeEntity> bikeType,
		class_1937 level,
		class_2338 pos,
		float yaw,
		class_1309 placer,
		@Nullable class_1799 sourceStack
	) {
		BikeEntity bike = bikeType.method_5883(level);
		// If method_5883 yields null, or method_17892 rejects the bike below, field_5814 is
		// returned and the bike never reaches method_8649.
		if (bike == null) {
			return class_1269.field_5814;
		}

		if (sourceStack != null) {
			// This is applied before method_17892 and before the isBikeBroken check. A stack whose
			// stored durability marks the bike broken still spawns the bike, but nobody is put on
			// it.
			bike.setBikeDurability(BikeEntity.getStoredDurability(sourceStack));
		}

		class_243 spawnLocation = class_243.method_24955(pos).method_1031(0.0D, SPAWN_OFFSET, 0.0D);
		bike.method_5808(spawnLocation.field_1352, spawnLocation.field_1351, spawnLocation.field_1350, yaw, 0.0F);
		if (!level.method_17892(bike)) {
			return class_1269.field_5814;
		}

		level.method_8649(bike);
		// Only class_1657 placers are put on the bike via method_5873; any other class_1309 placer
		// just spawns it.
		if (placer instanceof class_1657 player && !bike.isBikeBroken()) {
			player.method_5873(bike, true);
		}
		return class_1269.field_21466;
	}

	public static class_1269 spawnDecorativeBike(
		class_1299<? extends BikeEntity> bikeType,
		class_1937 level,
		class_243 pos,
		float yaw,
		@Nullable String decorativeId
	) {
		BikeEntity bike = bikeType.method_5883(level);
		if (bike == null) {
			return class_1269.field_5814;
		}

		// Decorative bikes take no durability from a stack and are never mounted here.
		bike.setDecorative(true, decorativeId);
		bike.method_5808(pos.field_1352, pos.field_1351 + SPAWN_OFFSET, pos.field_1350, yaw, 0.0F);
		if (!level.method_17892(bike)) {
			return class_1269.field_5814;
		}

		level.method_8649(bike);
		return class_1269.field_21466;
	}
}
