/*
 * Runs the /pokebike commands in console sessions and checks the chat, errors, positions and files
 * they touch. The reload test shows that a failed reload leaves both the running multiplier and
 * the files as they were. The decor tests place, edit, move, align, convert and export decorative
 * bikes. They then migrate a legacy save, load and reload presets, import a manual file, remove a
 * bike and restart on the same folder to show what persisted. Chat cards print block positions
 * such as 0,63,2, while status lines print exact positions.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 and 11: /pokebike reload and the decorative bike commands and files. */
class CommandJobsTest {
    /**
     * Server config path relative to the game folder, rewritten before each reload.
     */
    static final String CONFIG = "config/pokebike/pokebike.json";
    /**
     * Per-world file of manual decorative bikes; the decor commands and the startup migration
     * write it.
     */
    static final String MANUAL = "world/data/pokebike_manual_decorative_bikes.json";
    /**
     * Folder that decor export writes into, with one file named after each kind of export.
     */
    static final String EXPORTS = "config/pokebike/exports/";

    @TempDir
    Path dir;

    @Test
    void reloadPicksUpTheEditedFileAndFailsOnAMissingOrBrokenOne() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            game.write(CONFIG, "{\"bikeSpeedMultiplier\": 2.5}");
            // 2.5 times the default 0.7 blocks per tick gives 1.75 per tick, so two ticks from z
            // 1.5 reach 1.5 + 3.5 = 5.00.
            String out = game.run("/pokebike reload", "give pokebike:red_bike", "tp 0.5 64 0.5 0 60", "use", "input 0 1", "tick 2", "status");
            assertTrue(out.contains("[chat] PokeBike config reloaded."), out);
            assertTrue(out.contains("pokebike:red_bike in minecraft:overworld at (0.50, 64.00, 5.00)"), out);

            String failed = "[error] Could not reload the PokeBike config: the file is missing or unreadable.";
            // A missing file makes reload fail, and, as checked next, reload does not write a
            // default file in its place.
            Files.delete(dir.resolve(CONFIG));
            assertTrue(game.run("/pokebike reload").contains(failed));
            assertFalse(Files.exists(dir.resolve(CONFIG)));
            game.write(CONFIG, "{\"bikeSpeedMultiplier\": 1.0,");
            // Broken JSON fails too and the 2.5 multiplier stays in force: two more ticks add 3.5
            // and take the bike from 5.00 to 8.50.
            out = game.run("/pokebike reload", "tick 2", "status");
            assertTrue(out.contains(failed), out);
            assertTrue(out.contains("pokebike:red_bike in minecraft:overworld at (0.50, 64.00, 8.50)"), out);
            // A value of the wrong type is refused with the same message as a missing file.
            game.write(CONFIG, "{\"bikeSpeedMultiplier\": \"fast\"}");
            assertTrue(game.run("/pokebike reload").contains(failed));
        }
    }

    @Test
    void decorCommandsPlaceEditAlignAndExport() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            // Pitch -60 looks upward with no block in reach, so the first place fails; pitch 45
            // looks at floor block 0,63,2, so the second one succeeds.
            String out = game.run("tp 0.5 64 0.5 0 -60", "/pokebike decor place red Nope", "tp 0.5 64 0.5 0 45",
                    "/pokebike decor place red Alpha", "/pokebike decor info", "/pokebike decor list");
            assertTrue(out.contains("[error] Could not place a decorative bike there. Look at a block within reach."), out);
            assertTrue(out.contains("[chat] Decorative bike placed."), out);
            assertTrue(out.contains("[chat] [Decor Bike Info] 0,63,2\nType: Red Bike\nSource: manual"), out);
            assertTrue(out.contains("Name: Alpha") && out.contains("[chat] [Decor Bike List] 1\nTotal: 1"), out);

            // Each edit targets the bike nearest the player, which is the only one so far, and
            // prints a card for its block 0,63,2; the new yaw also shows in status.
            out = game.run("/pokebike decor rename nearest Beta", "/pokebike decor setgroup nearest parade",
                    "/pokebike decor setyaw nearest 90", "status");
            assertTrue(out.contains("[Decor Bike Renamed] 0,63,2") && out.contains("Name: Beta\n"), out);
            assertTrue(out.contains("[Decor Bike Group] 0,63,2") && out.contains("Group: parade\n"), out);
            assertTrue(out.contains("[Decor Bike Yaw] 0,63,2") && out.contains("Rotation: yaw 90.0") && out.contains("yaw 90.0 decorative id"), out);

            // The copy lands on the block looked at from x 2.5, named Beta Copy and keeping the
            // group. From x 5.5 the nearest bike is that copy, so it is the one moved to 5,63,2.
            // This leaves group members at x 0.50 and 5.50, as the marker particles show.
            out = game.run("tp 2.5 64 0.5 0 45", "/pokebike decor duplicate nearest", "tp 5.5 64 0.5 0 45",
                    "/pokebike decor movehere nearest", "/pokebike decor marker group parade", "/pokebike decor align group parade 2", "status");
            assertTrue(out.contains("[chat] [Decor Bike Duplicated] 2,63,2") && out.contains("Name: Beta Copy\nGroup: parade"), out);
            assertTrue(out.contains("[chat] [Decor Bike Moved] 5,63,2"), out);
            assertTrue(out.contains("[particle] minecraft:marker x10 at (0.50, 64.35, 2.37)"), out);
            assertTrue(out.contains("[particle] minecraft:marker x10 at (5.50, 64.35, 2.37)"), out);
            assertTrue(out.contains("[chat] [Decor Marker] 2") && out.contains("[chat] [Decor Align] 2"), out);
            // After align with spacing 2, both bikes sit at x 5.50 with z 2.37 and 4.37, two
            // blocks apart, and the earlier yaw of 90 is back at 0.
            assertTrue(out.contains("at (5.50, 63.76, 2.37) yaw 0.0 decorative") && out.contains("at (5.50, 63.76, 4.37) yaw 0.0 decorative"), out);

            // A rideable bike turned decorative can no longer be ridden.
            out = game.run("give pokebike:green_bike", "tp 10.5 64 0.5 0 60", "use", "dismount",
                    "/pokebike decor convert nearest Gina", "use", "status");
            assertTrue(out.contains("[chat] [Decor Bike Converted] 10,64,1") && out.contains("Name: Gina\nType: Green Bike"), out);
            // Only one "You ride" across both uses shows that the use after convert did not mount
            // the bike, which stays at x 10.50 with no vehicle.
            assertEquals(1, Game.count(out, "You ride"), out);
            assertTrue(out.contains("vehicle: none") && out.contains("green_bike in minecraft:overworld at (10.50, 64.0"), out);

            // Each export writes its own file under EXPORTS; the group file holds only parade
            // members, so Gina is absent, while the world's manual file holds all three bikes.
            out = game.run("/pokebike decor export group parade", "/pokebike decor export manual", "/pokebike decor export all");
            assertTrue(out.contains("[chat] Decor group exported to " + dir.resolve(EXPORTS + "group_parade_decorative_bikes.json")), out);
            assertTrue(out.contains("[chat] Decorative bikes exported to " + dir.resolve(EXPORTS + "manual_decorative_bikes.json")), out);
            String group = game.read(EXPORTS + "group_parade_decorative_bikes.json");
            assertTrue(group.contains("\"Beta\"") && group.contains("\"Beta Copy\"") && !group.contains("Gina"), group);
            assertTrue(game.read(EXPORTS + "manual_decorative_bikes.json").contains("\"Gina\""));
            assertTrue(game.read(EXPORTS + "all_decorative_bikes.json").contains("\"Beta Copy\""));
            String manual = game.read(MANUAL);
            assertTrue(manual.contains("\"Beta\"") && manual.contains("\"Beta Copy\"") && manual.contains("\"Gina\""), manual);
        }
    }

    @Test
    void decorRecordsMigratePresetImportKillAndComeBackNextStart() throws Exception {
        // Template for one record with id, colour of the bike type and x; y and z are fixed, and x
        // is inserted as written, so passing "x" in quotes yields a record whose x is a string.
        String record = "{\"id\":\"%s\",\"bike_type\":\"pokebike:%s_bike\",\"dimension\":\"minecraft:overworld\",\"x\":%s,\"y\":64,\"z\":3.5}";
        Files.createDirectories(dir.resolve("world/data"));
        // Written before the session starts so that startup finds a save in the legacy location
        // and migrates it.
        Files.writeString(dir.resolve("world/data/pokebike_decorative_bikes.json"), "{\"bikes\":[" + record.formatted("old", "red", 3.5) + "]}");
        String preset = "config/pokebike/preset_decorative_bikes.json";
        Files.createDirectories(dir.resolve("config/pokebike"));
        // Preset file at version 1, holding bike p1.
        Files.writeString(dir.resolve(preset), "{\"version\":\"1\",\"bikes\":[" + record.formatted("p1", "blue", 6.5) + "]}");
        try (Game game = new Game(dir, "{}")) {
            String out = game.run("/pokebike decor list", "status");
            // Startup moved the legacy record into the manual file and deleted the old file;
            // status shows y 64 as 64.01 for these decorative bikes.
            assertFalse(Files.exists(dir.resolve("world/data/pokebike_decorative_bikes.json")));
            assertTrue(game.read(MANUAL).contains("\"old\""));
            assertTrue(out.contains("Manual: 1  Preset: 1"), out);
            assertTrue(out.contains("at (3.50, 64.01, 3.50) yaw 0.0 decorative id old"), out);
            assertTrue(out.contains("at (6.50, 64.01, 3.50) yaw 0.0 decorative id p1"), out);

            game.write("config/pokebike/extra.json", "{\"bikes\":[" + record.formatted("imp", "yellow", 9.5) + "]}");
            // Import reads a file from the config folder into the manual set and reports the
            // manual count before it and the number imported.
            out = game.run("/pokebike decor import manual extra.json", "status");
            assertTrue(out.contains("[chat] [Decor Import] 1\nFile: extra.json\nOld Manual: 1  Imported: 1"), out);
            assertTrue(out.contains("at (9.50, 64.01, 3.50) yaw 0.0 decorative id imp"), out);

            // Version 2 replaces p1 with p2, plus one record whose x is a string; that record is
            // counted as invalid instead of failing the reload.
            game.write(preset, "{\"version\":\"2\",\"bikes\":[" + record.formatted("p2", "green", 12.5) + "," + record.formatted("bad", "red", "\"x\"") + "]}");
            // Standing at 3.5 64 1.5, beside the old red bike, kill removes that bike, and its
            // record leaves the manual file.
            out = game.run("/pokebike reloadpresets", "tp 3.5 64 1.5 0 30", "kill", "status");
            assertTrue(out.contains("[chat] [Preset Reload] applied\nOld Version: 1  New Version: 2"), out);
            assertTrue(out.contains("Invalid: 1  Disabled: 0"), out);
            assertTrue(out.contains("pokebike:red_bike: removed"), out);
            assertFalse(out.contains("decorative id old") || out.contains("decorative id p1"), out);
            assertFalse(game.read(MANUAL).contains("\"old\""));
        }
        // A second session on the same folder with null config writes nothing of its own, so
        // status shows what was saved: the imported bike and the version 2 preset, and neither
        // removed one.
        try (Game game = new Game(dir, null)) {
            String out = game.run("status");
            assertTrue(out.contains("at (9.50, 64.01, 3.50) yaw 0.0 decorative id imp"), out);
            assertTrue(out.contains("at (12.50, 64.01, 3.50) yaw 0.0 decorative id p2"), out);
            assertFalse(out.contains("decorative id old") || out.contains("decorative id p1"), out);
        }
        // A legacy file that cannot be read stays where it is.
        Path other = dir.resolve("other");
        Files.createDirectories(other.resolve("world/data"));
        // The JSON is cut off, so this legacy file cannot be parsed.
        Files.writeString(other.resolve("world/data/pokebike_decorative_bikes.json"), "{\"bikes\":[" + record.formatted("old", "red", 3.5));
        try (Game game = new Game(other, null)) {
            assertTrue(Files.exists(other.resolve("world/data/pokebike_decorative_bikes.json")));
            // No manual file is created from it either.
            assertFalse(Files.exists(other.resolve(MANUAL)));
        }
    }
}
