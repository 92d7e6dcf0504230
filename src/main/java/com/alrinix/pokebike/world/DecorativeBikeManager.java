/*
 * Keeps placed decorative bikes as JSON records and makes the spawned entities in each level
 * follow them. Records live in two files in the world data directory: one holds manual placements,
 * and the other is the world copy of a preset list read from the config folder. Every edit reads a
 * file again, changes the list and writes it back, with no cache in memory. Player actions first
 * pick a record, either the decorative bike being looked at or the nearest record in the player's
 * dimension, then change the stored record and afterwards discard, move or spawn the entity whose
 * decorative id matches. At server start, legacy data is migrated, the preset is synced, and all
 * decorative bikes are cleared and spawned again from the records, so the files decide what
 * exists.
 */
package com.alrinix.pokebike.world;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.BikeSpawner;
import com.alrinix.pokebike.entity.PokeBikeEntities;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Has only static members, so there is no per-instance state; a record and its entity are linked
 * by the record id, which is passed to the spawner and read back through getDecorativeId.
 */
public final class DecorativeBikeManager {
    /**
     * One pretty-printing instance is shared for every read and write in this class, so written
     * files are indented and easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Read only by migrateLegacyManualData, and only while no manual file exists yet; it is
     * deleted after its records are copied.
     */
    private static final String LEGACY_FILE_NAME = "pokebike_decorative_bikes.json";
    private static final String MANUAL_FILE_NAME = "pokebike_manual_decorative_bikes.json";
    /**
     * World copy of the preset list, which also stores the preset version and applied flag that
     * syncPresetWorldData compares against.
     */
    private static final String PRESET_FILE_NAME = "pokebike_preset_decorative_bikes.json";
    /**
     * Lives in the mod's config folder rather than the world, so one list can be applied to many
     * worlds; it is never written here, only read.
     */
    private static final String PRESET_CONFIG_FILE_NAME = "preset_decorative_bikes.json";
    /**
     * Exports go to a subfolder of the config folder, and importManualFromConfig looks there
     * first.
     */
    private static final String EXPORT_DIRECTORY_NAME = "exports";
    private static final String EXPORT_MANUAL_FILE_NAME = "manual_decorative_bikes.json";
    private static final String EXPORT_PRESET_FILE_NAME = "preset_decorative_bikes.json";
    private static final String EXPORT_ALL_FILE_NAME = "all_decorative_bikes.json";
    private static final int STORAGE_FORMAT_VERSION = 1;
    /**
     * Used where a version is missing: as the config fallback when the version key is absent, as
     * the placeholder for manual files, and for exports whose version would otherwise be blank.
     */
    private static final String DEFAULT_PRESET_VERSION = "1";
    /**
     * World preset version reported when the world preset file is missing or unreadable, so a
     * config with any other version counts as a change and is applied.
     */
    private static final String UNAPPLIED_PRESET_VERSION = "";
    /**
     * Reach used for the block ray, for the looked-at bike search, and as the padding around the
     * player's box when finding a rideable bike to convert.
     */
    private static final double LOOK_DISTANCE = 5.0D;
    private static final double LOOK_PLACE_OFFSET = 0.35D;
    /**
     * Each decorative bike's box is grown by this much on every side before the look ray is
     * tested, so near misses still select it.
     */
    private static final double LOOK_SELECTION_INFLATE = 0.25D;

    private DecorativeBikeManager() {
    }

    /**
     * Must be called during setup; without it handleServerStarted never runs, and stored bikes are
     * not spawned, migrated or synced at start.
     */
    public static void register() {
        LifecycleEvent.SERVER_STARTED.register(DecorativeBikeManager::handleServerStarted);
    }

    /**
     * Returns false when the player is not looking at a block within reach, when the level or type
     * cannot be resolved, or when the spawn fails; the record is saved to the manual file only
     * after the spawn succeeds. The new record has an empty group, the player's yaw and a pitch of
     * zero.
     */
    public static boolean placeFromLook(class_3222 player, class_1299<? extends BikeEntity> bikeType, String name) {
        Optional<PlacementTarget> placement = getPlacementTarget(player);
        if (placement.isEmpty()) {
            return false;
        }

        DecorativeBikeRecord record = new DecorativeBikeRecord(
            UUID.randomUUID().toString(),
            sanitizeName(name),
            "",
            getTypeId(bikeType),
            player.method_51469().method_27983().method_29177().toString(),
            placement.get().position().field_1352,
            placement.get().position().field_1351,
            placement.get().position().field_1350,
            placement.get().yaw(),
            0.0F
        );

        return spawnAndPersist(player.method_5682(), RecordSource.MANUAL, record);
    }

    /**
     * Drops the stored record for a decorative bike entity, from whichever file holds that id. It
     * returns without change when the bike's level is not a class_3218, when the bike is not
     * decorative, or when it has no id. The entity itself is left alone here.
     */
    public static void unregisterDecorativeBike(BikeEntity bike) {
        if (!(bike.method_37908() instanceof class_3218 level) || !bike.isDecorative() || bike.getDecorativeId() == null) {
            return;
        }

        // The source is looked up first because removeRecord needs to know which file to rewrite.
        Optional<ResolvedDecorativeBikeRecord> record = findResolvedRecordById(level.method_8503(), bike.getDecorativeId());
        record.ifPresent(value -> removeRecord(level.method_8503(), value.source(), bike.getDecorativeId()));
    }

    /**
     * The info is built before removal so the reply still carries the record's data and source.
     * The entity is discarded only when the record was really removed; if the id is no longer in
     * its file, nothing is discarded and the result is empty.
     */
    public static Optional<DecorativeBikeInfo> removeSelected(class_3222 player) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        if (selected.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeInfo info = toInfo(selected.get(), player.method_19538());
        if (!removeRecord(player.method_5682(), selected.get().source(), selected.get().record().id())) {
            return Optional.empty();
        }

        discardDecorativeEntity(player.method_51469().method_8503(), selected.get().record().id());
        return Optional.of(info);
    }

    /**
     * Only the stored record changes; the entity is not touched, since the name is not passed to
     * the spawner. A null name becomes empty and other names are trimmed by withName.
     */
    public static Optional<DecorativeBikeInfo> renameSelected(class_3222 player, String name) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        if (selected.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeRecord updated = selected.get().record().withName(name);
        if (!replaceRecord(player.method_5682(), selected.get().source(), updated)) {
            return Optional.empty();
        }
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(updated, selected.get().source()), player.method_19538()));
    }

    /**
     * The group is trimmed and lowercased by withGroup, so "Lobby " is stored as "lobby"; group
     * matches elsewhere also ignore case.
     */
    public static Optional<DecorativeBikeInfo> setGroupSelected(class_3222 player, String group) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        if (selected.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeRecord updated = selected.get().record().withGroup(group);
        if (!replaceRecord(player.method_5682(), selected.get().source(), updated)) {
            return Optional.empty();
        }
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(updated, selected.get().source()), player.method_19538()));
    }

    /**
     * The entity is turned in place rather than spawned again; updateSpawnedEntity passes zero as
     * the last angle, so any stored pitch is not applied to the entity.
     */
    public static Optional<DecorativeBikeInfo> setYawSelected(class_3222 player, float yaw) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        if (selected.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeRecord updated = selected.get().record().withYaw(yaw);
        if (!replaceRecord(player.method_5682(), selected.get().source(), updated)) {
            return Optional.empty();
        }
        updateSpawnedEntity(updated, player.method_5682());
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(updated, selected.get().source()), player.method_19538()));
    }

    /**
     * Both the selection and the block target are resolved before anything is written, so a miss
     * changes nothing. The record keeps its source and dimension, takes the new position and the
     * player's yaw, and its entity is discarded and spawned again at the new place.
     */
    public static Optional<DecorativeBikeInfo> moveSelectedToLook(class_3222 player) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        Optional<PlacementTarget> placement = getPlacementTarget(player);
        if (selected.isEmpty() || placement.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeRecord updated = selected.get().record()
            .withPosition(placement.get().position())
            .withYaw(placement.get().yaw());
        if (!replaceRecord(player.method_5682(), selected.get().source(), updated)) {
            return Optional.empty();
        }

        respawnRecord(player.method_5682(), updated);
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(updated, selected.get().source()), player.method_19538()));
    }

    /**
     * The copy gets a fresh UUID, the name with " Copy" appended (a blank name stays blank), and
     * the source's group, type and pitch. It uses the player's dimension and the block target, and
     * is always saved as a manual record, even when the source came from the preset.
     */
    public static Optional<DecorativeBikeInfo> duplicateSelectedToLook(class_3222 player) {
        Optional<ResolvedDecorativeBikeRecord> selected = selectRecord(player);
        Optional<PlacementTarget> placement = getPlacementTarget(player);
        if (selected.isEmpty() || placement.isEmpty()) {
            return Optional.empty();
        }

        DecorativeBikeRecord source = selected.get().record();
        DecorativeBikeRecord duplicate = new DecorativeBikeRecord(
            UUID.randomUUID().toString(),
            source.name().isBlank() ? "" : source.name() + " Copy",
            source.group(),
            source.bikeType(),
            player.method_51469().method_27983().method_29177().toString(),
            placement.get().position().field_1352,
            placement.get().position().field_1351,
            placement.get().position().field_1350,
            placement.get().yaw(),
            source.pitch()
        );

        if (!spawnAndPersist(player.method_5682(), RecordSource.MANUAL, duplicate)) {
            return Optional.empty();
        }
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(duplicate, RecordSource.MANUAL), player.method_19538()));
    }

    /**
     * Looks only at bikes that are not decorative inside the player's box grown by five on each
     * side, and takes the one with the lowest player.method_5858 value. If that nearest bike fails
     * the method_5782 check, the result is empty, and no farther candidate is tried.
     */
    public static Optional<DecorativeBikeInfo> convertNearestRideableBike(class_3222 player, String name) {
        Optional<BikeEntity> nearest = player.method_51469().method_8390(
                BikeEntity.class,
                player.method_5829().method_1014(LOOK_DISTANCE),
                candidate -> !candidate.isDecorative()
            ).stream()
            .min(Comparator.comparingDouble(player::method_5858));

        if (nearest.isEmpty() || nearest.get().method_5782()) {
            return Optional.empty();
        }

        BikeEntity bike = nearest.get();
        // The id comes from the entity type's registry key. A key that resolveType does not list
        // passes this check, but spawnAndPersist then returns false and the bike is kept.
        String typeId = getTypeIdFromEntity(bike);
        if (typeId == null) {
            return Optional.empty();
        }

        DecorativeBikeRecord record = new DecorativeBikeRecord(
            UUID.randomUUID().toString(),
            sanitizeName(name),
            "",
            typeId,
            player.method_51469().method_27983().method_29177().toString(),
            bike.method_23317(),
            bike.method_23318(),
            bike.method_23321(),
            bike.method_36454(),
            bike.method_36455()
        );

        // The original entity is discarded only once the decorative copy is spawned and saved.
        if (!spawnAndPersist(player.method_5682(), RecordSource.MANUAL, record)) {
            return Optional.empty();
        }
        bike.method_31472();
        return Optional.of(toInfo(new ResolvedDecorativeBikeRecord(record, RecordSource.MANUAL), player.method_19538()));
    }

    /**
     * Entities are cleared and spawned again only when the preset was applied. An UNCHANGED or
     * FAILED report leaves every spawned bike as it is. A respawn also affects manual bikes, since
     * all decorative bikes are cleared.
     */
    public static PresetReloadReport reloadPresets(MinecraftServer server) {
        PresetReloadReport report = syncPresetWorldData(server);
        if (report.status() == ReloadPresetStatus.APPLIED) {
            respawnAllDecorativeBikes(server);
        }
        return report;
    }

    /**
     * Each scope picks its records and its version: MANUAL and ALL take the config preset version,
     * while PRESET takes the version stored in the world. A blank version, for example from a
     * world where no preset was ever applied, is written as "1". The file is overwritten each
     * time, and a failed write is only logged, so the path is returned either way.
     */
    public static Path exportDecorativeBikes(MinecraftServer server, ExportScope scope) {
        List<DecorativeBikeRecord> records = switch (scope) {
            case MANUAL -> readManualRecords(server);
            case PRESET -> readPresetWorldData(server).records();
            case ALL -> readAllWorldRecords(server);
        };

        String exportVersion = switch (scope) {
            case MANUAL, ALL -> readPresetConfig().version();
            case PRESET -> readPresetWorldData(server).presetVersion();
        };
        if (exportVersion.isBlank()) {
            exportVersion = DEFAULT_PRESET_VERSION;
        }

        // The export names are fixed per scope, so a new export of the same scope replaces the
        // last one.
        Path exportDirectory = getPresetConfigDirectory().resolve(EXPORT_DIRECTORY_NAME);
        Path exportFile = switch (scope) {
            case MANUAL -> exportDirectory.resolve(EXPORT_MANUAL_FILE_NAME);
            case PRESET -> exportDirectory.resolve(EXPORT_PRESET_FILE_NAME);
            case ALL -> exportDirectory.resolve(EXPORT_ALL_FILE_NAME);
        };
        // Uses the config preset layout, so an exported file can be copied in as the preset config
        // or brought back with importManualFromConfig.
        writeConfigPresetFile(exportFile, exportVersion, records);
        return exportFile;
    }

    /**
     * Only reads data; the distance in the result is measured from the player's current position.
     */
    public static Optional<DecorativeBikeInfo> getSelectedInfo(class_3222 player) {
        return selectRecord(player).map(record -> toInfo(record, player.method_19538()));
    }

    /**
     * Counts manual and preset records, in total and in the given level's dimension, comparing
     * dimension ids as exact strings. For example, three manual records with two in this dimension
     * plus one preset elsewhere give total 4, manual 3, preset 1, current 2, current manual 2,
     * current preset 0.
     */
    public static DecorativeBikeListSummary getListSummary(MinecraftServer server, class_3218 currentLevel) {
        List<ResolvedDecorativeBikeRecord> resolvedRecords = readResolvedRecords(server);
        String currentDimension = currentLevel.method_27983().method_29177().toString();

        int total = resolvedRecords.size();
        int totalManual = 0;
        int totalPreset = 0;
        int current = 0;
        int currentManual = 0;
        int currentPreset = 0;

        for (ResolvedDecorativeBikeRecord record : resolvedRecords) {
            boolean isCurrentDimension = record.record().dimension().equals(currentDimension);
            // Any source other than MANUAL is counted as preset.
            if (record.source() == RecordSource.MANUAL) {
                totalManual++;
                if (isCurrentDimension) {
                    currentManual++;
                }
            } else {
                totalPreset++;
                if (isCurrentDimension) {
                    currentPreset++;
                }
            }

            if (isCurrentDimension) {
                current++;
            }
        }

        return new DecorativeBikeListSummary(
            total,
            totalManual,
            totalPreset,
            current,
            currentManual,
            currentPreset,
            currentDimension
        );
    }

    /**
     * Only shows where records are and changes no data. A group that is blank after trimming
     * returns 0. Records from both files in the player's dimension whose group matches, ignoring
     * case, each get one particle burst. The count is of matching records, whether or not an
     * entity is spawned there.
     */
    public static int markGroup(class_3222 player, String group) {
        String normalizedGroup = sanitizeGroup(group);
        if (normalizedGroup.isBlank()) {
            return 0;
        }

        int count = 0;
        for (ResolvedDecorativeBikeRecord record : readResolvedRecords(player.method_5682())) {
            if (!record.record().dimension().equals(player.method_51469().method_27983().method_29177().toString())
                || !record.record().group().equalsIgnoreCase(normalizedGroup)) {
                continue;
            }

            // The burst is placed 0.6 above the stored y so it shows above the bike's base.
            class_243 pos = new class_243(record.record().x(), record.record().y() + 0.6D, record.record().z());
            player.method_51469().method_14166(player, class_2398.field_11207, false, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.18D, 0.35D, 0.18D, 0.0D);
            count++;
        }
        return count;
    }

    /**
     * Only manual records in the player's dimension are removed; preset records in the same group
     * stay. The ids are collected first, the file is written once, and only then are the matching
     * entities discarded one by one.
     */
    public static int removeGroup(class_3222 player, String group) {
        String normalizedGroup = sanitizeGroup(group);
        if (normalizedGroup.isBlank()) {
            return 0;
        }

        List<DecorativeBikeRecord> manual = new ArrayList<>(readManualRecords(player.method_5682()));
        List<String> removedIds = manual.stream()
            .filter(record -> record.dimension().equals(player.method_51469().method_27983().method_29177().toString()))
            .filter(record -> record.group().equalsIgnoreCase(normalizedGroup))
            .map(DecorativeBikeRecord::id)
            .toList();
        if (removedIds.isEmpty()) {
            return 0;
        }

        manual.removeIf(record -> removedIds.contains(record.id()));
        writeManualRecords(player.method_5682(), manual);
        for (String id : removedIds) {
            discardDecorativeEntity(player.method_5682(), id);
        }
        return removedIds.size();
    }

    /**
     * Exports records from both files whose group matches, ignoring case, into
     * exports/group_<group>_decorative_bikes.json. A blank group is not refused here: it gives the
     * name group__decorative_bikes.json and matches records that have no group.
     */
    public static Path exportGroup(MinecraftServer server, String group) {
        String normalizedGroup = sanitizeGroup(group);
        List<DecorativeBikeRecord> records = readAllWorldRecords(server).stream()
            .filter(record -> record.group().equalsIgnoreCase(normalizedGroup))
            .toList();
        String exportVersion = readPresetConfig().version();
        if (exportVersion.isBlank()) {
            exportVersion = DEFAULT_PRESET_VERSION;
        }
        Path exportDirectory = getPresetConfigDirectory().resolve(EXPORT_DIRECTORY_NAME);
        Path exportFile = exportDirectory.resolve("group_" + normalizedGroup + "_decorative_bikes.json");
        // The group text becomes part of the file name, so a group such as "a/../../x" would put
        // the file outside the exports folder. The normalized parent must equal the exports
        // folder, otherwise an IllegalArgumentException is thrown before anything is written.
        Path normalizedParent = exportFile.toAbsolutePath().normalize().getParent();
        if (normalizedParent == null || !normalizedParent.equals(exportDirectory.toAbsolutePath().normalize())) {
            throw new IllegalArgumentException("Invalid group name for export: " + normalizedGroup);
        }
        writeConfigPresetFile(exportFile, exportVersion, records);
        return exportFile;
    }

    /**
     * Lines up the manual records of one group in the player's dimension along the horizontal look
     * direction, starting at the block target or, without one, at the player's position. A blank
     * group returns 0. The result counts records that were written; each is its own file read and
     * write.
     */
    public static int alignGroup(class_3222 player, String group, double spacing) {
        String normalizedGroup = sanitizeGroup(group);
        if (normalizedGroup.isBlank()) {
            return 0;
        }

        class_243 start = getPlacementTarget(player).map(PlacementTarget::position).orElse(player.method_19538());
        class_243 look = player.method_5720();
        // The y part of the look vector is dropped so the line stays level. When looking straight
        // up or down, the remaining length is near zero and the direction falls back to +z.
        class_243 horizontal = new class_243(look.field_1352, 0.0D, look.field_1350);
        if (horizontal.method_1027() < 1.0E-6D) {
            horizontal = new class_243(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.method_1029();

        List<ResolvedDecorativeBikeRecord> matches = new ArrayList<>();
        for (ResolvedDecorativeBikeRecord record : readResolvedRecords(player.method_5682())) {
            if (record.source() != RecordSource.MANUAL
                || !record.record().dimension().equals(player.method_51469().method_27983().method_29177().toString())
                || !record.record().group().equalsIgnoreCase(normalizedGroup)) {
                continue;
            }
            matches.add(record);
        }

        // Sorting by id keeps the order the same between calls, so aligning again does not shuffle
        // the bikes.
        matches.sort(Comparator.comparing(match -> match.record().id()));
        int aligned = 0;
        for (int i = 0; i < matches.size(); i++) {
            ResolvedDecorativeBikeRecord resolved = matches.get(i);
            // Bike i goes to start plus direction times spacing times i. For example, with spacing
            // 2, looking along +x from (10, 64, 0), ids a, b and c land at x 10, 12 and 14. A
            // spacing of zero stacks them all at the start, and a negative spacing runs the line
            // behind it.
            class_243 target = start.method_1019(horizontal.method_1021(spacing * i));
            DecorativeBikeRecord updated = resolved.record().withPosition(target).withYaw(player.method_36454());
            if (replaceRecord(player.method_5682(), RecordSource.MANUAL, updated)) {
                respawnRecord(player.method_5682(), updated);
                aligned++;
            }
        }
        return aligned;
    }

    /**
     * Imports records from a file in the config folder into the manual file, then respawns every
     * decorative bike. Records whose id already exists replace the old entry; others are appended.
     * For example, manual ids a and b with an import of a and c give b, a, c, with 2 before and 2
     * imported. Disabled entries, bad data, unknown dimensions and unknown types are skipped and
     * counted.
     */
    public static ImportReport importManualFromConfig(MinecraftServer server, String fileName) {
        String normalizedName = fileName == null ? "" : fileName.trim();
        if (normalizedName.isBlank()) {
            return ImportReport.failed();
        }

        Path configDirectory = getPresetConfigDirectory();
        // The exports folder is tried first; if that path leaves the config folder or does not
        // exist, the name is tried directly in the config folder.
        Path importPath = configDirectory.resolve(EXPORT_DIRECTORY_NAME).resolve(normalizedName);
        if (!isInsideDirectory(configDirectory, importPath) || !Files.exists(importPath)) {
            importPath = configDirectory.resolve(normalizedName);
        }
        // The second path must also stay inside the config folder, so a name such as "../x" fails
        // before any file is opened.
        if (!isInsideDirectory(configDirectory, importPath)) {
            return ImportReport.failed();
        }
        if (!Files.exists(importPath)) {
            return ImportReport.notFound(normalizedName);
        }

        try (BufferedReader reader = Files.newBufferedReader(importPath, StandardCharsets.UTF_8)) {
            // An empty file parses to null, which parseRecordArray treats as no bikes, so the
            // import succeeds with zero records and still rewrites the manual file and respawns.
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            ParseOutcome parsed = parseRecordArray(root, true);
            ValidatedPresetData validated = validateRecords(server, parsed.records());

            List<DecorativeBikeRecord> manual = new ArrayList<>(readManualRecords(server));
            int before = manual.size();
            for (DecorativeBikeRecord record : validated.records()) {
                manual.removeIf(existing -> existing.id().equals(record.id()));
                manual.add(record);
            }
            writeManualRecords(server, manual);
            respawnAllDecorativeBikes(server);

            return new ImportReport(
                true,
                false,
                normalizedName,
                before,
                validated.records().size(),
                parsed.invalidDataCount(),
                parsed.disabledCount(),
                validated.invalidDimensionCount(),
                validated.invalidTypeCount()
            );
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            PokeBike.LOGGER.warn("Failed to import decorative bikes from {}.", importPath, exception);
            return ImportReport.failed();
        }
    }

    /**
     * Path.startsWith compares whole path elements, so a sibling such as pokebike2 is not inside
     * pokebike; the base folder itself counts as inside.
     */
    private static boolean isInsideDirectory(Path base, Path candidate) {
        Path normalizedBase = base.toAbsolutePath().normalize();
        return candidate.toAbsolutePath().normalize().startsWith(normalizedBase);
    }

    /**
     * Migration runs first so legacy records are in the manual file before spawning, and the sync
     * runs before the respawn so a newly applied preset is spawned too. The sync report is not
     * used, and the respawn runs even when the sync failed.
     */
    private static void handleServerStarted(MinecraftServer server) {
        migrateLegacyManualData(server);
        syncPresetWorldData(server);
        respawnAllDecorativeBikes(server);
    }

    /**
     * A looked-at decorative bike wins only if its id still has a record. Otherwise the nearest
     * record in the player's dimension is chosen by squared distance, with no range limit and
     * whether or not its entity is spawned. The result is empty when that dimension has no
     * records.
     */
    private static Optional<ResolvedDecorativeBikeRecord> selectRecord(class_3222 player) {
        Optional<String> lookedId = findLookedAtDecorativeBikeId(player);
        if (lookedId.isPresent()) {
            Optional<ResolvedDecorativeBikeRecord> lookedRecord = findResolvedRecordById(player.method_5682(), lookedId.get());
            if (lookedRecord.isPresent()) {
                return lookedRecord;
            }
        }

        return readResolvedRecords(player.method_5682()).stream()
            .filter(record -> record.record().dimension().equals(player.method_51469().method_27983().method_29177().toString()))
            .min(Comparator.comparingDouble(record -> player.method_19538().method_1028(record.record().x(), record.record().y(), record.record().z())));
    }

    /**
     * Casts a ray five units from the eyes along the look vector and returns the id of the hit
     * decorative bike that is closest along it. The search box is the player's box stretched along
     * the look vector and padded by one, so every bike the ray can reach is a candidate.
     */
    private static Optional<String> findLookedAtDecorativeBikeId(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 endPos = eyePos.method_1019(player.method_5720().method_1021(LOOK_DISTANCE));
        class_238 searchBox = player.method_5829().method_18804(player.method_5720().method_1021(LOOK_DISTANCE)).method_1014(1.0D);
        BikeEntity bestBike = null;
        double bestDistance = Double.MAX_VALUE;

        for (BikeEntity bike : player.method_51469().method_8390(BikeEntity.class, searchBox, BikeEntity::isDecorative)) {
            class_238 bikeBox = bike.method_5829().method_1014(LOOK_SELECTION_INFLATE);
            Optional<class_243> hit = bikeBox.method_992(eyePos, endPos);
            double distance;
            // A bike whose grown box already contains the eyes counts as distance zero, because
            // clipping from inside the box may find no entry point.
            if (bikeBox.method_1006(eyePos)) {
                distance = 0.0D;
            } else if (hit.isPresent()) {
                distance = eyePos.method_1025(hit.get());
            } else {
                continue;
            }

            // Only a strictly smaller squared distance replaces the best bike, so on a tie the
            // first bike found is kept.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestBike = bike;
            }
        }

        return bestBike != null && bestBike.getDecorativeId() != null
            ? Optional.of(bestBike.getDecorativeId())
            : Optional.empty();
    }

    private static Optional<PlacementTarget> getPlacementTarget(class_3222 player) {
        class_239 hitResult = player.method_5745(LOOK_DISTANCE, 1.0F, false);
        // Both the class check and the hit type check must pass before the hit is read as a block
        // hit.
        if (!(hitResult instanceof class_3965 blockHitResult) || hitResult.method_17783() != class_239.class_240.field_1332) {
            return Optional.empty();
        }

        class_243 look = player.method_5720().method_1029();
        // The target is the hit point moved a further 0.35 along the normalized look vector. Any
        // hit result that is not a block hit, such as a miss, gives no target, so placing, moving
        // and duplicating all return nothing.
        class_243 placementPos = blockHitResult.method_17784().method_1019(look.method_1021(LOOK_PLACE_OFFSET));
        // The yaw is the player's own yaw at the time of the call, not one derived from the hit
        // face.
        return Optional.of(new PlacementTarget(placementPos, player.method_36454()));
    }

    /**
     * Level and type are checked before anything spawns, and the record is written only when the
     * spawn result's method_23665 check passes, so a failed spawn leaves the files unchanged.
     * addRecord replaces any stored entry with the same id.
     */
    private static boolean spawnAndPersist(MinecraftServer server, RecordSource source, DecorativeBikeRecord record) {
        class_3218 level = findLevel(server, record.dimension());
        class_1299<? extends BikeEntity> bikeType = resolveType(record.bikeType());
        if (level == null || bikeType == null) {
            return false;
        }

        if (!BikeSpawner.spawnDecorativeBike(
            bikeType,
            level,
            new class_243(record.x(), record.y(), record.z()),
            record.yaw(),
            record.id()
        ).method_23665()) {
            return false;
        }
        addRecord(server, source, record);
        return true;
    }

    /**
     * Every decorative bike in every level is discarded, including those with no record, and then
     * manual and preset records are spawned in that order. Records whose level or type cannot be
     * found are logged and skipped by spawnRecord.
     */
    private static void respawnAllDecorativeBikes(MinecraftServer server) {
        clearSpawnedDecorativeBikes(server);
        for (DecorativeBikeRecord record : readAllWorldRecords(server)) {
            spawnRecord(server, record);
        }
    }

    /**
     * Only the first entity found with this id is discarded before the new one spawns.
     */
    private static void respawnRecord(MinecraftServer server, DecorativeBikeRecord record) {
        discardDecorativeEntity(server, record.id());
        spawnRecord(server, record);
    }

    private static void clearSpawnedDecorativeBikes(MinecraftServer server) {
        for (class_3218 level : server.method_3738()) {
            // The box spans 3.0E7 on each side horizontally and the level's height range from
            // method_31607 to method_31600, so the query covers the whole level.
            class_238 searchBox = new class_238(-3.0E7D, level.method_31607(), -3.0E7D, 3.0E7D, level.method_31600(), 3.0E7D);
            for (BikeEntity bike : level.method_8390(BikeEntity.class, searchBox, BikeEntity::isDecorative)) {
                bike.method_31472();
            }
        }
    }

    /**
     * Does nothing when no spawned entity carries the id.
     */
    private static void discardDecorativeEntity(MinecraftServer server, String id) {
        findSpawnedEntity(server, id).ifPresent(class_1297::method_31472);
    }

    private static void updateSpawnedEntity(DecorativeBikeRecord record, MinecraftServer server) {
        // Position and yaw come from the record, while the last angle is fixed at zero.
        findSpawnedEntity(server, record.id()).ifPresent(bike -> bike.method_5808(record.x(), record.y(), record.z(), record.yaw(), 0.0F));
    }

    /**
     * Scans the levels in the order given by server.method_3738, with the same whole-level box,
     * and returns the first decorative bike whose id matches. Each lookup walks all decorative
     * bikes, so its cost grows with their number.
     */
    private static Optional<BikeEntity> findSpawnedEntity(MinecraftServer server, String id) {
        for (class_3218 level : server.method_3738()) {
            class_238 searchBox = new class_238(-3.0E7D, level.method_31607(), -3.0E7D, 3.0E7D, level.method_31600(), 3.0E7D);
            for (BikeEntity bike : level.method_8390(BikeEntity.class, searchBox, BikeEntity::isDecorative)) {
                if (id.equals(bike.getDecorativeId())) {
                    return Optional.of(bike);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * The spawn result is ignored here, unlike in spawnAndPersist, so a failed spawn is not
     * reported.
     */
    private static void spawnRecord(MinecraftServer server, DecorativeBikeRecord record) {
        class_3218 level = findLevel(server, record.dimension());
        if (level == null) {
            PokeBike.LOGGER.warn("Skipped decorative bike {} because dimension {} was not found.", record.id(), record.dimension());
            return;
        }

        class_1299<? extends BikeEntity> bikeType = resolveType(record.bikeType());
        if (bikeType == null) {
            PokeBike.LOGGER.warn("Skipped decorative bike {} because type {} is unknown.", record.id(), record.bikeType());
            return;
        }

        BikeSpawner.spawnDecorativeBike(bikeType, level, new class_243(record.x(), record.y(), record.z()), record.yaw(), record.id());
    }

    /**
     * Copies the config preset into the world copy when needed. It fails only when the config file
     * exists but cannot be read, and then the world copy is left untouched. An apply happens when
     * the versions differ, or when valid records exist and the world copy is not marked applied.
     * Otherwise the result is UNCHANGED, even if the config's records changed.
     */
    private static PresetReloadReport syncPresetWorldData(MinecraftServer server) {
        PresetConfigData configData = readPresetConfig();
        if (!configData.loaded()) {
            return PresetReloadReport.failed();
        }

        ValidatedPresetData validated = validateRecords(server, configData.records());
        PresetWorldData worldData = readPresetWorldData(server);
        // For example, config version "2" against a stored "1" is applied. A matching version with
        // applied set is unchanged. A missing config and a missing world copy both report an empty
        // version with no records, so nothing is applied.
        boolean needsApply = !configData.version().equals(worldData.presetVersion())
            || (!validated.records().isEmpty() && !worldData.applied());

        if (!needsApply) {
            return new PresetReloadReport(
                ReloadPresetStatus.UNCHANGED,
                worldData.presetVersion(),
                configData.version(),
                worldData.records().size(),
                validated.records().size(),
                worldData.applied(),
                configData.invalidDataCount(),
                configData.disabledCount(),
                validated.invalidDimensionCount(),
                validated.invalidTypeCount()
            );
        }

        // The world copy is replaced as a whole, so renames, moves and group changes made to
        // preset records since the last apply are lost.
        writePresetWorldData(server, configData.version(), validated.records(), true);
        return new PresetReloadReport(
            ReloadPresetStatus.APPLIED,
            worldData.presetVersion(),
            configData.version(),
            worldData.records().size(),
            validated.records().size(),
            true,
            configData.invalidDataCount(),
            configData.disabledCount(),
            validated.invalidDimensionCount(),
            validated.invalidTypeCount()
        );
    }

    /**
     * Dimension is checked before type, so a record with both problems counts only as an invalid
     * dimension. Valid records keep their order, and duplicate ids are not checked.
     */
    private static ValidatedPresetData validateRecords(MinecraftServer server, List<DecorativeBikeRecord> records) {
        List<DecorativeBikeRecord> valid = new ArrayList<>();
        int invalidDimension = 0;
        int invalidType = 0;

        for (DecorativeBikeRecord record : records) {
            if (findLevel(server, record.dimension()) == null) {
                invalidDimension++;
                continue;
            }
            if (resolveType(record.bikeType()) == null) {
                invalidType++;
                continue;
            }
            valid.add(record);
        }

        return new ValidatedPresetData(valid, invalidDimension, invalidType);
    }

    /**
     * Runs only while the legacy file exists and no manual file does, so it happens at most once
     * per world. Legacy entries are parsed with the enabled flag ignored, so every well-formed
     * entry is kept.
     */
    private static void migrateLegacyManualData(MinecraftServer server) {
        Path legacyPath = getWorldDataDirectory(server).resolve(LEGACY_FILE_NAME);
        Path manualPath = getWorldDataDirectory(server).resolve(MANUAL_FILE_NAME);
        if (!Files.exists(legacyPath) || Files.exists(manualPath)) {
            return;
        }

        // A legacy file that cannot be read is left in place, and no manual file is written.
        ParseOutcome legacy = readLegacyRecords(legacyPath);
        if (legacy == null) {
            return;
        }
        writeManualRecords(server, legacy.records());
        try {
            Files.deleteIfExists(legacyPath);
            PokeBike.LOGGER.info("Migrated decorative bikes from {} to {}.", legacyPath, manualPath);
        } catch (IOException exception) {
            PokeBike.LOGGER.warn("Migrated decorative bikes but could not delete legacy file {}.", legacyPath, exception);
        }
    }

    /**
     * Removes any stored entry with the same id before appending, so saving a record twice leaves
     * a single copy at the end of the list.
     */
    private static void addRecord(MinecraftServer server, RecordSource source, DecorativeBikeRecord record) {
        List<DecorativeBikeRecord> records = new ArrayList<>(readRecords(server, source));
        records.removeIf(existing -> existing.id().equals(record.id()));
        records.add(record);
        writeRecords(server, source, records);
    }

    /**
     * Replaces the first entry with the id, keeping its place in the list, and writes only when
     * one was found. It returns false when the id is not in that source's file, for example after
     * another removal.
     */
    private static boolean replaceRecord(MinecraftServer server, RecordSource source, DecorativeBikeRecord updated) {
        List<DecorativeBikeRecord> records = new ArrayList<>(readRecords(server, source));
        boolean replaced = false;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).id().equals(updated.id())) {
                records.set(i, updated);
                replaced = true;
                break;
            }
        }
        if (replaced) {
            writeRecords(server, source, records);
        }
        return replaced;
    }

    /**
     * Removes every entry with the id and writes only when at least one was removed.
     */
    private static boolean removeRecord(MinecraftServer server, RecordSource source, String id) {
        List<DecorativeBikeRecord> records = new ArrayList<>(readRecords(server, source));
        boolean removed = records.removeIf(record -> record.id().equals(id));
        if (removed) {
            writeRecords(server, source, records);
        }
        return removed;
    }

    private static List<DecorativeBikeRecord> readRecords(MinecraftServer server, RecordSource source) {
        return source == RecordSource.MANUAL
            ? readManualRecords(server)
            : readPresetWorldData(server).records();
    }

    /**
     * For the preset file, the stored version and applied flag are read again and kept, so editing
     * a preset record does not trigger or undo an apply.
     */
    private static void writeRecords(MinecraftServer server, RecordSource source, List<DecorativeBikeRecord> records) {
        if (source == RecordSource.MANUAL) {
            writeManualRecords(server, records);
            return;
        }

        PresetWorldData presetData = readPresetWorldData(server);
        writePresetWorldData(server, presetData.presetVersion(), records, presetData.applied());
    }

    /**
     * Manual records come first, then preset records; an id present in both files appears twice.
     */
    private static List<DecorativeBikeRecord> readAllWorldRecords(MinecraftServer server) {
        List<DecorativeBikeRecord> records = new ArrayList<>(readManualRecords(server));
        records.addAll(readPresetWorldData(server).records());
        return records;
    }

    /**
     * Manual records are listed first, so when an id is in both files, the manual one is found.
     */
    private static Optional<ResolvedDecorativeBikeRecord> findResolvedRecordById(MinecraftServer server, String id) {
        return readResolvedRecords(server).stream()
            .filter(record -> record.record().id().equals(id))
            .findFirst();
    }

    private static List<ResolvedDecorativeBikeRecord> readResolvedRecords(MinecraftServer server) {
        List<ResolvedDecorativeBikeRecord> resolved = new ArrayList<>();
        for (DecorativeBikeRecord record : readManualRecords(server)) {
            resolved.add(new ResolvedDecorativeBikeRecord(record, RecordSource.MANUAL));
        }
        for (DecorativeBikeRecord record : readPresetWorldData(server).records()) {
            resolved.add(new ResolvedDecorativeBikeRecord(record, RecordSource.PRESET));
        }
        return resolved;
    }

    /**
     * The distance is the square root of method_1025 between the player's position and the stored
     * position, taken when the info is built.
     */
    private static DecorativeBikeInfo toInfo(ResolvedDecorativeBikeRecord record, class_243 playerPos) {
        DecorativeBikeRecord bike = record.record();
        class_243 position = new class_243(bike.x(), bike.y(), bike.z());
        return new DecorativeBikeInfo(
            bike.id(),
            bike.name(),
            bike.group(),
            bike.bikeType(),
            bike.dimension(),
            position,
            bike.yaw(),
            bike.pitch(),
            record.source(),
            Math.sqrt(playerPos.method_1025(position))
        );
    }

    /**
     * A missing or unreadable manual file gives an empty list, and entries with "enabled" set to
     * false are still loaded, since the flag is not honored here.
     */
    private static List<DecorativeBikeRecord> readManualRecords(MinecraftServer server) {
        return readBikeListFile(getWorldDataDirectory(server).resolve(MANUAL_FILE_NAME), false).records();
    }

    private static void writeManualRecords(MinecraftServer server, List<DecorativeBikeRecord> records) {
        // Passing null for version and applied leaves those keys out of the manual file.
        writeWorldBikeFile(getWorldDataDirectory(server).resolve(MANUAL_FILE_NAME), records, null, null);
    }

    /**
     * When the file is missing or unreadable, the version is empty and applied is false, which
     * makes the next sync apply any valid config records.
     */
    private static PresetWorldData readPresetWorldData(MinecraftServer server) {
        StoredBikeData data = readBikeListFile(getWorldDataDirectory(server).resolve(PRESET_FILE_NAME), true);
        return new PresetWorldData(data.presetVersion(), data.records(), data.applied());
    }

    private static void writePresetWorldData(MinecraftServer server, String presetVersion, List<DecorativeBikeRecord> records, boolean applied) {
        writeWorldBikeFile(getWorldDataDirectory(server).resolve(PRESET_FILE_NAME), records, presetVersion, applied);
    }

    /**
     * Returns null on a read or parse error, unlike readBikeListFile, so migration can tell a
     * failed read from an empty file.
     */
    private static ParseOutcome readLegacyRecords(Path filePath) {
        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            return parseRecordArray(GSON.fromJson(reader, JsonObject.class), false);
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            PokeBike.LOGGER.warn("Failed to read decorative bike file {}.", filePath, exception);
            return null;
        }
    }

    /**
     * Gives the same fallback for a missing file, an empty file and a read error. Because of this,
     * an unreadable file reads as empty, and the next edit writes a file holding only the changed
     * list.
     */
    private static StoredBikeData readBikeListFile(Path filePath, boolean includePresetVersion) {
        if (!Files.exists(filePath)) {
            return new StoredBikeData(includePresetVersion ? UNAPPLIED_PRESET_VERSION : DEFAULT_PRESET_VERSION, new ArrayList<>(), false);
        }

        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return new StoredBikeData(includePresetVersion ? UNAPPLIED_PRESET_VERSION : DEFAULT_PRESET_VERSION, new ArrayList<>(), false);
            }

            // The version and applied flag are read only for the preset world file; manual files
            // always report "1" and not applied.
            String presetVersion = includePresetVersion ? readVersionToken(root, "preset_version", UNAPPLIED_PRESET_VERSION) : DEFAULT_PRESET_VERSION;
            boolean applied = includePresetVersion && root.has("preset_applied") && root.get("preset_applied").getAsBoolean();
            ParseOutcome parse = parseRecordArray(root, false);
            return new StoredBikeData(presetVersion, parse.records(), applied);
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            PokeBike.LOGGER.warn("Failed to read decorative bike file {}.", filePath, exception);
            return new StoredBikeData(includePresetVersion ? UNAPPLIED_PRESET_VERSION : DEFAULT_PRESET_VERSION, new ArrayList<>(), false);
        }
    }

    /**
     * A missing or empty config counts as loaded, with no version and no records, so a sync does
     * nothing. A config without a version key is read as "1", and entries with "enabled" set to
     * false are skipped. loaded is false only after a read or parse error.
     */
    private static PresetConfigData readPresetConfig() {
        Path filePath = getPresetConfigDirectory().resolve(PRESET_CONFIG_FILE_NAME);
        if (!Files.exists(filePath)) {
            return new PresetConfigData(true, "", new ArrayList<>(), 0, 0);
        }

        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return new PresetConfigData(true, "", new ArrayList<>(), 0, 0);
            }

            ParseOutcome parse = parseRecordArray(root, true);
            return new PresetConfigData(
                true,
                readVersionToken(root, "version", DEFAULT_PRESET_VERSION),
                parse.records(),
                parse.invalidDataCount(),
                parse.disabledCount()
            );
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            PokeBike.LOGGER.warn("Failed to read preset decorative bike config {}.", filePath, exception);
            return new PresetConfigData(false, "", new ArrayList<>(), 0, 0);
        }
    }

    /**
     * A string value is trimmed, and a blank string gives the fallback. A number or boolean is
     * turned into its text, so a version of 3 becomes "3". JSON null, arrays and objects give the
     * fallback.
     */
    private static String readVersionToken(JsonObject root, String key, String fallback) {
        if (!root.has(key)) {
            return fallback;
        }

        JsonElement element = root.get(key);
        if (element instanceof JsonPrimitive primitive) {
            if (primitive.isString()) {
                String value = primitive.getAsString().trim();
                return value.isEmpty() ? fallback : value;
            }
            return primitive.isNumber() || primitive.isBoolean() ? primitive.getAsString() : fallback;
        }
        return fallback;
    }

    /**
     * Reads the "bikes" array; a missing root, missing key or non-array value gives no records and
     * zero counts. Each entry needs a parseable dimension, a non-blank bike_type and id, and x, y
     * and z. The name is trimmed, the group is trimmed and lowercased, yaw and pitch default to
     * zero, and duplicate ids are all kept.
     */
    private static ParseOutcome parseRecordArray(JsonObject root, boolean supportEnabledFlag) {
        if (root == null || !root.has("bikes") || !root.get("bikes").isJsonArray()) {
            return new ParseOutcome(new ArrayList<>(), 0, 0);
        }

        List<DecorativeBikeRecord> records = new ArrayList<>();
        int invalidData = 0;
        int disabled = 0;
        JsonArray bikes = root.getAsJsonArray("bikes");
        for (JsonElement element : bikes) {
            if (!element.isJsonObject()) {
                invalidData++;
                continue;
            }

            // A null or object field, or a coordinate that is not a number, is invalid data.
            try {
                JsonObject json = element.getAsJsonObject();
                // The enabled flag is honored only when supportEnabledFlag is true; otherwise a
                // disabled entry is loaded like any other.
                if (supportEnabledFlag && json.has("enabled") && !json.get("enabled").getAsBoolean()) {
                    disabled++;
                    continue;
                }

                class_2960 dimensionId = class_2960.method_12829(getString(json, "dimension"));
                String bikeType = getString(json, "bike_type");
                String id = getString(json, "id");
                if (dimensionId == null || bikeType.isBlank() || id.isBlank() || !json.has("x") || !json.has("y") || !json.has("z")) {
                    invalidData++;
                    continue;
                }

                records.add(new DecorativeBikeRecord(
                    id,
                    sanitizeName(getString(json, "name")),
                    sanitizeGroup(getString(json, "group")),
                    bikeType,
                    dimensionId.toString(),
                    json.get("x").getAsDouble(),
                    json.get("y").getAsDouble(),
                    json.get("z").getAsDouble(),
                    json.has("yaw") ? json.get("yaw").getAsFloat() : 0.0F,
                    json.has("pitch") ? json.get("pitch").getAsFloat() : 0.0F
                ));
            } catch (NumberFormatException | UnsupportedOperationException exception) {
                invalidData++;
            }
        }

        return new ParseOutcome(records, invalidData, disabled);
    }

    /**
     * Always writes format_version and bikes; preset_version and preset_applied are added only
     * when not null, which is how the manual file omits them.
     */
    private static void writeWorldBikeFile(Path filePath, List<DecorativeBikeRecord> records, String presetVersion, Boolean presetApplied) {
        JsonObject root = new JsonObject();
        root.addProperty("format_version", STORAGE_FORMAT_VERSION);
        if (presetVersion != null) {
            root.addProperty("preset_version", presetVersion);
        }
        if (presetApplied != null) {
            root.addProperty("preset_applied", presetApplied);
        }
        root.add("bikes", toJsonArray(records));
        writeJsonFile(filePath, root);
    }

    /**
     * Writes the same shape that readPresetConfig and importManualFromConfig read: a version and a
     * bikes array.
     */
    private static void writeConfigPresetFile(Path filePath, String presetVersion, List<DecorativeBikeRecord> records) {
        JsonObject root = new JsonObject();
        root.addProperty("version", presetVersion);
        root.add("bikes", toJsonArray(records));
        writeJsonFile(filePath, root);
    }

    /**
     * Entries are sorted by dimension, group, x, y, z and then id, so the same records always
     * produce the same file, whatever the list order. A blank name or group is left out and reads
     * back as empty. No enabled key is written.
     */
    private static JsonArray toJsonArray(List<DecorativeBikeRecord> records) {
        JsonArray bikes = new JsonArray();
        records.stream()
            .sorted(Comparator.comparing(DecorativeBikeRecord::dimension)
                .thenComparing(DecorativeBikeRecord::group)
                .thenComparingDouble(DecorativeBikeRecord::x)
                .thenComparingDouble(DecorativeBikeRecord::y)
                .thenComparingDouble(DecorativeBikeRecord::z)
                .thenComparing(DecorativeBikeRecord::id))
            .forEach(record -> {
                JsonObject json = new JsonObject();
                json.addProperty("id", record.id());
                if (!record.name().isBlank()) {
                    json.addProperty("name", record.name());
                }
                if (!record.group().isBlank()) {
                    json.addProperty("group", record.group());
                }
                json.addProperty("bike_type", record.bikeType());
                json.addProperty("dimension", record.dimension());
                json.addProperty("x", record.x());
                json.addProperty("y", record.y());
                json.addProperty("z", record.z());
                json.addProperty("yaw", record.yaw());
                json.addProperty("pitch", record.pitch());
                bikes.add(json);
            });
        return bikes;
    }

    /**
     * Parent folders are created first, so an exports folder need not exist. An existing file is
     * truncated and rewritten. A failure is only logged and not thrown, so callers go on as if the
     * write succeeded.
     */
    private static void writeJsonFile(Path filePath, JsonObject root) {
        try {
            Files.createDirectories(filePath.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            PokeBike.LOGGER.warn("Failed to write decorative bike file {}.", filePath, exception);
        }
    }

    private static Path getWorldDataDirectory(MinecraftServer server) {
        // Both world files sit in a "data" folder under
        // server.method_27050(class_5218.field_24188).
        return server.method_27050(class_5218.field_24188).resolve("data");
    }

    private static Path getPresetConfigDirectory() {
        // The config folder from the platform, plus a subfolder named by the mod id; exports go
        // below it.
        return Platform.getConfigFolder().resolve(PokeBike.MOD_ID);
    }

    /**
     * Returns null when the id cannot be parsed or when no loaded level has that key; callers
     * treat null as an unknown dimension.
     */
    private static class_3218 findLevel(MinecraftServer server, String dimensionId) {
        class_2960 parsed = class_2960.method_12829(dimensionId);
        if (parsed == null) {
            return null;
        }

        for (class_3218 level : server.method_3738()) {
            if (level.method_27983().method_29177().equals(parsed)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Only these four ids resolve, and any other string gives null. A null id would throw in the
     * switch; parsed records always have a non-blank type.
     */
    private static class_1299<? extends BikeEntity> resolveType(String typeId) {
        return switch (typeId) {
            case "pokebike:red_bike" -> PokeBikeEntities.RED_BIKE.get();
            case "pokebike:blue_bike" -> PokeBikeEntities.BLUE_BIKE.get();
            case "pokebike:yellow_bike" -> PokeBikeEntities.YELLOW_BIKE.get();
            case "pokebike:green_bike" -> PokeBikeEntities.GREEN_BIKE.get();
            default -> null;
        };
    }

    /**
     * Anything that is not the red, blue or yellow type falls through to the green id, so this
     * never returns null.
     */
    private static String getTypeId(class_1299<? extends BikeEntity> bikeType) {
        if (bikeType == PokeBikeEntities.RED_BIKE.get()) {
            return "pokebike:red_bike";
        }
        if (bikeType == PokeBikeEntities.BLUE_BIKE.get()) {
            return "pokebike:blue_bike";
        }
        if (bikeType == PokeBikeEntities.YELLOW_BIKE.get()) {
            return "pokebike:yellow_bike";
        }
        return "pokebike:green_bike";
    }

    private static String getTypeIdFromEntity(BikeEntity bike) {
        // The id comes from the entity type's registry key and may name a type that resolveType
        // does not list.
        class_2960 key = class_1299.method_5890(bike.method_5864());
        return key == null ? null : key.toString();
    }

    private static String getString(JsonObject json, String key) {
        // A missing key gives an empty string. A present value goes through getAsString, so a
        // number such as 5 becomes "5", while JSON null or an object throws, which
        // parseRecordArray counts as invalid data.
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    private static String sanitizeName(String name) {
        return name == null ? "" : name.trim();
    }

    private static String sanitizeGroup(String group) {
        // Lowercasing with Locale.ROOT keeps group names the same on every system locale; for
        // example, "Lobby" becomes "lobby".
        return group == null ? "" : group.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Tells which world file a record belongs to and so which file an edit rewrites.
     */
    public enum RecordSource {
        MANUAL,
        PRESET
    }

    /**
     * APPLIED means the world copy was rewritten, UNCHANGED means it was left as is, and FAILED
     * means the config could not be read.
     */
    public enum ReloadPresetStatus {
        APPLIED,
        UNCHANGED,
        FAILED
    }

    /**
     * Picks the records for an export: manual, world preset, or both.
     */
    public enum ExportScope {
        MANUAL,
        PRESET,
        ALL
    }

    /**
     * A snapshot built by toInfo for replies; later edits do not change it.
     */
    public record DecorativeBikeInfo(
        String id,
        String name,
        String group,
        String bikeType,
        String dimension,
        class_243 position,
        float yaw,
        float pitch,
        RecordSource source,
        double distance
    ) {
    }

    /**
     * The current-dimension counts count only records whose dimension id equals currentDimension.
     */
    public record DecorativeBikeListSummary(
        int total,
        int totalManual,
        int totalPreset,
        int currentDimensionTotal,
        int currentDimensionManual,
        int currentDimensionPreset,
        String currentDimension
    ) {
    }

    /**
     * previousVersion and previousCount describe the world copy before the sync; newVersion and
     * newCount describe the config and its valid records. applied is the world flag after the
     * call.
     */
    public record PresetReloadReport(
        ReloadPresetStatus status,
        String previousVersion,
        String newVersion,
        int previousCount,
        int newCount,
        boolean applied,
        int invalidDataCount,
        int disabledCount,
        int invalidDimensionCount,
        int invalidTypeCount
    ) {
        /**
         * Used only when the config could not be read, so every count is zero and both versions
         * are empty.
         */
        private static PresetReloadReport failed() {
            return new PresetReloadReport(ReloadPresetStatus.FAILED, "", "", 0, 0, false, 0, 0, 0, 0);
        }
    }

    /**
     * success is true only after the manual file was rewritten. notFound marks a name that
     * resolved inside the config folder but has no file.
     */
    public record ImportReport(
        boolean success,
        boolean notFound,
        String fileName,
        int previousManualCount,
        int importedCount,
        int invalidDataCount,
        int disabledCount,
        int invalidDimensionCount,
        int invalidTypeCount
    ) {
        /**
         * Covers a blank name, a path outside the config folder, and a read or parse error.
         */
        private static ImportReport failed() {
            return new ImportReport(false, false, "", 0, 0, 0, 0, 0, 0);
        }

        private static ImportReport notFound(String fileName) {
            return new ImportReport(false, true, fileName, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Block target for placing or moving: the offset hit point and the player's yaw at the time.
     */
    private record PlacementTarget(class_243 position, float yaw) {
    }

    /**
     * One stored bike, keyed by id. Spawning uses the position and yaw, while the name, group and
     * pitch are stored and shown only. The with methods return a new record with the same id, so
     * replaceRecord can find the stored entry.
     */
    private record DecorativeBikeRecord(
        String id,
        String name,
        String group,
        String bikeType,
        String dimension,
        double x,
        double y,
        double z,
        float yaw,
        float pitch
    ) {
        /**
         * Goes through sanitizeName, so a null name is stored as empty and other names are
         * trimmed.
         */
        private DecorativeBikeRecord withName(String updatedName) {
            return new DecorativeBikeRecord(id, sanitizeName(updatedName), group, bikeType, dimension, x, y, z, yaw, pitch);
        }

        private DecorativeBikeRecord withGroup(String updatedGroup) {
            return new DecorativeBikeRecord(id, name, sanitizeGroup(updatedGroup), bikeType, dimension, x, y, z, yaw, pitch);
        }

        private DecorativeBikeRecord withYaw(float updatedYaw) {
            return new DecorativeBikeRecord(id, name, group, bikeType, dimension, x, y, z, updatedYaw, pitch);
        }

        /**
         * Only the position changes; the dimension is kept, even if the new point was taken in
         * another level.
         */
        private DecorativeBikeRecord withPosition(class_243 updatedPosition) {
            return new DecorativeBikeRecord(id, name, group, bikeType, dimension, updatedPosition.field_1352, updatedPosition.field_1351, updatedPosition.field_1350, yaw, pitch);
        }
    }

    /**
     * Pairs a record with the file it was read from, so edits go back to the same file.
     */
    private record ResolvedDecorativeBikeRecord(DecorativeBikeRecord record, RecordSource source) {
    }

    /**
     * Raw result of readBikeListFile, shared by the manual and preset world readers.
     */
    private record StoredBikeData(String presetVersion, List<DecorativeBikeRecord> records, boolean applied) {
    }

    private record PresetWorldData(String presetVersion, List<DecorativeBikeRecord> records, boolean applied) {
    }

    /**
     * loaded is false only when the config file exists but could not be read.
     */
    private record PresetConfigData(boolean loaded, String version, List<DecorativeBikeRecord> records, int invalidDataCount, int disabledCount) {
    }

    /**
     * invalidDataCount counts entries skipped for bad data; disabledCount counts entries skipped
     * because "enabled" was false.
     */
    private record ParseOutcome(List<DecorativeBikeRecord> records, int invalidDataCount, int disabledCount) {
    }

    /**
     * Records that passed both the dimension check and the type check, with the number dropped by
     * each.
     */
    private record ValidatedPresetData(List<DecorativeBikeRecord> records, int invalidDimensionCount, int invalidTypeCount) {
    }
}
