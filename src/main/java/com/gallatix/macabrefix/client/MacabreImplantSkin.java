/*
 * Draws a translucent corruption texture over players with a positive implants attribute, at an
 * opacity that grows with the implant count. A render-state modifier computes this alpha for each
 * avatar and stores it in the render state under ALPHA. The Layer added to each player renderer
 * reads it back and submits the player model a second time with the texture, tinted to that alpha.
 * A null alpha makes the layer draw nothing.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreImplants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreImplantSkin {

    private static final Identifier TEX = Identifier.fromNamespaceAndPath("fixmacabre", "textures/entity/skin_corruption.png");

    /**
     * The layer sees only the render state, not the entity, so the alpha has to travel through
     * this key.
     */
    private static final ContextKey<Integer> ALPHA = new ContextKey<>(
            Identifier.fromNamespaceAndPath("macabre", "implant_alpha"));

    private MacabreImplantSkin() {
    }

    @SubscribeEvent
    public static void onModifiers(RegisterRenderStateModifiersEvent event) {
        event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
            @Override
            public <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state) {
                // Null is stored too and the layer reads it as "no overlay".
                state.setRenderData(ALPHA, alpha(avatar));
            }
        });
    }

    // Overlay opacity grows with implant count; null means no overlay
    private static Integer alpha(Avatar avatar) {
        // The null and hasAttribute checks keep getAttributeValue from being called for an
        // attribute that is missing or that this player lacks.
        if (avatar instanceof Player player
                && MacabreImplants.IMPLANTS != null
                && player.getAttributes().hasAttribute(MacabreImplants.IMPLANTS)) {
            double amount = player.getAttributeValue(MacabreImplants.IMPLANTS);
            // Opacity runs from 0.18 to 0.73 of 255, capped once amount reaches ORGANS. With
            // amount half of ORGANS: 255 * (0.18 + 0.275) = 116.02, cast to 116. At or above
            // ORGANS: 255 * 0.73 = 186.15, cast to 186.
            return amount <= 0 ? null : (int) (255 * (0.18 + 0.55 * Math.min(1.0, amount / MacabreImplants.ORGANS)));
        }
        return null;
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // One layer is added per player model type the event lists, so every skin model gets the
        // overlay.
        for (PlayerModelType model : event.getSkins()) {
            AvatarRenderer<?> renderer = event.getPlayerRenderer(model);
            if (renderer != null) {
                renderer.addLayer(new Layer(renderer));
            }
        }
    }

    private static final class Layer extends RenderLayer<AvatarRenderState, PlayerModel> {
        Layer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack pose, SubmitNodeCollector collector, int light, AvatarRenderState state, float yRot, float xRot) {
            Integer alpha = state.getRenderData(ALPHA);
            // Invisible players get no overlay even when they have implants.
            if (alpha == null || state.isInvisible) {
                return;
            }
            // The white tint leaves the texture's colours as they are and only scales its opacity.
            // order(1) places this submission in a separate order from the base model. The outline
            // colour is passed through so glowing outlines still cover the overlay.
            collector.order(1).submitModel(getParentModel(), state, pose,
                    RenderTypes.entityTranslucent(TEX), light, LivingEntityRenderer.getOverlayCoords(state, 0.0f),
                    ARGB.color(alpha, 255, 255, 255), null, state.outlineColor);
        }
    }
}
