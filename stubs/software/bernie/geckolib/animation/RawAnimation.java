// Stand-in for GeckoLib 4.5's RawAnimation: an ordered list of animation stages (looping ones only here).
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> loopedAnimations = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        // Only the name is kept, whereas GeckoLib stores a stage that also records the loop type.
        loopedAnimations.add(animationName);
        return this;
    }

    /** A looping stage never ends, so the first one is the one that plays; null when there is none. */
    public String playingAnimationName() {
        return loopedAnimations.isEmpty() ? null : loopedAnimations.get(0);
    }
}
