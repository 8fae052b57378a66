/*
 * Drops a loot burst at a point after a 60-tick delay: particles, one Baal heart, and random
 * counts of eleven body-part items. Every spawn sits inside that single delayed task and is
 * guarded by a ServerLevel check. Each loop draws its own count, so the random drops total between
 * 22 and 75 items, plus the heart.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class BaalEntityDiesProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// x, y and z are captured as values, so everything lands where this call was made, 60
		// ticks later.
		MacabreMod.queueServerWork(60, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles((SimpleParticleType) (MacabreModParticleTypes.BAAL_PART.get()), x, y, z, 50, 1, 2, 1, 0.1);
			// The heart always drops exactly once, unlike the random counts below.
			if (world instanceof ServerLevel _levelSpawnItem) {
				ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BAAL_HEART.get()));
				// This 10-tick pickup delay is repeated for every item spawned in this task.
				entityToSpawn.setPickUpDelay((int) 10);
				_levelSpawnItem.addFreshEntity(entityToSpawn);
			}
			// The bound is drawn once before the loop from an inclusive range, so 2 to 12 drop.
			for (int index0 = 0, count0 = (int) (Mth.nextInt(RandomSource.create(), 2, 12)); index0 < count0; index0++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					// Each iteration creates its own single-item entity rather than one stack of
					// the drawn count.
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.RAW_BLOOD_CLOT.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Drawn the same way, giving 2 to 9.
			for (int index1 = 0, count1 = (int) (Mth.nextInt(RandomSource.create(), 2, 9)); index1 < count1; index1++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.SKIN_TISSUE.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Bones share the 2 to 12 range with clots but use a fresh RandomSource, so the two
			// counts are unrelated.
			for (int index2 = 0, count2 = (int) (Mth.nextInt(RandomSource.create(), 2, 12)); index2 < count2; index2++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BONE.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Flesh draws 2 to 9, the same range as skin tissue.
			for (int index3 = 0, count3 = (int) (Mth.nextInt(RandomSource.create(), 2, 9)); index3 < count3; index3++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.FLESH.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Eyes draw 2 to 6. For example, a draw of 4 runs the loop four times and spawns four
			// separate eye entities.
			for (int index4 = 0, count4 = (int) (Mth.nextInt(RandomSource.create(), 2, 6)); index4 < count4; index4++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.EYE.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Kidneys draw 2 to 5.
			for (int index5 = 0, count5 = (int) (Mth.nextInt(RandomSource.create(), 2, 5)); index5 < count5; index5++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.KIDNEYS.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Lungs draw 2 to 4, the narrowest range, shared with intestines and hearts.
			for (int index6 = 0, count6 = (int) (Mth.nextInt(RandomSource.create(), 2, 4)); index6 < count6; index6++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.LUNGS.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			for (int index7 = 0, count7 = (int) (Mth.nextInt(RandomSource.create(), 2, 4)); index7 < count7; index7++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Liver draws 2 to 5.
			for (int index8 = 0, count8 = (int) (Mth.nextInt(RandomSource.create(), 2, 5)); index8 < count8; index8++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.LIVER.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// These body-part hearts draw 2 to 4 and are separate from the single Baal heart
			// above.
			for (int index9 = 0, count9 = (int) (Mth.nextInt(RandomSource.create(), 2, 4)); index9 < count9; index9++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.HEART.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
			// Brains draw 2 to 5. As the last loop, this ends the task, and nothing further is
			// scheduled.
			for (int index10 = 0, count10 = (int) (Mth.nextInt(RandomSource.create(), 2, 5)); index10 < count10; index10++) {
				if (world instanceof ServerLevel _levelSpawnItem) {
					ItemEntity entityToSpawn = new ItemEntity(_levelSpawnItem, x, y, z, new ItemStack(MacabreModItems.BRAIN.get()));
					entityToSpawn.setPickUpDelay((int) 10);
					_levelSpawnItem.addFreshEntity(entityToSpawn);
				}
			}
		});
	}
}
