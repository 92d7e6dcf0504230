// Stand-in for GeckoLib 4.5's GeoItem: an item that hands its GeckoLib renderer provider to the host.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    /** The host calls this once per item and keeps the provider it is given. */
    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);
}
