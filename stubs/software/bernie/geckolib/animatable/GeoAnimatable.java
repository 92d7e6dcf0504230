// Stand-in for GeckoLib 4.5's GeoAnimatable: plain host behaviour, not a rebuild.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Animation time in ticks; GeckoLib answers the client's render tick, which the stand-in host does not keep. */
    default double getTick(Object object) {
        return 0;
    }
}
