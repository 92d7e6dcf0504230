/*
 * GeckoLib item renderer for GreenBikeItem, backed by a BikeItemModel fixed to the green texture.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.item.GreenBikeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class GreenBikeItemRenderer extends GeoItemRenderer<GreenBikeItem> {
    public GreenBikeItemRenderer() {
        super(new BikeItemModel<>("green"));
    }
}
