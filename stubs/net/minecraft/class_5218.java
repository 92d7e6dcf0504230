// Stand-in for Minecraft 1.21.1's WorldSavePath (intermediary class_5218): plain host behaviour, not a rebuild.
package net.minecraft;

public final class class_5218 {
    /**
     * Only the root path exists here; Minecraft defines many more save paths.
     */
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    public String relativePath() {
        return relativePath;
    }
}
