// Stand-in for Minecraft 1.21.1's KeyBinding (intermediary class_304): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int keyCode;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int keyCode, String category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
    }

    public String method_1431() {
        return translationKey;
    }

    // Host side: the default key code (GLFW numbering, e.g. 72 for H).
    public int keyCode() {
        return keyCode;
    }

    // A press counts when the key goes from released to pressed.
    public void method_23481(boolean pressed) {
        // Presses are counted here on the change to pressed; in Minecraft setPressed only sets the
        // state, and presses are counted elsewhere.
        if (pressed && !this.pressed) {
            timesPressed++;
        }
        this.pressed = pressed;
    }

    // Consumes one counted press.
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
