// Stand-in for GeckoLib 4.5's GeoEntity: an entity animated by GeckoLib.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
