// Stand-in for GeckoLib 4.5's GeoRenderProvider: gives the item's built-in renderer.
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_756;

public interface GeoRenderProvider {
    /** May be null when the item has no GeckoLib item renderer. */
    default class_756 getGeoItemRenderer() {
        return null;
    }
}
