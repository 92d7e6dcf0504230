/*
 * Checks how DecorativeBikeManager keeps decorative bikes in world data files and in the running
 * world. It covers preset reloads driven by a version, imports into the manual list, and group
 * exports. Tests lay out JSON files under the temp game folder: config/pokebike holds presets and
 * exports, and world/data holds the world's lists. Some files are written before the Game harness
 * starts so they load with the world. Commands run through the harness and their panel text is
 * checked line by line. The ids in the written file are then compared with the ids of decorative
 * BikeEntity instances across all server worlds.
 */
package com.alrinix.pokebike.world;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.Game;
import com.alrinix.pokebike.entity.BikeEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.class_3218;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecorativeBikeManagerTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";
    private static final String RED = "pokebike:red_bike";

    @TempDir
    Path game;
    /**
     * Stays null until a test starts the harness, which some tests do only after writing world
     * files.
     */
    Game console;

    @AfterEach
    void close() {
        // Guards against a test that fails before it starts the harness.
        if (console != null) {
            console.close();
        }
    }

    private Path config(String name) {
        return game.resolve("config/pokebike").resolve(name);
    }

    private Path data(String name) {
        return game.resolve("world/data").resolve(name);
    }

    /**
     * A complete, valid entry at 3.5, 64, 3.5. Tests then remove or add keys with with().
     */
    private static JsonObject rec(String id, String dimension, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("bike_type", type);
        json.addProperty("dimension", dimension);
        json.addProperty("x", 3.5);
        json.addProperty("y", 64.0);
        json.addProperty("z", 3.5);
        return json;
    }

    /**
     * A null value deletes the key, which is how entries missing id, bike_type or a coordinate are
     * made.
     */
    private static JsonObject with(JsonObject json, String key, JsonElement value) {
        if (value == null) {
            json.remove(key);
        } else {
            json.add(key, value);
        }
        return json;
    }

    /**
     * A null rootKey writes only the bikes array, as the world and import files here use. Parent
     * folders are created so that a fresh temp folder works.
     */
    private static void write(Path file, String rootKey, JsonElement rootValue, JsonElement... bikes) throws Exception {
        JsonObject root = new JsonObject();
        if (rootKey != null) {
            root.add(rootKey, rootValue);
        }
        JsonArray array = new JsonArray();
        Stream.of(bikes).forEach(array::add);
        root.add("bikes", array);
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }

    private static Set<String> ids(Path file) throws Exception {
        Set<String> ids = new TreeSet<>();
        // The ids are collected into a sorted set, so the order of entries in the file does not
        // affect comparisons.
        JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("bikes")
                .forEach(bike -> ids.add(bike.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    private Set<String> spawnedIds() {
        Set<String> ids = new TreeSet<>();
        // Checks every loaded server world, so bikes placed in the nether count as spawned.
        for (class_3218 world : console.console.server().method_3738()) {
            world.entities().stream().filter(e -> e instanceof BikeEntity bike && bike.isDecorative())
                    .forEach(e -> ids.add(((BikeEntity) e).getDecorativeId()));
        }
        return ids;
    }

    private static void assertPanel(String output, String... lines) {
        for (String line : lines) {
            // The failure message is built only when a line is missing, and it shows the whole
            // output.
            assertTrue(output.contains(line), () -> "missing \"" + line + "\" in:\n" + output);
        }
    }

    @Test
    void presetReloadAppliesOnVersionChangeCountsRejectedEntriesAndFailsOnBadJson() throws Exception {
        console = new Game(game, null);
        Path preset = config("preset_decorative_bikes.json");
        Path world = data("pokebike_preset_decorative_bikes.json");
        // Worked count for these 12 entries: a and b are applied and off is disabled. The number
        // 7, the five entries each missing a field and the malformed dimension make 7 invalid.
        // the_end counts as a bad dimension and purple_bike as a bad type.
        write(preset, "version", new JsonPrimitive(2),
                rec("a", OVERWORLD, RED), rec("b", NETHER, "pokebike:green_bike"),
                with(rec("off", OVERWORLD, RED), "enabled", new JsonPrimitive(false)),
                new JsonPrimitive(7), with(rec("n1", OVERWORLD, RED), "id", null),
                with(rec("n2", OVERWORLD, RED), "bike_type", null), with(rec("n3", OVERWORLD, RED), "x", null),
                with(rec("n4", OVERWORLD, RED), "y", null), with(rec("n5", OVERWORLD, RED), "z", null),
                rec("n6", "Bad Dimension!", RED),
                rec("end", "minecraft:the_end", RED), rec("purple", NETHER, "pokebike:purple_bike"));
        // No world file exists yet, so the old version reads none and the old count 0.
        assertPanel(console.run("/pokebike reloadpresets"), "[Preset Reload] applied",
                "Old Version: none  New Version: 2", "Old Count: 0  New Count: 2",
                "Invalid: 7  Disabled: 1", "Bad Dim: 1  Bad Type: 1", "Applied: true");
        assertEquals(Set.of("a", "b"), ids(world));
        assertEquals(Set.of("a", "b"), spawnedIds());

        // The string "2" is the same version as the number 2: nothing is rewritten.
        write(preset, "version", new JsonPrimitive("2"), rec("c", OVERWORLD, RED));
        // New Count reports the 1 entry read even though nothing is applied, and the world keeps a
        // and b.
        assertPanel(console.run("/pokebike reloadpresets"), "[Preset Reload] unchanged",
                "Old Version: 2  New Version: 2", "Old Count: 2  New Count: 1");
        assertEquals(Set.of("a", "b"), ids(world));
        assertEquals(Set.of("a", "b"), spawnedIds());

        // A new version replaces the whole preset list, in the file and in the world.
        write(preset, "version", new JsonPrimitive("3"), rec("c", OVERWORLD, RED));
        assertPanel(console.run("/pokebike reloadpresets"), "[Preset Reload] applied",
                "Old Version: 2  New Version: 3", "Old Count: 2  New Count: 1");
        assertEquals(Set.of("c"), ids(world));
        assertEquals(Set.of("c"), spawnedIds());

        // A blank version falls back to "1", which differs from "3".
        write(preset, "version", new JsonPrimitive("  "), rec("d", OVERWORLD, RED));
        assertPanel(console.run("/pokebike reloadpresets"), "[Preset Reload] applied", "Old Version: 3  New Version: 1");
        assertEquals(Set.of("d"), ids(world));

        // A truncated preset reports an error. The world file stays the same byte for byte, and
        // the spawned bikes stay as they were.
        String before = Files.readString(world);
        Files.writeString(preset, "{\"version\": 4, \"bikes\": [");
        assertPanel(console.run("/pokebike reloadpresets"), "[error] Could not read the preset decorative bike config.");
        assertEquals(before, Files.readString(world));
        assertEquals(Set.of("d"), spawnedIds());
    }

    @Test
    void worldFilesKeepDisabledEntriesWhileImportSkipsAndCountsThem() throws Exception {
        Path manual = data("pokebike_manual_decorative_bikes.json");
        // Written before the harness starts so it loads with the world. Its disabled entry is kept
        // and still spawned.
        write(manual, null, null, with(rec("kept", OVERWORLD, RED), "enabled", new JsonPrimitive(false)));
        console = new Game(game, null);
        assertEquals(Set.of("kept"), spawnedIds());

        // Worked count: i1 is imported and i2 is disabled. The string and the entry without an id
        // are 2 invalid, i4 is a bad dimension and i5 a bad type.
        write(config("exports/in.json"), null, null, rec("i1", OVERWORLD, RED),
                with(rec("i2", OVERWORLD, RED), "enabled", new JsonPrimitive(false)),
                new JsonPrimitive("not a bike"), with(rec("i3", OVERWORLD, RED), "id", null),
                rec("i4", "minecraft:the_end", RED), rec("i5", OVERWORLD, "pokebike:purple_bike"));
        assertPanel(console.run("/pokebike decor import manual in.json"), "[Decor Import] 1", "File: in.json",
                "Old Manual: 1  Imported: 1", "Invalid: 2  Disabled: 1", "Bad Dim: 1  Bad Type: 1");
        // Import adds to the manual list, so the existing kept entry stays next to i1.
        assertEquals(Set.of("kept", "i1"), ids(manual));
        assertEquals(Set.of("kept", "i1"), spawnedIds());
    }

    @Test
    void importLooksInExportsFirstAndNeverOutsideTheConfigFolder() throws Exception {
        console = new Game(game, null);
        Path manual = data("pokebike_manual_decorative_bikes.json");
        // same.json exists in both the exports folder and the config folder, and the import takes
        // the exports copy. plain.json exists only in the config folder and is still read from
        // there.
        write(config("exports/same.json"), null, null, rec("from-exports", OVERWORLD, RED));
        write(config("same.json"), null, null, rec("from-config", OVERWORLD, RED));
        write(config("plain.json"), null, null, rec("plain", OVERWORLD, RED));
        write(game.resolve("config/outside.json"), null, null, rec("outside", OVERWORLD, RED));
        Path absolute = game.resolve("absolute.json");
        write(absolute, null, null, rec("absolute", OVERWORLD, RED));

        assertPanel(console.run("/pokebike decor import manual same.json"), "Imported: 1");
        assertPanel(console.run("/pokebike decor import manual plain.json"), "Imported: 1");
        assertEquals(Set.of("from-exports", "plain"), ids(manual));

        // A relative path leaving config/pokebike and an absolute path both fail, and a missing
        // name reports not found. None of these change the manual file or the world.
        assertPanel(console.run("/pokebike decor import manual ../outside.json"), "[error] Manual decor import failed.");
        assertPanel(console.run("/pokebike decor import manual " + absolute.toAbsolutePath()), "[error] Manual decor import failed.");
        assertPanel(console.run("/pokebike decor import manual missing.json"), "[error] Import file not found: missing.json");
        assertEquals(Set.of("from-exports", "plain"), ids(manual));
        assertEquals(Set.of("from-exports", "plain"), spawnedIds());
    }

    @Test
    void groupExportWritesOnlyThatGroupAndRejectsNamesLeavingTheExportsFolder() throws Exception {
        write(data("pokebike_manual_decorative_bikes.json"), null, null,
                with(rec("s1", OVERWORLD, RED), "group", new JsonPrimitive("shop")),
                with(rec("o1", OVERWORLD, RED), "group", new JsonPrimitive("other")), rec("none", OVERWORLD, RED));
        console = new Game(game, null);
        Path exports = config("exports");
        // The name Shop appears as shop in the file name, and only the entry in group shop is
        // exported.
        Path file = exports.resolve("group_shop_decorative_bikes.json");
        assertPanel(console.run("/pokebike decor export group Shop"), "Decor group exported to " + file);
        assertEquals(Set.of("s1"), ids(file));
        // The export file carries version 1 as its root key.
        assertEquals("1", JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("version").getAsString());

        // Names with a slash or .. are rejected with an exception from exportGroup itself, without
        // going through a command.
        assertThrows(IllegalArgumentException.class, () -> DecorativeBikeManager.exportGroup(console.console.server(), "a/b"));
        assertThrows(IllegalArgumentException.class, () -> DecorativeBikeManager.exportGroup(console.console.server(), "../x"));
        try (Stream<Path> written = Files.walk(game.resolve("config"))) {
            // Exactly one export file under config shows that the rejected names wrote nothing.
            // The world data folder lies outside config and is not counted.
            assertEquals(1, written.filter(p -> p.toString().contains("_decorative_bikes.json")).count());
        }
    }
}
