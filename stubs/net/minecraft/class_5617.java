// Stand-in for Minecraft 1.21.1's EntityRendererFactory (intermediary class_5617): plain host behaviour, not a rebuild.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> method_32166(class_5618 context);

    /**
     * Carries nothing here; Minecraft's context supplies renderers with dispatchers, models and
     * resources.
     */
    class class_5618 {
        public class_5618() {
        }
    }
}
