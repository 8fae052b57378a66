// Stand-in for the game's WingsLayer: submits wings for a chest item that glides.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;

public class WingsLayer<S extends HumanoidRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
	private final HumanoidModel<S> wingsModel;
	private final EquipmentLayerRenderer equipmentRenderer;

	public WingsLayer(RenderLayerParent<S, M> renderer, EntityModelSet modelSet, EquipmentLayerRenderer equipmentRenderer) {
		super(renderer);
		// Bakes the wing layer into a HumanoidModel; the game's layer uses a dedicated elytra
		// model that animates the wings.
		this.wingsModel = new HumanoidModel<>(modelSet.bakeLayer(ModelLayers.ELYTRA));
		this.equipmentRenderer = equipmentRenderer;
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		if (state.chestEquipment.isEmpty() || !state.chestEquipment.has(DataComponents.GLIDER)) return;
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, 0.125F);
		equipmentRenderer.submit("wings", state.chestEquipment, wingsModel, state, poseStack, collector, light, state.outlineColor);
		poseStack.popPose();
	}
}
