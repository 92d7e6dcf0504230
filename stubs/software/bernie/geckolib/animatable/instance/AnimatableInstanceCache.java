// Stand-in for GeckoLib 4.5's AnimatableInstanceCache: one AnimatableManager per animatable, built on first use.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

/**
 * Holds one manager only; GeckoLib's cache is abstract and hands out a manager per unique id
 * through getManagerForId.
 */
public final class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** Built lazily: the cache is created while the animatable is still being constructed. */
    public AnimatableManager getManager() {
        if (manager == null) {
            manager = new AnimatableManager(animatable);
        }
        return manager;
    }
}
