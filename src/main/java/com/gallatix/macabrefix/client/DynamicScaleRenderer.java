package com.gallatix.macabrefix.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * A {@link GeoEntityRenderer} that passes per-entity width/height stretch and an extra pitch into the
 * GeckoLib render pipeline as data tickets. Subclasses supply the scales (and optionally the pitch).
 */
public abstract class DynamicScaleRenderer<T extends Entity & GeoAnimatable> extends GeoEntityRenderer<T, EntityRenderState> {

    /**
     * Keys that carry the per-entity values from addRenderData to preRenderPass and
     * scaleModelForRender.
     */
    private static final DataTicket<Float> WIDTH = DataTicket.create("macabre_dyn_width", Float.class);
    private static final DataTicket<Float> HEIGHT = DataTicket.create("macabre_dyn_height", Float.class);
    private static final DataTicket<Float> PITCH = DataTicket.create("macabre_dyn_pitch", Float.class);

    protected DynamicScaleRenderer(final EntityRendererProvider.Context context, final GeoModel<T> model) {
        super(context, model);
    }

    /** horizontal stretch */
    protected abstract float widthScale(T entity, float partialTick);

    /** vertical stretch; defaults to the horizontal one */
    protected float heightScale(final T entity, final float partialTick) {
        return this.widthScale(entity, partialTick);
    }

    /** extra pitch in degrees, applied about the X axis; 0 for none */
    protected float pitch(final T entity, final float partialTick) {
        return 0.0f;
    }

    @Override
    public void addRenderData(final T animatable, final Void relatedObject, final EntityRenderState renderState, final float partialTick) {
        super.addRenderData(animatable, relatedObject, renderState, partialTick);
        // Computed once per frame at partialTick. When heightScale is not overridden, widthScale
        // runs twice here.
        renderState.addGeckolibData(WIDTH, this.widthScale(animatable, partialTick));
        renderState.addGeckolibData(HEIGHT, this.heightScale(animatable, partialTick));
        renderState.addGeckolibData(PITCH, this.pitch(animatable, partialTick));
    }

    /** apply the extra pitch as a rotation about the X axis */
    @Override
    public void preRenderPass(final RenderPassInfo<EntityRenderState> renderPassInfo, final SubmitNodeCollector nodeCollector) {
        super.preRenderPass(renderPassInfo, nodeCollector);
        // The 0 default covers a state that never got the ticket, and a zero pitch skips the
        // rotation entirely.
        final float pitch = renderPassInfo.getOrDefaultGeckolibData(PITCH, 0.0f);
        if (pitch != 0.0f) {
            // Applied after super's pre-pass transforms, so the tilt composes on top of them.
            renderPassInfo.poseStack().rotate(Axis.XP.rotationDegrees(pitch));
        }
    }

    /** Multiply in the per-axis stretch: width = horizontal, height = vertical. */
    @Override
    public void scaleModelForRender(final RenderPassInfo<EntityRenderState> renderPassInfo, final float widthScale, final float heightScale) {
        // Multiplies the incoming scale rather than replacing it. For example, base 1.0 with a
        // width ticket of 1.5 gives 1.5, and a missing ticket falls back to 1, which leaves the
        // scale unchanged.
        super.scaleModelForRender(renderPassInfo,
                widthScale * renderPassInfo.getOrDefaultGeckolibData(WIDTH, 1.0f),
                heightScale * renderPassInfo.getOrDefaultGeckolibData(HEIGHT, 1.0f));
    }
}
