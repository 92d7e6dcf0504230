/*
 * Checks how PokeBikeConfig reads, cleans up, reloads and saves its JSON file inside a temporary
 * game folder. Each test starts from the built-in defaults. The setup points Platform at the temp
 * folder, loads an empty object and then deletes the file, because the config instance is static
 * and shared by all tests. Tests then write the file with write(), call load, reload or save, and
 * compare the live instance from get() with the file on disk.
 */
package com.alrinix.pokebike.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.platform.Platform;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokeBikeConfigTest {
    @TempDir
    Path game;
    /**
     * The current config path, config/pokebike/pokebike.json under the temp folder. It is set in
     * setup so the helpers can write it before it exists.
     */
    Path file;

    @BeforeEach
    void freshFolderAndDefaults() throws Exception {
        Platform.setGameFolder(game);
        file = game.resolve("config/pokebike/pokebike.json");
        // The live instance is static: an empty object reloads the defaults.
        write("{}");
        assertTrue(PokeBikeConfig.reload());
        // Removing the file leaves the defaults live with no current file, so a test that never
        // writes one sees that state.
        Files.delete(file);
    }

    private void write(String json) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private JsonObject readFile() throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void legacyFileIsIgnoredOnceTheCurrentFileExists() throws Exception {
        write("{\"bikeSpeedMultiplier\": 2.5}");
        Path legacy = game.resolve("config/pokebike.json");
        // The legacy path sits one folder up. Its different value, 7.0, shows which file was read,
        // and the legacy file is left where it is.
        Files.writeString(legacy, "{\"bikeSpeedMultiplier\": 7.0}");
        PokeBikeConfig.load();
        assertTrue(Files.exists(legacy));
        assertEquals(2.5, PokeBikeConfig.get().bikeSpeedMultiplier);
    }

    @Test
    void partialFileKeepsDefaultsForAbsentKeysAndIsSanitized() throws Exception {
        write("{\"bikeFallDamageNoDamageMaxBlocks\": -3, \"bikeSpeedMultiplier\": 0, \"bikeMaxDurability\": 0,"
                + " \"bikeLowDurabilitySpeedPenaltyPercent\": 150, \"autoReturnBikeToInventoryOnDismount\": true}");
        PokeBikeConfig.load();
        PokeBikeConfig c = PokeBikeConfig.get();
        // Worked values: -3 floors to 0, and a speed of 0 becomes 1.0 rather than staying 0. Max
        // durability 0 floors to 1 and the penalty 150 caps at 100. Keys not written keep their
        // defaults, such as fall damage 10.
        assertEquals(0, c.bikeFallDamageNoDamageMaxBlocks);
        assertEquals(1.0, c.bikeSpeedMultiplier);
        assertEquals(1, c.bikeMaxDurability);
        // The default threshold 25 is clamped to the floored max, not to 0.
        assertEquals(1, c.bikeLowDurabilityThreshold);
        assertEquals(100, c.bikeLowDurabilitySpeedPenaltyPercent);
        assertTrue(c.autoReturnBikeToInventoryOnDismount);
        assertEquals(10, c.bikeFallDurabilityDamage);
        assertTrue(c.bikeFallDamageEnabled);
        assertTrue(c.bikeLavaBreaksInstantly);

        // This file replaces the last one entirely, so keys it lacks go back to defaults (max 100,
        // safe height 4) instead of keeping the values loaded above. Here negative values floor to
        // 0, except speed, which again becomes 1.0.
        write("{\"bikeSpeedMultiplier\": -2, \"bikeFallDurabilityDamage\": -1,"
                + " \"bikeLowDurabilityThreshold\": -4, \"bikeLowDurabilitySpeedPenaltyPercent\": -5}");
        PokeBikeConfig.load();
        c = PokeBikeConfig.get();
        assertEquals(1.0, c.bikeSpeedMultiplier);
        assertEquals(0, c.bikeFallDurabilityDamage);
        assertEquals(0, c.bikeLowDurabilityThreshold);
        assertEquals(0, c.bikeLowDurabilitySpeedPenaltyPercent);
        assertEquals(100, c.bikeMaxDurability);
        assertEquals(4, c.bikeFallDamageNoDamageMaxBlocks);
    }

    @Test
    void reloadReportsEachFileStateAndKeepsLiveSettingsOnFailure() throws Exception {
        write("{\"bikeSpeedMultiplier\": 3.0}");
        assertTrue(PokeBikeConfig.reload());
        PokeBikeConfig live = PokeBikeConfig.get();
        assertEquals(3.0, live.bikeSpeedMultiplier);

        write("{\"bikeSpeedMultiplier\": 5.0,");
        // A truncated object and an empty file both fail to parse. Afterwards get() must still
        // return the very instance loaded with 3.0.
        assertFalse(PokeBikeConfig.reload());
        write("");
        assertFalse(PokeBikeConfig.reload());
        assertSame(live, PokeBikeConfig.get());
        assertEquals(3.0, PokeBikeConfig.get().bikeSpeedMultiplier);

        Files.delete(file);
        // A missing file also reports false, and reload does not write a new one.
        assertFalse(PokeBikeConfig.reload());
        assertFalse(Files.exists(file));
        assertSame(live, PokeBikeConfig.get());
    }

    @Test
    void saveSanitizesACopyAndSwapsOnlyAfterWriting() throws Exception {
        PokeBikeConfig mine = PokeBikeConfig.copyCurrent();
        mine.bikeSpeedMultiplier = -1.0;
        mine.bikeLowDurabilitySpeedPenaltyPercent = 200;
        // save cleans a copy, so the argument keeps -1.0 and 200 while the live instance and the
        // file hold 1.0 and 100.
        assertTrue(PokeBikeConfig.save(mine));
        assertEquals(-1.0, mine.bikeSpeedMultiplier);
        assertEquals(200, mine.bikeLowDurabilitySpeedPenaltyPercent);
        PokeBikeConfig live = PokeBikeConfig.get();
        assertNotSame(mine, live);
        assertEquals(1.0, live.bikeSpeedMultiplier);
        assertEquals(100, live.bikeLowDurabilitySpeedPenaltyPercent);
        assertEquals(100, readFile().get("bikeLowDurabilitySpeedPenaltyPercent").getAsInt());

        // A failed write (the file's place is taken by a folder) keeps the previous instance.
        Files.delete(file);
        // A folder at the file's path makes the write fail, so save returns false and get() keeps
        // the earlier instance.
        Files.createDirectory(file);
        PokeBikeConfig other = PokeBikeConfig.copyCurrent();
        other.bikeSpeedMultiplier = 4.0;
        assertFalse(PokeBikeConfig.save(other));
        assertSame(live, PokeBikeConfig.get());
    }
}
