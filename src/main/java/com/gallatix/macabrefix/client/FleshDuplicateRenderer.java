/*
 * Draws a flesh duplicate as a player-shaped humanoid wearing its owner's skin, with a second
 * translucent copy of the model tinted on top. Each frame, extractRenderState fills the shared
 * State with humanoid pose data, the skin texture from skin() and a packed sheen colour. The base
 * model and the overlay layer both read only that State. getTextureLocation returns the stored
 * skin, so both passes use the same texture. The nested Reg class hooks the constructor into the
 * client's renderer registration.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreFleshDuplicate;
import com.gallatix.macabrefix.entity.FleshDuplicateEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class FleshDuplicateRenderer extends MobRenderer<FleshDuplicateEntity, FleshDuplicateRenderer.State, HumanoidModel<FleshDuplicateRenderer.State>> {
    public FleshDuplicateRenderer(final EntityRendererProvider.Context context) {
        // the player model; an extra translucent layer re-draws it tinted with the sheen colour
        super(context, new HumanoidModel<State>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        // The layer reuses the parent model with the current pose and submits it again through
        // entityTranslucent, so the sheen's alpha shows the base model underneath; it is placed at
        // order 1, a separate order from the base model.
        this.addLayer(new RenderLayer<State, HumanoidModel<State>>(this) {
            @Override
            public void submit(final PoseStack poseStack, final SubmitNodeCollector cmdBuffer, final int packedLight, final FleshDuplicateRenderer.State renderState, final float yRot, final float xRot) {
                // Invisible duplicates get no overlay, so the tint never appears where the body is
                // not drawn.
                if (!renderState.isInvisible) {
                    cmdBuffer.order(1)
                        .submitModel(
                            this.getParentModel(),
                            renderState,
                            poseStack,
                            RenderTypes.entityTranslucent(renderState.skinTexture),
                            packedLight,
                            LivingEntityRenderer.getOverlayCoords(renderState, 0.0F),
                            renderState.sheen,
                            null,
                            renderState.outlineColor
                        );
                }
            }
        });
    }

    @Override
    public FleshDuplicateRenderer.State createRenderState() {
        return new FleshDuplicateRenderer.State();
    }

    @Override
    public void extractRenderState(final FleshDuplicateEntity mob, final FleshDuplicateRenderer.State reusedState, final float partialTicks) {
        super.extractRenderState(mob, reusedState, partialTicks);
        // The call to super fills the living-entity fields, and the humanoid extraction then adds
        // the arm, pose and item data that HumanoidModel needs to pose itself.
        HumanoidMobRenderer.extractHumanoidRenderState(mob, reusedState, partialTicks, this.itemModelResolver);
        reusedState.skinTexture = skin(mob);
        // turned copies get a fixed tint; the others shift colour as their rot builds up
        final float rot = Math.min(1.0f, mob.rot() / 7.0f);
        reusedState.sheen = mob.turned()
            ? ARGB.colorFromFloat(0.7f, 0.45f, 0.55f, 0.35f)
            : ARGB.colorFromFloat(0.25f + 0.4f * rot, 0.9f, 0.45f - 0.2f * rot, 0.45f - 0.2f * rot);
    }

    /** The owner's skin: the local player's, else an online player's, else a skin manager lookup. */
    private static Identifier skin(final FleshDuplicateEntity mob) {
        final Minecraft mc = Minecraft.getInstance();
        final UUID owner = mob.ownerId();
        // The owner is checked first, so a duplicate of the viewing player always uses that
        // player's current skin.
        if (owner != null && mc.player != null && owner.equals(mc.player.getUUID())) {
            return mc.player.getSkin().body().texturePath();
        }
        // This check has to come before the online and skin-manager lookups, because both of them
        // need an owner UUID.
        if (owner == null) {
            return DefaultPlayerSkin.getDefaultTexture();
        }
        // With no connection, or with the owner absent from the player list, the lookup falls
        // through to the skin manager.
        final PlayerInfo online = mc.getConnection() == null ? null : mc.getConnection().getPlayerInfo(owner);
        if (online != null) {
            return online.getSkin().body().texturePath();
        }
        // A profile is built from the stored owner UUID and name, and the lookup is resolved at
        // once with get().
        final PlayerSkin resolved = mc.getSkinManager().createLookup(new GameProfile(owner, mob.ownerName()), false).get();
        return resolved.body().texturePath();
    }

    @Override
    public Identifier getTextureLocation(final FleshDuplicateRenderer.State renderState) {
        return renderState.skinTexture;
    }

    @Override
    protected boolean shouldShowName(final FleshDuplicateEntity entity, final double distanceToCamera) {
        // Returning false means a name tag is never drawn, whatever name the entity has.
        return false;
    }

    public static class State extends HumanoidRenderState {
        /**
         * Until the first extraction runs, the skin is the default one and sheen is -1, which is
         * 0xFFFFFFFF as a packed ARGB colour: opaque white.
         */
        Identifier skinTexture = DefaultPlayerSkin.getDefaultTexture();
        int sheen = -1;
    }

    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class Reg {
        private Reg() {
        }

        @SubscribeEvent
        public static void onRenderers(final EntityRenderersEvent.RegisterRenderers event) {
            // This registration runs only on the client distribution, and each renderer context
            // gets a new FleshDuplicateRenderer.
            event.registerEntityRenderer(MacabreFleshDuplicate.TYPE, FleshDuplicateRenderer::new);
        }
    }
}
