// Stand-in for GeckoLib's GeoItemRenderer: runs an item stack's animations and submits its (blank) geo model.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GeoItemRenderer<T extends Item & GeoAnimatable> implements GeoRenderer<T, ItemStack, GeoItemRenderer.ItemRenderState> {
	/** The render state of one item stack draw. */
	public static class ItemRenderState implements GeoRenderState {
		public ItemStack stack = ItemStack.EMPTY;
		public int lightCoords = 15728880;
		private final Map<DataTicket<?>, Object> data = new HashMap<>();

		@Override
		public Map<DataTicket<?>, Object> getDataMap() {
			return data;
		}
	}

	protected final GeoModel<T> model;
	protected final List<GeoRenderLayer<T, ItemStack, ItemRenderState>> renderLayers = new ArrayList<>();

	public GeoItemRenderer(GeoModel<T> model) {
		this.model = model;
	}

	@Override
	public GeoModel<T> getGeoModel() {
		return model;
	}

	@Override
	public List<GeoRenderLayer<T, ItemStack, ItemRenderState>> getRenderLayers() {
		return renderLayers;
	}

	public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
		return model.getRenderType(renderState, texture);
	}

	@Override
	public void addRenderData(T animatable, ItemStack stack, ItemRenderState renderState, float partialTick) {
		renderState.stack = stack;
		renderState.addGeckolibData(DataTickets.PARTIAL_TICK, partialTick);
		renderState.addGeckolibData(DataTickets.PACKED_LIGHT, renderState.lightCoords);
		renderState.addGeckolibData(DataTickets.RENDER_COLOR, getRenderColor(animatable, stack, partialTick));
		model.addAdditionalStateData(animatable, stack, renderState);
		for (GeoRenderLayer<T, ItemStack, ItemRenderState> layer : renderLayers) layer.addRenderData(animatable, stack, renderState, partialTick);
	}

	/** Animates the stack's item at the given tick and submits it; the stack's count stands in for its id when it has none. */
	@SuppressWarnings("unchecked")
	public ItemRenderState submit(ItemStack stack, double tick, float partialTick, int light, PoseStack poseStack,
			SubmitNodeCollector collector, CameraRenderState camera) {
		T animatable = (T) stack.getItem();
		ItemRenderState state = new ItemRenderState();
		state.lightCoords = light;
		state.addGeckolibData(DataTickets.TICK, tick + partialTick);
		// This stub keys the manager by the stack object's identity hash, so a copied stack starts
		// with fresh animation state, unlike GeckoLib, which keys items by the id that GeoItem
		// stores on the stack.
		AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(System.identityHashCode(stack));
		manager.process(animatable, tick + partialTick, false);
		addRenderData(animatable, stack, state, partialTick);
		poseStack.pushPose();
		Identifier texture = model.getTextureResource(state);
		RenderPassInfo<ItemRenderState> info = new RenderPassInfo<>(this, state, poseStack, camera, model.getModelResource(state),
				texture, getRenderType(state, texture), light, OverlayTexture.NO_OVERLAY,
				state.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, 0xFFFFFFFF));
		preRenderPass(info, collector);
		collector.submitRecord("geo_item", info.renderType(), poseStack, light, info.modelResource());
		for (GeoRenderLayer<T, ItemStack, ItemRenderState> layer : renderLayers) layer.submitRenderTask(info, collector);
		poseStack.popPose();
		return state;
	}

	@Override
	public void preRenderPass(RenderPassInfo<ItemRenderState> info, SubmitNodeCollector collector) {
		info.poseStack().translate(0.5F, 0.5F, 0.5F);
	}
}
