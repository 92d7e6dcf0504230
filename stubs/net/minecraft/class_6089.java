// Stand-in for Minecraft 1.21.1's class_6089 as its callers use it: holds the light block's waterlogged property.
package net.minecraft;

import java.util.List;

public final class class_6089 {
    public static final class_2769<Boolean> field_31188 = new class_2769<>("waterlogged", List.of(true, false));

    private class_6089() {
    }
}
