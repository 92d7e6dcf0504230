// Stand-in for GeckoLib 4.5's AnimationController: runs its handler when evaluated and keeps the outcome.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public final class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private double animationSpeed = 1.0;
    private boolean playing;

    /** animatable and transitionTicks (pose blending) play no part here: the stand-in poses no bones. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        animationSpeed = speed;
        return this;
    }

    void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    /** One evaluation, as a render frame does: it plays when the handler continues with an animation set. */
    public void process() {
        PlayState result = handler.handle(new AnimationState<>(this));
        // Playing here just means CONTINUE with an animation set; GeckoLib also tracks transition,
        // paused and stopped states and keyframe time.
        playing = result == PlayState.CONTINUE && currentAnimation != null;
    }

    public String getName() {
        return name;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The name of the controller's current animation (kept after a stop, as GeckoLib does), or null. */
    public String getCurrentAnimationName() {
        return currentAnimation == null ? null : currentAnimation.playingAnimationName();
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }
}
