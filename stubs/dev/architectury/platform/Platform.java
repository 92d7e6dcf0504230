// Stand-in for Architectury API's Platform: folders under the game folder that the host sets.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private static Path gameFolder = Path.of("").toAbsolutePath();

    private Platform() {
    }

    /** The host's part: called before the mod loads. Defaults to the current directory. */
    public static void setGameFolder(Path folder) {
        gameFolder = folder.toAbsolutePath().normalize();
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }
}
