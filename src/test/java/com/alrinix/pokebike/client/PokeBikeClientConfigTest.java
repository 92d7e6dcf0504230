/*
 * Tests the static client visuals config directly, without a console: how stored ids are parsed
 * and written back, that setters save at once, and how a changed file is picked up. Each test
 * points the platform at a new temporary folder and loads there, so state from an earlier test is
 * replaced first. checkExternalChangeAndReload goes by the file's modified time, which editOutside
 * sets.
 */
package com.alrinix.pokebike.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.client.PokeBikeClientConfig.BikeStyle;
import com.alrinix.pokebike.client.PokeBikeClientConfig.BikeVisualOverride;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.platform.Platform;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokeBikeClientConfigTest {
    @TempDir
    Path game;
    /**
     * Client config path inside this test's folder.
     */
    Path file;

    @BeforeEach
    void freshFolder() {
        Platform.setGameFolder(game);
        file = game.resolve("config/pokebike/pokebike-client.json");
        // No file yet: load writes the defaults and resets the static instance.
        PokeBikeClientConfig.load();
    }

    private JsonObject readFile() throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    // An outside edit, stamped with a modified time that differs from the last one seen.
    private void editOutside(String content, long shiftMillis) throws Exception {
        // The time is read before writing so the shift is relative to it; a shift of 0 restores
        // the old time and hides the edit from the time check.
        FileTime before = Files.getLastModifiedTime(file);
        Files.writeString(file, content);
        Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + shiftMillis));
    }

    @Test
    void idsIgnoreCaseUnknownOnesFallBackAndSaveWritesThemSanitized() throws Exception {
        // Upper-case STYLE_B is accepted, and purple, which is not a known override, becomes
        // default; save then writes both values as lower-case ids.
        Files.writeString(file, "{\"bikeStyle\": \"STYLE_B\", \"visualOverride\": \"purple\"}");
        PokeBikeClientConfig.reloadNow();
        PokeBikeClientConfig.save();
        assertEquals("style_b", readFile().get("bikeStyle").getAsString());
        assertEquals("default", readFile().get("visualOverride").getAsString());
        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.DEFAULT, PokeBikeClientConfig.getVisualOverride());

        // An unknown style falls back to STYLE_A, while mixed-case Yellow still matches.
        Files.writeString(file, "{\"bikeStyle\": \"fancy\", \"visualOverride\": \"Yellow\"}");
        PokeBikeClientConfig.reloadNow();
        assertEquals(BikeStyle.STYLE_A, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.YELLOW, PokeBikeClientConfig.getVisualOverride());
    }

    @Test
    void settersPersistToTheFile() throws Exception {
        // There is no save call, because each setter writes the file itself.
        PokeBikeClientConfig.setBikeStyle(BikeStyle.STYLE_B);
        PokeBikeClientConfig.setVisualOverride(BikeVisualOverride.GREEN);
        assertEquals("style_b", readFile().get("bikeStyle").getAsString());
        assertEquals("green", readFile().get("visualOverride").getAsString());
    }

    @Test
    void outsideEditIsReloadedAndBrokenFileIsResetToDefaults() throws Exception {
        editOutside("{\"bikeStyle\": \"style_b\", \"visualOverride\": \"red\"}", 10_000);
        PokeBikeClientConfig.checkExternalChangeAndReload();
        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.RED, PokeBikeClientConfig.getVisualOverride());

        // An older time is a change too; the same time is not.
        editOutside("{\"bikeStyle\": \"style_a\"}", 0);
        PokeBikeClientConfig.checkExternalChangeAndReload();
        // Still STYLE_B, because the unchanged time hid the edit.
        assertEquals(BikeStyle.STYLE_B, PokeBikeClientConfig.getBikeStyle());
        editOutside("{\"bikeStyle\": \"style_a\"}", -5_000);
        PokeBikeClientConfig.checkExternalChangeAndReload();
        assertEquals(BikeStyle.STYLE_A, PokeBikeClientConfig.getBikeStyle());

        PokeBikeClientConfig.setVisualOverride(BikeVisualOverride.BLUE);
        // The file is cut off after BLUE was set: the check must not throw, both values go back to
        // their defaults, and the file is rewritten with default in place of blue.
        editOutside("{\"bikeStyle\": \"style_b\",", 10_000);
        assertDoesNotThrow(PokeBikeClientConfig::checkExternalChangeAndReload);
        assertEquals(BikeStyle.STYLE_A, PokeBikeClientConfig.getBikeStyle());
        assertEquals(BikeVisualOverride.DEFAULT, PokeBikeClientConfig.getVisualOverride());
        assertEquals("default", readFile().get("visualOverride").getAsString());
    }
}
