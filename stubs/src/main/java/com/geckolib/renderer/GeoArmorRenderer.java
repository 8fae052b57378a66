// Stand-in for GeckoLib's GeoArmorRenderer: animates a worn armour item and submits its (blank) geo model on a humanoid.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GeoArmorRenderer<T extends Item & GeoItem, R extends HumanoidRenderState> implements GeoRenderer<T, ItemStack, R> {
	protected final GeoModel<T> model;
	protected final List<GeoRenderLayer<T, ItemStack, R>> renderLayers = new ArrayList<>();

	public GeoArmorRenderer(GeoModel<T> model) {
		this.model = model;
	}

	@Override
	public GeoModel<T> getGeoModel() {
		return model;
	}

	@Override
	public List<GeoRenderLayer<T, ItemStack, R>> getRenderLayers() {
		return renderLayers;
	}

	public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
		return model.getRenderType(renderState, texture);
	}

	@Override
	public void addRenderData(T animatable, ItemStack stack, R renderState, float partialTick) {
		renderState.addGeckolibData(DataTickets.PARTIAL_TICK, partialTick);
		renderState.addGeckolibData(DataTickets.PACKED_LIGHT, renderState.lightCoords);
		renderState.addGeckolibData(DataTickets.RENDER_COLOR, getRenderColor(animatable, stack, partialTick));
		model.addAdditionalStateData(animatable, stack, renderState);
		for (GeoRenderLayer<T, ItemStack, R> layer : renderLayers) layer.addRenderData(animatable, stack, renderState, partialTick);
	}

	/** Animates the worn stack in the wearer's state and submits the piece for the given slot. */
	@SuppressWarnings("unchecked")
	public void submit(ItemStack stack, EquipmentSlot slot, R state, PoseStack poseStack, SubmitNodeCollector collector,
			CameraRenderState camera) {
		T animatable = (T) stack.getItem();
		double tick = state.ageInTicks;
		state.addGeckolibData(DataTickets.TICK, tick);
		// This stub keys the manager by the stack object's identity hash, so a copied stack starts
		// with fresh animation state, unlike GeckoLib, which keys items by the id that GeoItem
		// stores on the stack.
		AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(System.identityHashCode(stack));
		manager.process(animatable, tick, false);
		addRenderData(animatable, stack, state, state.partialTick);
		poseStack.pushPose();
		Identifier texture = model.getTextureResource(state);
		RenderPassInfo<R> info = new RenderPassInfo<>(this, state, poseStack, camera, model.getModelResource(state), texture,
				getRenderType(state, texture), state.lightCoords, OverlayTexture.NO_OVERLAY,
				state.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, 0xFFFFFFFF));
		preRenderPass(info, collector);
		collector.submitRecord("geo_armor_" + slot.getName(), info.renderType(), poseStack, state.lightCoords, info.modelResource());
		for (GeoRenderLayer<T, ItemStack, R> layer : renderLayers) layer.submitRenderTask(info, collector);
		poseStack.popPose();
	}

	@Override
	public void preRenderPass(RenderPassInfo<R> info, SubmitNodeCollector collector) {
	}
}
