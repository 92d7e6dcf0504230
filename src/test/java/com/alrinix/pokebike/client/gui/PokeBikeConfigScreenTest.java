/*
 * Drives the server settings screen with client and server objects built directly: it types into
 * the number fields, presses buttons, renders the screen and reads the drawn text. The mod is
 * started once for the class, then each test switches the game folder, so the file checked belongs
 * to that test. A failed validation keeps the screen open and writes nothing. A good save writes
 * the file, updates the live config and the bike's speed value, and returns to the parent. Whether
 * a server or a world is present decides which controls are editable.
 */
package com.alrinix.pokebike.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.platform.Platform;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3218;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokeBikeConfigScreenTest {
    /**
     * Notice drawn only while the screen is locked.
     */
    private static final String REMOTE = "Server settings can only be changed in single player.";

    /**
     * Folder for the single onInitialize call, kept apart from the per-test folders so the files
     * it leaves are not the ones a test checks.
     */
    @TempDir
    static Path initGame;
    @TempDir
    Path game;
    Path file;
    /**
     * An empty anonymous screen, so the return after a save can be checked by identity.
     */
    final class_437 parent = new class_437(class_2561.method_43470("parent")) { };
    /**
     * Built for each test instance against that parent, then opened on a client and inspected.
     */
    final PokeBikeConfigScreen screen = new PokeBikeConfigScreen(parent);

    @BeforeAll
    static void loadMod() {
        Platform.setGameFolder(initGame);
        new PokeBike().onInitialize();
    }

    @BeforeEach
    void freshFolder() {
        Platform.setGameFolder(game);
        file = game.resolve("config/pokebike/pokebike.json");
    }

    // In order: no-damage blocks, speed, max durability, fall durability damage, threshold, penalty.
    private List<class_342> fields() {
        return screen.method_25396().stream().filter(class_342.class::isInstance).map(class_342.class::cast).toList();
    }

    // In order: visuals, fall damage, durability, lava, auto return, headlight, save, cancel.
    private List<class_4185> buttons() {
        return screen.method_25396().stream().filter(class_4185.class::isInstance).map(class_4185.class::cast).toList();
    }

    private List<String> drawn() {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0.0F);
        return context.drawnTexts().stream().map(class_332.DrawnText::text).toList();
    }

    /**
     * A client with both a server and a world, the case in which every control is editable.
     */
    private class_310 singlePlayer(MinecraftServer server) {
        return new class_310(server, new class_638(class_1937.field_25179, 63), null);
    }

    /**
     * Button 6 is Save; afterwards the error must be drawn, client.field_1755 must still hold this
     * screen, and no config file may exist in this test's folder.
     */
    private void saveAndExpect(class_310 client, String error) {
        buttons().get(6).method_25306();
        assertTrue(drawn().contains(error), error);
        assertSame(screen, client.field_1755);
        assertFalse(Files.exists(file));
    }

    @Test
    void invalidValuesShowTheirErrorAndWriteNothing() {
        class_310 client = singlePlayer(new MinecraftServer(game));
        client.method_1507(screen);
        List<class_342> f = fields();
        f.get(0).typeText("x");
        saveAndExpect(client, "Whole numbers only in the number fields.");
        f.get(0).typeText(" 2 ");
        f.get(1).typeText("abc");
        saveAndExpect(client, "The speed multiplier must be a number above 0.");
        f.get(1).typeText("1.5");
        f.get(2).typeText("100");
        // Field 4 is the low-durability threshold; 150 there is out of range, so the save reports
        // a range error.
        f.get(4).typeText("150");
        saveAndExpect(client, "A value is out of range: check the hints beside the fields.");
        f.get(4).typeText("100");
        // Zero is a number but not above 0, so once the range problem is gone the speed check
        // fails again.
        f.get(1).typeText("0");
        saveAndExpect(client, "The speed multiplier must be a number above 0.");
    }

    @Test
    void goodValuesAreSavedSyncedToBikesAndCloseToParent() throws Exception {
        MinecraftServer server = new MinecraftServer(game);
        class_3218 world = server.addWorld(class_1937.field_25179, 63);
        BikeEntity bike = PokeBikeEntities.RED_BIKE.get().method_5883(world);
        world.method_8649(bike);
        class_310 client = singlePlayer(server);
        client.method_1507(screen);
        assertFalse(drawn().contains(REMOTE));

        // typeText returns true only when the field accepts the text, which is what the remote
        // test relies on.
        assertTrue(fields().get(1).typeText("2.5"));
        assertTrue(fields().get(5).typeText("40"));
        // Button 1 toggles fall damage from its default of true, which the file then shows as
        // false.
        buttons().get(1).method_25306();
        buttons().get(6).method_25306();

        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(2.5, json.get("bikeSpeedMultiplier").getAsDouble());
        assertEquals(40, json.get("bikeLowDurabilitySpeedPenaltyPercent").getAsInt());
        assertFalse(json.get("bikeFallDamageEnabled").getAsBoolean());
        // Saving updates the running config as well as the file.
        assertEquals(2.5, PokeBikeConfig.get().bikeSpeedMultiplier);
        assertSame(parent, client.field_1755);

        // DATA_SPEED_MULTIPLIER is private and static, so it is read by reflection; the bike
        // already in the world holds 2.5 as a float under it after the save.
        Field key = BikeEntity.class.getDeclaredField("DATA_SPEED_MULTIPLIER");
        key.setAccessible(true);
        assertEquals(2.5F, bike.method_5841().method_12789((class_2940<?>) key.get(null)));
    }

    @Test
    void remoteServerLocksServerSettingsButNotVisuals() {
        // A world but no server: the remote case.
        class_310 client = new class_310(null, new class_638(class_1937.field_25179, 63), null);
        client.method_1507(screen);
        for (class_342 field : fields()) {
            assertFalse(field.typeText("1"));
        }
        List<class_4185> buttons = buttons();
        // subList(1, 7) covers buttons 1 to 6, the toggles and Save; Cancel at 7 is left out.
        for (class_4185 button : buttons.subList(1, 7)) {
            assertFalse(button.field_22763, button.method_25369().getString());
        }
        assertTrue(drawn().contains(REMOTE));
        // The visuals button stays active and opens PokeBikeVisualSelectionScreen as the current
        // screen.
        assertTrue(buttons.get(0).field_22763);
        buttons.get(0).method_25306();
        assertInstanceOf(PokeBikeVisualSelectionScreen.class, client.field_1755);

        // In the menus (no world) the same screen is editable again.
        new class_310(null, null, null).method_1507(screen);
        // With neither a server nor a world, Save is active again and the fields accept text.
        assertTrue(buttons().get(6).field_22763);
        assertTrue(fields().get(0).typeText("1"));
        assertFalse(drawn().contains(REMOTE));
    }
}
