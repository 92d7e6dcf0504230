// Stand-in for Minecraft 1.21.1's ClickableWidget (intermediary class_339): plain host behaviour, not a rebuild.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    /**
     * Position and size are fixed at construction here, whereas the game's widget can be moved and
     * resized through setters.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    // Draws the widget's text into the context.
    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    protected int width() {
        return width;
    }

    protected int height() {
        return height;
    }

    protected static class_327 textRenderer() {
        class_310 client = class_310.method_1551();
        return client != null ? client.field_1772 : new class_327();
    }
}
