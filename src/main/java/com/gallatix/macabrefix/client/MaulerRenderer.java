package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.MaulerEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;

/**
 * The Mauler's GeckoLib renderer plus the wall- and ceiling-walk transform: around its vertical
 * middle, the model is tilted about X by the interpolated wall factor and turned about Z by the
 * interpolated ceiling factor.
 */
public class MaulerRenderer extends MacabreGeoRenderer<MaulerEntity> {
    // Interpolated wall/ceiling factors and half height, handed to applyRotations through
    // GeckoLib's typed data tickets.
    private static final DataTicket<Float> WALL =
            DataTicket.create("macabre_mauler_wall", Float.class);
    private static final DataTicket<Float> CEIL =
            DataTicket.create("macabre_mauler_ceil", Float.class);
    private static final DataTicket<Float> HALF =
            DataTicket.create("macabre_mauler_half", Float.class);

    public MaulerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, "mauler", 0.9F);
    }

    @Override
    public void addRenderData(MaulerEntity e, Void relatedObject, EntityRenderState state, float pt) {
        super.addRenderData(e, relatedObject, state, pt);
        // The O and T values are the previous and current tick's factors, blended by partial tick.
        // The half height is captured here because applyRotations only sees render state.
        state.addGeckolibData(WALL, Mth.lerp(pt, e.wallO, e.wallT));
        state.addGeckolibData(CEIL, Mth.lerp(pt, e.ceilO, e.ceilT));
        state.addGeckolibData(HALF, e.getBbHeight() * 0.5F);
    }

    @Override
    protected void applyRotations(RenderPassInfo<EntityRenderState> info, PoseStack ps, float nativeScale) {
        super.applyRotations(info, ps, nativeScale);

        // A missing ticket defaults to 0, which takes the early return below and leaves the pose
        // untouched.
        float h = info.getOrDefaultGeckolibData(HALF, 0.0F);
        float wall = info.getOrDefaultGeckolibData(WALL, 0.0F);
        float ceil = info.getOrDefaultGeckolibData(CEIL, 0.0F);
        // both factors near zero: an ordinary walking Mauler
        if (wall < 0.01F && ceil < 0.01F) {
            return;
        }
        // Pivots about the body's middle rather than its feet, so it turns in place. For example,
        // a wall factor of 0.5 tilts 45 degrees, and a ceiling factor of 1 turns it a full 180.
        ps.translate(0.0F, h, 0.0F);
        ps.rotate(Axis.XP.rotationDegrees(90.0F * wall));
        ps.rotate(Axis.ZP.rotationDegrees(180.0F * ceil));
        ps.translate(0.0F, -h, 0.0F);
    }
}
