// Stand-in for GeckoLib's GeoBlockRenderer: runs a block entity's animations at extraction and submits its (blank) geo model.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable, R extends BlockEntityRenderState>
		implements BlockEntityRenderer<T, R>, GeoRenderer<T, Void, R> {
	protected final GeoModel<T> model;
	protected final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();

	public GeoBlockRenderer(GeoModel<T> model) {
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

	public GeoBlockRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
		renderLayers.add(layer);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public R createRenderState() {
		return (R) new BlockEntityRenderState();
	}

	@Override
	public void extractRenderState(T blockEntity, R state, float partialTick) {
		BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick);
		addRenderData(blockEntity, null, state, partialTick);
	}

	@Override
	public void addRenderData(T animatable, Void relatedObject, R renderState, float partialTick) {
		double tick = animatable.getTick(animatable) + partialTick;
		renderState.addGeckolibData(DataTickets.TICK, tick);
		renderState.addGeckolibData(DataTickets.PARTIAL_TICK, partialTick);
		renderState.addGeckolibData(DataTickets.PACKED_LIGHT, renderState.lightCoords);
		renderState.addGeckolibData(DataTickets.RENDER_COLOR, getRenderColor(animatable, relatedObject, partialTick));
		AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(animatable.getBlockPos().asLong());
		manager.process(animatable, tick, false);
		model.addAdditionalStateData(animatable, relatedObject, renderState);
		for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.addRenderData(animatable, relatedObject, renderState, partialTick);
	}

	public RenderType getRenderType(R renderState, Identifier texture) {
		return model.getRenderType(renderState, texture);
	}

	@Override
	public void submit(R state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		poseStack.pushPose();
		Identifier texture = model.getTextureResource(state);
		RenderPassInfo<R> info = new RenderPassInfo<>(this, state, poseStack, camera, model.getModelResource(state), texture,
				getRenderType(state, texture), state.lightCoords, OverlayTexture.NO_OVERLAY,
				state.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, 0xFFFFFFFF));
		preRenderPass(info, collector);
		scaleModelForRender(info, 1.0F, 1.0F);
		// Unlike GeckoLib, which draws the baked model's bones at this point, this stub submits
		// only a record naming the model resource.
		collector.submitRecord("geo_block", info.renderType(), poseStack, info.packedLight(), info.modelResource());
		for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.submitRenderTask(info, collector);
		poseStack.popPose();
	}

	/** Centres the model on the block. */
	@Override
	public void preRenderPass(RenderPassInfo<R> info, SubmitNodeCollector collector) {
		// Only the centring is done here; GeckoLib's block renderer also turns the model to match
		// the block's facing direction.
		info.poseStack().translate(0.5F, 0.0F, 0.5F);
	}
}
