/*
 * Scans a 21 by 5 by 21 box spanning x±10, y-2 to y+2 and z±10, turns each non-air block rotten
 * with 65% chance, then on a server level spreads 50 acid bubble particles over it.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class WaveWhileProjectileFlyingTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		double sx = 0;
		double sy = 0;
		double sz = 0;
		sx = x - 10;
		sy = y - 2;
		sz = z - 10;
		for (int index0 = 0; index0 < 5; index0++) {
			for (int index1 = 0; index1 < 21; index1++) {
				for (int index2 = 0; index2 < 21; index2++) {
					// Each position rolls independently, so about 65 of every 100 non-air blocks
					// change.
					if (!(world.getBlockState(BlockPos.containing(sx, sy, sz)).getBlock() == Blocks.AIR) && (Math.random() < 0.65)) {
						world.setBlock(BlockPos.containing(sx, sy + 0, sz), MacabreModBlocks.ROTTEN_BLOCK.get().defaultBlockState(), 3);
					}
					sx = sx + 1;
				}
				sx = x - 10;
				sz = sz + 1;
			}
			// Both horizontal cursors reset before rising one layer.
			sx = x - 10;
			sz = z - 10;
			sy = sy + 1;
		}
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 50, 10, 1, 10, 0.3);
	}
}
