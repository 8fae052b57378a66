/*
 * Deals 1 point of cramming damage to the colliding entity unless it is null, a ValamonEntity or a
 * ValamonBoneSpikeEntity.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.ValamonBoneSpikeEntity;
import com.gallatix.macabre.entity.ValamonEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ValamonBoneSpikePlayerCollidesWithThisEntityProcedure {
	public static void execute(LevelAccessor world, Entity sourceentity) {
		if (sourceentity == null)
			return;
		if (!(sourceentity instanceof ValamonEntity)) {
			if (!(sourceentity instanceof ValamonBoneSpikeEntity)) {
				// holderOrThrow resolves the damage type from the world and throws if CRAMMING
				// cannot be found.
				sourceentity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.CRAMMING)), 1);
			}
		}
	}
}
