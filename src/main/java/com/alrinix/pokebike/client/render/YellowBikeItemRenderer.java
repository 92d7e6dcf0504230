/*
 * GeckoLib item renderer for YellowBikeItem, backed by a BikeItemModel fixed to the yellow
 * texture.
 */
package com.alrinix.pokebike.client.render;

import com.alrinix.pokebike.item.YellowBikeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class YellowBikeItemRenderer extends GeoItemRenderer<YellowBikeItem> {
    public YellowBikeItemRenderer() {
        super(new BikeItemModel<>("yellow"));
    }
}
