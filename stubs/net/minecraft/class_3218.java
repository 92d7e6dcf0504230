// Stand-in for Minecraft 1.21.1's ServerWorld (intermediary class_3218): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);

    public class_3218(MinecraftServer server, class_5321<class_1937> key, int floorTopY) {
        super(key, false, floorTopY);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    public List<class_3222> method_18456() {
        return entities().stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    // Particles for one player in this world, within 32 blocks (512 when forced).
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z,
                                                       int count, double dx, double dy, double dz, double speed) {
        if (viewer.method_51469() != this) {
            return false;
        }
        double range = force ? 512.0 : 32.0;
        if (class_243.method_24955(viewer.method_24515()).method_1028(x, y, z) >= range * range) {
            return false;
        }
        viewer.field_13987.method_14364(new class_2675(particle, force, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count));
        return true;
    }

    /**
     * The supplier is ignored and only entities tick here; Minecraft's world tick also advances
     * time, weather, blocks and chunks.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        tickEntities();
    }
}
