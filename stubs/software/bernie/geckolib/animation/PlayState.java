// Stand-in for GeckoLib 4.5's PlayState: what an animation state handler answers.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
