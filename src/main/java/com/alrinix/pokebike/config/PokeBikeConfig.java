/*
 * Holds the server-side bike settings as one shared static instance, reads them from a JSON file
 * and writes them back with Gson. load and reload parse the file key by key into a fresh object,
 * sanitize it and only then swap it into instance, so readers of get() never see a half-filled or
 * out-of-range object. save works on a sanitized copy and publishes it only after the write
 * succeeds. copyCurrent hands out a detached copy that callers may edit and later pass to save.
 */
package com.alrinix.pokebike.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.entity.BikeEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PokeBikeConfig {
	/**
	 * Gson skips static fields by default, so GSON and instance never appear in the file; only the
	 * public settings below are written.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Starts with the constructor defaults, so get() works even before load(). Each later
	 * assignment replaces the whole object rather than editing its fields.
	 */
	private static PokeBikeConfig instance = new PokeBikeConfig();

	/**
	 * Each field name is also the JSON key that loadInternal looks up and that Gson writes.
	 * Renaming a field without changing its key string makes files written before the rename fall
	 * back to the default for that setting.
	 */
	public boolean bikeFallDamageEnabled = true;
	public int bikeFallDamageNoDamageMaxBlocks = 4;
	public double bikeSpeedMultiplier = 1.0D;
	public boolean bikeDurabilityEnabled = false;
	public int bikeMaxDurability = BikeEntity.DEFAULT_BIKE_DURABILITY;
	public int bikeFallDurabilityDamage = 10;
	/**
	 * sanitize caps this at bikeMaxDurability, so lowering the max also lowers it: a max of 10
	 * with a threshold of 25 ends as a threshold of 10.
	 */
	public int bikeLowDurabilityThreshold = 25;
	/**
	 * sanitize keeps this within 0..100, so 150 becomes 100 and -5 becomes 0.
	 */
	public int bikeLowDurabilitySpeedPenaltyPercent = 15;
	public boolean bikeLavaBreaksInstantly = true;
	public boolean autoReturnBikeToInventoryOnDismount = false;
	public boolean autoTurnOffHeadlightOnDismount = true;

	private PokeBikeConfig() {
	}

	public static PokeBikeConfig get() {
		return instance;
	}

	/**
	 * Every field is a primitive, so the copy shares nothing with instance. Edits to it have no
	 * effect until it is passed to save.
	 */
	public static PokeBikeConfig copyCurrent() {
		return copyOf(instance);
	}

	/**
	 * On a first run with no file, this writes the defaults to disk. Failures are only logged,
	 * because the boolean result is dropped here.
	 */
	public static void load() {
		loadInternal(false);
	}

	/**
	 * Returns true only when an existing file parses to a JSON object. A missing file, or one that
	 * parses to null, returns false, leaves instance unchanged and writes nothing.
	 */
	public static boolean reload() {
		return loadInternal(true);
	}

	/**
	 * The argument is copied before sanitize, so the caller's object keeps its raw values. If the
	 * write fails, instance stays as it was and false is returned.
	 */
	public static boolean save(PokeBikeConfig config) {
		PokeBikeConfig sanitized = copyOf(config);
		sanitized.sanitize();

		Path configPath = configPath();
		if (!save(configPath, sanitized)) {
			return false;
		}

		instance = sanitized;
		return true;
	}

	/**
	 * Keys absent from the file keep the constructor defaults, so files with fewer keys still
	 * load. A value of the wrong JSON type throws one of the caught exceptions during conversion;
	 * that abandons the whole file and keeps the previous instance.
	 */
	private static boolean loadInternal(boolean isReload) {
		Path configPath = configPath();
		if (Files.exists(configPath)) {
			try (BufferedReader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
				JsonObject json = GSON.fromJson(reader, JsonObject.class);
				if (json != null) {
					// Built apart from instance, so a throw midway through the key reads leaves
					// the live settings untouched.
					PokeBikeConfig loaded = new PokeBikeConfig();
					if (json.has("bikeFallDamageEnabled")) {
						loaded.bikeFallDamageEnabled = json.get("bikeFallDamageEnabled").getAsBoolean();
					}

					if (json.has("bikeFallDamageNoDamageMaxBlocks")) {
						loaded.bikeFallDamageNoDamageMaxBlocks = json.get("bikeFallDamageNoDamageMaxBlocks").getAsInt();
					}

					if (json.has("bikeSpeedMultiplier")) {
						loaded.bikeSpeedMultiplier = json.get("bikeSpeedMultiplier").getAsDouble();
					}

					if (json.has("bikeDurabilityEnabled")) {
						loaded.bikeDurabilityEnabled = json.get("bikeDurabilityEnabled").getAsBoolean();
					}

					if (json.has("bikeMaxDurability")) {
						loaded.bikeMaxDurability = json.get("bikeMaxDurability").getAsInt();
					}

					if (json.has("bikeFallDurabilityDamage")) {
						loaded.bikeFallDurabilityDamage = json.get("bikeFallDurabilityDamage").getAsInt();
					}

					if (json.has("bikeLowDurabilityThreshold")) {
						loaded.bikeLowDurabilityThreshold = json.get("bikeLowDurabilityThreshold").getAsInt();
					}

					if (json.has("bikeLowDurabilitySpeedPenaltyPercent")) {
						loaded.bikeLowDurabilitySpeedPenaltyPercent = json.get("bikeLowDurabilitySpeedPenaltyPercent").getAsInt();
					}

					if (json.has("bikeLavaBreaksInstantly")) {
						loaded.bikeLavaBreaksInstantly = json.get("bikeLavaBreaksInstantly").getAsBoolean();
					}

					if (json.has("autoReturnBikeToInventoryOnDismount")) {
						loaded.autoReturnBikeToInventoryOnDismount = json.get("autoReturnBikeToInventoryOnDismount").getAsBoolean();
					}

					if (json.has("autoTurnOffHeadlightOnDismount")) {
						loaded.autoTurnOffHeadlightOnDismount = json.get("autoTurnOffHeadlightOnDismount").getAsBoolean();
					}

					// Sanitized before it is published, so get() never returns out-of-range values
					// from a hand-edited file.
					loaded.sanitize();
					instance = loaded;
					if (isReload) {
						PokeBike.LOGGER.info(
								"Reloaded PokeBike server config: bikeFallDamageEnabled={}, bikeFallDamageNoDamageMaxBlocks={}, bikeSpeedMultiplier={}, bikeDurabilityEnabled={}, bikeMaxDurability={}, bikeFallDurabilityDamage={}, bikeLowDurabilityThreshold={}, bikeLowDurabilitySpeedPenaltyPercent={}, bikeLavaBreaksInstantly={}, autoReturnBikeToInventoryOnDismount={}, autoTurnOffHeadlightOnDismount={}",
								loaded.bikeFallDamageEnabled,
								loaded.bikeFallDamageNoDamageMaxBlocks,
								loaded.bikeSpeedMultiplier,
								loaded.bikeDurabilityEnabled,
								loaded.bikeMaxDurability,
								loaded.bikeFallDurabilityDamage,
								loaded.bikeLowDurabilityThreshold,
								loaded.bikeLowDurabilitySpeedPenaltyPercent,
								loaded.bikeLavaBreaksInstantly,
								loaded.autoReturnBikeToInventoryOnDismount,
								loaded.autoTurnOffHeadlightOnDismount
						);
					}
					return true;
				}
			} catch (IOException | JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
				PokeBike.LOGGER.warn("Failed to load PokeBike config.", e);
				return false;
			}
			// Reached when fromJson returned null, as for an empty file: load reports success and
			// reload reports failure, and instance is kept in both cases.
			return !isReload;
		}

		// Missing file: load writes the current instance (the defaults on a first run) and returns
		// the save result. reload short-circuits on && and returns false without touching the
		// disk.
		return !isReload && save(configPath, instance);
	}

	private static Path configPath() {
		// Both the current and the legacy server paths are handed to PokeBikeConfigPaths. The
		// single path it returns is the one file that is read and written here.
		return PokeBikeConfigPaths.resolveWithLegacyMigration(
				PokeBikeConfigPaths.serverConfigPath(),
				PokeBikeConfigPaths.legacyServerConfigPath()
		);
	}

	private static boolean save(Path configPath, PokeBikeConfig config) {
		try {
			// Parent folders are created first, so the first save on a fresh install does not fail
			// on a missing directory.
			Files.createDirectories(configPath.getParent());
			// newBufferedWriter truncates an existing file, so the whole JSON is rewritten on
			// every save.
			try (BufferedWriter writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
				GSON.toJson(config, writer);
			}
			return true;
		} catch (IOException e) {
			PokeBike.LOGGER.warn("Failed to save PokeBike config.", e);
			return false;
		}
	}

	private static PokeBikeConfig copyOf(PokeBikeConfig config) {
		PokeBikeConfig copy = new PokeBikeConfig();
		copy.bikeFallDamageEnabled = config.bikeFallDamageEnabled;
		copy.bikeFallDamageNoDamageMaxBlocks = config.bikeFallDamageNoDamageMaxBlocks;
		copy.bikeSpeedMultiplier = config.bikeSpeedMultiplier;
		copy.bikeDurabilityEnabled = config.bikeDurabilityEnabled;
		copy.bikeMaxDurability = config.bikeMaxDurability;
		copy.bikeFallDurabilityDamage = config.bikeFallDurabilityDamage;
		copy.bikeLowDurabilityThreshold = config.bikeLowDurabilityThreshold;
		copy.bikeLowDurabilitySpeedPenaltyPercent = config.bikeLowDurabilitySpeedPenaltyPercent;
		copy.bikeLavaBreaksInstantly = config.bikeLavaBreaksInstantly;
		copy.autoReturnBikeToInventoryOnDismount = config.autoReturnBikeToInventoryOnDismount;
		copy.autoTurnOffHeadlightOnDismount = config.autoTurnOffHeadlightOnDismount;
		return copy;
	}

	/**
	 * Rules: no-damage blocks >= 0, speed multiplier finite and > 0 (otherwise reset to 1.0, not
	 * clamped), max durability >= 1, fall durability damage >= 0, threshold within [0, max
	 * durability], penalty within [0, 100].
	 */
	private void sanitize() {
		if (this.bikeFallDamageNoDamageMaxBlocks < 0) {
			this.bikeFallDamageNoDamageMaxBlocks = 0;
		}

		// NaN passes the <= test as false but fails isFinite, so NaN and both infinities reset to
		// 1.0, zero and negatives reset too, and a value such as 0.5 is kept.
		if (this.bikeSpeedMultiplier <= 0.0D || !Double.isFinite(this.bikeSpeedMultiplier)) {
			this.bikeSpeedMultiplier = 1.0D;
		}

		// This must run before the threshold cap below, so that cap compares against a max of at
		// least 1: a max of -3 with a threshold of 25 ends as 1 and 1.
		if (this.bikeMaxDurability < 1) {
			this.bikeMaxDurability = 1;
		}

		if (this.bikeFallDurabilityDamage < 0) {
			this.bikeFallDurabilityDamage = 0;
		}

		if (this.bikeLowDurabilityThreshold < 0) {
			this.bikeLowDurabilityThreshold = 0;
		}

		if (this.bikeLowDurabilityThreshold > this.bikeMaxDurability) {
			this.bikeLowDurabilityThreshold = this.bikeMaxDurability;
		}

		if (this.bikeLowDurabilitySpeedPenaltyPercent < 0) {
			this.bikeLowDurabilitySpeedPenaltyPercent = 0;
		}

		if (this.bikeLowDurabilitySpeedPenaltyPercent > 100) {
			this.bikeLowDurabilitySpeedPenaltyPercent = 100;
		}
	}
}
