/*
 * Deals 1 cramming damage to any colliding entity that is neither a player nor another
 * SickleBoneSpikeEntity.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.SickleBoneSpikeEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class SickleBoneSpikePlayerCollidesWithThisEntityProcedure {
	public static void execute(LevelAccessor world, Entity sourceentity) {
		if (sourceentity == null)
			return;
		if (!(sourceentity instanceof Player) && !(sourceentity instanceof SickleBoneSpikeEntity)) {
			// holderOrThrow throws if the cramming damage type cannot be resolved in this world.
			sourceentity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.CRAMMING)), 1);
		}
	}
}
