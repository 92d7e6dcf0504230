/*
 * PokeBikeClient registers this for all four bike entity types. Each renderer gets its own
 * BikeModel, which holds no state and reads the client config on every lookup.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.entity.BikeEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * One renderer for all four bike types. The model picks the geometry and texture per bike.
 */
public final class BikeRenderer extends GeoEntityRenderer<BikeEntity> {
    public BikeRenderer(class_5617.class_5618 context) {
        super(context, new BikeModel());
    }
}
