// Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Records every text it is asked to draw instead of drawing it.
public class class_332 {
    public record DrawnText(String text, int x, int y, int color, boolean centred) {
    }

    private final List<DrawnText> drawn = new ArrayList<>();

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(new DrawnText(text.getString(), centerX, y, color, true));
    }

    /**
     * The shadow flag is dropped here; Minecraft draws a drop shadow when it is true.
     */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(new DrawnText(text.getString(), x, y, color, false));
    }

    // Host side: the texts drawn so far, in drawing order (x is the centre for centred text).
    public List<DrawnText> drawnTexts() {
        return Collections.unmodifiableList(drawn);
    }
}
