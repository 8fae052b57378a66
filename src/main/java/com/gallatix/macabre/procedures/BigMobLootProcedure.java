/*
 * Spills a random heap of body parts at a point, working through eight item kinds in turn. Each
 * kind draws its own count from a newly created random source, so the draws are independent of one
 * another. Every item lands on the same x, y, z as a separate entity.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class BigMobLootProcedure {
	/**
	 * Big creatures drop piles of parts and one or two organs. Each item is its own single-count
	 * entity with a 10-tick pickup delay; nothing drops outside a server level.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Mth.nextInt includes both bounds and the count is drawn once, when the loop starts. Here
		// 2 to 6 flesh drop, for example 4 draws giving 4 entities.
		for (int index0 = 0, count0 = Mth.nextInt(RandomSource.create(), 2, 6); index0 < count0; index0++) {
			// The level check sits inside the loop, so outside a server level the loop runs but
			// spawns nothing.
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.FLESH.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// Skin tissue: 2 to 5.
		for (int index1 = 0, count1 = Mth.nextInt(RandomSource.create(), 2, 5); index1 < count1; index1++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.SKIN_TISSUE.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// Blood clots: 2 to 4, and bones below likewise.
		for (int index2 = 0, count2 = Mth.nextInt(RandomSource.create(), 2, 4); index2 < count2; index2++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.RAW_BLOOD_CLOT.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		for (int index3 = 0, count3 = Mth.nextInt(RandomSource.create(), 2, 4); index3 < count3; index3++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.BONE.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// Eyes: 1 or 2, so at least one always drops.
		for (int index4 = 0, count4 = Mth.nextInt(RandomSource.create(), 1, 2); index4 < count4; index4++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.EYE.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// A range of 0 to 1 gives an even chance of one heart or none; lungs and intestines below
		// work the same way. In total the drop runs from 2+2+2+2+1 = 9 to 6+5+4+4+2+1+1+1 = 24
		// items.
		for (int index5 = 0, count5 = Mth.nextInt(RandomSource.create(), 0, 1); index5 < count5; index5++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.HEART.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		for (int index6 = 0, count6 = Mth.nextInt(RandomSource.create(), 0, 1); index6 < count6; index6++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.LUNGS.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		for (int index7 = 0, count7 = Mth.nextInt(RandomSource.create(), 0, 1); index7 < count7; index7++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
	}
}
