/*
 * Registers the client renderers for five entity types and the sprite-set provider for the square
 * particle, through two event subscribers that the event bus calls during client setup. Each
 * renderer is a nested class that adjusts a GeckoLib entity renderer: its render type, tint, light
 * level, death rotation, scale or rotation. The head renderer works in two steps. While building
 * render state, it reads the entity's synced prophet index and chosen flag and stores an index,
 * size and turn as data tickets. The model lookup, scaling and rotation steps later read those
 * tickets back.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.gallatix.macabrefix.MacabreDeadGod;
import com.gallatix.macabrefix.client.MacabreGeoRenderer;
import com.gallatix.macabrefix.deadgod.BoneCrowEntity;
import com.gallatix.macabrefix.deadgod.DgProjectionEntity;
import com.gallatix.macabrefix.deadgod.DgRegistry;
import com.gallatix.macabrefix.deadgod.DgSquare;
import com.gallatix.macabrefix.deadgod.ProphetHeadEntity;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.entity.model.MacabreGeoModel;
import com.gallatix.macabrefix.prophet.ProphetEchoEntity;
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
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client registration for the dead god, bone crow, projection, prophet head and echo renderers,
 * and the square particle.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DgClientSetup {
    private DgClientSetup() {
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(MacabreDeadGod.DEAD_GOD, DeadGodRenderer::new);
        event.registerEntityRenderer(DgRegistry.BONE_CROW, CrowRenderer::new);
        event.registerEntityRenderer(DgRegistry.PROJECTION, ProjectionRenderer::new);
        event.registerEntityRenderer(DgRegistry.PROPHET_HEAD, HeadRenderer::new);
        event.registerEntityRenderer(DgRegistry.PROPHET_ECHO, EchoRenderer::new);
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(DgSquare.TYPE, DgSquareParticle::provider);
    }

    /**
     * Builds a texture id under the macabre textures/entities folder; for example "morphegor2"
     * becomes macabre:textures/entities/morphegor2.png.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("macabre", "textures/entities/" + name + ".png");
    }

    /** The dead god, with its glowmask. */
    static class DeadGodRenderer extends MacabreGeoRenderer<DeadGodEntity> {
        DeadGodRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, "dead_god", 2.2f);
            // Adds a second pass that draws the dead god glowmask texture over the base model.
            withRenderLayer(DgGlowLayer.of(this, "dead_god_glowmask"));
        }

        @Override
        public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
            return RenderTypes.entityCutoutCull(texture);
        }

        @Override
        protected float getDeathMaxRotation(GeoRenderState renderState) {
            // A zero maximum death rotation keeps the model from tipping sideways while its death
            // animation plays.
            return 0f;
        }

        @Override
        public boolean shouldRender(DeadGodEntity entity, Frustum frustum, double camX, double camY,
                                    double camZ, float partialTick) {
            // Hidden for its first few ticks.
            if (entity.tickCount < 6) {
                return false;
            }
            return super.shouldRender(entity, frustum, camX, camY, camZ, partialTick);
        }
    }

    /** The bone crow, with its glowmask. */
    static class CrowRenderer extends MacabreGeoRenderer<BoneCrowEntity> {
        CrowRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, "skeletal_raven", 0.4f);
            withRenderLayer(DgGlowLayer.of(this, "skeletal_raven_glowmask"));
        }

        @Override
        public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
            return RenderTypes.entityCutoutCull(texture);
        }

        @Override
        protected float getDeathMaxRotation(GeoRenderState renderState) {
            return 0f;
        }
    }

    /** A small, translucent, green-tinted, fully lit copy of the dead god model. */
    static class ProjectionRenderer extends GeoEntityRenderer<DgProjectionEntity, EntityRenderState> {
        ProjectionRenderer(EntityRendererProvider.Context ctx) {
            // Shares the dead god's model name, so the projection uses the same geometry, texture
            // and animations, shrunk to 0.42 and with no shadow.
            super(ctx, new MacabreGeoModel<>("dead_god"));
            withScale(0.42f);
            this.shadowRadius = 0f;
        }

        @Override
        public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
            // A translucent render type is needed for the pulsing alpha from getRenderColor to
            // blend; a cutout type would ignore partial alpha.
            return RenderTypes.entityTranslucent(texture);
        }

        @Override
        public int getRenderColor(DgProjectionEntity animatable, Void relatedObject, float partialTick) {
            // Pulsing opacity, so the projection flickers.
            float flick = animatable.tickCount + partialTick;
            // Sine swings between -1 and 1, so alpha runs from 60 to 160 out of 255. One cycle
            // lasts about 35 ticks (2π / 0.18).
            int a = (int) (110 + 50 * Mth.sin(flick * 0.18f));
            return ARGB.color(a, 127, 255, 138);
        }

        @Override
        protected int getBlockLightLevel(DgProjectionEntity entity, BlockPos pos) {
            // Returning 15 draws the projection at full block light, whatever the light at its
            // position.
            return 15;
        }
    }

    /** Morphegor's phase-one model with the morphegor2 texture, scaled down and tinted. */
    static class EchoRenderer extends GeoEntityRenderer<ProphetEchoEntity, EntityRenderState> {
        EchoRenderer(EntityRendererProvider.Context ctx) {
            // Model and animation share the morphegorphase1 id, while the texture comes from the
            // morphegor2 file.
            super(ctx, new GeoModel<ProphetEchoEntity>() {
                @Override
                public Identifier getModelResource(GeoRenderState renderState) {
                    return Identifier.fromNamespaceAndPath("macabre", "morphegorphase1");
                }

                @Override
                public Identifier getTextureResource(GeoRenderState renderState) {
                    return tex("morphegor2");
                }

                @Override
                public Identifier getAnimationResource(ProphetEchoEntity animatable) {
                    return Identifier.fromNamespaceAndPath("macabre", "morphegorphase1");
                }
            });
            withScale(0.6f);
            this.shadowRadius = 0.5f;
        }

        @Override
        public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
            return RenderTypes.entityCutout(texture);
        }

        @Override
        public int getRenderColor(ProphetEchoEntity animatable, Void relatedObject, float partialTick) {
            // g runs from 90 to 170 and blue from 110 to 190 while red stays 255, so the echo
            // pulses toward red about every 25 ticks (2π / 0.25).
            int g = (int) (130 + 40 * Mth.sin((animatable.tickCount + partialTick) * 0.25f));
            return ARGB.color(255, 255, g, g + 20);
        }

        @Override
        protected float getDeathMaxRotation(GeoRenderState renderState) {
            return 0f;
        }
    }

    /** Spinning prophet heads; the chosen one is larger, slower, tinted and fully lit. */
    static class HeadRenderer extends GeoEntityRenderer<ProphetHeadEntity, EntityRenderState> {
        /**
         * Indexed in step with ProphetHeadEntity.PROPHETS and with SCALE below, and only index 4
         * uses a different file name. idx clamps to TEXTURES.length - 1, so SCALE must have at
         * least as many entries as this array.
         */
        private static final String[] TEXTURES =
                {"baal", "gomoria", "valamon", "gargamaw", "morphegor2", "hollowman", "dead_god", "tantrum"};
        /** Per-prophet render scale. */
        private static final float[] SCALE = {1, 7.4f, .83f, 1.5f, 5.6f, 3f, 1.2f, 1};
        /**
         * These tickets carry per-entity values from addRenderData to the model and pass methods,
         * which only receive render state and not the entity.
         */
        private static final DataTicket<Integer> IDX = DataTicket.create("macabre_dg_head_idx", Integer.class);
        private static final DataTicket<Float> SIZE = DataTicket.create("macabre_dg_head_size", Float.class);
        private static final DataTicket<Float> TURN = DataTicket.create("macabre_dg_head_turn", Float.class);

        HeadRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new GeoModel<ProphetHeadEntity>() {
                @Override
                public Identifier getModelResource(GeoRenderState renderState) {
                    // If no IDX ticket was stored, idx falls back to 0, so the first prophet's
                    // model and texture are used.
                    return Identifier.fromNamespaceAndPath("macabre",
                            "dg_head_" + ProphetHeadEntity.PROPHETS[idx(renderState)]);
                }

                @Override
                public Identifier getTextureResource(GeoRenderState renderState) {
                    return tex(TEXTURES[idx(renderState)]);
                }

                @Override
                public Identifier getAnimationResource(ProphetHeadEntity animatable) {
                    return Identifier.fromNamespaceAndPath("macabre", "dg_head");
                }
            });
            this.shadowRadius = 0f;
        }

        private static int idx(ProphetHeadEntity entity) {
            // Clamping keeps any synced value inside the arrays; for example 9 maps to 7 and -1
            // maps to 0.
            return Mth.clamp(entity.prophet(), 0, TEXTURES.length - 1);
        }

        private static int idx(GeoRenderState renderState) {
            Integer i = renderState.getGeckolibData(IDX);
            return i == null ? 0 : i;
        }

        @Override
        public void addRenderData(ProphetHeadEntity animatable, Void relatedObject,
                                  EntityRenderState renderState, float partialTick) {
            // Base render data is filled first, and the head's three tickets are then added on top
            // of it.
            super.addRenderData(animatable, relatedObject, renderState, partialTick);
            renderState.addGeckolibData(IDX, idx(animatable));
            // Display heads always use size 1. Other heads use their per-prophet scale, multiplied
            // by 1.35 when chosen; for example, a chosen gomoria head gets 7.4 × 1.35 = 9.99.
            renderState.addGeckolibData(SIZE, animatable.display ? 1f
                    : SCALE[idx(animatable)] * (animatable.chosen() ? 1.35f : 1f));
            float spin = animatable.tickCount + partialTick;
            // Turn is in degrees. Display heads turn 1.2° per tick. Other heads turn 1.5° per tick
            // when chosen and 6° per tick otherwise, plus 72° per prophet index. For example, an
            // unchosen prophet 3 at tick 10 gets 60 + 216 = 276°. This offset uses the raw synced
            // value, not the clamped index.
            renderState.addGeckolibData(TURN, animatable.display ? spin * 1.2f
                    : spin * (animatable.chosen() ? 1.5f : 6f) + animatable.prophet() * 72f);
        }

        @Override
        public void scaleModelForRender(RenderPassInfo<EntityRenderState> renderPassInfo, float widthScale,
                                        float heightScale) {
            float s = renderPassInfo.getOrDefaultGeckolibData(SIZE, 1f);
            // The stored size multiplies both width and height; it defaults to 1 when no ticket
            // was added.
            super.scaleModelForRender(renderPassInfo, widthScale * s, heightScale * s);
        }

        @Override
        protected void applyRotations(RenderPassInfo<EntityRenderState> renderPassInfo, PoseStack poseStack,
                                      float nativeScale) {
            // Replaces the usual body-yaw and death rotations with just the stored Y-axis turn,
            // defaulting to 0°.
            poseStack.rotate(Axis.YP.rotationDegrees(renderPassInfo.getOrDefaultGeckolibData(TURN, 0f)));
        }

        @Override
        public int getRenderColor(ProphetHeadEntity animatable, Void relatedObject, float partialTick) {
            // -1 is opaque white, which leaves the texture untinted; chosen heads get a pale green
            // tint.
            return animatable.chosen() ? ARGB.color(255, 184, 255, 154) : -1;
        }

        @Override
        protected int getBlockLightLevel(ProphetHeadEntity entity, BlockPos pos) {
            // Chosen heads are drawn at full block light; the rest use the normal light at their
            // position.
            return entity.chosen() ? 15 : super.getBlockLightLevel(entity, pos);
        }
    }
}
