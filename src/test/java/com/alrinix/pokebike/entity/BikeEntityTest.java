/*
 * Drives BikeEntity through a running game from the Game harness. It covers saved entity data,
 * wrench repairs on items and on placed bikes, ridden movement, landings and the durability
 * commands. Every test writes the CONFIG file, starts the harness and runs the reload command so
 * that file becomes the live config. Helpers build unspawned bikes, a spawned bike the player
 * rides, damaged item stacks and single server ticks. Messages sent to the player are read back
 * with drain().
 */
package com.alrinix.pokebike.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.Game;
import com.alrinix.pokebike.item.PokeBikeItems;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8111;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BikeEntityTest {
    // Max 100 (the items are built with it), low below 50 at -30%, speed x2, 15 durability per 10 blocks past 4.
    private static final String CONFIG = "{\"bikeDurabilityEnabled\": true, \"bikeLowDurabilityThreshold\": 50,"
            + " \"bikeLowDurabilitySpeedPenaltyPercent\": 30, \"bikeSpeedMultiplier\": 2.0, \"bikeFallDurabilityDamage\": 15%s}";

    @TempDir
    Path game;
    /**
     * The harness. Its console field gives the server and the player, and run and drain return the
     * printed output.
     */
    Game console;
    class_3218 world;
    class_3222 player;

    @BeforeEach
    void open() throws Exception {
        // The config file must exist before the harness starts and before the reload command reads
        // it.
        writeConfig("");
        console = new Game(game, null);
        // The mod loads its config once per JVM: make this folder's file the live one.
        assertTrue(console.run("/pokebike reload").contains("PokeBike config reloaded."));
        world = console.console.server().method_30002();
        player = console.console.player();
    }

    @AfterEach
    void close() {
        console.close();
    }

    /**
     * extra is inserted just before the closing brace, so it must start with a comma, as in the
     * fall-damage test.
     */
    private void writeConfig(String extra) throws Exception {
        Path file = game.resolve("config/pokebike/pokebike.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, CONFIG.formatted(extra));
    }

    private BikeEntity bike() {
        // Created for world but not added to it; tests that need it in the world call method_8649
        // themselves.
        return PokeBikeEntities.RED_BIKE.get().method_5883(world);
    }

    private BikeEntity riddenBike() {
        BikeEntity bike = bike();
        // Placed at x 0.5 with yaw 0 so that forward input moves it only along z, which the
        // movement test relies on when it checks that x stays 0.5.
        bike.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        world.method_8649(bike);
        assertTrue(player.method_5873(bike, true));
        return bike;
    }

    private static class_1799 stack(net.minecraft.class_1792 item, int damage) {
        // Damage counts down from the item's max, so a red bike built with 40 damage holds 60 of
        // 100 durability.
        class_1799 stack = new class_1799(item);
        stack.method_7974(damage);
        return stack;
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each call advances the server by one tick.
            console.console.server().method_3748(() -> true);
        }
    }

    @Test
    void savedDataReadsBackDecorativeIdHeadlightAndDurability() {
        BikeEntity saved = bike();
        saved.setDecorative(true, "deco-7");
        saved.setHeadlightOn(true);
        saved.setBikeDurability(37);
        class_2487 tag = new class_2487();
        saved.method_5652(tag);
        BikeEntity loaded = bike();
        loaded.method_5749(tag);
        assertTrue(loaded.isDecorative());
        assertEquals("deco-7", loaded.getDecorativeId());
        assertTrue(loaded.isHeadlightOn());
        assertEquals(37, loaded.getBikeDurability());

        // A blank decorative id is saved but reads back as null, while the decorative flag stays
        // set.
        BikeEntity blank = bike();
        blank.setDecorative(true, "  ");
        class_2487 blankTag = new class_2487();
        blank.method_5652(blankTag);
        loaded.method_5749(blankTag);
        assertTrue(loaded.isDecorative());
        assertNull(loaded.getDecorativeId());

        // Nothing saved: not decorative, headlight off, full durability.
        loaded.method_5749(new class_2487());
        assertFalse(loaded.isDecorative());
        assertFalse(loaded.isHeadlightOn());
        assertEquals(100, loaded.getBikeDurability());
    }

    @Test
    void wrenchRepairsBikeItemsPointForPoint() {
        // Worked values: the bike holds 60 points and the wrench 25 (max 100 minus 75 damage). 60
        // + 25 = 85, and the wrench is used up, so its stack becomes empty.
        class_1799 bike = stack(PokeBikeItems.RED_BIKE.get(), 40);
        class_1799 wrench = stack(PokeBikeItems.WRENCH.get(), 75);
        assertTrue(BikeEntity.tryRepairBikeItemStack(player, bike, wrench));
        assertEquals(85, BikeEntity.getStoredDurability(bike));
        assertTrue(wrench.method_7960());

        class_1799 second = stack(PokeBikeItems.WRENCH.get(), 10);
        // The second wrench has 90 points but the bike needs only 15, so the wrench's damage grows
        // from 10 to 25. A full bike then returns false and costs the wrench nothing.
        assertTrue(BikeEntity.tryRepairBikeItemStack(player, bike, second));
        assertEquals(100, BikeEntity.getStoredDurability(bike));
        assertEquals(25, second.method_7919());
        assertFalse(BikeEntity.tryRepairBikeItemStack(player, bike, second));
        assertEquals(25, second.method_7919());
        String messages = console.drain();
        assertTrue(messages.contains("Bike repaired: 85/100") && messages.contains("Bike repaired: 100/100")
                && messages.contains("The bike doesn't need repairs."), messages);

        // With the player's field_7477 ability set, a bike at 3 is filled to 100 while the wrench
        // stays at 25 damage.
        player.method_31549().field_7477 = true;
        BikeEntity.setStoredDurability(bike, 3);
        assertTrue(BikeEntity.tryRepairBikeItemStack(player, bike, second));
        assertEquals(100, BikeEntity.getStoredDurability(bike));
        assertEquals(25, second.method_7919());
    }

    @Test
    void placedBikeRepairChargesTheWrenchExactlyWhatItRestores() {
        BikeEntity bike = bike();
        bike.method_5808(3.5, 64.0, 3.5, 0.0F, 0.0F);
        world.method_8649(bike);
        class_1799 wrench = new class_1799(PokeBikeItems.WRENCH.get());
        player.method_6122(class_1268.field_5808, wrench);

        // Used with the wrench in the main hand, a bike at 70 needs 30, so the fresh wrench takes
        // 30 damage. A bike at 10 then gains only the 70 points left, reaching 80, and the
        // worn-out wrench leaves the hand empty.
        bike.setBikeDurability(70);
        bike.method_5688(player, class_1268.field_5808);
        assertEquals(100, bike.getBikeDurability());
        assertEquals(30, wrench.method_7919());

        bike.setBikeDurability(10);
        bike.method_5688(player, class_1268.field_5808);
        assertEquals(80, bike.getBikeDurability());
        assertTrue(player.method_6047().method_7960());
        assertTrue(console.drain().contains("Bike repaired: 80/100"));
    }

    @Test
    void brokenBikeStandsAndLowDurabilitySlowsItOnlyBelowTheThreshold() {
        BikeEntity bike = riddenBike();
        // Full forward input is held for the loop below. Each pass sets the durability, ticks once
        // and measures the z step.
        bike.setServerInput(0.0F, 1.0F, 0.0F);
        // From rest: broken, then below the threshold (0.7 x 2 x 0.7), then at it (no penalty).
        double[] expected = {0.0, 0.7 * 2.0 * 0.7, 0.7 * 2.0};
        int[] durability = {0, 49, 50};
        for (int i = 0; i < expected.length; i++) {
            bike.setBikeDurability(durability[i]);
            double z = bike.method_23321();
            tick(1);
            assertEquals(expected[i], bike.method_23321() - z, 1.0E-6, "durability " + durability[i]);
            assertEquals(0.5, bike.method_23317(), 1.0E-6);
        }
    }

    @Test
    void landingCostsScaledDurabilityAndHurtsTheRiderPastTheSafeHeight() throws Exception {
        BikeEntity bike = riddenBike();
        class_1282 fall = new class_1282(class_8111.FALL);
        // Durability round(excess * 15 / 10), at least 1; rider ceil(excess) * 2 * 0.25.
        float[] falls = {8.5F, 5.5F, 4.2F};
        int[] durability = {93, 91, 90};
        float[] health = {17.5F, 16.5F, 16.0F};
        for (int i = 0; i < falls.length; i++) {
            // Worked values from 20 health. A fall of 8.5 is 4.5 past 4: round(6.75) = 7 gives 93,
            // and ceil(4.5) = 5 costs 2.5 health. A fall of 5.5 gives round(2.25) = 2 and costs
            // 1.0. A fall of 4.2 gives round(0.3) = 0, raised to 1, and costs 0.5.
            bike.method_5747(falls[i], 2.0F, fall);
            assertEquals(durability[i], bike.getBikeDurability(), "fall " + falls[i]);
            assertEquals(health[i], player.method_6032(), 1.0E-4F, "fall " + falls[i]);
            tick(10);
        }
        // Exactly 4 blocks is not past the safe height, so neither the bike nor the rider changes.
        bike.method_5747(4.0F, 2.0F, fall);
        assertEquals(90, bike.getBikeDurability());
        assertEquals(16.0F, player.method_6032(), 1.0E-4F);

        // With fall damage turned off by reload, even a 20-block landing leaves both values as
        // they were.
        writeConfig(", \"bikeFallDamageEnabled\": false");
        assertTrue(console.run("/pokebike reload").contains("PokeBike config reloaded."));
        bike.method_5747(20.0F, 2.0F, fall);
        assertEquals(90, bike.getBikeDurability());
        assertEquals(16.0F, player.method_6032(), 1.0E-4F);
    }

    @Test
    void repairAndDurabilityPanelsShowWornWithPenaltyOnlyBelowTheThreshold() {
        // Damage 80 leaves 20 points on the bike and 20 on the offhand wrench. Repair therefore
        // reaches 40, uses up the wrench and shows worn, because 40 is below 50.
        console.run("give pokebike:red_bike 80");
        console.run("give pokebike:wrench 80 offhand");
        String repaired = console.run("/pokebike repair");
        assertTrue(repaired.contains("[action bar] Bike repaired: 40/100"), repaired);
        assertTrue(repaired.contains("[Bike Durability] 40/100\nTarget: Held Bike\nState: worn\nPenalty: -30% speed"), repaired);
        assertTrue(player.method_6079().method_7960());

        // Repaired or shown exactly at the threshold: no longer worn.
        console.run("give pokebike:wrench 90 offhand");
        assertTrue(console.run("/pokebike repair").contains("[Bike Durability] 50/100\nTarget: Held Bike\nState: stable\nPenalty: none"));
        String shown = console.run("/pokebike durability");
        assertTrue(shown.contains("[Bike Durability] 50/100\nTarget: Held Bike\nState: stable\nPenalty: none"), shown);
    }
}
