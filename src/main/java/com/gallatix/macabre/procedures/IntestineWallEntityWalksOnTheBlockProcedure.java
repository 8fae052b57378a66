/*
 * Each time an entity walks on the block, it takes 1 point of cramming damage unless it is a
 * ValamonEntity. A null entity is ignored.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.entity.ValamonEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class IntestineWallEntityWalksOnTheBlockProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (!(entity instanceof ValamonEntity))
			entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.CRAMMING)), 1);
	}
}
