/*
 * GeckoLib item renderer for BlueBikeItem, backed by a BikeItemModel fixed to the blue texture.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.item.BlueBikeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class BlueBikeItemRenderer extends GeoItemRenderer<BlueBikeItem> {
    public BlueBikeItemRenderer() {
        super(new BikeItemModel<>("blue"));
    }
}
