/*
 * Builds the paths of the server and client config files under Platform's config folder. The first
 * time a path is resolved, it moves a file from the old place into the mod's own folder.
 */
package com.alrinix.pokebike.config;

import com.alrinix.pokebike.PokeBike;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Config files live in config/pokebike/. Older versions kept them directly in config/.
 */
public final class PokeBikeConfigPaths {
	private static final String SERVER_FILE_NAME = "pokebike.json";
	private static final String CLIENT_FILE_NAME = "pokebike-client.json";

	private PokeBikeConfigPaths() {
	}

	public static Path serverConfigPath() {
		// For example, config/pokebike/pokebike.json. The pokebike folder may not exist yet.
		return Platform.getConfigFolder().resolve(PokeBike.MOD_ID).resolve(SERVER_FILE_NAME);
	}

	public static Path clientConfigPath() {
		return Platform.getConfigFolder().resolve(PokeBike.MOD_ID).resolve(CLIENT_FILE_NAME);
	}

	public static Path legacyServerConfigPath() {
		return Platform.getConfigFolder().resolve(SERVER_FILE_NAME);
	}

	public static Path legacyClientConfigPath() {
		return Platform.getConfigFolder().resolve(CLIENT_FILE_NAME);
	}

	/**
	 * A legacy file is moved only when the current one does not exist yet. If the move fails, the
	 * legacy file stays in use.
	 */
	public static Path resolveWithLegacyMigration(Path current, Path legacy) {
		// If the current file exists it wins, even when a legacy file is also there. If neither
		// exists, the current path is returned so a new file is made there.
		if (Files.exists(current) || !Files.exists(legacy)) {
			return current;
		}

		try {
			// The pokebike folder is created first, because Files.move does not create parent
			// directories.
			Files.createDirectories(current.getParent());
			Files.move(legacy, current);
			PokeBike.LOGGER.info("Moved PokeBike config from {} to {}.", legacy, current);
			return current;
		} catch (IOException exception) {
			PokeBike.LOGGER.warn("Failed to move PokeBike config {}.", legacy, exception);
			return legacy;
		}
	}
}
