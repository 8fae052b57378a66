/*
 * Spawns a randomised pile of skeletal items at one point: 2 to 5 bones, 0 to 2 teeth and 0 to 1
 * skull, so 2 to 8 items in all. One random source feeds the three draws in turn, and each count
 * is taken before its loop starts.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class SkelMobLootProcedure {
	/**
	 * Skeletal creatures drop bones and teeth. Each item is its own single-count
	 * entity with a 10-tick pickup delay; nothing drops outside a server level.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Made once and shared by all three count draws below.
		RandomSource random = RandomSource.create();
		int boneCount = Mth.nextInt(random, 2, 5);
		for (int index0 = 0; index0 < boneCount; index0++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.BONE.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		int toothCount = Mth.nextInt(random, 0, 2);
		for (int index1 = 0; index1 < toothCount; index1++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.TOOTH.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// A skull drops on about half of the calls, since Mth.nextInt includes both bounds, 0 and
		// 1.
		int skullCount = Mth.nextInt(random, 0, 1);
		for (int index2 = 0; index2 < skullCount; index2++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.SKULL.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
	}
}
