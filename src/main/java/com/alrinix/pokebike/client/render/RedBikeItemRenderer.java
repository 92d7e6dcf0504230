/*
 * GeckoLib item renderer for RedBikeItem, backed by a BikeItemModel fixed to the red texture.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.item.RedBikeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class RedBikeItemRenderer extends GeoItemRenderer<RedBikeItem> {
    public RedBikeItemRenderer() {
        super(new BikeItemModel<>("red"));
    }
}
