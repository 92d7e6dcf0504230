/*
 * Keeps the client-side bike style and colour override in one static instance backed by a
 * pretty-printed JSON file. Each getter and setter goes through ensureLoaded, so the first such
 * call loads the file, and each setter writes the whole instance straight back. sanitize folds
 * unknown or differently-cased ids into known enum ids, falling back to STYLE_A and DEFAULT.
 * lastModifiedMillis holds the file time stamped after each successful read or write, which lets
 * checkExternalChangeAndReload notice edits made outside the game and re-read them.
 */
package com.alrinix.pokebike.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.config.PokeBikeConfigPaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PokeBikeClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts with defaults so getters have values before any load; each reload replaces the whole
     * object rather than editing it.
     */
    private static PokeBikeClientConfig instance = new PokeBikeClientConfig();
    private static boolean loaded;
    /**
     * -1 means no file time has been recorded yet, and in that state checkExternalChangeAndReload
     * never reloads.
     */
    private static long lastModifiedMillis = -1L;

    private String bikeStyle = BikeStyle.STYLE_A.id();
    private String visualOverride = BikeVisualOverride.DEFAULT.id();

    private PokeBikeClientConfig() {
    }

    public static void load() {
        // Set before reading, so a later getter or setter never triggers a second load, even if
        // this read fails.
        loaded = true;
        reloadNow();
    }

    public static void reloadNow() {
        Path path = configPath();
        // A missing file is recreated with defaults, and save stamps its modified time.
        if (!Files.exists(path)) {
            instance = new PokeBikeClientConfig();
            save();
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which leaves both fields at their defaults.
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            PokeBikeClientConfig loadedConfig = new PokeBikeClientConfig();
            if (json != null) {
                if (json.has("bikeStyle")) {
                    // A value that is not a plain string throws one of the caught exceptions, and
                    // the whole file is then reset to defaults.
                    loadedConfig.bikeStyle = json.get("bikeStyle").getAsString();
                }
                if (json.has("visualOverride")) {
                    loadedConfig.visualOverride = json.get("visualOverride").getAsString();
                }
            }
            loadedConfig.sanitize();
            // The new object is swapped in only after sanitizing, so readers never see a
            // half-filled instance.
            instance = loadedConfig;
            lastModifiedMillis = Files.getLastModifiedTime(path).toMillis();
        } catch (IOException | JsonParseException | IllegalStateException | UnsupportedOperationException exception) {
            PokeBike.LOGGER.warn("Failed to load PokeBike client config.", exception);
            instance = new PokeBikeClientConfig();
            save();
        }
    }

    public static void save() {
        instance.sanitize();
        try {
            Path path = configPath();
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
            // Stamping the time of our own write stops the next external-change check from
            // reloading what was just saved.
            lastModifiedMillis = Files.getLastModifiedTime(path).toMillis();
        } catch (IOException exception) {
            PokeBike.LOGGER.warn("Failed to save PokeBike client config.", exception);
        }
    }

    public static void checkExternalChangeAndReload() {
        if (!loaded) {
            return;
        }
        Path path = configPath();
        if (!Files.exists(path)) {
            return;
        }
        try {
            long modified = Files.getLastModifiedTime(path).toMillis();
            // Only a changed time leads to a reload; -1 means no read or write has stamped the
            // file yet.
            if (lastModifiedMillis == -1L || modified == lastModifiedMillis) {
                return;
            }
            reloadNow();
        } catch (IOException exception) {
            PokeBike.LOGGER.debug("Unable to monitor PokeBike client config changes.", exception);
        }
    }

    public static BikeStyle getBikeStyle() {
        ensureLoaded();
        instance.sanitize();
        return BikeStyle.fromId(instance.bikeStyle);
    }

    public static void setBikeStyle(BikeStyle bikeStyle) {
        ensureLoaded();
        instance.bikeStyle = bikeStyle.id();
        save();
    }

    public static BikeVisualOverride getVisualOverride() {
        ensureLoaded();
        instance.sanitize();
        return BikeVisualOverride.fromId(instance.visualOverride);
    }

    public static void setVisualOverride(BikeVisualOverride visualOverride) {
        ensureLoaded();
        instance.visualOverride = visualOverride.id();
        save();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private void sanitize() {
        // Round-tripping through fromId turns, for example, "STYLE_B" into "style_b" and "purple"
        // into "style_a".
        bikeStyle = BikeStyle.fromId(bikeStyle).id();
        visualOverride = BikeVisualOverride.fromId(visualOverride).id();
    }

    private static Path configPath() {
        // Resolved afresh on every load, save and change check, passing both the current and
        // legacy client paths to the paths helper.
        return PokeBikeConfigPaths.resolveWithLegacyMigration(
                PokeBikeConfigPaths.clientConfigPath(),
                PokeBikeConfigPaths.legacyClientConfigPath()
        );
    }

    public enum BikeStyle {
        STYLE_A("style_a"),
        STYLE_B("style_b");

        private final String id;

        BikeStyle(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Matches ignoring case; a null or unknown id returns STYLE_A rather than failing.
         */
        public static BikeStyle fromId(String id) {
            for (BikeStyle value : values()) {
                if (value.id.equalsIgnoreCase(id)) {
                    return value;
                }
            }
            return STYLE_A;
        }
    }

    public enum BikeVisualOverride {
        DEFAULT("default"),
        RED("red"),
        BLUE("blue"),
        YELLOW("yellow"),
        GREEN("green");

        private final String id;

        BikeVisualOverride(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Matches ignoring case; a null or unknown id returns DEFAULT.
         */
        public static BikeVisualOverride fromId(String id) {
            for (BikeVisualOverride value : values()) {
                if (value.id.equalsIgnoreCase(id)) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }
}
