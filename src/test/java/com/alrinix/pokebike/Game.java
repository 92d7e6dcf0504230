/*
 * Wraps one ExampleConsole on a game folder for tests and captures everything it prints in a
 * single in-memory buffer, which run and drain reset. Commands go through run, which echoes each
 * line before executing it, so the returned text shows which command produced which output. write
 * and read use paths relative to the same folder the console uses. close shuts the console down,
 * so a session is opened in try-with-resources.
 */
package com.alrinix.pokebike;

import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ExampleConsole;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One example-console session on a game folder. The mod keeps its server config across consoles
 * in a JVM, so a given config is written and then applied with /pokebike reload.
 */
public final class Game implements AutoCloseable {
    final Path dir;
    public final ExampleConsole console;
    /**
     * Shared by the console's PrintStream and the echo written in run.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Game(Path dir, String serverConfig) throws Exception {
        this.dir = dir;
        // Written before the console exists so the mod's first start can read it; the reload below
        // applies it when an earlier console in the JVM already loaded another config.
        if (serverConfig != null) {
            write("config/pokebike/pokebike.json", serverConfig);
        }
        console = new ExampleConsole(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        if (serverConfig != null) {
            assertTrue(run("/pokebike reload").contains("[chat] PokeBike config reloaded."));
        }
    }

    /** Runs the lines and returns what they printed, each line echoed as "> line". */
    public String run(String... lines) {
        // Output from before this call is discarded, including anything that was not drained.
        out.reset();
        for (String line : lines) {
            out.writeBytes(("> " + line + "\n").getBytes(StandardCharsets.UTF_8));
            console.execute(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What the console printed since the last run or drain, such as messages of direct calls. */
    public String drain() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    /** How often part occurs in text. */
    static int count(String text, String part) {
        // Splitting on the quoted, literal part with limit -1 keeps trailing empty pieces, so a
        // match at the very end still counts: "a,b," split on "," gives three pieces, hence 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    Path write(String file, String content) throws Exception {
        Path path = dir.resolve(file);
        // Missing parent folders are created, so nested config paths can be written into a fresh
        // folder.
        Files.createDirectories(path.getParent());
        return Files.writeString(path, content);
    }

    String read(String file) throws Exception {
        return Files.readString(dir.resolve(file));
    }

    @Override
    public void close() {
        console.close();
    }
}
