// Stand-in for GeckoLib 4.5's GeoEntityRenderer: resolves the entity's model files and animations; draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    protected final GeoModel<T> model;
    private GeoRenderResult lastRender;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        // Ignores the pose, buffers, light and partial tick and draws nothing, whereas GeckoLib's
        // renderer draws the model with them.
        lastRender = GeoRenderResult.render(model, entity, entity, method_3931(entity));
    }

    @Override
    public class_2960 method_3931(T entity) {
        return model.getTextureResource(entity);
    }

    /** For the host: what the last render resolved, or null before the first render. */
    public GeoRenderResult getLastRender() {
        return lastRender;
    }
}
