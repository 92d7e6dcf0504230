/*
 * GeckoLib model for placed bikes, sharing its path helpers with BikeItemModel. Every lookup reads
 * PokeBikeClientConfig again, so a new choice applies from the next lookup.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.client.PokeBikeClientConfig;
import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/**
 * The geometry follows the chosen bike style, and the texture follows the colour override, or
 * the bike's own colour when the override is DEFAULT.
 */
public final class BikeModel extends GeoModel<BikeEntity> {
    static final class_2960 ANIMATION = PokeBike.id("animations/bike.animation.json");

    static class_2960 styleModel() {
        // A style whose id is s loads geo/bike_s.geo.json.
        return PokeBike.id("geo/bike_" + PokeBikeClientConfig.getBikeStyle().id() + ".geo.json");
    }

    static class_2960 colourTexture(String colour) {
        // colourTexture("blue") gives textures/entity/blue_bike.png, the same path BlueBikeEntity
        // returns, so DEFAULT and the matching override look the same.
        return PokeBike.id("textures/entity/" + colour + "_bike.png");
    }

    @Override
    public class_2960 getModelResource(BikeEntity bike) {
        return styleModel();
    }

    @Override
    public class_2960 getTextureResource(BikeEntity bike) {
        PokeBikeClientConfig.BikeVisualOverride override = PokeBikeClientConfig.getVisualOverride();
        return override == PokeBikeClientConfig.BikeVisualOverride.DEFAULT ? bike.getBikeTexture() : colourTexture(override.id());
    }

    @Override
    public class_2960 getAnimationResource(BikeEntity bike) {
        return ANIMATION;
    }
}
