/*
 * GeckoLib model for a bike item. The texture is fixed from the colour name when the model is
 * built, but the geometry is looked up through BikeModel.styleModel on every call, so a style
 * change shows on items without new renderers.
 */
package com.alrinix.pokebike.client.render;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * A bike item shows the chosen style in its own colour.
 */
public final class BikeItemModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 texture;

    public BikeItemModel(String colour) {
        this.texture = BikeModel.colourTexture(colour);
    }

    @Override
    public class_2960 getModelResource(T item) {
        return BikeModel.styleModel();
    }

    @Override
    public class_2960 getTextureResource(T item) {
        return this.texture;
    }

    @Override
    public class_2960 getAnimationResource(T item) {
        return BikeModel.ANIMATION;
    }
}
