// Stand-in for GeckoLib 4.5's AnimatableManager: the controllers an animatable registered, by name.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import software.bernie.geckolib.animatable.GeoAnimatable;

public final class AnimatableManager {
    /**
     * A list here, so two controllers with one name are both kept; GeckoLib keys them by name in a
     * map, which getAnimationControllers returns.
     */
    private final List<AnimationController<?>> controllers = new ArrayList<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    /** In registration order. */
    public List<AnimationController<?>> getAnimationControllers() {
        return Collections.unmodifiableList(controllers);
    }

    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> controllers;

        private ControllerRegistrar(List<AnimationController<?>> controllers) {
            this.controllers = controllers;
        }

        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
