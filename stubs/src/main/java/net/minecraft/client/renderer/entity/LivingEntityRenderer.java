// Stand-in for the game's LivingEntityRenderer: poses and submits a model for a living entity, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	protected M model;
	protected final ItemModelResolver itemModelResolver;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
		this.itemModelResolver = context.getItemModelResolver();
	}

	public final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	public List<RenderLayer<S, M>> layers() {
		return layers;
	}

	@Override
	public M getModel() {
		return model;
	}

	public abstract Identifier getTextureLocation(S state);

	/**
	 * Leaves walkAnimationPos, walkAnimationSpeed and isUpsideDown at their defaults, though the
	 * game's renderer fills them from the entity.
	 */
	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.bodyRot = rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		state.yRot = entity.getYRot() - state.bodyRot;
		state.xRot = entity.getXRot();
		state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
		state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
		state.scale = entity.getScale();
		state.isBaby = entity.isBaby();
	}

	private static float rotLerp(float t, float from, float to) {
		float d = to - from;
		while (d < -180.0F) d += 360.0F;
		while (d >= 180.0F) d -= 360.0F;
		return from + t * d;
	}

	@Override
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		poseStack.pushPose();
		poseStack.scale(state.scale, state.scale, state.scale);
		// Turns the model by body rotation only; unlike the game's setupRotations, no death tilt
		// or sleeping pose is applied.
		poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0F, -1.501F, 0.0F);
		RenderType type = state.isInvisible ? null : model.renderType(getTextureLocation(state));
		if (type != null) {
			collector.submitModel(model, state, poseStack, type, state.lightCoords, getOverlayCoords(state, 0.0F), 0xFFFFFFFF,
					null, state.outlineColor);
		}
		for (RenderLayer<S, M> layer : layers) {
			layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
		}
		poseStack.popPose();
		super.submit(state, poseStack, collector, camera);
	}

	public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
		return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
	}
}
