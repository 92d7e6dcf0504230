// Stand-in for GeckoLib 4.5's GeoItemRenderer: resolves the stack's item model files and animations; draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_756;
import net.minecraft.class_811;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> extends class_756 {
    protected final GeoModel<T> model;
    private GeoRenderResult lastRender;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /** The stack's item must be this renderer's item type. */
    @Override
    @SuppressWarnings("unchecked")
    public void method_3166(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        T item = (T) stack.method_7909();
        // Ignores the transform mode, matrices, buffers, light and overlay and draws nothing,
        // whereas GeckoLib's item renderer draws the model with them.
        lastRender = GeoRenderResult.render(model, item, stack, model.getTextureResource(item));
    }

    /** For the host: what the last render resolved, or null before the first render. */
    public GeoRenderResult getLastRender() {
        return lastRender;
    }
}
