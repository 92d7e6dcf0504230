// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint the host calls after the main one.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
