// Example host: a single-player game with the mod loaded, driven by text lines; prints what the player sees.
package console;

import com.alrinix.pokebike.entity.BikeEntity;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2675;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_5536;
import net.minecraft.class_5617;
import net.minecraft.class_5619;
import net.minecraft.class_5894;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_7439;
import net.minecraft.class_746;
import net.minecraft.class_756;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.GeoRenderResult;

public final class ExampleConsole implements AutoCloseable {
    /**
     * Top surface height of the flat floor, passed to every world made here; the player spawns at
     * y 64, one above it, so it stands on the floor.
     */
    private static final int FLOOR_TOP_Y = 63;
    /**
     * Packed light value handed to every entity and item render call.
     */
    private static final int FULL_LIGHT = 0xF000F0;
    /**
     * Printed by help; every verb listed here has a matching case in execute.
     */
    private static final String HELP = """
            Lines: /<command> | give <item id> [damage] [offhand] | tp <x> <y> <z> [yaw] [pitch]
              setblock <x> <y> <z> <air|stone|water|lava> | use | sneak | creative | dismount
              click <slot> [right] | tooltip [advanced] | kill | input <strafe> <forward> | tick [n]
              key <name> | screen [mod id] | press <button text> | type <field number> <text>
              render [frames] | status | help | quit""";

    private final PrintStream out;
    /**
     * Config screen providers by mod id, as returned by ModLoader.load; openScreen reads it by key
     * or takes the first entry.
     */
    private final Map<String, ModMenuApi> modMenus;
    private final MinecraftServer server;
    private final class_3222 player;
    private final class_638 clientWorld;
    private final class_746 clientPlayer;
    private final class_310 client;
    /**
     * Key mappings queued by the key line; tickOnce holds them down for exactly one tick and then
     * empties the list.
     */
    private final List<class_304> keysForNextTick = new ArrayList<>();
    /**
     * One render provider per item, filled on first render; an item whose provider comes back null
     * gets no entry, so it is asked again on later frames.
     */
    private final Map<class_1792, GeoRenderProvider> itemRenderProviders = new HashMap<>();
    /**
     * Built on the first render and kept for the rest of the session.
     */
    private Map<class_1299<?>, class_897<?>> entityRenderers;
    /**
     * Client-side copy of the server vehicle, sharing its entity id; non-null only while the
     * player rides, and syncClient keeps it matched to the current vehicle.
     */
    private class_1297 clientVehicle;
    /**
     * Vehicle and health as of the last reportChanges call; they are compared after each line to
     * print mount, dismount and health messages.
     */
    private class_1297 lastVehicle;
    private float lastHealth;
    /**
     * Set once by close; after that execute ignores input and run stops reading.
     */
    private boolean stopped;

    // Loads the mod (once per JVM), opens the world under gameFolder and joins one op player.
    public ExampleConsole(Path gameFolder, PrintStream out) throws Exception {
        // Order matters: the game folder is set before the mods load so they find config under it,
        // and commands are registered before SERVER_STARTED fires.
        this.out = out;
        Path folder = gameFolder.toAbsolutePath().normalize();
        Files.createDirectories(folder.resolve("config"));
        Files.createDirectories(folder.resolve("world"));
        Platform.setGameFolder(folder);
        modMenus = ModLoader.load();

        server = new MinecraftServer(folder);
        server.addWorld(class_1937.field_25179, FLOOR_TOP_Y);
        server.addWorld(class_1937.field_25180, FLOOR_TOP_Y);
        CommandRegistrationEvent.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157() { },
                class_2170.class_5364.field_25421);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);

        // A name-based UUID, so the same "Player" gets the same id on every run and in every
        // folder.
        UUID uuid = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
        player = new class_3222(server, server.method_30002(), uuid, "Player");
        player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        // The packet listener and op rights are set before addPlayer, so nothing sent during
        // joining is missed and commands work from the first line.
        player.field_13987.setListener(this::showPacket);
        server.method_3760().setOperator(uuid, true);
        server.method_3760().addPlayer(player);

        // The client world and player mirror the server side: same dimension key, floor height,
        // UUID and entity id, so ids in client-sent packets match server entities.
        clientWorld = new class_638(class_1937.field_25179, FLOOR_TOP_Y);
        clientPlayer = new class_746(clientWorld, uuid);
        clientPlayer.method_5838(player.method_5628());
        clientPlayer.setMessageListener((text, actionBar) -> print((actionBar ? "[action bar] " : "[chat] ") + text.getString()));
        clientWorld.method_8649(clientPlayer);
        client = new class_310(server, clientWorld, clientPlayer);
        // Copies the fresh server state to the client player once, so a render or key before the
        // first tick sees a placed player.
        syncClient();
        lastHealth = player.method_6032();
        print("World open in " + folder + "; player #" + player.method_5628() + " at " + pos(player.method_19538()) + ". Type help.");
    }

    public static void main(String[] args) throws Exception {
        // Game folder from the first argument, "run" if none; try-with-resources calls close
        // again, which does nothing when run already stopped the server.
        Path game = Path.of(args.length > 0 ? args[0] : "run");
        try (ExampleConsole console = new ExampleConsole(game, System.out)) {
            console.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        }
    }

    // Echoes and runs each line until quit or the end of input, then stops the server.
    public void run(Reader input) throws IOException {
        BufferedReader reader = new BufferedReader(input);
        String line;
        // Stops when quit has run or the input ends; each line is echoed first so the output reads
        // as a transcript.
        while (!stopped && (line = reader.readLine()) != null) {
            print("> " + line);
            execute(line);
        }
        close();
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player() {
        return player;
    }

    @Override
    public void close() {
        // Idempotent: the stopped flag keeps the server from being stopped twice when run and
        // try-with-resources both close.
        if (!stopped) {
            stopped = true;
            server.stop();
            print("Server stopped.");
        }
    }

    // Runs one line; false once the game has stopped.
    public boolean execute(String rawLine) {
        // Leading and trailing blanks are dropped before anything else, so "  quit " still works.
        String line = rawLine.strip();
        if (stopped) {
            return false;
        }
        // Blank lines and lines starting with # are comments and do nothing, but still return
        // true.
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        // Whitespace-split words; a[0] is the verb, and commands needing raw text (press, type)
        // re-read line instead.
        String[] a = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                // The whole line, slash included, goes to the server's command dispatcher with the
                // player as source, so permission checks see an op.
                server.method_3734().method_44252(player.method_5671(), line);
            } else {
                switch (a[0]) {
                    case "quit" -> close();
                    case "help" -> print(HELP);
                    case "give" -> give(a);
                    case "tp" -> teleport(a);
                    case "setblock" -> setBlock(a);
                    case "use" -> use();
                    case "sneak" -> {
                        player.method_5660(!player.method_5715());
                        print("Sneaking " + (player.method_5715() ? "on" : "off"));
                    }
                    case "creative" -> {
                        player.method_31549().field_7477 = !player.method_31549().field_7477;
                        print("Creative mode " + (player.method_31549().field_7477 ? "on" : "off"));
                    }
                    case "dismount" -> {
                        if (player.method_5854() == null) {
                            print("Not riding anything");
                        }
                        player.method_5848();
                    }
                    case "click" -> click(a);
                    case "tooltip" -> tooltip(a.length > 1 && a[1].equals("advanced"));
                    case "kill" -> kill();
                    case "input" -> {
                        clientPlayer.field_6212 = Float.parseFloat(arg(a, 1));
                        clientPlayer.field_6250 = Float.parseFloat(arg(a, 2));
                        print("Input strafe " + clientPlayer.field_6212 + " forward " + clientPlayer.field_6250);
                    }
                    case "tick" -> {
                        // Without a count one tick runs; the loop also stops early if a tick ends
                        // up stopping the game.
                        int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                        for (int i = 0; i < n && !stopped; i++) {
                            tickOnce();
                        }
                        print("Ticked " + n + " (server tick " + server.getTicks() + ")");
                    }
                    case "key" -> pressKey(arg(a, 1));
                    case "screen" -> openScreen(a.length > 1 ? a[1] : null);
                    // Everything after the verb, so button labels may hold spaces.
                    case "press" -> press(line.substring(a[0].length()).strip());
                    // Split into at most three parts so the typed text keeps its inner spaces.
                    case "type" -> type(line.split("\\s+", 3));
                    case "render" -> render(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                    case "status" -> status();
                    default -> print("Unknown line: " + line + " (try help)");
                }
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
            e.printStackTrace();
        }
        // Runs after every line, failing ones included, so side effects of commands and ticks are
        // always shown.
        reportChanges();
        return !stopped;
    }

    /**
     * Fetches a required word; a missing one throws, which execute turns into an "Error:" line.
     */
    private static String arg(String[] a, int i) {
        if (i >= a.length) {
            throw new IllegalArgumentException("missing argument " + i + " for " + a[0]);
        }
        return a[i];
    }

    /**
     * A null text is silently skipped, which lets callers write print(show ? message : null) to
     * print only on shown frames.
     */
    private void print(String text) {
        if (text != null) {
            out.println(text);
        }
    }

    // What reaches the player: chat, errors, the action bar and particles.
    private void showPacket(class_2596 packet) {
        if (packet instanceof class_7439 message) {
            // A chat message counts as an error when its text is a class_5250 whose formatting
            // holds class_124.field_1061; an overlay message is labelled action bar before that
            // test.
            boolean error = message.content() instanceof class_5250 text && text.formatting().contains(class_124.field_1061);
            print((message.overlay() ? "[action bar] " : error ? "[error] " : "[chat] ") + message.content().getString());
        } else if (packet instanceof class_5894 actionBar) {
            print("[action bar] " + actionBar.text().getString());
        } else if (packet instanceof class_2675 p) {
            print("[particle] " + p.particle() + " x" + p.count() + " at " + pos(new class_243(p.x(), p.y(), p.z())));
        }
    }

    private void reportChanges() {
        class_1297 vehicle = player.method_5854();
        // Compared by identity; initially lastVehicle is null, so mounting prints "You ride" and
        // dismounting names the vehicle just left.
        if (vehicle != lastVehicle) {
            print(vehicle != null ? "You ride " + describe(vehicle) : "You left " + describe(lastVehicle) + ", now at " + pos(player.method_19538()));
            lastVehicle = vehicle;
        }
        // Exact float comparison, so any change at all, even a tiny regeneration, prints a line.
        if (player.method_6032() != lastHealth) {
            print(String.format(Locale.ROOT, "Health %.2f -> %.2f", lastHealth, player.method_6032()));
            lastHealth = player.method_6032();
        }
    }

    // Items, position, blocks

    private void give(String[] a) {
        // An unparseable id and an id unknown to the registry both end in "Unknown item".
        class_2960 id = class_2960.method_12829(arg(a, 1));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null) {
            print("Unknown item " + a[1]);
            return;
        }
        class_1799 stack = new class_1799(item);
        boolean offHand = false;
        // Words after the id: "offhand" picks the hand, any other word must be an integer and is
        // passed to method_7974; with several numbers each is applied in turn.
        for (int i = 2; i < a.length; i++) {
            if (a[i].equals("offhand")) {
                offHand = true;
            } else {
                stack.method_7974(Integer.parseInt(a[i]));
            }
        }
        class_1268 hand = offHand ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 previous = player.method_5998(hand);
        player.method_6122(hand, stack);
        // The replaced stack is kept: it goes into the inventory, and only if that returns false
        // is it handed to method_7328.
        if (!previous.method_7960() && !player.method_7270(previous)) {
            player.method_7328(previous, false);
        }
        print("Gave " + stack + " (" + (offHand ? "off hand" : "main hand") + ")");
    }

    // While riding only the rotation changes (the vehicle places its rider).
    private void teleport(String[] a) {
        // All three coordinates are parsed even when riding, so a non-number still fails there;
        // yaw and pitch default to the current ones.
        double x = Double.parseDouble(arg(a, 1));
        double y = Double.parseDouble(arg(a, 2));
        double z = Double.parseDouble(arg(a, 3));
        float yaw = a.length > 4 ? Float.parseFloat(a[4]) : player.method_36454();
        float pitch = a.length > 5 ? Float.parseFloat(a[5]) : player.method_36455();
        if (player.method_5854() != null) {
            player.method_36456(yaw);
            player.method_36457(pitch);
            print("Riding: turned to yaw " + yaw + " pitch " + pitch);
            return;
        }
        player.method_5808(x, y, z, yaw, pitch);
        // Motion and field_6017 are reset so nothing carried from before the jump acts at the new
        // spot.
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        print("Teleported to " + pos(player.method_19538()) + " yaw " + yaw + " pitch " + pitch);
    }

    private void setBlock(String[] a) {
        // Coordinates are parsed before the block name, so bad numbers throw before an unknown
        // name is reported.
        class_2338 at = new class_2338(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)));
        class_2680 state = switch (arg(a, 4)) {
            case "air" -> class_2246.field_10124.method_9564();
            case "stone" -> class_2246.field_10340.method_9564();
            case "water" -> class_2246.field_10382.method_9564();
            case "lava" -> class_2246.field_10164.method_9564();
            default -> null;
        };
        if (state == null) {
            print("Unknown block " + a[4]);
            return;
        }
        // The block goes into the world the player is in, with flag value 3.
        player.method_37908().method_8652(at, state, 3);
        print("Set " + blockPos(at) + " to " + state);
    }

    // Interaction

    // Right-click with the main hand: the entity under the crosshair, else the targeted block, else the item.
    private void use() {
        class_1799 stack = player.method_6047();
        class_1297 target = crosshairEntity();
        if (target != null) {
            // An entity interaction that reports method_23665 ends the use; otherwise the item's
            // own use still runs below, so a passed interaction falls through.
            class_1269 result = target.method_5688(player, class_1268.field_5808);
            print("Interact with " + describe(target) + ": " + resultName(result));
            if (result.method_23665()) {
                return;
            }
        } else {
            class_239 hit = player.method_5745(player.blockInteractionRange(), 1.0F, false);
            // Block use is tried only with something in hand and when the look ray hits a block
            // (type field_1332, cast to the block hit).
            if (hit.method_17783() == class_239.class_240.field_1332 && !stack.method_7960()) {
                class_3965 blockHit = (class_3965) hit;
                // The stack text is taken before use, because using the item may change the stack
                // that is then printed.
                String used = stack.toString();
                class_1269 result = stack.method_7909().method_7884(new class_1838(player, class_1268.field_5808, blockHit));
                print("Use " + used + " on " + blockPos(blockHit.method_17777()) + " " + blockHit.method_17780() + ": " + resultName(result));
                // Anything but PASS ends the use; PASS goes on to use the item in the air, as with
                // no target.
                if (result != class_1269.field_5811) {
                    return;
                }
            }
        }
        if (stack.method_7960()) {
            print("Nothing happens (empty hand)");
            return;
        }
        String used = stack.toString();
        class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
        // The item may return a different stack object (for example an emptied or swapped one);
        // only then is it placed in the main hand.
        if (result.method_5466() != stack) {
            player.method_6122(class_1268.field_5808, result.method_5466());
        }
        print("Use " + used + ": " + resultName(result.method_5467()));
    }

    private static String resultName(class_1269 result) {
        // Maps every result constant to a fixed name for output.
        return switch (result) {
            case field_5812 -> "SUCCESS";
            case field_21466 -> "CONSUME";
            case field_5811 -> "PASS";
            case field_5814 -> "FAIL";
        };
    }

    // The nearest hittable entity on the look ray within entity reach, unless a block is nearer.
    // The player's own vehicle does not count.
    private class_1297 crosshairEntity() {
        class_243 eye = player.method_33571();
        // Entity reach is 5 in creative and 3 otherwise, independent of the block reach used for
        // the block ray.
        double reach = player.method_31549().field_7477 ? 5.0 : 3.0;
        class_243 end = eye.method_1019(player.method_5720().method_1021(reach));
        class_239 blockHit = player.method_5745(player.blockInteractionRange(), 1.0F, false);
        // Work is in squared distances. Example: reach 3 gives 9; a block hit 2 away lowers it to
        // 4, so an entity hit at 2.5 (6.25) is behind the block and ignored. With no block hit
        // (field_1333) only reach limits it.
        double best = blockHit.method_17783() == class_239.class_240.field_1333 ? reach * reach
                : Math.min(reach * reach, eye.method_1025(blockHit.method_17784()));
        class_1297 found = null;
        for (class_1297 e : player.method_37908().entities()) {
            // Skips the player, entities failing method_5863, and anything in the same riding
            // stack: the vehicle, fellow riders and the player's own passengers.
            if (e == player || !e.method_5863() || rootVehicle(e) == rootVehicle(player)) {
                continue;
            }
            class_238 box = e.method_5829();
            double distance;
            // An eye inside an entity's box counts as distance 0, so that entity wins over any
            // other.
            if (box.method_1006(eye)) {
                distance = 0.0;
            } else {
                var hit = box.method_992(eye, end);
                if (hit.isEmpty()) {
                    continue;
                }
                distance = eye.method_1025(hit.get());
            }
            // Strictly less: on equal distance the first entity listed wins.
            if (distance < best) {
                best = distance;
                found = e;
            }
        }
        return found;
    }

    /**
     * Follows vehicles upward until one rides nothing; an entity riding nothing is its own root.
     */
    private static class_1297 rootVehicle(class_1297 e) {
        while (e.method_5854() != null) {
            e = e.method_5854();
        }
        return e;
    }

    // The main-hand stack as the cursor, clicked onto an inventory slot (0..35, 40 the off hand).
    private void click(String[] a) {
        int index = Integer.parseInt(arg(a, 1));
        // Accepts 0 to 35 plus class_1661.OFF_HAND_SLOT; anything else, negatives included, is
        // refused before a slot is made.
        if ((index < 0 || index >= 36) && index != class_1661.OFF_HAND_SLOT) {
            print("No inventory slot " + index);
            return;
        }
        class_1799 cursor = player.method_6047();
        if (cursor.method_7960()) {
            print("Nothing on the cursor (empty main hand)");
            return;
        }
        // A fresh slot wrapper over the player's inventory at that index; its screen position is
        // unused, hence 0, 0.
        class_1735 slot = new class_1735(player.method_31548(), index, 0, 0);
        String before = slot.method_7677().toString();
        class_5536 type = a.length > 2 && a[2].equals("right") ? class_5536.field_27014 : class_5536.field_27013;
        // The held item gets the first chance to handle the click; slot.changes() then tells
        // whether it touched the slot.
        if (cursor.method_7909().method_31565(cursor, slot, type, player)) {
            print("Clicked " + cursor + " onto slot " + index + " (" + before + "): handled by the item"
                    + (slot.changes() > 0 ? ", slot now " + slot.method_7677() : ", slot unchanged"));
        } else if (index == player.method_31548().field_7545) {
            print("The cursor stack came from slot " + index + "; nothing happens");
        } else {
            // Plain swap: the main hand takes the slot's stack and the slot takes the former
            // cursor stack.
            player.method_6122(class_1268.field_5808, slot.method_7677());
            slot.method_7673(cursor);
            print("Swapped the cursor " + cursor + " with slot " + index + " (" + before + ")");
        }
    }

    private void tooltip(boolean advanced) {
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) {
            print("Main hand is empty");
            return;
        }
        List<class_2561> lines = new ArrayList<>();
        // Lines are collected into the list by the item; the advanced flag picks field_41071 over
        // field_41070.
        stack.method_7909().method_7851(stack, class_1792.class_9635.field_51353, lines, advanced ? class_1836.field_41071 : class_1836.field_41070);
        print("Tooltip of " + stack + ":");
        lines.forEach(line -> print("  " + line.getString()));
    }

    private void kill() {
        class_1297 target = crosshairEntity();
        if (target == null) {
            print("No entity under the crosshair");
            return;
        }
        // Float.MAX_VALUE damage from a class_8111.field_42347 source; the result reads "removed"
        // first, then the hurt return value, so removal outranks a reported hit.
        boolean hurt = target.method_5643(new class_1282(class_8111.field_42347), Float.MAX_VALUE);
        print("Kill " + describe(target) + ": " + (target.method_31481() ? "removed" : hurt ? "hurt" : "no effect"));
    }

    // Ticks

    private void pressKey(String name) {
        for (class_304 key : KeyMappingRegistry.registeredMappings()) {
            String translationKey = key.method_1431();
            // Matches the part of the translation key after its last dot, so "key.x.toggle" is
            // reached as "toggle"; the first matching mapping wins.
            if (translationKey.substring(translationKey.lastIndexOf('.') + 1).equals(name)) {
                keysForNextTick.add(key);
                print("Key " + translationKey + " pressed for the next tick");
                return;
            }
        }
        print("No key mapping " + name);
    }

    // The client copies follow the server, the client world ticks (the ridden bike sends its input)
    // and the client tick hooks run (keys send their packets), then the server worlds tick.
    private void tickOnce() {
        syncClient();
        // Queued keys are held down across both the client and the server tick and released only
        // afterwards, so each press lasts exactly one tick.
        keysForNextTick.forEach(key -> key.method_23481(true));
        clientWorld.method_18116();
        ClientTickEvent.CLIENT_POST.invoker().tick(client);
        // The server ticks after the client hooks, so packets sent by keys or the ridden bike this
        // tick are handled in the same tick.
        server.method_3748(() -> true);
        keysForNextTick.forEach(key -> key.method_23481(false));
        keysForNextTick.clear();
    }

    // The client player copies the server player; the vehicle it rides gets a client copy with the same id.
    private void syncClient() {
        class_1297 vehicle = player.method_5854();
        // Invariant kept here: clientVehicle exists only while the player rides an entity with the
        // same id; a dismount or a new vehicle drops the old copy first.
        if (clientVehicle != null && (vehicle == null || clientVehicle.method_5628() != vehicle.method_5628())) {
            clientPlayer.method_5848();
            clientVehicle.method_31472();
            clientVehicle = null;
        }
        if (vehicle != null && clientVehicle == null) {
            // The copy is made from the server vehicle's type in the client world; if the type
            // yields nothing the player simply rides nothing on the client.
            clientVehicle = vehicle.method_5864().method_5883(clientWorld);
            if (clientVehicle != null) {
                // Same id and UUID as the server entity, so anything the client copy sends names
                // the server's vehicle.
                clientVehicle.method_5838(vehicle.method_5628());
                clientVehicle.method_5826(vehicle.method_5667());
                clientWorld.method_8649(clientVehicle);
            }
        }
        // Sneak, creative and position are copied on every call, so the client side always starts
        // from the server's state.
        clientPlayer.method_5660(player.method_5715());
        clientPlayer.method_31549().field_7477 = player.method_31549().field_7477;
        clientPlayer.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        if (clientVehicle != null) {
            // Tracked data, position, rotation and motion follow the server vehicle each time;
            // clientVehicle non-null implies vehicle is too, so this is reached only while riding.
            clientVehicle.method_5841().copyFrom(vehicle.method_5841());
            clientVehicle.method_5808(vehicle.method_23317(), vehicle.method_23318(), vehicle.method_23321(), vehicle.method_36454(), vehicle.method_36455());
            clientVehicle.method_18799(vehicle.method_18798());
            // Mounting is done once; later calls only refresh the vehicle's state.
            if (clientPlayer.method_5854() != clientVehicle) {
                clientPlayer.method_5873(clientVehicle, true);
            }
        }
    }

    // Screens

    private void openScreen(String modId) {
        // Without a mod id the first entry the map yields is used; the current screen, possibly
        // null, is passed as parent.
        ModMenuApi api = modId != null ? modMenus.get(modId) : modMenus.values().stream().findFirst().orElse(null);
        ConfigScreenFactory<?> factory = api == null ? null : api.getModConfigScreenFactory();
        class_437 screen = factory == null ? null : factory.create(client.field_1755);
        if (screen == null) {
            print("No config screen" + (modId != null ? " for " + modId : ""));
            return;
        }
        client.method_1507(screen);
        // The new screen is printed right away so its buttons and fields can be seen.
        printScreen();
    }

    private void press(String text) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("No screen open");
            return;
        }
        List<class_4185> buttons = screen.method_25396().stream().filter(w -> w instanceof class_4185).map(w -> (class_4185) w).toList();
        // A case-insensitive exact label wins; otherwise the first label starting with the text,
        // so "sav" finds "Save". The prefix search runs either way, since orElse takes an already
        // computed value.
        class_4185 button = buttons.stream().filter(b -> b.method_25369().getString().equalsIgnoreCase(text)).findFirst()
                .orElse(buttons.stream().filter(b -> b.method_25369().getString().toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT)))
                        .findFirst().orElse(null));
        if (button == null) {
            print("No button \"" + text + "\"");
        } else {
            print("Pressed [" + button.method_25369().getString() + "]" + (button.field_22763 ? "" : " (inactive: nothing happens)"));
            // The button is pressed even when inactive; what that does is up to the button.
            button.method_25306();
        }
        printScreen();
    }

    private void type(String[] a) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("No screen open");
            return;
        }
        int number = Integer.parseInt(arg(a, 1));
        List<class_342> fields = screen.method_25396().stream().filter(w -> w instanceof class_342).map(w -> (class_342) w).toList();
        // Fields are numbered from 1 in child order, the same numbering printScreen shows.
        if (number < 1 || number > fields.size()) {
            print("No field " + number);
        } else if (!fields.get(number - 1).typeText(a.length > 2 ? a[2] : "")) {
            print("Field " + number + " is locked");
        }
        // The screen is printed again in any case, so the effect of the typing is visible.
        printScreen();
    }

    // The screen's drawn text (widgets aside), then its buttons and numbered fields.
    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("(no screen open)");
            return;
        }
        // The screen is drawn twice, whole and widgets only; taking the widget texts out of the
        // full list leaves the text the screen draws itself.
        class_332 all = new class_332();
        screen.method_25394(all, 0, 0, 0.0F);
        class_332 widgetsOnly = new class_332();
        screen.method_25396().forEach(w -> w.method_25394(widgetsOnly, 0, 0, 0.0F));
        List<class_332.DrawnText> texts = new ArrayList<>(all.drawnTexts());
        texts.removeAll(widgetsOnly.drawnTexts());
        print("Screen " + screen.getClass().getSimpleName() + ":");
        texts.forEach(t -> print("  | " + t.text()));
        int field = 0;
        // Every child not a text field is listed as a button, with its message and active state.
        for (class_339 widget : screen.method_25396()) {
            if (widget instanceof class_342 f) {
                print("  field " + (++field) + ": \"" + f.method_1882() + "\"" + (f.isEditable() ? "" : " (locked)"));
            } else {
                print("  button [" + widget.method_25369().getString() + "]" + (widget.field_22763 ? "" : " (inactive)"));
            }
        }
    }

    // Rendering

    // Each frame renders every bike and the main-hand item once; the last frame is printed.
    private void render(int frames) {
        syncClient();
        // frames minus one silent frames run first, then one shown frame; a count of 0 or less
        // still renders one shown frame.
        for (int i = 1; i < frames; i++) {
            renderFrame(false);
        }
        renderFrame(true);
    }

    private void renderFrame(boolean show) {
        if (entityRenderers == null) {
            entityRenderers = class_5619.method_32176(new class_5617.class_5618());
        }
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.entities()) {
                if (!(entity instanceof BikeEntity)) {
                    continue;
                }
                // The ridden bike is drawn from its client copy, which holds the client-side
                // state, and other bikes from the server entity.
                boolean copy = clientVehicle != null && clientVehicle.method_5628() == entity.method_5628();
                class_897<?> renderer = entityRenderers.get(entity.method_5864());
                if (renderer == null) {
                    // A bike type with no renderer is reported only on the shown frame.
                    print(show ? describe(entity) + ": no renderer" : null);
                    continue;
                }
                renderEntity(renderer, copy ? clientVehicle : entity);
                if (!show) {
                    continue;
                }
                print("Render " + describe(entity) + (copy ? " (client copy)" : "") + " with " + renderer.getClass().getSimpleName());
                if (renderer instanceof GeoEntityRenderer<?> geo) {
                    printRender(geo.getLastRender());
                }
            }
        }
        class_1799 stack = player.method_6047();
        if (stack.method_7909() instanceof GeoItem geoItem && !stack.method_7960()) {
            // Keeps whatever provider the callback received before createGeoRenderer returns; if
            // none came, the result is null and nothing is cached.
            GeoRenderProvider provider = itemRenderProviders.computeIfAbsent(stack.method_7909(), item -> {
                GeoRenderProvider[] given = new GeoRenderProvider[1];
                geoItem.createGeoRenderer(p -> given[0] = p);
                return given[0];
            });
            class_756 renderer = provider == null ? null : provider.getGeoItemRenderer();
            if (renderer == null) {
                print(show ? "Main hand " + stack + ": no item renderer" : null);
                return;
            }
            // The main-hand item is drawn in the class_811.field_4317 context with a fresh matrix
            // stack and an empty buffer source.
            renderer.method_3166(stack, class_811.field_4317, new class_4587(), new class_4597() { }, FULL_LIGHT, 0xA0000);
            if (!show) {
                return;
            }
            print("Render main hand " + stack + " with " + renderer.getClass().getSimpleName());
            if (renderer instanceof GeoItemRenderer<?> geo) {
                printRender(geo.getLastRender());
            }
        } else if (!stack.method_7960() && show) {
            print("Main hand " + stack + ": no GeckoLib item renderer");
        }
    }

    /**
     * Raw types let a wildcard renderer take any entity; the map lookup by entity type keeps the
     * pair matching.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void renderEntity(class_897 renderer, class_1297 entity) {
        renderer.method_3936(entity, entity.method_36454(), 1.0F, new class_4587(), new class_4597() { }, FULL_LIGHT);
    }

    /**
     * Lists the model, texture and animation ids of the last render, then each controller's state;
     * null means the renderer drew nothing.
     */
    private void printRender(GeoRenderResult result) {
        if (result == null) {
            print("  (nothing rendered)");
            return;
        }
        print("  model " + resource(result.model()));
        print("  texture " + resource(result.texture()));
        print("  animations " + resource(result.animations()));
        for (GeoRenderResult.Controller c : result.controllers()) {
            // A stopped controller still shows its last animation when one is known.
            print("  controller " + c.name() + ": " + (c.playing() ? "playing " + c.animation() + " at speed "
                    + String.format(Locale.ROOT, "%.2f", c.speed()) : "stopped" + (c.animation() != null ? " (last " + c.animation() + ")" : "")));
        }
    }

    private static String resource(class_2960 id) {
        // Looks the id up on the classpath as assets/<namespace>/<path>, so "a:b/c.png" checks
        // "assets/a/b/c.png"; a null id reads as missing.
        boolean found = id != null && ExampleConsole.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()) != null;
        return id + (found ? " (found)" : " (missing)");
    }

    // Status

    private void status() {
        print(String.format(Locale.ROOT, "Player #%d at %s yaw %.1f pitch %.1f health %.2f/%.0f%s%s", player.method_5628(),
                pos(player.method_19538()), player.method_36454(), player.method_36455(), player.method_6032(), player.method_6063(),
                player.method_5715() ? " sneaking" : "", player.method_31549().field_7477 ? " creative" : ""));
        print("  vehicle: " + (player.method_5854() == null ? "none" : describe(player.method_5854())));
        print("  main hand: " + player.method_6047() + "; off hand: " + player.method_6079());
        StringBuilder inventory = new StringBuilder();
        // Only non-empty inventory slots are listed, each with its index, comma-separated.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                inventory.append(inventory.length() > 0 ? ", " : "").append("[").append(i).append("] ").append(stack);
            }
        }
        print("  inventory: " + (inventory.length() > 0 ? inventory : "empty"));
        // Every server world is walked, listing all entities except the player and then the blocks
        // it reports changed.
        for (class_3218 world : server.method_3738()) {
            for (class_1297 e : world.entities()) {
                if (e == player) {
                    continue;
                }
                StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "Entity %s in %s at %s yaw %.1f", describe(e), world,
                        pos(e.method_19538()), e.method_36454()));
                if (e instanceof BikeEntity bike) {
                    // Bike lines add the decorative id when decorative, durability against the
                    // configured maximum, and the headlight state.
                    line.append(bike.isDecorative() ? " decorative id " + bike.getDecorativeId() : "")
                            .append(" durability ").append(bike.getBikeDurability()).append("/").append(BikeEntity.getConfiguredMaxDurability())
                            .append(" headlight ").append(bike.isHeadlightOn() ? "on" : "off");
                }
                if (e instanceof net.minecraft.class_1542 item) {
                    line.append(" stack ").append(item.method_6983());
                }
                if (e.method_5782()) {
                    line.append(" riders ").append(e.method_5685().stream().map(ExampleConsole::describe).toList());
                }
                print(line.toString());
            }
            world.changedBlocks().forEach((at, state) -> print("Block in " + world + " at " + blockPos(at) + ": " + state));
        }
    }

    private static String describe(class_1297 e) {
        // Entity id plus its type id; null prints as "nothing", which reportChanges relies on.
        return e == null ? "nothing" : "#" + e.method_5628() + " " + class_1299.method_5890(e.method_5864());
    }

    private static String pos(class_243 p) {
        // Two decimals with Locale.ROOT, so output does not depend on the system locale.
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", p.field_1352, p.field_1351, p.field_1350);
    }

    private static String blockPos(class_2338 p) {
        return p.method_10263() + " " + p.method_10264() + " " + p.method_10260();
    }
}
