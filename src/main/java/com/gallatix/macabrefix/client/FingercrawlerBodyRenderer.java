package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.FingercrawlerBodyEntity;
import com.gallatix.macabrefix.entity.model.FingercrawlerBodyModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

/**
 * Renders the Fingercrawler body; the size-reactive stretch comes from {@link DynamicScaleRenderer}.
 */
public class FingercrawlerBodyRenderer extends DynamicScaleRenderer<FingercrawlerBodyEntity> {

    /** anti-clip pitch skew; disabled */
    private static final boolean ANTI_CLIP_SKEW = false;

    public FingercrawlerBodyRenderer(final EntityRendererProvider.Context context) {
        super(context, new FingercrawlerBodyModel());
        this.shadowRadius = 0.5f;
    }

    /** no death tip-over */
    protected float getDeathMaxRotation(final GeoRenderState renderState) {
        return 0.0f;
    }

    /** both axes track the same renderScale */
    @Override
    protected float widthScale(final FingercrawlerBodyEntity entity, final float partialTick) {
        // heightScale is not overridden, so this one value stretches both axes. A renderScale of 2
        // doubles both width and height.
        return entity.getRenderScale();
    }

    /** the entity's interpolated xRot, used as the body's pitch */
    @Override
    protected float pitch(final FingercrawlerBodyEntity entity, final float partialTick) {
        entity.getId();
        float pitch = 0.0f;

        // rotLerp blends along the shortest arc, so going from 179 to -179 passes through 180
        // rather than sweeping through 0.
        pitch += Mth.rotLerp(partialTick, entity.xRotO, entity.getXRot());

        return pitch;
    }

    /** a signed lean of 0.01 to 2 degrees from two sine-hashed inputs */
    private static float skew(final double a, final double b) {
        final double magnitude = 0.01 + Math.abs(Math.sin(a) * 43758.5453) % 1.0 * 1.99;
        final double sign = Math.abs(Math.sin(b) * 43758.5453) % 1.0 < 0.5 ? -1.0 : 1.0;
        return (float) (magnitude * sign);
    }
}
