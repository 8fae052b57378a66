/*
 * Draws the fetus with a GeckoLib model and animation and swaps its texture by decay stage. During
 * state extraction addRenderData copies the entity's stage into the render state under the STAGE
 * ticket. The model's texture lookup reads it back and maps it through SKINS, falling back to the
 * Bloated skin. Each render pass sinks the model by FLOAT before drawing, and the renderer shrinks
 * it and removes the death tilt.
 */
package com.gallatix.macabrefix.kusozu.client;

import com.gallatix.macabrefix.kusozu.KusozuFetusEntity;
import com.gallatix.macabrefix.kusozu.MacabreKusozu;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;

/** The fetus — GeckoLib geometry and animation, with a per-stage skin. */
public class KusozuFetusRenderer extends GeoEntityRenderer<KusozuFetusEntity, EntityRenderState> {
    private static final Identifier GEO =
            Identifier.fromNamespaceAndPath("macabre", "kusozu_fetus");
    /**
     * The key that carries the stage from entity to render state, since the model's texture method
     * sees only the render state.
     */
    private static final DataTicket<MacabreKusozu.Stage> STAGE = DataTicket.create("macabre_kusozu_stage", MacabreKusozu.Stage.class);
    private static final Identifier ANIM =
            Identifier.fromNamespaceAndPath("macabre", "kusozu_fetus");
    /**
     * Filled once by the static block below with one texture per stage. A stage left out would
     * fall back to the Bloated skin.
     */
    private static final Map<MacabreKusozu.Stage, Identifier> SKINS = new EnumMap<>(MacabreKusozu.Stage.class);
    private static void skin(MacabreKusozu.Stage s, String f) {
        SKINS.put(s, Identifier.fromNamespaceAndPath("macabre", "textures/entities/kusozu/" + f + ".png"));
    }
    static {
        skin(MacabreKusozu.Stage.BLOATED, "unborn_2_distension"); skin(MacabreKusozu.Stage.BLOATED_RUPTURE, "unborn_3_rupture");
        skin(MacabreKusozu.Stage.BLOOD_SMEARED, "unborn_4_blood"); skin(MacabreKusozu.Stage.DECAY, "unborn_5_putrefaction");
        skin(MacabreKusozu.Stage.DISCOLOURED, "unborn_6_discolouration"); skin(MacabreKusozu.Stage.DEVOURED, "unborn_7_eaten");
        skin(MacabreKusozu.Stage.SCATTERED, "unborn_8_scattered"); skin(MacabreKusozu.Stage.BONES, "unborn_9_bones");
        skin(MacabreKusozu.Stage.ASH, "unborn_10_ash");
    }

    public KusozuFetusRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new Model());
        this.shadowRadius = 0.9f;
        // Scales the drawn model to 0.55 of its geometry; the shadow radius set above is separate
        // from this scale.
        withScale(0.55f);
    }

    @Override
    public void addRenderData(KusozuFetusEntity entity, Void relatedObject, EntityRenderState state, float partialTick) {
        super.addRenderData(entity, relatedObject, state, partialTick);
        // Runs after super so the base data is in place, then adds the stage that
        // getTextureResource reads.
        state.addGeckolibData(STAGE, entity.stage());
    }

    // How far the model is sunk each pass so it stands on the ground.
    private static final float FLOAT = 0.79062504f;

    @Override
    public void preRenderPass(RenderPassInfo<EntityRenderState> renderPassInfo,
                              SubmitNodeCollector submitNodeCollector) {
        // The offset is pushed onto the pose stack before super draws, so the whole pass is drawn
        // lowered.
        renderPassInfo.poseStack().translate(0f, -FLOAT, 0f);
        super.preRenderPass(renderPassInfo, submitNodeCollector);
    }

    protected float getDeathMaxRotation(GeoRenderState state) {
        return 0f; // no death tilt
    }

    private static class Model extends GeoModel<KusozuFetusEntity> {
        public Identifier getModelResource(GeoRenderState state) { return GEO; }
        public Identifier getTextureResource(GeoRenderState state) {
            MacabreKusozu.Stage stage = state.getGeckolibData(STAGE);
            // The stage is null when no stage data reached the state, and both that case and a
            // missing map entry resolve to the Bloated skin.
            return SKINS.getOrDefault(stage == null ? MacabreKusozu.Stage.BLOATED : stage, SKINS.get(MacabreKusozu.Stage.BLOATED));
        }
        @Override public Identifier getAnimationResource(KusozuFetusEntity entity) { return ANIM; }
    }
}
