// Stand-in for Minecraft 1.21.1's ActionResult (intermediary class_1269): plain host behaviour, not a rebuild.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    field_5814;

    // Success on the client, consume on the server.
    public static class_1269 method_29236(boolean client) {
        return client ? field_5812 : field_21466;
    }

    public boolean method_23665() {
        return this == field_5812 || this == field_21466;
    }
}
