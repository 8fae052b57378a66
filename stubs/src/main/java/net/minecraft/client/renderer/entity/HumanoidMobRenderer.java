// Stand-in for the game's HumanoidMobRenderer: fills the humanoid fields (equipment, held items, pose) of a render state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
		extends MobRenderer<T, S, M> {
	public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context, model, shadowRadius);
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		extractHumanoidRenderState(entity, state, partialTick, itemModelResolver);
	}

	/**
	 * Fills only the equipment, the held items and crouching; isFallFlying, swimAmount and
	 * attackTime keep their defaults, though the game's version sets them from the entity.
	 */
	public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick,
			ItemModelResolver resolver) {
		state.headEquipment = resolver.resolve(entity.getItemBySlot(EquipmentSlot.HEAD));
		state.chestEquipment = resolver.resolve(entity.getItemBySlot(EquipmentSlot.CHEST));
		state.legsEquipment = resolver.resolve(entity.getItemBySlot(EquipmentSlot.LEGS));
		state.feetEquipment = resolver.resolve(entity.getItemBySlot(EquipmentSlot.FEET));
		state.rightHandItem = resolver.resolve(entity.getItemBySlot(EquipmentSlot.MAINHAND));
		state.leftHandItem = resolver.resolve(entity.getItemBySlot(EquipmentSlot.OFFHAND));
		state.isCrouching = entity.isShiftKeyDown();
	}
}
