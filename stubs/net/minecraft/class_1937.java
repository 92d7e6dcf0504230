// Stand-in for Minecraft 1.21.1's World (intermediary class_1937): a flat stone floor, set blocks and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");

    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final int floorTopY;
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    // Stone fills every block from the bottom up to floorTopY; air is above.
    protected class_1937(class_5321<class_1937> registryKey, boolean client, int floorTopY) {
        this.registryKey = registryKey;
        this.field_9236 = client;
        this.floorTopY = floorTopY;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_5321.<class_1937>method_29180(class_2960.method_60655("minecraft", "dimension")),
                class_2960.method_60655("minecraft", path));
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 320;
    }

    public net.minecraft.server.MinecraftServer method_8503() {
        // Always null here, even for a world that is not client-side; Minecraft's server world
        // returns its server.
        return null;
    }

    // Blocks

    private class_2680 naturalState(class_2338 pos) {
        return pos.method_10264() >= method_31607() && pos.method_10264() <= floorTopY
                ? class_2246.field_10340.method_9564() : class_2246.field_10124.method_9564();
    }

    public class_2680 method_8320(class_2338 pos) {
        // No height limit here: a block set outside the world's range is stored and read back, and
        // unset positions out of range read as air; Minecraft gives void air out of range.
        class_2680 state = blocks.get(pos);
        return state != null ? state : naturalState(pos);
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored and any height is accepted; Minecraft's world checks the build limit,
        // updates neighbours and syncs clients as the flags ask.
        class_2680 old = method_8320(pos);
        if (state.equals(naturalState(pos))) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.method_10062(), state);
        }
        return !old.equals(state);
    }

    // Leaves the block's fluid behind (water for a waterlogged block), else air.
    public boolean method_8650(class_2338 pos, boolean move) {
        class_2680 fluid = method_8320(pos).isWater() ? class_2246.field_10382.method_9564() : class_2246.field_10124.method_9564();
        return method_8652(pos, fluid, 3);
    }

    // Host side: the blocks that differ from the flat floor.
    public Map<class_2338, class_2680> changedBlocks() {
        return Collections.unmodifiableMap(blocks);
    }

    public boolean isSpaceEmpty(class_238 box) {
        for (int x = (int) Math.floor(box.field_1323); x < Math.ceil(box.field_1320); x++) {
            for (int y = (int) Math.floor(box.field_1322); y < Math.ceil(box.field_1325); y++) {
                for (int z = (int) Math.floor(box.field_1321); z < Math.ceil(box.field_1324); z++) {
                    if (method_8320(new class_2338(x, y, z)).isSolid()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // How far a box can move along an axis (0 x, 1 y, 2 z) before it meets a solid block.
    double clipMovement(class_238 box, int axis, double delta) {
        if (delta == 0.0) {
            return 0.0;
        }
        double[] min = {box.field_1323, box.field_1322, box.field_1321};
        double[] max = {box.field_1320, box.field_1325, box.field_1324};
        double[] lo = min.clone();
        double[] hi = max.clone();
        lo[axis] += Math.min(0.0, delta);
        hi[axis] += Math.max(0.0, delta);
        for (int x = (int) Math.floor(lo[0]); x <= (int) Math.floor(hi[0]); x++) {
            for (int y = (int) Math.floor(lo[1]); y <= (int) Math.floor(hi[1]); y++) {
                for (int z = (int) Math.floor(lo[2]); z <= (int) Math.floor(hi[2]); z++) {
                    if (!method_8320(new class_2338(x, y, z)).isSolid()) {
                        continue;
                    }
                    int[] cell = {x, y, z};
                    boolean overlaps = true;
                    for (int other = 0; other < 3; other++) {
                        if (other != axis && (cell[other] >= max[other] - 1.0E-7 || cell[other] + 1 <= min[other] + 1.0E-7)) {
                            overlaps = false;
                        }
                    }
                    if (!overlaps) {
                        continue;
                    }
                    if (delta > 0.0 && cell[axis] >= max[axis] - 1.0E-7) {
                        delta = Math.max(0.0, Math.min(delta, cell[axis] - max[axis]));
                    } else if (delta < 0.0 && cell[axis] + 1 <= min[axis] + 1.0E-7) {
                        delta = Math.min(0.0, Math.max(delta, cell[axis] + 1 - min[axis]));
                    }
                }
            }
        }
        return delta;
    }

    // A block raycast from -> to; a miss is a MISS hit at the end.
    public class_3965 raycastBlocks(class_243 from, class_243 to, boolean fluids) {
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(start[a]);
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / d[a]);
            tMax[a] = step[a] > 0 ? (cell[a] + 1 - start[a]) / d[a] : step[a] < 0 ? (cell[a] - start[a]) / d[a] : Double.POSITIVE_INFINITY;
        }
        class_2350[][] faces = {{class_2350.field_11039, class_2350.field_11034}, {class_2350.field_11033, class_2350.field_11036},
                {class_2350.field_11043, class_2350.field_11035}};
        class_2350 entered = null;
        double t = 0.0;
        while (t <= 1.0) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            class_2680 state = method_8320(pos);
            if (state.isSolid() || (fluids && (state.isWater() || state.isLava()))) {
                class_2350 side = entered != null ? entered : class_2350.facing(-d[0], -d[1], -d[2]);
                return new class_3965(from.method_1019(new class_243(d[0], d[1], d[2]).method_1021(t)), side, pos, entered == null);
            }
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[a];
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            entered = faces[a][step[a] > 0 ? 0 : 1];
        }
        return class_3965.method_17778(to, class_2350.facing(-d[0], -d[1], -d[2]), class_2338.method_49638(to));
    }

    // Entities

    public boolean method_8649(class_1297 entity) {
        // Always true; an entity with the same id replaces the stored one. Minecraft's server
        // world refuses removed entities and duplicate UUIDs and returns false.
        entities.put(entity.method_5628(), entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    // Host side: the entities in spawn order.
    public List<class_1297> entities() {
        return List.copyOf(entities.values());
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> true);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    // False when another entity that blocks placement (as a living entity does) overlaps the entity's box.
    public boolean method_17892(class_1297 entity) {
        // Entities riding with this one still count here; Minecraft's check skips those connected
        // through a vehicle.
        for (class_1297 other : entities.values()) {
            if (other != entity && !other.method_31481() && other.blocksPlacement() && other.method_5829().method_994(entity.method_5829())) {
                return false;
            }
        }
        return true;
    }

    // Each entity without a vehicle ticks, then its passengers tick and are placed by it.
    protected void tickEntities() {
        for (class_1297 e : List.copyOf(entities.values())) {
            if (!e.method_31481() && e.method_5854() == null) {
                e.method_5773();
                tickPassengers(e);
            }
        }
    }

    private void tickPassengers(class_1297 vehicle) {
        for (class_1297 passenger : vehicle.method_5685()) {
            // A passenger that is removed or now rides elsewhere is only skipped here; Minecraft's
            // server world makes it stop riding.
            if (passenger.method_31481() || passenger.method_5854() != vehicle) {
                continue;
            }
            passenger.tickRiding();
            if (passenger.method_5854() == vehicle) {
                vehicle.method_5865(passenger, class_1297::method_5814);
            }
            tickPassengers(passenger);
        }
    }

    @Override
    public String toString() {
        return registryKey.method_29177().toString();
    }
}
