// Stand-in for GeckoLib's ItemArmorGeoLayer: submits the worn armour of each slot at the bones the subclass names.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class ItemArmorGeoLayer<T extends LivingEntity & GeoAnimatable, O, R extends EntityRenderState> extends GeoRenderLayer<T, O, R> {
	/** A bone that carries the armour of one slot. */
	public record RenderData(String boneName, EquipmentSlot slot) {
		public static RenderData head(String bone) {
			return new RenderData(bone, EquipmentSlot.HEAD);
		}

		public static RenderData body(String bone) {
			return new RenderData(bone, EquipmentSlot.CHEST);
		}

		public static RenderData rightArm(String bone) {
			return new RenderData(bone, EquipmentSlot.CHEST);
		}

		public static RenderData leftArm(String bone) {
			return new RenderData(bone, EquipmentSlot.CHEST);
		}

		public static RenderData rightLeg(String bone) {
			return new RenderData(bone, EquipmentSlot.LEGS);
		}

		public static RenderData leftLeg(String bone) {
			return new RenderData(bone, EquipmentSlot.LEGS);
		}

		public static RenderData rightFoot(String bone) {
			return new RenderData(bone, EquipmentSlot.FEET);
		}

		public static RenderData leftFoot(String bone) {
			return new RenderData(bone, EquipmentSlot.FEET);
		}
	}

	/** One armour piece submitted at a bone. */
	public record ArmorPiece(RenderData bone, ItemStack stack) {
	}

	private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	public static final DataTicket<Map<EquipmentSlot, ItemStack>> EQUIPMENT = DataTicket.create("geo_armor_equipment", Map.class, true);

	protected final EntityRendererProvider.Context context;

	public ItemArmorGeoLayer(GeoRenderer<T, O, R> renderer, EntityRendererProvider.Context context) {
		super(renderer);
		this.context = context;
	}

	protected List<RenderData> getRelevantBones(RenderPassInfo<R> pass) {
		return List.of();
	}

	@Override
	public void addRenderData(T animatable, O relatedObject, R renderState, float partialTick) {
		Map<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			ItemStack stack = animatable.getItemBySlot(slot);
			Equippable equippable = stack == null ? null : stack.get(DataComponents.EQUIPPABLE);
			if (equippable != null && equippable.slot() == slot) worn.put(slot, stack.copy());
		}
		renderState.addGeckolibData(EQUIPMENT, worn);
	}

	@Override
	public void submitRenderTask(RenderPassInfo<R> info, SubmitNodeCollector collector) {
		Map<EquipmentSlot, ItemStack> worn = info.getGeckolibData(EQUIPMENT);
		if (worn == null || worn.isEmpty()) return;
		for (RenderData bone : getRelevantBones(info)) {
			ItemStack stack = worn.get(bone.slot());
			if (stack == null) continue;
			// Only a record naming the bone and stack is submitted, at the current pose and not
			// moved to the bone, whereas GeckoLib itself draws the armour model's parts positioned
			// at each bone.
			collector.submitRecord("geo_armor", RenderTypes.entityCutoutNoCull(EquipmentLayerRenderer.textureFor("humanoid", stack)),
					info.poseStack(), info.packedLight(), new ArmorPiece(bone, stack));
		}
	}
}
