/*
 * Drives the client side through console sessions and checks the printed text and the files left
 * behind. It covers the settings screen writing the server config, and the visuals screen writing
 * the client config and changing how a ridden bike renders. It also covers the client picking up
 * outside edits of that file on a tick, bike and item rendering with the movement animation, and
 * the server's handling of input sent for a bike the sender does not control. Each test opens its
 * own Game on a fresh temporary folder and closes it through try-with-resources.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12, 13, 14 and 16: config and visuals screens, rendering, client input. */
class ClientJobsTest {
    /**
     * Relative to the game folder; the visuals test reads this file after the screen saves and
     * then overwrites it from outside.
     */
    static final String CLIENT = "config/pokebike/pokebike-client.json";
    /**
     * Teleports to the block centre at 0.5 64 0.5 with yaw 0 and pitch 60, so the player looks
     * down at the floor ahead and a following use places the bike there, at z 1.5.
     */
    static final String LOOK_AT_FLOOR = "tp 0.5 64 0.5 0 60";

    @TempDir
    Path dir;

    @Test
    void modMenuScreenSavesTypedValues() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            game.run("screen", "type 2 2.5", "press Save");
            assertTrue(game.read("config/pokebike/pokebike.json").contains("\"bikeSpeedMultiplier\": 2.5"));
        }
    }

    @Test
    void visualsScreenChoicesAreSavedRenderedAndOutsideEditsFollow() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            String out = game.run("screen", "press Bike Visuals", "press Style B", "press Blue");
            assertTrue(out.contains("Screen PokeBikeVisualSelectionScreen:") && out.contains("  | Current: Style B, Blue"), out);
            String saved = game.read(CLIENT);
            assertTrue(saved.contains("\"bikeStyle\": \"style_b\"") && saved.contains("\"visualOverride\": \"blue\""), saved);

            // The red bike is ridden while style B and the blue override are chosen, so the model
            // follows the style and the texture follows the override rather than the bike's own
            // colour.
            out = game.run("press Done", "give pokebike:red_bike", LOOK_AT_FLOOR, "use", "render");
            assertTrue(out.contains("model pokebike:geo/bike_style_b.geo.json (found)"), out);
            assertTrue(out.contains("texture pokebike:textures/entity/blue_bike.png (found)"), out);

            Path file = dir.resolve(CLIENT);
            FileTime before = Files.getLastModifiedTime(file);
            Files.writeString(file, "{\"bikeStyle\": \"style_a\", \"visualOverride\": \"default\"}");
            // The modified time is moved 10 seconds past the one read before, so the tick sees a
            // change even if the write keeps the same timestamp; with style_a and default, the
            // model returns to style A and the texture to the bike's own red.
            Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + 10_000));
            out = game.run("tick", "render");
            assertTrue(out.contains("model pokebike:geo/bike_style_a.geo.json (found)"), out);
            assertTrue(out.contains("texture pokebike:textures/entity/red_bike.png (found)"), out);

            // A key left null falls back to the defaults, which are written back.
            Files.writeString(file, "{\"bikeStyle\": null, \"visualOverride\": \"blue\"}");
            // Another 10 seconds on, so the time differs from the last one seen; the blue in the
            // same file is replaced by default too, so the fallback covers the whole file and not
            // just the null key.
            Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + 20_000));
            game.run("tick");
            assertTrue(game.read(CLIENT).contains("\"visualOverride\": \"default\""));
        }
    }

    @Test
    void bikesAndBikeItemsRenderAndTheAnimationFollowsMovement() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            // Input 0 1 drives the ridden bike forward for three ticks, which is what sets the
            // movement controller to playing.
            String out = game.run("give pokebike:green_bike", LOOK_AT_FLOOR, "use", "input 0 1", "tick 3", "render 3");
            assertTrue(out.contains("pokebike:green_bike (client copy) with BikeRenderer"), out);
            assertTrue(out.contains("texture pokebike:textures/entity/green_bike.png (found)"), out);
            assertTrue(out.contains("controller movement: playing animation"), out);

            // With input 0 0 the bike stops, and twenty frames are rendered before the stopped
            // state is expected.
            out = game.run("input 0 0", "tick 2", "render 20");
            assertTrue(out.contains("controller movement: stopped"), out);

            // A bike item that is given but not placed renders in the main hand with its own item
            // renderer, the style A model (the client default) and the bike's own texture; damage
            // 0/100 matches the default max durability of 100.
            out = game.run("give pokebike:yellow_bike", "render");
            assertTrue(out.contains("Render main hand 1 pokebike:yellow_bike (damage 0/100) with YellowBikeItemRenderer\n"
                    + "  model pokebike:geo/bike_style_a.geo.json (found)\n  texture pokebike:textures/entity/yellow_bike.png (found)"), out);
        }
    }

    @Test
    void serverAppliesClientInputOnlyToTheBikeTheSenderControls() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            game.run("give pokebike:red_bike", "tp 5.5 64 0.5 0 60", "use");
            // The bike the console's player rides after use; it is kept so it can be handed to
            // Other.
            BikeEntity othersBike = (BikeEntity) game.console.player().method_5854();
            game.run("dismount");
            MinecraftServer server = game.console.server();
            // A second class_3222 is built directly on the server, placed where the console player
            // stood and added to the player list; method_5804 with othersBike must return true for
            // the check below to mean anything.
            class_3222 other = new class_3222(server, server.method_30002(), UUID.randomUUID(), "Other");
            other.method_5808(5.5, 64.0, 0.5, 0.0F, 0.0F);
            server.method_3760().addPlayer(other);
            assertTrue(other.method_5804(othersBike));

            game.run("give pokebike:blue_bike", LOOK_AT_FLOOR, "use", "input 0 1");
            // Sent by this client for a bike another player controls: ignored.
            PokeBikeNetwork.sendBikeInput(othersBike.method_5628(), 0.0F, 1.0F, 0.0F);
            String out = game.run("tick 2", "status");
            // The player's own blue bike moved from z 1.5 at the default 0.7 per tick for two
            // ticks, 1.5 + 2 x 0.7 = 2.90, while the red bike stays at z 1.50 where it was placed,
            // so the input sent for it moved nothing.
            assertTrue(out.contains("pokebike:blue_bike in minecraft:overworld at (0.50, 64.00, 2.90)"), out);
            assertTrue(out.contains("pokebike:red_bike in minecraft:overworld at (5.50, 64.00, 1.50)"), out);
        }
    }
}
