/*
 * Registers client rendering for the prophet entities: one renderer for each of the three part
 * entity types, plus the sprite-set provider for the limb-tail particle. The part and object
 * renderers share one keyed model scheme: geometry "part_<key>", texture looked up in TEXTURE
 * (falling back to baal), and animation "part". Each frame, addRenderData interpolates values and
 * stores them on the render state under data tickets. preRenderPass, applyRotations and
 * getRenderType then read them back, while getRenderColor reads tint and alpha straight from
 * synced entity data. The part renderer's glow layer goes through resubmit, and the nested Hide
 * subscriber hides bones on entities whose id has a fresh entry in ProphetPartEntity.HIDDEN.
 */
package com.gallatix.macabrefix.prophet.client;

import com.gallatix.macabrefix.client.MacabreGeoEntity;
import com.gallatix.macabrefix.entity.model.KeyedGeoModel;
import com.gallatix.macabrefix.prophet.GhostHeadEntity;
import com.gallatix.macabrefix.prophet.LimbTail;
import com.gallatix.macabrefix.prophet.PartRegistry;
import com.gallatix.macabrefix.prophet.ProphetObjectEntity;
import com.gallatix.macabrefix.prophet.ProphetPartEntity;
import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Client registration for the prophet part entities: their renderers and the limb-tail particle provider. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class PartClient {

    /**
     * Holds only static event handlers and helpers, so it is never instantiated.
     */
    private PartClient() {}

    /**
     * Builds an identifier in the "macabre" namespace, the same namespace the event subscribers
     * use.
     */
    private static Identifier rl(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is bound to its renderer through a constructor reference, so a renderer
        // is created from the context the event supplies.
        event.registerEntityRenderer(PartRegistry.PART, PartRenderer::new);
        event.registerEntityRenderer(PartRegistry.GHOST_HEAD, GhostHeadRenderer::new);
        event.registerEntityRenderer(PartRegistry.OBJECT, ObjectRenderer::new);
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        // The provider gets the loaded sprite set and builds one LimbTailParticle per spawn from
        // the LimbTail options; the spawn velocity it is handed is ignored.
        event.registerSpriteSet(LimbTail.TYPE, LimbTailParticle::provider);
    }

    /** Part key -> texture name; unknown keys fall back to {@code baal}. The geometry is {@code part_<key>}, the
     *  animation is {@code part}. */
    private static final Map<String, String> TEXTURE = Map.ofEntries(
            Map.entry("baal_portal", "baal"), Map.entry("baal_hand", "baal"), Map.entry("baal_mass", "baal"),
            Map.entry("gomoria_mass", "mass_gomoria"), Map.entry("garg_mass", "mass_gargamaw"),
            Map.entry("baal_pillar", "baal"), Map.entry("gomoria_portal", "gomoriahand"),
            Map.entry("gomoria_hand", "gomoriahand"), Map.entry("gomoria_head", "gomoria"), Map.entry("gomoria_arm", "gomoria"), Map.entry("gomoria_whole", "gomoria"), Map.entry("gomoria_heads", "gomoria"),
            Map.entry("garg_hand_l", "gargamaw"), Map.entry("garg_maw", "gargamaw"), Map.entry("garg_hand_r", "gargamaw"),
            Map.entry("valamon_hand", "valamon"), Map.entry("valamon_sickle", "valamon"), Map.entry("valamon_gut", "valamon"),
            Map.entry("valamon_skull", "valamon"), Map.entry("valamon_rib", "valamon"),
            Map.entry("morph_left", "morphegor2"), Map.entry("morph_right", "morphegor2"), Map.entry("morph_whole", "morphegor"),
            Map.entry("dg_claw", "dead_god"), Map.entry("dg_sword", "dead_god"), Map.entry("dg_wing", "dead_god"));

    /**
     * Geometry and texture both derive from the entity's part key; ObjectRenderer builds the same
     * triple inline.
     */
    private static KeyedGeoModel<ProphetPartEntity> partModel() {
        return new KeyedGeoModel<>(
                e -> "part_" + e.part(),
                e -> TEXTURE.getOrDefault(e.part(), "baal"),
                e -> "part");
    }

    /** Per-instance render data filled in during state extraction: scale, pitch, roll (with spin), alpha, lift, glow. */
    private static final DataTicket<Float> SCALE = DataTicket.create("macabre_part_scale", Float.class);
    private static final DataTicket<Float> PITCH = DataTicket.create("macabre_part_pitch", Float.class);
    /**
     * Holds the interpolated roll with the spin already added, so applyRotations needs only one Z
     * rotation.
     */
    private static final DataTicket<Float> ROLL = DataTicket.create("macabre_part_roll", Float.class);
    private static final DataTicket<Float> ALPHA = DataTicket.create("macabre_part_alpha", Float.class);
    private static final DataTicket<Float> LIFT = DataTicket.create("macabre_part_lift", Float.class); // half the entity height
    private static final DataTicket<Integer> GLOW = DataTicket.create("macabre_part_glow", Integer.class); // non-zero = glow tint (rgb)

    /** The animated part renderer: interpolated scale, pitch and roll (plus a constant spin), alpha, tint, and an
     *  optional glow pass. Never culled. */
    static final class PartRenderer extends GeoEntityRenderer<ProphetPartEntity, EntityRenderState> {

        PartRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, partModel());
            // A zero radius means these entities cast no shadow.
            this.shadowRadius = 0;
            // Glow pass: the same mesh submitted again with the eyes render type in the glow tint.
            withRenderLayer(new GeoRenderLayer<ProphetPartEntity, Void, EntityRenderState>(this) {
                @Override
                public void addRenderData(ProphetPartEntity e, Void relatedObject, EntityRenderState state, float pt) {
                    // The glow colour is copied from entity data during extraction, because
                    // submitRenderTask only sees the render state, not the entity.
                    state.addGeckolibData(GLOW, e.getEntityData().get(ProphetPartEntity.GLOW));
                }

                public void submitRenderTask(RenderPassInfo<EntityRenderState> info, SubmitNodeCollector collector) {
                    int glow = info.getOrDefaultGeckolibData(GLOW, 0);
                    // Zero means no glow. The pass is also skipped when the main model will not
                    // render, so the glow never appears on its own.
                    if (glow == 0 || !info.willRender()) return;
                    // OR-ing in 0xFF000000 forces full alpha onto the RGB tint; for example, glow
                    // 0x33CCFF becomes 0xFF33CCFF.
                    resubmit(getRenderer(), info, collector, RenderTypes.eyes(GLOW_TEX), 0xFF000000 | glow, 0xF00000);
                }
            });
        }

        /** Texture used by the glow pass. */
        private static final Identifier GLOW_TEX = rl("textures/entities/part_glow.png");

        @Override
        public void addRenderData(ProphetPartEntity e, Void relatedObject, EntityRenderState state, float pt) {
            super.addRenderData(e, relatedObject, state, pt);
            // Scale is lerped between the previous and current tick by partial tick; scaleO 1,
            // scaleC 2 and pt 0.25 give 1.25.
            state.addGeckolibData(SCALE, Mth.lerp(pt, e.scaleO, e.scaleC));
            state.addGeckolibData(PITCH, Mth.rotLerp(pt, e.pitchO, e.pitchC));
            // Spin is added in degrees per tick on top of the lerped roll; SPIN 3 at tickCount 10
            // and pt 0.5 adds 31.5 degrees.
            state.addGeckolibData(ROLL, Mth.rotLerp(pt, e.rollO, e.rollC) + (e.tickCount + pt) * e.getEntityData().get(ProphetPartEntity.SPIN));
            state.addGeckolibData(ALPHA, e.getEntityData().get(ProphetPartEntity.ALPHA));
        }

        @Override
        public void preRenderPass(RenderPassInfo<EntityRenderState> info, SubmitNodeCollector collector) {
            float s = info.getOrDefaultGeckolibData(SCALE, 1f);
            // The scale goes onto the pose stack before the base pass setup, so everything pushed
            // after it in this pass is scaled too.
            info.poseStack().scale(s, s, s);
            super.preRenderPass(info, collector);
        }

        @Override
        protected float calculateYRot(ProphetPartEntity e, float yHeadRot, float pt) {
            // Yaw is interpolated from yRotO to the current body yaw instead of using the head
            // rotation; rotLerp takes the short way around the wrap.
            return Mth.rotLerp(pt, e.yRotO, e.getYRot());
        }

        @Override
        protected void applyRotations(RenderPassInfo<EntityRenderState> info, PoseStack ps, float nativeScale) {
            super.applyRotations(info, ps, nativeScale);
            // Pitch about X and then roll about Z are applied after the base rotations, and
            // because rotations do not commute, swapping them would change the pose.
            ps.rotate(Axis.XP.rotationDegrees(info.getOrDefaultGeckolibData(PITCH, 0f)));
            ps.rotate(Axis.ZP.rotationDegrees(info.getOrDefaultGeckolibData(ROLL, 0f)));
        }

        @Override
        public net.minecraft.client.renderer.rendertype.RenderType getRenderType(EntityRenderState state, Identifier tex) {
            // Below 0.99 alpha, the translucent type is used so partial alpha blends; otherwise
            // cutout, which treats nearly opaque as fully opaque.
            return state.getOrDefaultGeckolibData(ALPHA, 1f) < 0.99f
                    ? RenderTypes.entityTranslucent(tex) : RenderTypes.entityCutout(tex);
        }

        @Override
        public int getRenderColor(ProphetPartEntity e, Void relatedObject, float pt) {
            int tint = e.getEntityData().get(ProphetPartEntity.TINT);
            float a = e.getEntityData().get(ProphetPartEntity.ALPHA);
            // A negative tint means untinted white. Otherwise RGB is unpacked from bits 16-23,
            // 8-15 and 0-7, so 0xFF8000 gives about 1, 0.5, 0.
            return tint < 0 ? ARGB.colorFromFloat(a, 1f, 1f, 1f)
                    : ARGB.colorFromFloat(a, ((tint >> 16) & 255) / 255f, ((tint >> 8) & 255) / 255f, (tint & 255) / 255f);
        }

        @Override
        public boolean shouldRender(ProphetPartEntity e, Frustum f, double x, double y, double z, float partialTicks) {
            return true; // never culled
        }
    }

    /** Submits the mesh again into {@code type} with a forced render {@code colour} and {@code light}, temporarily set
     *  on the render state via {@link DataTickets#RENDER_COLOR} and the light coords, and restored afterwards. */
    static <T extends GeoAnimatable> void resubmit(GeoRenderer<T, Void, EntityRenderState> renderer,
                                                   RenderPassInfo<EntityRenderState> info, SubmitNodeCollector collector,
                                                   net.minecraft.client.renderer.rendertype.RenderType type, int colour, int light) {
        // The current colour override (possibly null) and light are saved, so the main pass's
        // state is unchanged after the extra submission.
        EntityRenderState state = info.renderState();
        Integer oldColour = state.getGeckolibData(DataTickets.RENDER_COLOR);
        int oldLight = state.lightCoords;
        state.addGeckolibData(DataTickets.RENDER_COLOR, colour);
        state.lightCoords = light;
        try {
            // order(1) places this submission in a later order than the main pass's, so it is
            // layered over the base mesh.
            renderer.submitRenderTasks(info, collector.order(1), type);
        } finally {
            // The finally block restores the state even if submission throws. A colour that was
            // absent beforehand is written back as -1, opaque white, rather than removed.
            state.addGeckolibData(DataTickets.RENDER_COLOR, oldColour != null ? oldColour : -1);
            state.lightCoords = oldLight;
        }
    }

    /** The static object renderer: scaled about the entity's centre, pitched, faded by alpha, tinted, and flashed red
     *  while hurt. */
    static final class ObjectRenderer extends GeoEntityRenderer<ProphetObjectEntity, EntityRenderState> {

        ObjectRenderer(EntityRendererProvider.Context ctx) {
            // Same key-to-geometry and texture scheme as partModel.
            super(ctx, new KeyedGeoModel<>(e -> "part_" + e.part(), e -> TEXTURE.getOrDefault(e.part(), "baal"), e -> "part"));
            this.shadowRadius = 0;
        }

        @Override
        public void addRenderData(ProphetObjectEntity e, Void relatedObject, EntityRenderState state, float pt) {
            super.addRenderData(e, relatedObject, state, pt);
            state.addGeckolibData(SCALE, Mth.lerp(pt, e.scaleO, e.scaleC));
            // Half the bounding-box height, used by preRenderPass to raise the model before
            // scaling; a box 2 tall lifts it by 1.
            state.addGeckolibData(LIFT, e.getBbHeight() * 0.5f);
            state.addGeckolibData(PITCH, Mth.rotLerp(pt, e.pitchO, e.pitchC));
            state.addGeckolibData(ALPHA, e.getEntityData().get(ProphetObjectEntity.ALPHA));
        }

        @Override
        public void preRenderPass(RenderPassInfo<EntityRenderState> info, SubmitNodeCollector collector) {
            float s = info.getOrDefaultGeckolibData(SCALE, 1f);
            info.poseStack().translate(0, info.getOrDefaultGeckolibData(LIFT, 0f), 0); // scale up from the centre
            info.poseStack().scale(s, s, s);
            super.preRenderPass(info, collector);
        }

        @Override
        protected void applyRotations(RenderPassInfo<EntityRenderState> info, PoseStack ps, float nativeScale) {
            super.applyRotations(info, ps, nativeScale);
            // Only pitch is applied here; unlike the part renderer, there is no roll or spin.
            ps.rotate(Axis.XP.rotationDegrees(info.getOrDefaultGeckolibData(PITCH, 0f)));
        }

        @Override
        public net.minecraft.client.renderer.rendertype.RenderType getRenderType(EntityRenderState state, Identifier tex) {
            // Same alpha threshold as the part renderer: below 0.99 blends translucently,
            // otherwise cutout.
            return state.getOrDefaultGeckolibData(ALPHA, 1f) < 0.99f
                    ? RenderTypes.entityTranslucent(tex) : RenderTypes.entityCutout(tex);
        }

        @Override
        public int getRenderColor(ProphetObjectEntity e, Void relatedObject, float pt) {
            int tint = e.getEntityData().get(ProphetObjectEntity.TINT);
            float a = e.getEntityData().get(ProphetObjectEntity.ALPHA);
            // While hurtTime is positive, the red flash takes precedence over any tint but keeps
            // the entity's alpha.
            if (e.hurtTime > 0) return ARGB.colorFromFloat(a, 1f, 0.45f, 0.45f); // hit flash
            return tint < 0 ? ARGB.colorFromFloat(a, 1f, 1f, 1f)
                    : ARGB.colorFromFloat(a, ((tint >> 16) & 255) / 255f, ((tint >> 8) & 255) / 255f, (tint & 255) / 255f);
        }
    }

    /** A ghost copy of Gomoria's head: translucent and emissive, scaled up, with a flickering violet tint. */
    static final class GhostHeadRenderer extends GeoEntityRenderer<GhostHeadEntity, EntityRenderState> {

        GhostHeadRenderer(EntityRendererProvider.Context ctx) {
            // Geometry and texture are fixed, so every ghost head draws the same model regardless
            // of entity state.
            super(ctx, new KeyedGeoModel<>(e -> "dg_head_gomoria", e -> "gomoria", e -> "part"));
            // Scales the model 6.5 times on top of its native size.
            this.withScale(6.5f);
            this.shadowRadius = 0;
        }

        @Override
        public net.minecraft.client.renderer.rendertype.RenderType getRenderType(EntityRenderState state, Identifier tex) {
            // Always translucent emissive, whatever the alpha, so the head stays see-through and
            // lit.
            return RenderTypes.entityTranslucentEmissive(tex);
        }

        @Override
        public int getRenderColor(GhostHeadEntity e, Void relatedObject, float pt) {
            // Alpha swings between 0.38 and 0.62 with a period of about 15.7 ticks (2π / 0.4).
            // Adding the entity id offsets the phase, so separate heads do not flicker in step.
            float flick = 0.5f + 0.12f * Mth.sin((e.tickCount + pt) * 0.4f + e.getId());
            // Only alpha varies; the violet colour components stay constant.
            return ARGB.colorFromFloat(flick, 0.72f, 0.42f, 1f);
        }
    }

    /** Hides the bones listed in {@link ProphetPartEntity#HIDDEN} for an entity while the hint is at most two ticks
     *  old, via a per-pass bone updater; stale hints are dropped. */
    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class Hide {
        private Hide() {}

        @SubscribeEvent
        public static void onRender(GeoEntityPreRenderEvent<?, ?> event) {
            if (ProphetPartEntity.HIDDEN.isEmpty()) return; // nothing staged, skip the bone walk
            // A null result means the event has no entity to look up, so nothing is hidden.
            Entity entity = MacabreGeoEntity.of(event);
            if (entity == null) return;
            int id = entity.getId();
            String[] hide = ProphetPartEntity.HIDDEN.get(id);
            Long at = ProphetPartEntity.HIDDEN_AT.get(id);
            ClientLevel level = Minecraft.getInstance().level;
            // A hint applies only while it is at most two game ticks old. Stamped at 100, it still
            // hides at 102 but is dropped at 103, and a missing timestamp or level also counts as
            // stale.
            if (hide == null || at == null || level == null || level.getGameTime() - at > 2) {
                // Both maps are cleared together, so HIDDEN and HIDDEN_AT do not drift apart for
                // this id.
                if (hide != null) {
                    ProphetPartEntity.HIDDEN.remove(id); // stale hint: drop it
                    ProphetPartEntity.HIDDEN_AT.remove(id);
                }
                return;
            }
            // The updater captures this frame's bone list and runs during the render pass, so
            // bones are hidden for this pass only.
            event.getRenderPassInfo().addBoneUpdater((info, bones) -> {
                for (String bone : hide) {
                    boolean own = bone.endsWith("^"); // trailing ^: hide only this bone, keep its children
                    String name = own ? bone.substring(0, bone.length() - 1) : bone;
                    // Plain names hide the bone and its whole subtree, while a trailing ^ hides
                    // just that bone. ifPresent ignores names the model lacks.
                    bones.ifPresent(name, b -> b.skipRender(true).skipChildrenRender(!own));
                }
            });
        }
    }
}
