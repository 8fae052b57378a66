package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Molten scrub, the sister of the mold and waste biomes: inside a sphere of radius 13-18 around the
 * origin (limited to the origin's region), every hard stone block without an occluding block above
 * becomes molten grass and gets a cave ceiling raised over it. One converted block in five with air
 * above gets a molten flower, small flower, leaflet, spikes or crystal.
 */
public class MoltenBiomeFeature implements Feature {
	private final MapCodec<MoltenBiomeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<MoltenBiomeFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block hard = MacabreModBlocks.HARD_STONE.get();
		BlockState floor = MacabreModBlocks.MOLTEN_GRASS.get().defaultBlockState();
		BlockState[] sprinkle = {
				MacabreModBlocks.MOLTEN_FLOWER.get().defaultBlockState(),
				MacabreModBlocks.SMALL_MOLTEN_FLOWER.get().defaultBlockState(),
				MacabreModBlocks.MOLTEN_LEAFLET.get().defaultBlockState(),
				MacabreModBlocks.MOLTEN_SPIKES.get().defaultBlockState(),
				MacabreModBlocks.MOLTEN_CRYSTAL.get().defaultBlockState()};
		int radius = 13 + rand.nextInt(6);
		double r2 = (double) radius * radius;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		boolean placed = false;
		for (int dx = -radius; dx <= radius; dx++)
			for (int dy = -radius; dy <= radius; dy++)
				for (int dz = -radius; dz <= radius; dz++) {
					if ((double) (dx * dx + dy * dy + dz * dz) > r2) continue;
					if (!ChorusTree.inRegion(origin, origin.getX() + dx, origin.getZ() + dz)) continue;
					p.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
					if (level.isOutsideBuildHeight(p) || !level.getBlockState(p).is(hard)
							|| level.getBlockState(p.above()).canOcclude()) continue;
					level.setBlock(p, floor, 3);
					placed = true;
					CaveCeiling.raise(level, p.getX(), p.getY(), p.getZ(), hard, rand);
					BlockPos above = p.above().immutable();
					if (rand.nextDouble() < 0.2 && level.getBlockState(above).isAir())
						level.setBlock(above, sprinkle[rand.nextInt(sprinkle.length)], 3);
				}
		return placed;
	}
}
