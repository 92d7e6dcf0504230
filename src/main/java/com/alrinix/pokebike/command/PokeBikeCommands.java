/*
 * Builds the /pokebike Brigadier command tree, registers it, and runs each subcommand. Each
 * handler reads the executing player, calls into BikeEntity, PokeBikeConfig or
 * DecorativeBikeManager, and reports the result as styled chat text. Durability and repair
 * commands check the bike the player rides first, then bike or wrench stacks in the hands, and
 * repair spends wrench durability to restore bike durability. Decorative bike commands act on the
 * record DecorativeBikeManager selects for the player, or on a named group, and pass the returned
 * record or report to shared panel builders. Handlers return 1 on success and 0 on failure, so
 * callers can tell the outcomes apart.
 */
package com.alrinix.pokebike.command;

import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.world.DecorativeBikeManager;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Static-only holder for the command tree and its handlers; the private constructor keeps it from
 * being instantiated.
 */
public final class PokeBikeCommands {
    /**
     * Shared chat colors. Labels use LABEL_COLOR, most values use VALUE_COLOR, type and rotation
     * use ACCENT_COLOR, and names, groups and emphasised counts use HIGHLIGHT_COLOR, so all panels
     * restyle together when these change.
     */
    private static final class_124 LABEL_COLOR = class_124.field_1080;
    private static final class_124 VALUE_COLOR = class_124.field_1075;
    private static final class_124 ACCENT_COLOR = class_124.field_1065;
    private static final class_124 HIGHLIGHT_COLOR = class_124.field_1060;

    private PokeBikeCommands() {
    }

    /**
     * Hooks the tree into the Architectury command registration event, so the lambda runs whenever
     * commands are registered, not once at this call. repair and durability have no requirement.
     * reload, reloadpresets and the whole decor branch need source.method_9259(2) to pass.
     */
    public static void register() {
        // Arguments that end a path use greedyString, so names and groups may contain spaces.
        // align is the exception: spacing follows its group, so the group is a single word or a
        // quoted string. convert nearest works with or without a name and passes an empty string
        // when none is given.
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("pokebike")
                .then(class_2170.method_9247("repair").executes(context -> repairBike(context.getSource())))
                .then(class_2170.method_9247("durability").executes(context -> showDurability(context.getSource())))
                .then(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(context -> {
                    // The reload is tried before anything is pushed to entities, so a failed
                    // reload leaves the synced values alone and only sends the failure message.
                    boolean reloaded = PokeBikeConfig.reload();
                    if (reloaded) {
                        // Only after a successful reload are the new values sent through
                        // BikeEntity.refreshSyncedConfig for the running server.
                        BikeEntity.refreshSyncedConfig(context.getSource().method_9211());
                        context.getSource().method_9226(() -> class_2561.method_43471("command.pokebike.reload.success"), false);
                        return 1;
                    }
                    context.getSource().method_9213(class_2561.method_43471("command.pokebike.reload.failed"));
                    return 0;
                }))
                .then(class_2170.method_9247("reloadpresets").requires(source -> source.method_9259(2)).executes(context -> reloadPresetDecorativeBikes(context.getSource())))
                .then(class_2170.method_9247("decor").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("place")
                                .then(placeNode("red", PokeBikeEntities.RED_BIKE.get()))
                                .then(placeNode("blue", PokeBikeEntities.BLUE_BIKE.get()))
                                .then(placeNode("yellow", PokeBikeEntities.YELLOW_BIKE.get()))
                                .then(placeNode("green", PokeBikeEntities.GREEN_BIKE.get())))
                        .then(class_2170.method_9247("remove")
                                .executes(context -> removeDecorativeBike(context.getSource()))
                                .then(class_2170.method_9247("group")
                                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                                .executes(context -> removeGroup(context.getSource(), StringArgumentType.getString(context, "group"))))))
                        .then(class_2170.method_9247("info").executes(context -> showDecorativeBikeInfo(context.getSource())))
                        .then(class_2170.method_9247("list").executes(context -> listDecorativeBikes(context.getSource())))
                        .then(class_2170.method_9247("tpnearest").executes(context -> teleportToSelectedDecorativeBike(context.getSource())))
                        .then(class_2170.method_9247("rename")
                                .then(class_2170.method_9247("nearest")
                                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                                .executes(context -> renameDecorativeBike(context.getSource(), StringArgumentType.getString(context, "name"))))))
                        .then(class_2170.method_9247("setgroup")
                                .then(class_2170.method_9247("nearest")
                                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                                .executes(context -> setGroupDecorativeBike(context.getSource(), StringArgumentType.getString(context, "group"))))))
                        .then(class_2170.method_9247("setyaw")
                                .then(class_2170.method_9247("nearest")
                                        .then(class_2170.method_9244("angle", FloatArgumentType.floatArg(-360.0F, 360.0F))
                                                .executes(context -> setYawDecorativeBike(context.getSource(), FloatArgumentType.getFloat(context, "angle"))))))
                        .then(class_2170.method_9247("duplicate")
                                .then(class_2170.method_9247("nearest").executes(context -> duplicateDecorativeBike(context.getSource()))))
                        .then(class_2170.method_9247("movehere")
                                .then(class_2170.method_9247("nearest").executes(context -> moveDecorativeBikeHere(context.getSource()))))
                        .then(class_2170.method_9247("convert")
                                .then(class_2170.method_9247("nearest").executes(context -> convertNearestBike(context.getSource(), ""))
                                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                                .executes(context -> convertNearestBike(context.getSource(), StringArgumentType.getString(context, "name"))))))
                        .then(class_2170.method_9247("marker")
                                .then(class_2170.method_9247("group")
                                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                                .executes(context -> markerGroup(context.getSource(), StringArgumentType.getString(context, "group"))))))
                        .then(class_2170.method_9247("align")
                                .then(class_2170.method_9247("group")
                                        .then(class_2170.method_9244("group", StringArgumentType.string())
                                                .then(class_2170.method_9244("spacing", DoubleArgumentType.doubleArg(0.1D))
                                                        .executes(context -> alignGroup(context.getSource(), StringArgumentType.getString(context, "group"), DoubleArgumentType.getDouble(context, "spacing")))))))
                        .then(class_2170.method_9247("import")
                                .then(class_2170.method_9247("manual")
                                        .then(class_2170.method_9244("file", StringArgumentType.greedyString())
                                                .executes(context -> importManualDecor(context.getSource(), StringArgumentType.getString(context, "file"))))))
                        .then(class_2170.method_9247("export")
                                .then(class_2170.method_9247("group")
                                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                                .executes(context -> exportDecorativeGroup(context.getSource(), StringArgumentType.getString(context, "group")))))
                                .then(class_2170.method_9247("manual").executes(context ->
                                        exportDecorativeBikes(context.getSource(), DecorativeBikeManager.ExportScope.MANUAL)))
                                .then(class_2170.method_9247("preset").executes(context ->
                                        exportDecorativeBikes(context.getSource(), DecorativeBikeManager.ExportScope.PRESET)))
                                .then(class_2170.method_9247("all").executes(context ->
                                        exportDecorativeBikes(context.getSource(), DecorativeBikeManager.ExportScope.ALL)))))));
    }

    /**
     * Reports durability for one target, chosen in a fixed order: a ridden bike wins over anything
     * held, and held items are resolved by getHeldDurabilityItem. The panel is built inside the
     * feedback supplier.
     */
    private static int showDurability(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // For a ridden bike, the max and the low threshold come from configuration, and low means
        // strictly below the threshold. For example, threshold 20 with durability 20 reads as
        // stable, and 19 reads as worn.
        if (player.method_5854() instanceof BikeEntity bike) {
            source.method_9226(() -> buildDurabilityPanel(
                    "Mounted Bike",
                    bike.getBikeDurability(),
                    BikeEntity.getConfiguredMaxDurability(),
                    bike.isBikeBroken(),
                    bike.getBikeDurability() < BikeEntity.getConfiguredLowDurabilityThreshold()
            ), false);
            return 1;
        }

        // Null means neither hand holds a bike or a wrench, which leads to the error below. For
        // held items, broken is taken as current at or below zero rather than read from a flag.
        ItemStackInfo held = getHeldDurabilityItem(player);
        if (held != null) {
            source.method_9226(() -> buildDurabilityPanel(
                    held.label(),
                    held.current(),
                    held.max(),
                    held.current() <= 0,
                    held.low()
            ), false);
            return 1;
        }

        // Sent only when there is no ridden bike and nothing usable is held; returning 0 marks the
        // command as failed.
        source.method_9213(class_2561.method_43470("No bike or wrench durability found. Ride a bike or hold a bike/wrench.")
                .method_27692(class_124.field_1061));
        return 0;
    }

    /**
     * Repairs the ridden bike through BikeEntity.repairFromCommand, or otherwise a held bike using
     * a wrench in the other hand, then shows the updated durability panel.
     */
    private static int repairBike(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        if (player.method_5854() instanceof BikeEntity bike) {
            // If the ridden bike's repair returns false, this method returns 0 without sending an
            // error, and the held-item path is not tried.
            if (bike.repairFromCommand(player)) {
                source.method_9226(() -> buildDurabilityPanel(
                        "Mounted Bike",
                        bike.getBikeDurability(),
                        BikeEntity.getConfiguredMaxDurability(),
                        bike.isBikeBroken(),
                        bike.getBikeDurability() < BikeEntity.getConfiguredLowDurabilityThreshold()
                ), false);
                return 1;
            }
            return 0;
        }

        // Null covers both a missing bike-and-wrench pairing and a wrench with no durability left.
        // In both cases the generic error below is sent.
        RepairResult heldRepair = tryRepairHeldBike(player);
        if (heldRepair != null) {
            source.method_9226(() -> buildDurabilityPanel(
                    heldRepair.label(),
                    heldRepair.current(),
                    heldRepair.max(),
                    heldRepair.current() <= 0,
                    heldRepair.current() < BikeEntity.getConfiguredLowDurabilityThreshold()
            ), false);
            return 1;
        }

        source.method_9213(class_2561.method_43470("Ride a bike or hold a bike item with a wrench to repair it.")
                .method_27692(class_124.field_1061));
        return 0;
    }

    /**
     * Finds a bike-and-wrench pairing. A bike in the main hand with a wrench in the off hand is
     * checked first, then the mirrored layout. The wrench's hand is passed on so the damage lands
     * on the right slot. Two bikes, two wrenches or an empty hand give null.
     */
    private static RepairResult tryRepairHeldBike(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        if (isBikeItem(mainHand) && offHand.method_31574(PokeBikeItems.WRENCH.get())) {
            return repairBikeStack(player, mainHand, "Held Bike", offHand, class_1268.field_5810);
        }
        if (isBikeItem(offHand) && mainHand.method_31574(PokeBikeItems.WRENCH.get())) {
            return repairBikeStack(player, offHand, "Offhand Bike", mainHand, class_1268.field_5808);
        }
        return null;
    }

    /**
     * Moves durability from the wrench into the bike stack. Example without the field_7477 flag: a
     * bike at 40 of 100 and a wrench with 25 left give missing 60 and repairAmount 25; the wrench
     * takes 25 damage and the bike is stored at 65. With the flag set, the wrench is untouched and
     * the bike goes to 100.
     */
    private static RepairResult repairBikeStack(class_3222 player, class_1799 bikeStack, String label, class_1799 wrenchStack, class_1268 wrenchHand) {
        int current = BikeEntity.getStoredDurability(bikeStack);
        // The cap for this repair is the bike stack's own max damage value.
        int max = bikeStack.method_7936();
        // An already full bike still returns a result, so the caller shows the panel and counts
        // success. The player also gets a short notice that the bike is full.
        if (current >= max) {
            player.method_7353(class_2561.method_43471("message.pokebike.bike.repair_full"), true);
            return new RepairResult(label, current, max);
        }

        // missing is always positive past the check above, so any repairAmount greater than zero
        // makes progress.
        int missing = max - current;
        int repairAmount = missing;
        // When the field_7477 ability flag is set, the wrench is skipped and the whole missing
        // amount is restored at no cost.
        if (!player.method_31549().field_7477) {
            // Remaining wrench durability is max damage minus current damage; for example, 250 max
            // with 240 damage leaves 10.
            int wrenchCurrent = wrenchStack.method_7936() - wrenchStack.method_7919();
            repairAmount = Math.min(missing, wrenchCurrent);
            // A spent wrench yields null. repairBike then also sends its generic error after this
            // notice, which reports both the missing amount and the wrench's remainder.
            if (repairAmount <= 0) {
                player.method_7353(class_2561.method_43469("message.pokebike.wrench.not_enough", missing, wrenchCurrent), true);
                return null;
            }
            // Damages the wrench by exactly the amount applied, on the equipment slot that matches
            // the hand holding it.
            wrenchStack.method_7970(repairAmount, player, wrenchHand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        }

        // The min keeps the stored value at or below max; repairAmount never exceeds missing, so
        // this is a bound rather than a cut.
        int repaired = Math.min(max, current + repairAmount);
        BikeEntity.setStoredDurability(bikeStack, repaired);
        player.method_7353(class_2561.method_43469("message.pokebike.bike.repaired", repaired, max), true);
        return new RepairResult(label, repaired, max);
    }

    /**
     * Builds one color node. The bare literal places an unnamed bike by passing an empty name, and
     * the optional greedy name argument places a named bike of the same entity type.
     */
    private static LiteralArgumentBuilder<class_2168> placeNode(String color, class_1299<? extends BikeEntity> bikeType) {
        return class_2170.method_9247(color)
                .executes(context -> placeDecorativeBike(context.getSource(), bikeType, ""))
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(context -> placeDecorativeBike(context.getSource(), bikeType, StringArgumentType.getString(context, "name"))));
    }

    private static int placeDecorativeBike(class_2168 source, class_1299<? extends BikeEntity> bikeType, String name) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Placement depends on where the player is looking. DecorativeBikeManager decides whether
        // it is valid, and this method only maps its boolean to the success or failure message.
        if (DecorativeBikeManager.placeFromLook(player, bikeType, name)) {
            source.method_9226(() -> class_2561.method_43471("command.pokebike.decor.place.success"), false);
            return 1;
        }
        source.method_9213(class_2561.method_43471("command.pokebike.decor.place.failed"));
        return 0;
    }

    private static int removeDecorativeBike(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // removeSelected returns the removed record, so the panel can still show its id, name and
        // position after it is gone.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> removed = DecorativeBikeManager.removeSelected(player);
        if (removed.isPresent()) {
            source.method_9226(() -> buildActionPanel("Decor Bike Removed", removed.get()), false);
            return 1;
        }
        source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
        return 0;
    }

    private static int removeGroup(class_2168 source, String group) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // A count of zero is treated as failure; the message limits it to manual bikes in the
        // player's current dimension.
        int count = DecorativeBikeManager.removeGroup(player, group);
        if (count == 0) {
            source.method_9213(class_2561.method_43470("No manual decorative bikes found for that group in this dimension.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        // The header shows how many records the manager removed, followed by the group name as
        // given.
        source.method_9226(() -> panelHeader("Decor Group Removed", colorValue(Integer.toString(count)))
                .method_10852(newLineWithLabel("Group", group, HIGHLIGHT_COLOR)), false);
        return 1;
    }

    private static int showDecorativeBikeInfo(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // getSelectedInfo picks the same record that the other nearest-style commands act on. An
        // empty result means none was found for this player.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.getSelectedInfo(player);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildDecorInfoPanel(info.get()), false);
        return 1;
    }

    private static int listDecorativeBikes(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // list always returns 1, even with zero bikes. The summary is computed inside the supplier
        // from the server and the player's world.
        source.method_9226(() -> buildDecorListPanel(
                DecorativeBikeManager.getListSummary(source.method_9211(), player.method_51469())
        ), false);
        return 1;
    }

    private static int teleportToSelectedDecorativeBike(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.getSelectedInfo(player);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
            return 0;
        }
        class_243 position = info.get().position();
        // Moves the player to the bike's exact stored coordinates, then sends the panel built from
        // the same record.
        player.method_5859(position.field_1352, position.field_1351, position.field_1350);
        source.method_9226(() -> buildActionPanel("Decor Bike TP", info.get()), false);
        return 1;
    }

    private static int renameDecorativeBike(class_2168 source, String name) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // rename, setgroup, setyaw, duplicate, movehere and convert share one shape: the manager
        // returns the updated record, or empty when nothing matched, and empty becomes an error.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.renameSelected(player, name);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Renamed", info.get()), false);
        return 1;
    }

    private static int setGroupDecorativeBike(class_2168 source, String group) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.setGroupSelected(player, group);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Group", info.get()), false);
        return 1;
    }

    private static int setYawDecorativeBike(class_2168 source, float angle) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The float argument already limits the angle to -360 through 360; anything further is
        // left to setYawSelected.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.setYawSelected(player, angle);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No decorative bike found.").method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Yaw", info.get()), false);
        return 1;
    }

    private static int duplicateDecorativeBike(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Empty here can mean no selected bike or no usable look target, so the message names
        // both.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.duplicateSelectedToLook(player);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("Need a decorative bike and a valid look position.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Duplicated", info.get()), false);
        return 1;
    }

    private static int moveDecorativeBikeHere(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info = DecorativeBikeManager.moveSelectedToLook(player);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("Need a decorative bike and a valid look position.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Moved", info.get()), false);
        return 1;
    }

    private static int convertNearestBike(class_2168 source, String name) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Turns the nearest rideable bike into a decorative record. An empty name is passed
        // through as is when the user gave none.
        Optional<DecorativeBikeManager.DecorativeBikeInfo> info =
                DecorativeBikeManager.convertNearestRideableBike(player, name);
        if (info.isEmpty()) {
            source.method_9213(class_2561.method_43470("No classic bike found nearby, or the bike is occupied.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildActionPanel("Decor Bike Converted", info.get()), false);
        return 1;
    }

    private static int markerGroup(class_2168 source, String group) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Unlike the remove and align messages, which mention manual bikes only, this error speaks
        // of all decorative bikes of the group in this dimension.
        int count = DecorativeBikeManager.markGroup(player, group);
        if (count == 0) {
            source.method_9213(class_2561.method_43470("No decorative bikes found for that group in this dimension.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> panelHeader("Decor Marker", colorValue(Integer.toString(count)))
                .method_10852(newLineWithLabel("Group", group, HIGHLIGHT_COLOR)), false);
        return 1;
    }

    private static int alignGroup(class_2168 source, String group, double spacing) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The argument's minimum keeps spacing at 0.1 or more, and it is echoed with two decimals,
        // so 1.5 shows as 1.50.
        int count = DecorativeBikeManager.alignGroup(player, group, spacing);
        if (count == 0) {
            source.method_9213(class_2561.method_43470("No manual decorative bikes found for that group in this dimension.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> panelHeader("Decor Align", colorValue(Integer.toString(count)))
                .method_10852(newLineWithLabel("Group", group, HIGHLIGHT_COLOR))
                .method_10852(newLineWithLabel("Spacing", String.format(Locale.ROOT, "%.2f", spacing), VALUE_COLOR)), false);
        return 1;
    }

    private static int importManualDecor(class_2168 source, String file) {
        // The file name is passed unchanged to importManualFromConfig. The report separates a
        // missing file, shown with report.fileName(), from every other failure.
        DecorativeBikeManager.ImportReport report = DecorativeBikeManager.importManualFromConfig(source.method_9211(), file);
        if (!report.success()) {
            if (report.notFound()) {
                source.method_9213(class_2561.method_43470("Import file not found: " + report.fileName())
                        .method_27692(class_124.field_1061));
                return 0;
            }
            source.method_9213(class_2561.method_43470("Manual decor import failed.")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        source.method_9226(() -> buildImportPanel(report), false);
        return 1;
    }

    private static int reloadPresetDecorativeBikes(class_2168 source) {
        // Only FAILED counts as an error; APPLIED and every other status lead to the reload panel.
        DecorativeBikeManager.PresetReloadReport report = DecorativeBikeManager.reloadPresets(source.method_9211());
        if (report.status() == DecorativeBikeManager.ReloadPresetStatus.FAILED) {
            source.method_9213(class_2561.method_43471("command.pokebike.reload_presets.failed"));
            return 0;
        }
        source.method_9226(() -> buildReloadPanel(report), false);
        return 1;
    }

    private static int exportDecorativeBikes(class_2168 source, DecorativeBikeManager.ExportScope scope) {
        // Export has no failure branch: the path the manager returns is echoed and the command
        // counts as a success.
        Path exportPath = DecorativeBikeManager.exportDecorativeBikes(source.method_9211(), scope);
        source.method_9226(() -> class_2561.method_43469("command.pokebike.decor.export.success", exportPath.toString()), false);
        return 1;
    }

    private static int exportDecorativeGroup(class_2168 source, String group) {
        // Works like the scoped export but for one group, and the path is joined into a literal
        // message rather than a translation key.
        Path exportPath = DecorativeBikeManager.exportGroup(source.method_9211(), group);
        source.method_9226(() -> class_2561.method_43470("Decor group exported to " + exportPath)
                .method_27692(class_124.field_1075), false);
        return 1;
    }

    /**
     * Lines run: header, type, source, id, optional name, optional group, dimension, position,
     * rotation, distance. Name and group are left out when blank. A MANUAL source is shown in the
     * highlight color and any other source in the value color.
     */
    private static class_5250 buildDecorInfoPanel(DecorativeBikeManager.DecorativeBikeInfo info) {
        class_5250 panel = panelHeader("Decor Bike Info", colorValue(formatShortPos(info.position())))
                .method_10852(newLineWithLabel("Type", prettyBikeType(info.bikeType()), ACCENT_COLOR))
                .method_10852(newLineWithLabel("Source", info.source().name().toLowerCase(Locale.ROOT),
                        info.source() == DecorativeBikeManager.RecordSource.MANUAL ? HIGHLIGHT_COLOR : VALUE_COLOR))
                .method_10852(newLineWithLabel("Id", info.id(), VALUE_COLOR));
        if (!info.name().isBlank()) {
            panel.method_10852(newLineWithLabel("Name", info.name(), HIGHLIGHT_COLOR));
        }
        if (!info.group().isBlank()) {
            panel.method_10852(newLineWithLabel("Group", info.group(), HIGHLIGHT_COLOR));
        }
        return panel.method_10852(newLineWithLabel("Dimension", info.dimension(), VALUE_COLOR))
                .method_10852(newLineWithLabel("Position", formatPrecisePos(info.position()), VALUE_COLOR))
                .method_10852(newLineWithLabel("Rotation", formatRotation(info.yaw(), info.pitch()), ACCENT_COLOR))
                .method_10852(newLineWithLabel("Distance", formatDistance(info.distance()), HIGHLIGHT_COLOR));
    }

    /**
     * The header repeats the overall total. The two-value lines pair manual with preset counts,
     * first overall and then for the current dimension.
     */
    private static class_5250 buildDecorListPanel(DecorativeBikeManager.DecorativeBikeListSummary summary) {
        return panelHeader("Decor Bike List", colorValue(Integer.toString(summary.total())))
                .method_10852(newLineWithLabel("Total", Integer.toString(summary.total()), VALUE_COLOR))
                .method_10852(newLineWithTwoValues("Manual", Integer.toString(summary.totalManual()),
                        "Preset", Integer.toString(summary.totalPreset())))
                .method_10852(newLineWithLabel("Dimension", summary.currentDimension(), VALUE_COLOR))
                .method_10852(newLineWithLabel("Here", Integer.toString(summary.currentDimensionTotal()), HIGHLIGHT_COLOR))
                .method_10852(newLineWithTwoValues("Here Manual", Integer.toString(summary.currentDimensionManual()),
                        "Here Preset", Integer.toString(summary.currentDimensionPreset())));
    }

    /**
     * Shorter than the info panel: there is no dimension or distance line, and the source is
     * always in the highlight color.
     */
    private static class_5250 buildActionPanel(String title, DecorativeBikeManager.DecorativeBikeInfo info) {
        class_5250 panel = panelHeader(title, colorValue(formatShortPos(info.position())))
                .method_10852(newLineWithLabel("Id", info.id(), VALUE_COLOR));
        if (!info.name().isBlank()) {
            panel.method_10852(newLineWithLabel("Name", info.name(), HIGHLIGHT_COLOR));
        }
        if (!info.group().isBlank()) {
            panel.method_10852(newLineWithLabel("Group", info.group(), HIGHLIGHT_COLOR));
        }
        return panel.method_10852(newLineWithLabel("Type", prettyBikeType(info.bikeType()), ACCENT_COLOR))
                .method_10852(newLineWithLabel("Source", info.source().name().toLowerCase(Locale.ROOT), HIGHLIGHT_COLOR))
                .method_10852(newLineWithLabel("Position", formatPrecisePos(info.position()), VALUE_COLOR))
                .method_10852(newLineWithLabel("Rotation", formatRotation(info.yaw(), info.pitch()), ACCENT_COLOR));
    }

    private static class_5250 buildReloadPanel(DecorativeBikeManager.PresetReloadReport report) {
        // Any status other than APPLIED is shown as unchanged; FAILED never gets here because the
        // caller returns early.
        String status = report.status() == DecorativeBikeManager.ReloadPresetStatus.APPLIED ? "applied" : "unchanged";
        class_124 statusColor = report.status() == DecorativeBikeManager.ReloadPresetStatus.APPLIED
                ? HIGHLIGHT_COLOR
                : ACCENT_COLOR;
        // nonBlank turns a null or blank version into none, so these lines never show an empty
        // value.
        return panelHeader("Preset Reload", colorValue(status, statusColor))
                .method_10852(newLineWithTwoValues("Old Version", nonBlank(report.previousVersion()),
                        "New Version", nonBlank(report.newVersion())))
                .method_10852(newLineWithTwoValues("Old Count", Integer.toString(report.previousCount()),
                        "New Count", Integer.toString(report.newCount())))
                .method_10852(newLineWithTwoValues("Invalid", Integer.toString(report.invalidDataCount()),
                        "Disabled", Integer.toString(report.disabledCount())))
                .method_10852(newLineWithTwoValues("Bad Dim", Integer.toString(report.invalidDimensionCount()),
                        "Bad Type", Integer.toString(report.invalidTypeCount())))
                .method_10852(newLineWithLabel("Applied", Boolean.toString(report.applied()), HIGHLIGHT_COLOR));
    }

    /**
     * The header and the Imported field show the same count; the other lines break rejected
     * entries down by reason.
     */
    private static class_5250 buildImportPanel(DecorativeBikeManager.ImportReport report) {
        return panelHeader("Decor Import", colorValue(Integer.toString(report.importedCount())))
                .method_10852(newLineWithLabel("File", report.fileName(), VALUE_COLOR))
                .method_10852(newLineWithTwoValues("Old Manual", Integer.toString(report.previousManualCount()),
                        "Imported", Integer.toString(report.importedCount())))
                .method_10852(newLineWithTwoValues("Invalid", Integer.toString(report.invalidDataCount()),
                        "Disabled", Integer.toString(report.disabledCount())))
                .method_10852(newLineWithTwoValues("Bad Dim", Integer.toString(report.invalidDimensionCount()),
                        "Bad Type", Integer.toString(report.invalidTypeCount())));
    }

    /**
     * broken takes precedence over low in the state, the state color and the penalty line. The
     * penalty text shows the configured percent only when low and not broken; nothing is applied
     * here.
     */
    private static class_5250 buildDurabilityPanel(String target, int current, int max, boolean broken, boolean low) {
        // Example: 0 of 100 with broken true gives a red 0/100 header, state broken and penalty
        // none in red. 30 of 100 with only low true gives worn in the accent color and a penalty
        // line with the configured percent.
        String state = broken ? "broken" : low ? "worn" : "stable";
        class_124 stateColor = broken ? class_124.field_1061 : low ? ACCENT_COLOR : HIGHLIGHT_COLOR;
        // The current/max header turns red only when broken; worn and stable share the field_1054
        // color.
        return panelHeader("Bike Durability", colorValue(current + "/" + max,
                        broken ? class_124.field_1061 : class_124.field_1054))
                .method_10852(newLineWithLabel("Target", target, VALUE_COLOR))
                .method_10852(newLineWithLabel("State", state, stateColor))
                .method_10852(newLineWithLabel("Penalty", low && !broken ? "-" + PokeBikeConfig.get().bikeLowDurabilitySpeedPenaltyPercent + "% speed" : "none",
                        broken ? class_124.field_1061 : HIGHLIGHT_COLOR));
    }

    /**
     * Checks, in order, a main-hand bike, a main-hand wrench, an off-hand bike and an off-hand
     * wrench, so the main hand wins when both hands hold something. Bikes use the configured max
     * and wrenches their stack max, and all four cases compare against the bike low-durability
     * threshold.
     */
    private static ItemStackInfo getHeldDurabilityItem(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        if (isBikeItem(mainHand)) {
            int current = BikeEntity.getStoredDurability(mainHand);
            return new ItemStackInfo("Held Bike", current, BikeEntity.getConfiguredMaxDurability(), current < BikeEntity.getConfiguredLowDurabilityThreshold());
        }
        if (mainHand.method_31574(PokeBikeItems.WRENCH.get())) {
            // Wrench durability left is max damage minus damage; for example, 64 max with 60
            // damage gives 4.
            int current = mainHand.method_7936() - mainHand.method_7919();
            return new ItemStackInfo("Wrench", current, mainHand.method_7936(), current < BikeEntity.getConfiguredLowDurabilityThreshold());
        }

        class_1799 offHand = player.method_6079();
        if (isBikeItem(offHand)) {
            int current = BikeEntity.getStoredDurability(offHand);
            return new ItemStackInfo("Offhand Bike", current, BikeEntity.getConfiguredMaxDurability(), current < BikeEntity.getConfiguredLowDurabilityThreshold());
        }
        if (offHand.method_31574(PokeBikeItems.WRENCH.get())) {
            int current = offHand.method_7936() - offHand.method_7919();
            return new ItemStackInfo("Offhand Wrench", current, offHand.method_7936(), current < BikeEntity.getConfiguredLowDurabilityThreshold());
        }
        return null;
    }

    /**
     * Only the four colored bike items count. The match is by item, so any stack of them qualifies
     * whatever durability it stores.
     */
    private static boolean isBikeItem(class_1799 stack) {
        return stack.method_31574(PokeBikeItems.RED_BIKE.get())
                || stack.method_31574(PokeBikeItems.BLUE_BIKE.get())
                || stack.method_31574(PokeBikeItems.YELLOW_BIKE.get())
                || stack.method_31574(PokeBikeItems.GREEN_BIKE.get());
    }

    /**
     * Snapshot used by showDurability. low is fixed when it is built, and broken is derived later
     * from current.
     */
    private record ItemStackInfo(String label, int current, int max, boolean low) {
    }

    /**
     * Snapshot of a repaired bike stack, where current is the stored durability after the repair.
     */
    private record RepairResult(String label, int current, int max) {
    }

    /**
     * Produces "[Title] value" with the brackets and title in one fixed color. The panel builders
     * append their lines to the object returned here.
     */
    private static class_5250 panelHeader(String title, class_5250 value) {
        return class_2561.method_43470("[")
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(title).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1068))
                .method_10852(value);
    }

    /**
     * Each line starts with its own newline, so lines stack under the header in the order they are
     * appended.
     */
    private static class_5250 newLineWithLabel(String label, String value, class_124 valueColor) {
        return class_2561.method_43470("\n")
                .method_10852(class_2561.method_43470(label + ": ").method_27692(LABEL_COLOR))
                .method_10852(class_2561.method_43470(value).method_27692(valueColor));
    }

    /**
     * The left value is always in the highlight color and the right value in the value color,
     * separated by two spaces.
     */
    private static class_5250 newLineWithTwoValues(String leftLabel, String leftValue, String rightLabel, String rightValue) {
        return class_2561.method_43470("\n")
                .method_10852(class_2561.method_43470(leftLabel + ": ").method_27692(LABEL_COLOR))
                .method_10852(class_2561.method_43470(leftValue).method_27692(HIGHLIGHT_COLOR))
                .method_10852(class_2561.method_43470("  " + rightLabel + ": ").method_27692(LABEL_COLOR))
                .method_10852(class_2561.method_43470(rightValue).method_27692(VALUE_COLOR));
    }

    /**
     * The one-argument form uses VALUE_COLOR.
     */
    private static class_5250 colorValue(String value) {
        return colorValue(value, VALUE_COLOR);
    }

    private static class_5250 colorValue(String value, class_124 color) {
        return class_2561.method_43470(value).method_27692(color);
    }

    /**
     * Maps the four known ids to display names; any other id is shown unchanged.
     */
    private static String prettyBikeType(String bikeType) {
        return switch (bikeType) {
            case "pokebike:red_bike" -> "Red Bike";
            case "pokebike:blue_bike" -> "Blue Bike";
            case "pokebike:yellow_bike" -> "Yellow Bike";
            case "pokebike:green_bike" -> "Green Bike";
            default -> bikeType;
        };
    }

    /**
     * Uses floor so negative coordinates land on the block that contains them: -0.5 gives -1,
     * where a plain cast would give 0.
     */
    private static String formatShortPos(class_243 position) {
        return String.format(Locale.ROOT, "%d,%d,%d",
                (int) Math.floor(position.field_1352),
                (int) Math.floor(position.field_1351),
                (int) Math.floor(position.field_1350));
    }

    /**
     * One decimal each; Locale.ROOT keeps a dot as the separator whatever the server locale, so
     * 12.34 shows as 12.3.
     */
    private static String formatPrecisePos(class_243 position) {
        return String.format(Locale.ROOT, "%.1f, %.1f, %.1f",
                position.field_1352,
                position.field_1351,
                position.field_1350);
    }

    /**
     * Both angles use one decimal with Locale.ROOT, e.g. yaw 90.0 pitch -12.5.
     */
    private static String formatRotation(float yaw, float pitch) {
        return String.format(Locale.ROOT, "yaw %.1f pitch %.1f", yaw, pitch);
    }

    /**
     * One decimal followed by the unit, e.g. 3.46 shows as 3.5 blocks.
     */
    private static String formatDistance(double distance) {
        return String.format(Locale.ROOT, "%.1f blocks", distance);
    }

    /**
     * Null and whitespace-only values both become none.
     */
    private static String nonBlank(String value) {
        return value == null || value.isBlank() ? "none" : value;
    }
}
