/*
 * Starts a console on an empty folder with no server config passed, so the files checked are the
 * ones the mod writes itself. These are the server config with every default listed here, and the
 * client config with style A and the default visual override.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 on a fresh game folder (the mod starts once per JVM, so this class holds one start). */
class StartJobTest {
    @TempDir
    Path dir;

    @Test
    void firstStartWritesDefaultServerAndClientConfigs() throws Exception {
        try (Game game = new Game(dir, null)) {
            String server = game.read("config/pokebike/pokebike.json");
            // Entries are matched as text, so they also pin the format: key, colon, one space,
            // value.
            for (String entry : new String[] {"\"bikeFallDamageEnabled\": true", "\"bikeFallDamageNoDamageMaxBlocks\": 4",
                    "\"bikeSpeedMultiplier\": 1.0", "\"bikeDurabilityEnabled\": false", "\"bikeMaxDurability\": 100",
                    "\"bikeFallDurabilityDamage\": 10", "\"bikeLowDurabilityThreshold\": 25", "\"bikeLowDurabilitySpeedPenaltyPercent\": 15",
                    "\"bikeLavaBreaksInstantly\": true", "\"autoReturnBikeToInventoryOnDismount\": false", "\"autoTurnOffHeadlightOnDismount\": true"}) {
                assertTrue(server.contains(entry), entry + " in " + server);
            }
            String client = game.read("config/pokebike/pokebike-client.json");
            assertTrue(client.contains("\"bikeStyle\": \"style_a\"") && client.contains("\"visualOverride\": \"default\""), client);
        }
    }
}
