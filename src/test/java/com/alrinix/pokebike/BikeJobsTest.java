/*
 * End-to-end tests that start a Game in a temporary folder with a server config JSON, feed it
 * console commands through run, and check the text it prints. Each test covers one area: placing
 * and mounting, riding speed, dismount effects, sneak pickup, wrench repair and its refusals,
 * falls, liquids and the headlight. Later commands in a test depend on the world, inventory and
 * config left by earlier ones, so the order of the run calls matters.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2-9: bike items, riding, dismount, pickup, repair, durability, liquids, headlight. */
class BikeJobsTest {
    /**
     * Only the tests about wear, repair and breaking turn durability on. With "{}" it stays off.
     */
    static final String DURABILITY_ON = "{\"bikeDurabilityEnabled\": true}";
    /**
     * Yaw 0 and pitch 60 from (0.5, 64, 0.5) place the bike one block ahead at z 1.5, as the
     * status checks show.
     */
    static final String LOOK_AT_FLOOR = "tp 0.5 64 0.5 0 60";

    @TempDir
    Path dir;

    @Test
    void bikeItemsPlaceAndMountAndShowTooltips() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            // The player stands on the spot looked at straight down: refused, the item is kept.
            String out = game.run("give pokebike:red_bike", "tp 0.5 64 0.5 0 90", "use");
            assertTrue(out.contains(": FAIL") && !out.contains("You ride #"), out);

            // Placed in survival, the bike item leaves the main hand.
            out = game.run(LOOK_AT_FLOOR, "use", "status");
            assertTrue(out.contains("You ride #"), out);
            assertTrue(out.contains("pokebike:red_bike in minecraft:overworld at (0.50, 64.01, 1.50)"), out);
            assertTrue(out.contains("main hand: empty"), out);

            // In creative the item stays. "give ... 30" makes a bike with 30 damage, shown as
            // 70/100, and at yaw 90 it is placed one block toward -x, at (-0.50, 64.01, 0.50).
            out = game.run("dismount", "creative", "give pokebike:blue_bike 30", "tooltip", "tp 0.5 64 0.5 90 60", "use", "status");
            assertTrue(out.contains("  Durability: 70/100"), out);
            assertTrue(out.contains("pokebike:blue_bike in minecraft:overworld at (-0.50, 64.01, 0.50) yaw 90.0 durability 70/100"), out);
            assertTrue(out.contains("vehicle: #") && out.contains("main hand: 1 pokebike:blue_bike (damage 30/100)"), out);

            // A wrench with 25 damage likewise shows 75/100.
            out = game.run("give pokebike:wrench 25", "tooltip");
            assertTrue(out.contains("  Repairs bikes: use it on a placed bike, or click it onto a bike item.\n"), out);
            assertTrue(out.contains("  Durability: 75/100"), out);
        }
    }

    @Test
    void riddenBikeMovesAlongRiderYawAndParkedBikeStays() throws Exception {
        try (Game game = new Game(dir, "{\"bikeSpeedMultiplier\": 1.5}")) {
            // Yaw 90 faces -x: 4 ticks at 0.7 x 1.5 = 4.2 blocks from x -0.5.
            String out = game.run("give pokebike:red_bike", "tp 0.5 64 0.5 90 60", "use", "input 0 1", "tick 4", "status");
            assertTrue(out.contains("at (-4.70, 64.00, 0.50) yaw 90.0"), out);

            // The bike keeps its place after the rider leaves, with no drift from the input still
            // set.
            out = game.run("dismount", "tick 5", "status");
            assertTrue(out.contains("at (-4.70, 64.00, 0.50) yaw 90.0"), out);
        }
    }

    @Test
    void dismountTurnsHeadlightOffAndCanReturnTheBike() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            // The headlight key goes through the toggle packet, and the extra tick lets the light
            // block appear before status.
            String out = game.run("give pokebike:blue_bike 30", LOOK_AT_FLOOR, "use", "key headlight", "tick", "status");
            assertTrue(out.contains("headlight on") && out.contains("minecraft:light"), out);
            out = game.run("dismount", "status");
            // The 70/100 durability survives the dismount, and the light block goes with the
            // headlight.
            assertTrue(out.contains("durability 70/100 headlight off"), out);
            assertFalse(out.contains("minecraft:light"), out);

            // The config is rewritten on disk and applied with /pokebike reload, without a
            // restart.
            game.write("config/pokebike/pokebike.json", "{\"autoReturnBikeToInventoryOnDismount\": true}");
            out = game.run("/pokebike reload", "use", "dismount", "status");
            assertTrue(out.contains("You ride #"), out);
            assertTrue(out.contains("main hand: 1 pokebike:blue_bike (damage 30/100)"), out);
            // With no "Entity #" line, the bike entity is gone: it went back into the hand with
            // its 30 damage.
            assertFalse(out.contains("Entity #"), out);
        }
    }

    @Test
    void sneakPickupReturnsTheBikeUnlessSomeoneRides() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            game.run("give pokebike:blue_bike 40", LOOK_AT_FLOOR, "use", "dismount");
            // Ride a second bike facing the first one.
            game.run("give pokebike:red_bike", "tp 0.5 64 3.5 0 60", "use", "tick", "tp 0 0 0 180 35", "sneak");
            // A sneak-use while riding the red bike reaches the blue one but gives nothing: the
            // inventory stays empty and the blue bike stays in the world.
            String out = game.run("use", "status");
            assertTrue(out.contains("Interact with #") && out.contains("pokebike:blue_bike in minecraft:overworld"), out);
            assertTrue(out.contains("inventory: empty"), out);

            // On foot, the same use picks the bike up with its 40 damage.
            out = game.run("dismount", "use", "status");
            assertTrue(out.contains("main hand: 1 pokebike:blue_bike (damage 40/100)"), out);
            assertFalse(out.contains("pokebike:blue_bike in minecraft:overworld"), out);
        }
    }

    @Test
    void wrenchRepairsPlacedRiddenHeldAndClickedBikes() throws Exception {
        try (Game game = new Game(dir, DURABILITY_ON)) {
            // click 1 puts the wrench on the bike item in slot 1. The item handles it, and the
            // damage drops from 20 to 0.
            String out = game.run("give pokebike:yellow_bike 20", "give pokebike:wrench", "click 1");
            assertTrue(out.contains("[action bar] Bike repaired: 100/100"), out);
            assertTrue(out.contains("handled by the item, slot now 1 pokebike:yellow_bike (damage 0/100)"), out);

            // The wrench pays for what it restores: a bike 40 short and a wrench at 30 damage
            // leave the wrench at 70.
            out = game.run("give pokebike:blue_bike 40", LOOK_AT_FLOOR, "use", "dismount", "give pokebike:wrench 30", "use", "status");
            assertTrue(out.contains("[action bar] Bike repaired: 100/100"), out);
            assertTrue(out.contains("durability 100/100") && out.contains("main hand: 1 pokebike:wrench (damage 70/100)"), out);

            // While the player rides, /pokebike repair fixes the ridden bike with a wrench held in
            // the off hand.
            out = game.run("give pokebike:red_bike 50", "tp 5.5 64 0.5 0 60", "use", "give pokebike:wrench offhand", "/pokebike repair");
            assertTrue(out.contains("[action bar] Bike repaired: 100/100\n[chat] [Bike Durability] 100/100\nTarget: Mounted Bike"), out);

            // Off the bike, the command fixes the held bike instead. The green bike needed 60, so
            // the new wrench ends at 60 damage.
            out = game.run("dismount", "give pokebike:green_bike 60", "give pokebike:wrench offhand", "/pokebike repair", "status");
            assertTrue(out.contains("[chat] [Bike Durability] 100/100\nTarget: Held Bike"), out);
            assertTrue(out.contains("main hand: 1 pokebike:green_bike (damage 0/100); off hand: 1 pokebike:wrench (damage 60/100)"), out);
        }
    }

    @Test
    void repairIsRefusedForAFullBikeAnEmptyWrenchOrNoWrench() throws Exception {
        try (Game game = new Game(dir, DURABILITY_ON)) {
            String out = game.run("give pokebike:red_bike", LOOK_AT_FLOOR, "use", "/pokebike repair");
            assertTrue(out.contains("[action bar] Hold a wrench to repair the bike."), out);

            // A refused repair leaves the wrench damage at 10.
            out = game.run("dismount", "give pokebike:wrench 10", "use", "status");
            assertTrue(out.contains("[action bar] The bike doesn't need repairs."), out);
            assertTrue(out.contains("main hand: 1 pokebike:wrench (damage 10/100)"), out);

            // The first repair fails because no wrench is held yet, and the second because the
            // wrench has 0 left. The bike keeps its 60 damage.
            out = game.run("give pokebike:green_bike 60", "/pokebike repair", "give pokebike:wrench 100 offhand", "/pokebike repair", "status");
            assertTrue(out.contains("[error] Ride a bike or hold a bike item with a wrench to repair it."), out);
            assertTrue(out.contains("[action bar] The wrench can't repair this: 60 needed, 0 left."), out);
            assertTrue(out.contains("main hand: 1 pokebike:green_bike (damage 60/100)"), out);
        }
    }

    @Test
    void fallsWearTheBikeAndHurtTheRiderAndABrokenBikeRefusesRiders() throws Exception {
        try (Game game = new Game(dir, "{\"bikeDurabilityEnabled\": true, \"bikeFallDurabilityDamage\": 20}")) {
            // With no bike ridden or held and no wrench, the durability command reports an error.
            String out = game.run("/pokebike durability");
            assertTrue(out.contains("[error] No bike or wrench durability found. Ride a bike or hold a bike/wrench."), out);

            // Off a block at y 72 down to the floor: 4.5 blocks past the safe 4, 9 durability, 1.25 health.
            out = game.run("setblock 0 72 3 stone", "tp 0.5 74 1.5 0 60", "give pokebike:red_bike 90", "use", "/pokebike durability",
                    "input 0 1", "tick 3", "input 0 0", "tick 20");
            // Before the fall, 90 damage leaves 10/100, already worn with a 15% speed penalty.
            // After it, 10 - 9 = 1/100 and health is 20 - 1.25 = 18.75.
            assertTrue(out.contains("[chat] [Bike Durability] 10/100\nTarget: Mounted Bike\nState: worn\nPenalty: -15% speed"), out);
            assertTrue(out.contains("[action bar] Bike durability: 1/100"), out);
            assertTrue(out.contains("Health 20.00 -> 18.75"), out);

            // A bike given with 100 damage is broken: the first use places it, the second is
            // refused, and the player stays on foot.
            out = game.run("dismount", "give pokebike:blue_bike 100", "tp 0.5 64 -3.5 0 60", "use", "use", "status");
            assertTrue(out.contains("[action bar] The bike is broken. Repair it with a wrench."), out);
            assertFalse(out.contains("You ride"), out);
            assertTrue(out.contains("vehicle: none"), out);

            // A fall that breaks the bike still hurts the rider.
            out = game.run("setblock 10 72 3 stone", "tp 10.5 74 1.5 0 60", "give pokebike:green_bike 95", "use",
                    "input 0 1", "tick 3", "input 0 0", "tick 20");
            // The green bike at 95 damage has 5 left, less than the 9 the fall takes, so it
            // breaks, and the rider still loses 1.25.
            assertTrue(out.contains("[action bar] The bike is broken. Repair it with a wrench.") && out.contains("Health 18.75 -> 17.50"), out);
        }
    }

    @Test
    void lavaBreaksTheBikeOnlyWhenSetAndLiquidsPutTheRiderOff() throws Exception {
        try (Game game = new Game(dir, DURABILITY_ON)) {
            // With durability on and the default lava setting, riding into the lava at z 3 breaks
            // the bike to 0/100 and puts the rider off at z 2.90, with only the break message
            // shown.
            String out = game.run("setblock 0 64 3 lava", "give pokebike:red_bike", LOOK_AT_FLOOR, "use", "input 0 1", "tick 5", "status");
            assertTrue(out.contains("[action bar] The bike broke in lava.") && !out.contains("can't be used in lava"), out);
            assertTrue(out.contains("You left #") && out.contains("at (0.50, 64.00, 2.90) yaw 0.0 durability 0/100"), out);

            // With bikeLavaBreaksInstantly false the rider is still put off, but the bike keeps
            // 100/100.
            game.write("config/pokebike/pokebike.json", "{\"bikeLavaBreaksInstantly\": false}");
            out = game.run("/pokebike reload", "setblock 5 64 3 lava", "give pokebike:red_bike", "tp 5.5 64 0.5 0 60", "use", "tick 5", "status");
            assertTrue(out.contains("[action bar] The bike can't be used in lava."), out);
            assertTrue(out.contains("You left #") && out.contains("at (5.50, 64.00, 3.60) yaw 0.0 durability 100/100"), out);

            // In water the rider is put off once, and the second use does not mount again, so the
            // ride and warning messages each appear once.
            out = game.run("setblock 10 64 3 water", "give pokebike:red_bike", "tp 10.5 64 0.5 0 60", "use", "tick 10", "use", "status");
            assertEquals(1, Game.count(out, "[action bar] The bike can't be used in water."), out);
            assertEquals(1, Game.count(out, "You ride #"), out);
            assertTrue(out.contains("vehicle: none"), out);

            // Durability off: the bike broken above rides again, and lava leaves durability alone.
            game.write("config/pokebike/pokebike.json", "{}");
            // With durability off, the bike left at 0/100 rides 2 ticks to z 4.30 once the lava is
            // gone. A new bike still gets the lava break message but keeps 100/100.
            out = game.run("/pokebike reload", "setblock 0 64 3 air", "tick", "tp 0.5 64 0.5 0 30", "use", "input 0 1", "tick 2",
                    "dismount", "setblock 15 64 3 lava", "give pokebike:red_bike", "tp 15.5 64 0.5 0 60", "use", "tick 5", "status");
            assertTrue(out.contains("at (0.50, 64.00, 4.30) yaw 0.0 durability 0/100"), out);
            assertTrue(out.contains("[action bar] The bike broke in lava.") && out.contains("at (15.50, 64.00, 2.90) yaw 0.0 durability 100/100"), out);

            // A bike returned on dismount keeps the lava break.
            game.write("config/pokebike/pokebike.json", "{\"bikeDurabilityEnabled\": true, \"autoReturnBikeToInventoryOnDismount\": true}");
            // With auto-return on, the bike thrown off by lava goes back to the hand at full
            // damage, 100/100.
            out = game.run("/pokebike reload", "setblock 20 64 3 lava", "give pokebike:red_bike", "tp 20.5 64 0.5 0 60", "use", "tick 5", "status");
            assertTrue(out.contains("main hand: 1 pokebike:red_bike (damage 100/100)"), out);
        }
    }

    @Test
    void headlightKeyPlacesALightThatFollowsTheBike() throws Exception {
        try (Game game = new Game(dir, "{}")) {
            // Yaw 0, bike at (0.5, 64, 1.5): the beam is 1.75 along x, 0.78 up, 0.5 along z.
            String out = game.run("give pokebike:red_bike", LOOK_AT_FLOOR, "use", "key headlight", "tick", "status");
            assertTrue(out.contains("headlight on"), out);
            assertTrue(out.contains("at 2 64 2: minecraft:light[level=12,waterlogged=false]"), out);

            // After 2 ticks forward the bike is at z 2.90, so 2.90 + 0.5 = 3.40 puts the light in
            // block z 3. x stays 0.5 + 1.75 = 2.25, block 2.
            out = game.run("input 0 1", "tick 2", "status");
            assertTrue(out.contains("at (0.50, 64.00, 2.90)"), out);
            assertTrue(out.contains("at 2 64 3: minecraft:light") && !out.contains("at 2 64 2: minecraft:light"), out);

            // A second press turns the headlight off and removes the light block.
            out = game.run("key headlight", "tick", "status");
            assertTrue(out.contains("headlight off") && !out.contains("minecraft:light"), out);
        }
    }
}
