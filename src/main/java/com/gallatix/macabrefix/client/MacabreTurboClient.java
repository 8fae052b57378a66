/*
 * Registers the client entity renderers for every mob type listed in MacabreTurboMobs.TYPES,
 * choosing one by the spec id, and then registers the gorewake segment type on its own. Most types
 * get a plain MacabreGeoRenderer whose shadow comes from the spec width. The teethcrawler gets a
 * model whose resource names follow its dormant flag. The gorewake head and its segments share
 * OffsetRenderer. That renderer copies height, interpolated pitch and a per-type forward offset
 * into the render state while render data is gathered. It then reads them back when applying
 * rotations, which pitches the model about its centre and moves it along its facing.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreTurboMobs;
import com.gallatix.macabrefix.entity.model.KeyedGeoModel;
import com.gallatix.macabrefix.entity.turbo.GorewakeEntity;
import com.gallatix.macabrefix.entity.turbo.GorewakeSegmentEntity;
import com.gallatix.macabrefix.entity.turbo.TeethcrawlerEntity;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client renderers for the Turbo mobs: a {@link MacabreGeoRenderer} per type by default, with special
 * renderers for the teethcrawler, the gorewake head and its segments.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreTurboClient {
    /**
     * Static-only holder, so no instances are ever made.
     */
    private MacabreTurboClient() {
    }

    /**
     * Builds an identifier in the macabre namespace from a bare path.
     */
    private static Identifier rl(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        for (EntityType type : MacabreTurboMobs.TYPES.values()) {
            MacabreTurboMobs.Spec s = MacabreTurboMobs.spec(type);
            // Half the spec width, capped at 1.6. A width of 1.2 gives 0.6, and a width of 5 gives
            // 2.5, which is capped to 1.6. Only the default branch uses this value.
            float shadow = Math.min(1.6F, s.width() * 0.5F);
            switch (s.id()) {
                // The teethcrawler ignores the computed shadow and always uses 0.5.
                case "teethcrawler" -> event.registerEntityRenderer(type,
                        ctx -> new MacabreGeoRenderer.Of<>(ctx, new TeethModel(), 0.5F));
                case "gorewake" -> event.registerEntityRenderer(type, GorewakeRenderer::new);
                // massiveeye is drawn at 12x scale with a fixed 4-block shadow.
                case "massiveeye" -> event.registerEntityRenderer(type,
                        ctx -> new MacabreGeoRenderer<>(ctx, s.id(), 4.0F).withScale(12.0F));
                default -> event.registerEntityRenderer(type, ctx -> new MacabreGeoRenderer<>(ctx, s.id(), shadow));
            }
        }
        // The segment type is registered outside the loop, apart from the types in TYPES.
        event.registerEntityRenderer(MacabreTurboMobs.GOREWAKE_SEGMENT, SegmentRenderer::new);
    }


    /** teethcrawler: swaps to its dead model, texture and animation while dormant. */
    static final class TeethModel extends KeyedGeoModel<TeethcrawlerEntity> {
        TeethModel() {
            // The same function supplies the model, texture and animation names, so all three
            // switch together when the dormant state changes.
            super(TeethModel::name, TeethModel::name, TeethModel::name);
        }

        private static String name(TeethcrawlerEntity e) {
            return e.dormant() ? "teethcrawlerdead" : "teethcrawler";
        }
    }

    /**
     * Draws the geo model about its body centre with the monster's pitch (local X rotation), then shifts
     * it by {@code along} along the facing. The gorewake head and {@link SegmentRenderer} each supply
     * their own offset.
     */
    abstract static class OffsetRenderer<T extends Mob & GeoEntity> extends GeoEntityRenderer<T, EntityRenderState> {
        /**
         * Render passes see only the render state, not the entity, so these tickets carry
         * per-frame values from addRenderData to applyRotations.
         */
        private static final DataTicket<Float> HALF = DataTicket.create("macabre_offset_half", Float.class);
        private static final DataTicket<Float> PITCH = DataTicket.create("macabre_offset_pitch", Float.class);
        private static final DataTicket<Float> ALONG = DataTicket.create("macabre_offset_along", Float.class);

        OffsetRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) {
            super(ctx, model);
        }

        /**
         * Distance to move along the model's local Z after pitching. Positive values push the
         * model forward and negative values pull it back.
         */
        abstract float along(T entity);

        protected float getDeathMaxRotation(GeoRenderState state) {
            return 0.0F;
        }

        @Override
        public void addRenderData(T e, Void relatedObject, EntityRenderState state, float pt) {
            super.addRenderData(e, relatedObject, state, pt);
            state.addGeckolibData(HALF, e.getBbHeight() * 0.5F);
            // Pitch blended between last tick and this one by the partial tick. For example, 10°
            // and 20° at pt 0.5 give 15°.
            state.addGeckolibData(PITCH, Mth.rotLerp(pt, e.xRotO, e.getXRot()));
            state.addGeckolibData(ALONG, along(e));
        }

        @Override
        protected void applyRotations(RenderPassInfo<EntityRenderState> info, PoseStack ps, float nativeScale) {
            // Order matters here. Lifting by half the height before rotating makes the pitch pivot
            // at the body's centre, not at its feet. Moving along Z after the rotation makes the
            // offset follow the pitched facing. Missing tickets fall back to 0, which leaves the
            // stock pose.
            super.applyRotations(info, ps, nativeScale);
            float h = info.getOrDefaultGeckolibData(HALF, 0.0F);
            ps.translate(0.0F, h, 0.0F);
            ps.rotate(Axis.XP.rotationDegrees(-info.getOrDefaultGeckolibData(PITCH, 0.0F)));
            ps.translate(0.0F, 0.0F, info.getOrDefaultGeckolibData(ALONG, 0.0F));
        }
    }

    /** gorewake: the head model, pushed forward along its facing. No shadow. */
    static final class GorewakeRenderer extends OffsetRenderer<GorewakeEntity> {
        GorewakeRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new KeyedGeoModel<GorewakeEntity>(e -> "gorewake_head", e -> "gorewake", e -> "gorewake_head"));
            this.shadowRadius = 0.0F;
        }

        @Override
        float along(GorewakeEntity e) {
            // A fixed forward push of the head along its pitched facing.
            return 2.0625F;
        }

        @Override
        public boolean shouldRender(GorewakeEntity e, Frustum f, double x, double y, double z, float partialTicks) {
            return true; // never frustum-culled
        }
    }

    /** gorewake segment: the body part named by the segment's index, pulled back along its facing. No shadow. */
    static final class SegmentRenderer extends OffsetRenderer<GorewakeSegmentEntity> {
        SegmentRenderer(EntityRendererProvider.Context ctx) {
            // The model and animation names come from the segment's part, while all segments share
            // the single gorewake texture.
            super(ctx, new KeyedGeoModel<GorewakeSegmentEntity>(e -> "gorewake_" + part(e), e -> "gorewake", e -> "gorewake_" + part(e)));
            this.shadowRadius = 0.0F;
        }

        // Clamp the index into PARTS.
        private static String part(GorewakeSegmentEntity e) {
            // For example, with four PARTS an index of 7 becomes min(3, 7) = 3 and an index of -1
            // becomes 0, so the array access stays within bounds.
            return GorewakeEntity.PARTS[Math.max(0, Math.min(GorewakeEntity.PARTS.length - 1, e.part()))];
        }

        @Override
        float along(GorewakeSegmentEntity e) {
            // Each segment is pulled back one unit along its pitched facing.
            return -1.0F;
        }

        @Override
        public boolean shouldRender(GorewakeSegmentEntity e, Frustum f, double x, double y, double z, float partialTicks) {
            return true; // never frustum-culled
        }
    }

}
