/*
 * Client entrypoint: loads the client config, gives all four bike entity types the same
 * BikeRenderer and registers the headlight key. It also hooks a post-tick handler that first
 * reloads the client config if it changed on disk, then turns each key press into a headlight
 * toggle packet.
 */
package com.alrinix.pokebike.client;

import com.alrinix.pokebike.client.render.BikeRenderer;
import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.network.PokeBikeNetwork;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;

import net.fabricmc.api.ClientModInitializer;

import net.minecraft.class_304;

public final class PokeBikeClient implements ClientModInitializer {
    /**
     * GLFW's key code for H.
     */
    private static final int DEFAULT_HEADLIGHT_KEY = 72;

    /**
     * The key's only effect is PokeBikeNetwork.sendHeadlightToggle, from the tick handler below.
     */
    public static final class_304 HEADLIGHT_KEY = new class_304("key.pokebike.headlight", DEFAULT_HEADLIGHT_KEY, "key.categories.pokebike");

    @Override
    public void onInitializeClient() {
        PokeBikeClientConfig.load();
        EntityRendererRegistry.register(PokeBikeEntities.RED_BIKE, BikeRenderer::new);
        EntityRendererRegistry.register(PokeBikeEntities.BLUE_BIKE, BikeRenderer::new);
        EntityRendererRegistry.register(PokeBikeEntities.YELLOW_BIKE, BikeRenderer::new);
        EntityRendererRegistry.register(PokeBikeEntities.GREEN_BIKE, BikeRenderer::new);
        KeyMappingRegistry.register(HEADLIGHT_KEY);
        ClientTickEvent.CLIENT_POST.register(client -> {
            PokeBikeClientConfig.checkExternalChangeAndReload();
            // Each press counts once. A press while not riding a bike is dropped.
            while (HEADLIGHT_KEY.method_1436()) {
                // The server also toggles only the bike the sender rides, so this check just
                // avoids sending a packet that would change nothing.
                if (client.field_1724 != null && client.field_1724.method_5854() instanceof BikeEntity) {
                    PokeBikeNetwork.sendHeadlightToggle();
                }
            }
        });
    }
}
