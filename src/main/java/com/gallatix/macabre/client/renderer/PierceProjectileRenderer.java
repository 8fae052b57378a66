/*
 * Draws the piercing projectile with a plain baked model rather than GeckoLib. Each frame,
 * extractRenderState stores the tick-interpolated pitch and yaw in a State, and submit rotates a
 * pushed pose by them, queues the model with one fixed texture, then pops the pose before the base
 * renderer adds its own parts. The angle offsets match those in the other projectile renderer.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.client.model.Modelspearproj;
import com.gallatix.macabre.entity.PierceProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class PierceProjectileRenderer extends EntityRenderer<PierceProjectileEntity, PierceProjectileRenderer.State> {
	/**
	 * One texture shared by all instances, resolved once when the class loads.
	 */
	private static final Identifier texture = Identifier.parse("macabre:textures/entities/spearproj.png");
	private final Modelspearproj model;

	/**
	 * Holds the two angles between extraction and submit, since submit sees only this state and
	 * never the entity.
	 */
	public static class State extends EntityRenderState {
		public float xRot;
		public float yRot;
	}

	public PierceProjectileRenderer(EntityRendererProvider.Context context) {
		super(context);
		// Baked once from the model layer and reused for every projectile this renderer draws.
		model = new Modelspearproj(context.bakeLayer(Modelspearproj.LAYER_LOCATION));
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(PierceProjectileEntity entity, State state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		// partialTick blends the last and current tick so rotation stays smooth; super runs first
		// to fill lightCoords, which submit uses.
		state.xRot = entity.getXRot(partialTick);
		state.yRot = entity.getYRot(partialTick);
	}

	@Override
	public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		// The model faces along its flight: turned by the projectile's yaw, then tipped by its pitch.
		poseStack.pushPose();
		// Example: yaw 180 and pitch 45 give 90° about Y and 135° about Z.
		poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90));
		poseStack.mulPose(Axis.ZP.rotationDegrees(90 + state.xRot));
		// No hurt overlay or outline colour is applied; the model chooses the render type for the
		// texture.
		collector.submitModel(model, state, poseStack, model.renderType(texture), state.lightCoords, OverlayTexture.NO_OVERLAY, EntityRenderState.NO_OUTLINE);
		poseStack.popPose();
		// Called after popPose so the base renderer's submission is not rotated with the spear.
		super.submit(state, poseStack, collector, camera);
	}
}
