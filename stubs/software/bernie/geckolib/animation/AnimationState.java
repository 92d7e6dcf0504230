// Stand-in for GeckoLib 4.5's AnimationState: what a state handler sees while its controller is evaluated.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Carries only the controller here; GeckoLib's state also holds the animatable, partial tick, limb
 * swing and whether it is moving.
 */
public final class AnimationState<T extends GeoAnimatable> {
    private final AnimationController<T> controller;

    AnimationState(AnimationController<T> controller) {
        this.controller = controller;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
