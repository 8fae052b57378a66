/*
 * Turns the three blocks under a flying projectile into numb dirt where they carry the
 * macabre_dirt tag, and emits acid bubble particles. All three block states are read first, and
 * then each depth from one to three blocks below is handled in turn. A tagged block is destroyed
 * without drops and replaced by NUMB_DIRT. Any other block is destroyed and then set back to the
 * state read before the destroy. Particles appear at the given x, y, z, which need not be the
 * entity's own position.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class RangeAttackWaveWhileProjectileFlyingTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {
		// Every position is taken from the entity, so without it there is nothing to work on.
		if (immediatesourceentity == null)
			return;
		// The AIR defaults are overwritten straight away by the three reads below.
		BlockState blockstate = Blocks.AIR.defaultBlockState();
		BlockState blockstate1 = Blocks.AIR.defaultBlockState();
		BlockState blockstate2 = Blocks.AIR.defaultBlockState();
		// BlockPos.containing floors each coordinate, so an entity at y=64.5 reads y=63 here, y=62
		// for blockstate2 and y=61 for blockstate1.
		blockstate = world.getBlockState(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 1, immediatesourceentity.getZ()));
		blockstate2 = world.getBlockState(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 2, immediatesourceentity.getZ()));
		blockstate1 = world.getBlockState(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 3, immediatesourceentity.getZ()));
		// The tag key is built from macabre:macabre_dirt on each check; flag 3 on setBlock updates
		// neighbours and sends the change to clients.
		if (blockstate.is(BlockTags.create(ResourceLocation.parse("macabre:macabre_dirt")))) {
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 1, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 1, immediatesourceentity.getZ()), MacabreModBlocks.NUMB_DIRT.get().defaultBlockState(), 3);
		} else {
			// The state was captured before destroyBlock ran, so setting it again restores the
			// same block that was just removed.
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 1, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 1, immediatesourceentity.getZ()), blockstate, 3);
		}
		if (blockstate2.is(BlockTags.create(ResourceLocation.parse("macabre:macabre_dirt")))) {
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 2, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 2, immediatesourceentity.getZ()), MacabreModBlocks.NUMB_DIRT.get().defaultBlockState(), 3);
		} else {
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 2, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 2, immediatesourceentity.getZ()), blockstate2, 3);
		}
		// blockstate1 holds the deepest position, three blocks down, even though its name comes
		// before blockstate2.
		if (blockstate1.is(BlockTags.create(ResourceLocation.parse("macabre:macabre_dirt")))) {
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 3, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 3, immediatesourceentity.getZ()), MacabreModBlocks.NUMB_DIRT.get().defaultBlockState(), 3);
		} else {
			world.destroyBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 3, immediatesourceentity.getZ()), false);
			world.setBlock(BlockPos.containing(immediatesourceentity.getX(), immediatesourceentity.getY() - 3, immediatesourceentity.getZ()), blockstate1, 3);
		}
		// On a client-side level no particles are sent.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(MacabreModParticleTypes.ACID_BUBBLE.get(), x, y, z, 10, 0.1, 0.1, 0.1, 0.1);
	}
}
