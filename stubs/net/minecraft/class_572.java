// Stand-in for Minecraft 1.21.1's BipedEntityModel (intermediary class_572): plain host behaviour, not a rebuild.
package net.minecraft;

public class class_572<T extends class_1309> {
    /**
     * Each part is a fresh empty part here; Minecraft's final parts come from the model root.
     */
    public class_630 field_3391 = new class_630();
    public class_630 field_3398 = new class_630();
    public class_630 field_3401 = new class_630();
    public class_630 field_27433 = new class_630();
    public class_630 field_3392 = new class_630();
    public class_630 field_3397 = new class_630();
}
