// Stand-in for the game's HumanoidArmorLayer: submits the armour model of each worn armour slot.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>, A extends HumanoidModel<S>>
		extends RenderLayer<S, M> {
	private final ArmorModelSet<A> models;
	private final EquipmentLayerRenderer equipmentRenderer;

	public HumanoidArmorLayer(RenderLayerParent<S, M> renderer, ArmorModelSet<A> models, EquipmentLayerRenderer equipmentRenderer) {
		super(renderer);
		this.models = models;
		this.equipmentRenderer = equipmentRenderer;
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		submitPiece("humanoid", state.chestEquipment, EquipmentSlot.CHEST, models.chest(), poseStack, collector, light, state);
		submitPiece("humanoid_leggings", state.legsEquipment, EquipmentSlot.LEGS, models.legs(), poseStack, collector, light, state);
		submitPiece("humanoid", state.feetEquipment, EquipmentSlot.FEET, models.feet(), poseStack, collector, light, state);
		submitPiece("humanoid", state.headEquipment, EquipmentSlot.HEAD, models.head(), poseStack, collector, light, state);
	}

	/** Only items worn in that slot with an equipment asset are drawn as armour. */
	private void submitPiece(String layer, ItemStack stack, EquipmentSlot slot, A model, PoseStack poseStack,
			SubmitNodeCollector collector, int light, S state) {
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		if (equippable == null || equippable.slot() != slot || equippable.assetId().isEmpty()) return;
		equipmentRenderer.submit(layer, stack, model, state, poseStack, collector, light, state.outlineColor);
	}
}
