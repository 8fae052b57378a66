// Stand-in for the game's EquipmentLayerRenderer: submits a worn item's model with the item's equipment texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class EquipmentLayerRenderer {
	/** The equipment asset the stack is worn as, or null when it has none. */
	public static Identifier assetOf(ItemStack stack) {
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		return equippable == null ? null : equippable.assetId().map(key -> key.identifier()).orElse(null);
	}

	/** textures/entity/equipment/<layer>/<asset>.png, named after the item when it has no asset. */
	public static Identifier textureFor(String layerType, ItemStack stack) {
		Identifier asset = assetOf(stack);
		Identifier id = asset != null ? asset : BuiltInRegistries.ITEM.getKey(stack.getItem());
		return Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/entity/equipment/" + layerType + "/" + id.getPath() + ".png");
	}

	public <S> void submit(String layerType, ItemStack stack, Model<? super S> model, S state, PoseStack poseStack,
			SubmitNodeCollector collector, int light, int outlineColor) {
		if (stack.isEmpty()) return;
		collector.submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(textureFor(layerType, stack)), light,
				OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, null, outlineColor);
	}
}
