package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Geyser blocks erupt on a random tick with ERUPT_CHANCE, if the space above is
 * clear: sounds, a rising particle column, entities above are pushed up, and the
 * block switches to its off state.
 */
public final class MacabreGeysers {
	private static final float ERUPT_CHANCE = 0.45F;

	private MacabreGeysers() {
	}

	/**
	 * Runs on a block random tick and erupts on 45% of them.
	 */
	public static void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
		if (random.nextFloat() >= ERUPT_CHANCE) {
			return;
		}
		// Only the collision shape matters, so non-colliding blocks above do not block the
		// eruption.
		if (!level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()) {
			return; // blocked -> no eruption
		}
		level.playSound(null, pos, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.2f, 0.6f + random.nextFloat() * 0.2f);
		level.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 1.5f, 0.5f);
		SimpleParticleType part = MacabreModParticleTypes.GEYSER_PART.get();
		// particle bursts rise step by step, 4 ticks apart
		for (int step = 0; step < 4; step++) {
			final int height = step;
			// Delays are 0, 4, 8 and 12 ticks, with bursts at 1, 2.5, 4 and 5.5 blocks above the
			// geyser.
			MacabreMod.queueServerWork(step * 4, () -> level.sendParticles(part, pos.getX() + 0.5, pos.getY() + 1 + height * 1.5, pos.getZ() + 0.5, 10, 0.25, 0.9, 0.25, 0.08));
		}
		// The box is the block above, stretched two blocks up, so it spans 3 to 4 blocks over the
		// geyser.
		for (Entity entity : level.getEntities(null, new AABB(pos.above()).expandTowards(0, 2, 0))) {
			// push adds to the current velocity rather than replacing it.
			entity.push(0, 1.6, 0);
			entity.needsSync = true;
		}
		// Flag 3 updates neighbours and sends the change to clients. The block becomes GEYSER_OFF
		// after any eruption.
		level.setBlock(pos, MacabreModBlocks.GEYSER_OFF.get().defaultBlockState(), 3);
	}
}
