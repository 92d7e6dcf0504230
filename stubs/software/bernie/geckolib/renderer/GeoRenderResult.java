// Stand-in addition (GeckoLib has no such class): what a GeckoLib renderer's last render resolved, for the host to read.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

public record GeoRenderResult(class_2960 model, class_2960 texture, class_2960 animations, double tick,
        List<Controller> controllers) {

    /** One animation controller after its evaluation; animation is the current animation's name or null. */
    public record Controller(String name, boolean playing, String animation, double speed) {
    }

    /** Resolves the model's files and evaluates each of the animatable's controllers once. */
    static <T extends GeoAnimatable> GeoRenderResult render(GeoModel<T> model, T animatable, Object tickSubject,
            class_2960 texture) {
        List<Controller> controllers = new ArrayList<>();
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager().getAnimationControllers()) {
            // Controllers are evaluated once per render call and get no partial tick, whereas
            // GeckoLib advances them through its animation processor with the frame's partial
            // tick.
            controller.process();
            controllers.add(new Controller(controller.getName(), controller.isPlaying(),
                    controller.getCurrentAnimationName(), controller.getAnimationSpeed()));
        }
        return new GeoRenderResult(model.getModelResource(animatable), texture, model.getAnimationResource(animatable),
                animatable.getTick(tickSubject), List.copyOf(controllers));
    }
}
