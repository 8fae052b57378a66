// Stand-in for GeckoLib's GeoEntityRenderer: fills GeckoLib data and runs animations at extraction, then submits the (blank) geo model and its layers.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.constant.DataTickets;
import com.geckolib.event.entity.CompileEntityRenderStateEvent;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends EntityRenderer<T, R>
		implements GeoRenderer<T, Void, R> {
	protected final GeoModel<T> model;
	protected final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();

	public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
		super(context);
		this.model = model;
	}

	@Override
	public GeoModel<T> getGeoModel() {
		return model;
	}

	@Override
	public List<GeoRenderLayer<T, Void, R>> getRenderLayers() {
		return renderLayers;
	}

	protected float scaleWidth = 1.0F;
	protected float scaleHeight = 1.0F;

	public GeoEntityRenderer<T, R> withScale(float scale) {
		return withScale(scale, scale);
	}

	public GeoEntityRenderer<T, R> withScale(float width, float height) {
		this.scaleWidth = width;
		this.scaleHeight = height;
		return this;
	}

	public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
		renderLayers.add(layer);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public R createRenderState() {
		return (R) new LivingEntityRenderState();
	}

	@Override
	public void extractRenderState(T entity, R state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState ls) {
			float body = calculateYRot(entity, living.getYRot(), partialTick);
			ls.bodyRot = body;
			ls.yRot = living.getYRot() - body;
			ls.xRot = living.getXRot();
			ls.deathTime = living.deathTime > 0 ? living.deathTime + partialTick : 0.0F;
			ls.hasRedOverlay = living.hurtTime > 0 || living.deathTime > 0;
			ls.scale = living.getScale();
		} else if (state instanceof LivingEntityRenderState ls) {
			ls.bodyRot = calculateYRot(entity, entity.getYRot(), partialTick);
			ls.xRot = entity.getXRot();
		}
		addRenderData(entity, null, state, partialTick);
	}

	/** The body facing the model is turned to: the living body rotation, or the entity's own yaw. */
	protected float calculateYRot(T entity, float yHeadRot, float partialTick) {
		if (entity instanceof LivingEntity living) {
			float d = living.yBodyRot - living.yBodyRotO;
			while (d < -180.0F) d += 360.0F;
			while (d >= 180.0F) d -= 360.0F;
			return living.yBodyRotO + d * partialTick;
		}
		return entity.getYRot();
	}

	@Override
	public void addRenderData(T animatable, Void relatedObject, R renderState, float partialTick) {
		double tick = animatable.getTick(animatable) + partialTick;
		boolean moving = animatable.getX() != animatable.xo || animatable.getZ() != animatable.zo;
		renderState.addGeckolibData(DataTickets.TICK, tick);
		renderState.addGeckolibData(DataTickets.PARTIAL_TICK, partialTick);
		renderState.addGeckolibData(DataTickets.IS_MOVING, moving);
		renderState.addGeckolibData(DataTickets.PACKED_LIGHT, renderState.lightCoords);
		renderState.addGeckolibData(DataTickets.RENDER_COLOR, getRenderColor(animatable, relatedObject, partialTick));
		AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(animatable.getId());
		manager.process(animatable, tick, moving);
		model.addAdditionalStateData(animatable, relatedObject, renderState);
		for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.addRenderData(animatable, relatedObject, renderState, partialTick);
		NeoForge.EVENT_BUS.post(new CompileEntityRenderStateEvent<>(this, animatable, renderState));
	}

	public RenderType getRenderType(R renderState, Identifier texture) {
		return model.getRenderType(renderState, texture);
	}

	/** The render type for any geo render state of this renderer (raw callers). */
	@SuppressWarnings("unchecked")
	public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
		return getRenderType((R) renderState, texture);
	}

	public Identifier getTextureLocation(GeoRenderState renderState) {
		return model.getTextureResource(renderState);
	}

	@Override
	public void submit(R state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		poseStack.pushPose();
		Identifier texture = model.getTextureResource(state);
		int overlay = state instanceof LivingEntityRenderState ls ? LivingEntityRenderer.getOverlayCoords(ls, 0.0F) : OverlayTexture.NO_OVERLAY;
		RenderPassInfo<R> info = new RenderPassInfo<>(this, state, poseStack, camera, model.getModelResource(state), texture,
				getRenderType(state, texture), state.lightCoords, overlay, state.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, 0xFFFFFFFF));
		info.setWillRender(!state.isInvisible);
		GeoEntityPreRenderEvent<T, R> event = new GeoEntityPreRenderEvent<>(this, info, collector);
		if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
			preRenderPass(info, collector);
			scaleModelForRender(info, scaleWidth, scaleHeight);
			info.runBoneUpdaters();
			if (info.willRender()) {
				submitRenderTasks(info, collector, info.renderType());
			}
			for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.submitRenderTask(info, collector);
		}
		poseStack.popPose();
		super.submit(state, poseStack, collector, camera);
	}

	@Override
	public void preRenderPass(RenderPassInfo<R> info, SubmitNodeCollector collector) {
		applyRotations(info, info.poseStack(), 1.0F);
	}

	/** Turns the model to the body's facing and tips it over while dying; scales by the entity's scale. */
	protected void applyRotations(RenderPassInfo<R> info, PoseStack poseStack, float nativeScale) {
		// Unlike GeckoLib, whose version follows the vanilla living-entity rotation setup, this
		// stub has no case for sleeping, spin attack or freeze shaking.
		if (info.renderState() instanceof LivingEntityRenderState ls) {
			poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - ls.bodyRot));
			if (ls.deathTime > 0.0F) {
				float progress = (float) Math.min(1.0, Math.sqrt((ls.deathTime - 1.0F) / 20.0F * 1.6F));
				poseStack.mulPose(Axis.ZP.rotationDegrees(progress * getDeathMaxRotation(ls)));
			}
			float scale = ls.scale * nativeScale;
			if (scale != 1.0F) poseStack.scale(scale, scale, scale);
		}
	}

	@Override
	public void scaleModelForRender(RenderPassInfo<R> info, float widthScale, float heightScale) {
		GeoRenderer.super.scaleModelForRender(info, widthScale, heightScale);
	}

	protected float getDeathMaxRotation(GeoRenderState renderState) {
		return 90.0F;
	}
}
