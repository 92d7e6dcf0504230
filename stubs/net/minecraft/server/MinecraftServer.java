// Stand-in for Minecraft 1.21.1's MinecraftServer: worlds, players and commands of a single-player game.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Path gameFolder;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private boolean running = true;
    private int ticks;

    // The world's files live in <gameFolder>/world.
    public MinecraftServer(Path gameFolder) {
        this.gameFolder = gameFolder;
    }

    // Host side: adds a world with a stone floor whose top is floorTopY.
    public class_3218 addWorld(class_5321<class_1937> key, int floorTopY) {
        class_3218 world = new class_3218(this, key, floorTopY);
        worlds.put(key, world);
        return world;
    }

    public Iterable<class_3218> method_3738() {
        return Collections.unmodifiableCollection(worlds.values());
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Path method_27050(class_5218 savePath) {
        return gameFolder.resolve("world").resolve(savePath.relativePath()).normalize();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // Only counts the tick and ticks each world in insertion order; Minecraft's tick also
        // handles network, players, scheduled tasks and autosave.
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.method_18765(shouldKeepTicking);
        }
    }

    public int getTicks() {
        return ticks;
    }

    public void stop() {
        // Only clears the flag here; Minecraft's stop(boolean) can also wait for the server thread
        // to finish.
        running = false;
    }
}
