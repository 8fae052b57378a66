/*
 * Gives speed, jump boost and slow falling to a living entity that wears all four abhorrent armour
 * pieces. Each call renews the three effects for 60 ticks, so they lapse about three seconds after
 * the calls stop or a piece comes off.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AbhorrentArmorChestplateTickEventProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// A non-living entity counts as empty in every slot, so it never matches. All four slots
		// must hold exactly these item types, and a single mismatch skips every effect.
		if ((((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_HELMET.get()) && (((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_CHESTPLATE.get())
				&& (((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_LEGGINGS.get()) && ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_BOOTS.get()))))) {
			// Effects are added only on the server. Amplifier 1 is level II, and the two false
			// flags make the effects non-ambient and hide their particles.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 1, (false), (false)));
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MobEffects.JUMP, 60, 1, (false), (false)));
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 1, (false), (false)));
		}
	}
}
