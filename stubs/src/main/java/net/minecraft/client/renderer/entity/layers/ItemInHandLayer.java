// Stand-in for the game's ItemInHandLayer: submits the items held in each hand.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
	public ItemInHandLayer(RenderLayerParent<S, M> renderer) {
		super(renderer);
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		// Submitted without moving to the hand, unlike the game's layer, which positions each item
		// there.
		if (!state.rightHandItem.isEmpty()) collector.submitRecord("held_item_right", null, poseStack, light, state.rightHandItem);
		if (!state.leftHandItem.isEmpty()) collector.submitRecord("held_item_left", null, poseStack, light, state.leftHandItem);
	}
}
