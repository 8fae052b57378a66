/*
 * Keeps five per-player boolean flags in the player variables attachment in step with the armor
 * the player wears, and recomputes them after every player tick. A flag is true only while all
 * four armor slots hold the matching pieces of one family. Pieces are compared by item identity,
 * so damage or enchantments on a piece do not matter. Each flag is written and synced separately,
 * so one pass sends five syncs. The public overload lets other code run the same recheck without
 * an event.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.network.MacabreModVariables;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The class is registered on the event bus automatically, so onPlayerTick fires for each player
 * without manual wiring.
 */
@EventBusSubscriber
public class BloodArmorAttributesProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// The Post phase fires once the player's tick has finished, so equipment changes made
		// during that tick are already visible here.
		execute(event, event.getEntity());
	}

	/**
	 * Entry point for callers outside the event bus. It passes a null event, and the checks and
	 * writes are the same either way.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		// A null entity leaves every flag untouched.
		if (entity == null)
			return;
		// A non-living entity reads every slot as ItemStack.EMPTY, so this check and the ones
		// after it fail and every flag is set to false. Example: a player wearing all four
		// Abhorrent pieces passes all four comparisons and gets bloodarmor = true, while swapping
		// only the boots breaks the chain at FEET.
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_HELMET.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_CHESTPLATE.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_LEGGINGS.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.ABHORRENT_ARMOR_BOOTS.get()) {
			{
				// The flag is named bloodarmor but is driven by the Abhorrent set.
				boolean _setval = true;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).bloodarmor = _setval;
				// The sync runs right after the write and pushes the new value out, even when the
				// value did not change.
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		} else {
			{
				// The flag is cleared on every miss, so taking off any single piece drops it on
				// the next tick.
				boolean _setval = false;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).bloodarmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		}
		// The Baal check is independent of the Abhorrent one, so its result does not depend on the
		// earlier flag.
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.BAAL_ARMOR_HELMET.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.BAAL_ARMOR_CHESTPLATE.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.BAAL_ARMOR_LEGGINGS.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.BAAL_ARMOR_BOOTS.get()) {
			{
				boolean _setval = true;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).baalArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		} else {
			{
				boolean _setval = false;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).baalArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		}
		// Gomoria set, using the same four-slot rule.
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.GOMORIA_ARMOR_HELMET.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.GOMORIA_ARMOR_CHESTPLATE.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.GOMORIA_ARMOR_LEGGINGS.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.GOMORIA_ARMOR_BOOTS.get()) {
			{
				boolean _setval = true;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).gomoriaArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		} else {
			{
				boolean _setval = false;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).gomoriaArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		}
		// Valamon set, using the same four-slot rule; the fall check in the neighboring procedure
		// does not include this set.
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.VALAMON_ARMOR_HELMET.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.VALAMON_ARMOR_CHESTPLATE.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.VALAMON_ARMOR_LEGGINGS.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.VALAMON_ARMOR_BOOTS.get()) {
			{
				boolean _setval = true;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).valamonArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		} else {
			{
				boolean _setval = false;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).valamonArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		}
		// Gargamaw set, the last of the five; like Valamon, it is not part of the fall-cancel
		// condition.
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == MacabreModItems.GARGAMAW_ARMOR_HELMET.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getItem() == MacabreModItems.GARGAMAW_ARMOR_CHESTPLATE.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.LEGS) : ItemStack.EMPTY).getItem() == MacabreModItems.GARGAMAW_ARMOR_LEGGINGS.get()
				&& (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.FEET) : ItemStack.EMPTY).getItem() == MacabreModItems.GARGAMAW_ARMOR_BOOTS.get()) {
			{
				boolean _setval = true;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).gargamawArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		} else {
			{
				boolean _setval = false;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).gargamawArmor = _setval;
				entity.getData(MacabreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
			}
		}
	}
}
