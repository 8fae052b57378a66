/*
 * Each flight tick, turns blocks tagged macabre:macabre_dirt one to three blocks below the
 * projectile into rotten blocks through MacabreEphemeral.place, passing 160; unlike the Valamon
 * wave procedure, no particles are sent.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabrefix.MacabreEphemeral;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Wave1WhileProjectileFlyingTickProcedure {

		public static void execute(LevelAccessor world, Entity immediatesourceentity) {

			if (immediatesourceentity == null)
				return;

			TagKey<Block> dirt = BlockTags.create(Identifier.parse("macabre:macabre_dirt"));
			// dy runs 1 to 3, so a projectile at y 64.0 checks 63, 62 and 61; blocks outside the
			// tag are left alone.
			for (int dy = 1; dy <= 3; dy++) {
				BlockPos pos = BlockPos.containing(
					immediatesourceentity.getX(),
					immediatesourceentity.getY() - dy,
					immediatesourceentity.getZ());
				BlockState under = world.getBlockState(pos);
				if (under.is(dirt)) {
					MacabreEphemeral.place(
						world, pos, MacabreModBlocks.ROTTEN_BLOCK.get().defaultBlockState(), 160);
				}
		}
	}
}
