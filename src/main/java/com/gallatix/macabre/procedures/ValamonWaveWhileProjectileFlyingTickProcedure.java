/*
 * Each flight tick, turns blocks tagged macabre:macabre_dirt in the three layers under the
 * projectile into intestine wall through MacabreEphemeral.place, passing 160, and emits one smoke
 * particle at x, y, z.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabrefix.MacabreEphemeral;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ValamonWaveWhileProjectileFlyingTickProcedure {

	public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {

		if (immediatesourceentity == null)
			return;

		TagKey<Block> dirt = BlockTags.create(Identifier.parse("macabre:macabre_dirt"));
		// Positions come from the entity itself, not from x, y, z; for an entity at y 70.4,
		// BlockPos.containing floors the three checks to 69, 68 and 67.
		for (int dy = 1; dy <= 3; dy++) {
			BlockPos pos = BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - dy, immediatesourceentity.getZ());
			BlockState under = world.getBlockState(pos);
			if (under.is(dirt)) {
				MacabreEphemeral.place(world, pos, MacabreModBlocks.INTESTINE_WALL.get().defaultBlockState(), 160);
			}
		}

		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 1, 0.1, 0.1, 0.1, 0.1);
	}
}
