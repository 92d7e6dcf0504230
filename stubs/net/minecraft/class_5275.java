// Stand-in for Minecraft 1.21.1's Dismounting (intermediary class_5275): plain host behaviour, not a rebuild.
package net.minecraft;

public final class class_5275 {
    private class_5275() {
    }

    // Where an entity of the type can stand in the block at pos: on a solid block below, with room
    // for its box; null otherwise.
    public static class_243 method_30769(class_1299<?> type, class_1937 world, class_2338 pos, boolean ignoreInvalidPos) {
        // A plain solid test decides here; Minecraft measures collision-shape heights, so partial
        // blocks such as slabs give a raised standing spot.
        if (world.method_8320(pos).isSolid() || !world.method_8320(pos.method_10069(0, -1, 0)).isSolid()) {
            return null;
        }
        class_243 spot = class_243.method_24955(pos);
        double w = type.width() / 2.0;
        class_238 box = new class_238(spot.field_1352 - w, spot.field_1351, spot.field_1350 - w,
                spot.field_1352 + w, spot.field_1351 + type.height(), spot.field_1350 + w);
        if (!world.isSpaceEmpty(box)) {
            return null;
        }
        return ignoreInvalidPos || !world.method_8320(pos).isLava() ? spot : null;
    }
}
