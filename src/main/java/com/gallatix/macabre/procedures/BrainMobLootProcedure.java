package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

/**
 * Drops a brain plus a random few flesh and blood clots at a point, drawing each count from a
 * newly created random source. Each item spawns separately at the same x, y, z.
 */
public class BrainMobLootProcedure {
	/**
	 * Brain creatures drop their brain and some flesh. Each item is its own single-count
	 * entity with a 10-tick pickup delay; nothing drops outside a server level.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Both bounds are 1, so exactly one brain always drops.
		for (int index0 = 0, count0 = Mth.nextInt(RandomSource.create(), 1, 1); index0 < count0; index0++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.BRAIN.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// Flesh: 0, 1 or 2, with both bounds included.
		for (int index1 = 0, count1 = Mth.nextInt(RandomSource.create(), 0, 2); index1 < count1; index1++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.FLESH.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
		// Blood clots: also 0 to 2, so the whole drop comes to 1 to 5 items.
		for (int index2 = 0, count2 = Mth.nextInt(RandomSource.create(), 0, 2); index2 < count2; index2++) {
			if (world instanceof ServerLevel _level) {
				ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.RAW_BLOOD_CLOT.get()));
				entityToSpawn.setPickUpDelay(10);
				_level.addFreshEntity(entityToSpawn);
			}
		}
	}
}
