/*
 * Common entrypoint: loads PokeBikeConfig, then registers items, entity types, packet receivers,
 * commands and DecorativeBikeManager, in that order. id is the helper every file here uses to
 * build names under MOD_ID.
 */
package com.alrinix.pokebike;

import com.alrinix.pokebike.command.PokeBikeCommands;
import com.alrinix.pokebike.config.PokeBikeConfig;
import com.alrinix.pokebike.entity.PokeBikeEntities;
import com.alrinix.pokebike.item.PokeBikeItems;
import com.alrinix.pokebike.network.PokeBikeNetwork;
import com.alrinix.pokebike.world.DecorativeBikeManager;

import net.fabricmc.api.ModInitializer;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PokeBike implements ModInitializer {
    public static final String MOD_ID = "pokebike";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * For example, id("bike_input") names the input packet type, and the same scheme names the
     * textures, geometry and animation files.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // The config loads first, because the items read the configured max durability when they
        // are built.
        PokeBikeConfig.load();
        PokeBikeItems.register();
        PokeBikeEntities.register();
        PokeBikeNetwork.register();
        PokeBikeCommands.register();
        DecorativeBikeManager.register();
    }
}
