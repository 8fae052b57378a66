package com.gallatix.macabre.procedures;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreEphemeral;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class HollowWaveProcedure {
	// Replaces every macabre_dirt block in the three blocks below the source
	// entity with ephemeral numb_dirt for 160 ticks, then emits a small
	// particle burst. Blocks outside the tag are left alone.
	public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		// A tag with no entries matches nothing, leaving every block untouched.
		TagKey<Block> dirtTag = BlockTags.create(Identifier.parse("macabre:macabre_dirt"));
		// Checks the blocks 1, 2 and 3 below the source entity, while the particles use the x, y,
		// z arguments instead.
		for (int dy = 1; dy <= 3; dy++) {
			// BlockPos.containing floors each coordinate, so an entity at y = 64.5 checks 63, 62
			// and 61.
			BlockPos p = BlockPos.containing(immediatesourceentity.getX(),
					immediatesourceentity.getY() - dy, immediatesourceentity.getZ());
			BlockState bs = world.getBlockState(p);
			if (bs.is(dirtTag)) {
				MacabreEphemeral.place(world, p, MacabreModBlocks.NUMB_DIRT.get().defaultBlockState(), 160);
			}
		}
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (MacabreModParticleTypes.ORANGE_BUBBLE.get()), x, y, z, 10, 0.1, 0.1, 0.1, 0.1);
	}
}
