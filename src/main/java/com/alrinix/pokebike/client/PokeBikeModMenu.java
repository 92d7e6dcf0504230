/*
 * The modmenu entrypoint: it hands out a factory that builds a new PokeBikeConfigScreen each time
 * the config screen is opened.
 */
package com.alrinix.pokebike.client;

import com.alrinix.pokebike.client.gui.PokeBikeConfigScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class PokeBikeModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PokeBikeConfigScreen::new;
    }
}
