// Stand-in for Minecraft 1.21.1's TextFieldWidget (intermediary class_342): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private boolean editable = true;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * The text is stored whole here; Minecraft cuts it to the field's maximum length, 32 by
     * default, and notifies the change listener.
     */
    public void method_1852(String text) {
        this.text = text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    // Host side: a user can type only into an active, editable field.
    public boolean isEditable() {
        return field_22763 && editable;
    }

    // Host side: a user replaces the field's text; refused (false) when the field is locked.
    public boolean typeText(String text) {
        if (!isEditable()) {
            return false;
        }
        this.text = text;
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int color = editable ? 0xE0E0E0 : 0x707070;
        context.method_51439(textRenderer(), class_2561.method_43470(text), method_46426() + 4, method_46427() + (height() - 8) / 2, color, true);
    }
}
