/*
 * Starts the mod on a folder that holds only the old config/pokebike.json, and checks that startup
 * moves it unchanged into config/pokebike/ and then runs bikes with its multiplier. The session
 * gets null, so Game neither writes nor reloads a config of its own.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 with a config left by an older version (a start of its own, hence its own class). */
class LegacyStartJobTest {
    @TempDir
    Path dir;

    @Test
    void startMovesTheLegacyServerConfigAndUsesIt() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pokebike.json"), "{\"bikeSpeedMultiplier\": 2.0}");
        try (Game game = new Game(dir, null)) {
            assertFalse(Files.exists(dir.resolve("config/pokebike.json")));
            assertEquals("{\"bikeSpeedMultiplier\": 2.0}", game.read("config/pokebike/pokebike.json"));
            // 0.7 x 2.0 per tick along +z from z 1.5.
            String out = game.run("give pokebike:red_bike", "tp 0.5 64 0.5 0 60", "use", "input 0 1", "tick 2", "status");
            // 1.5 + 2 x 1.4 = 4.30 after two ticks, which shows the moved file's 2.0 is in force.
            assertTrue(out.contains("pokebike:red_bike in minecraft:overworld at (0.50, 64.00, 4.30)"), out);
        }
    }
}
