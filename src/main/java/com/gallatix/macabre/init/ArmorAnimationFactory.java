/*
 * Hands one-shot animation requests stored on worn armor over to the armor items on every player
 * tick. For each armor slot, in the order head, chest, legs, feet, a request is a non-empty
 * "geckoAnim" string in the stack's custom data. The request is read, then blanked on the stack so
 * it fires only once. On the client it is then written into the animationprocedure field of the
 * matching armor item.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.item.BaalArmorItem;
import com.gallatix.macabre.item.GargamawArmorItem;
import com.gallatix.macabre.item.GomoriaArmorItem;
import com.gallatix.macabre.item.ValamonArmorItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import com.geckolib.animatable.GeoItem;

@EventBusSubscriber
public class ArmorAnimationFactory {
	/**
	 * Runs after each player's tick on the server and on the client alike; the client-side checks
	 * below decide where the animation field gets written.
	 */
	@SubscribeEvent
	public static void animatedArmors(PlayerTickEvent.Post event) {
		// Holds the request of the slot being handled; each slot block overwrites it before
		// reading it, so nothing carries over between slots.
		String animation = "";
		// Three gates, in order: the slot's item is not the empty stack's item, the item is a
		// GeckoLib GeoItem, and the custom data (CustomData.EMPTY when the stack has none) yields
		// a non-empty "geckoAnim" string. A missing key reads as "" through getStringOr, so only a
		// stored, non-blank name passes.
		if (!(event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() == ItemStack.EMPTY.getItem()) && event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof GeoItem
				&& !(event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "").equals(""))) {
			// The name must be read before the next step blanks it, otherwise animation would
			// always end up "".
			animation = event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "");
			// Blanking the key makes the request fire once: a helmet holding a request this tick
			// holds "" afterwards, so the gate above fails on later ticks until a new name is
			// stored.
			CustomData.update(DataComponents.CUSTOM_DATA, event.getEntity().getItemBySlot(EquipmentSlot.HEAD), tag -> {
				tag.putString("geckoAnim", "");
			});
			// The field is set on the item object, not on the stack, so every stack of that armor
			// piece sees the latest request; each of the four armor classes is tested in turn.
			if (event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof BaalArmorItem animatable) {
				// Only the client copies the name into the item, while the blanking above runs on
				// both sides.
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof GomoriaArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof ValamonArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof GargamawArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
		}
		// Same handling as the head slot, for the chest piece.
		if (!(event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() == ItemStack.EMPTY.getItem()) && event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof GeoItem
				&& !(event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "").equals(""))) {
			animation = event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "");
			CustomData.update(DataComponents.CUSTOM_DATA, event.getEntity().getItemBySlot(EquipmentSlot.CHEST), tag -> {
				tag.putString("geckoAnim", "");
			});
			if (event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof BaalArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof GomoriaArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ValamonArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof GargamawArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
		}
		// Same handling, for the leggings.
		if (!(event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() == ItemStack.EMPTY.getItem()) && event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof GeoItem
				&& !(event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "").equals(""))) {
			animation = event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "");
			CustomData.update(DataComponents.CUSTOM_DATA, event.getEntity().getItemBySlot(EquipmentSlot.LEGS), tag -> {
				tag.putString("geckoAnim", "");
			});
			if (event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof BaalArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof GomoriaArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof ValamonArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof GargamawArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
		}
		// Same handling, for the boots.
		if (!(event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() == ItemStack.EMPTY.getItem()) && event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() instanceof GeoItem
				&& !(event.getEntity().getItemBySlot(EquipmentSlot.FEET).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "").equals(""))) {
			animation = event.getEntity().getItemBySlot(EquipmentSlot.FEET).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "");
			CustomData.update(DataComponents.CUSTOM_DATA, event.getEntity().getItemBySlot(EquipmentSlot.FEET), tag -> {
				tag.putString("geckoAnim", "");
			});
			if (event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() instanceof BaalArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() instanceof GomoriaArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() instanceof ValamonArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
			if (event.getEntity().getItemBySlot(EquipmentSlot.FEET).getItem() instanceof GargamawArmorItem animatable) {
				if (event.getEntity().level().isClientSide())
					animatable.animationprocedure = animation;
			}
		}
	}
}
