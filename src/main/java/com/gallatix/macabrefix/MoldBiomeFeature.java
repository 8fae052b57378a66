/*
 * Spreads mold through hard stone in a random sphere around `origin`. Within that sphere, each
 * hard-stone block whose column passes `ChorusTree.inRegion` and whose upper neighbour does not
 * occlude becomes molded stone and is passed to `CaveCeiling.raise`. One in five such blocks also
 * gets a decoration attempt on the block above. The result reports whether any block was
 * converted.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class MoldBiomeFeature implements Feature {
	private final MapCodec<MoldBiomeFeature> codec = MapCodec.unit(this);

	@Override
	public MapCodec<MoldBiomeFeature> codec() {
		return codec;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		// The mod's block entries are resolved on every call.
		Block hard = MacabreModBlocks.HARD_STONE.get();
		BlockState molded = MacabreModBlocks.MOLDED_STONE.get().defaultBlockState();
		BlockState sprout = MacabreModBlocks.MOLD_SPROUT.get().defaultBlockState();
		BlockState hairs = MacabreModBlocks.MOLD_HAIRS.get().defaultBlockState();
		BlockState fungus = MacabreModBlocks.MOLD_FUNGUS.get().defaultBlockState();
		// The radius is 13 to 18, and the scan covers a (2r+1)³ cube; for r = 13 that is 27³ =
		// 19,683 positions before the sphere test.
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
					// The upper-neighbour test limits conversion to hard stone whose block above
					// does not occlude.
					if (level.isOutsideBuildHeight(p) || !level.getBlockState(p).is(hard)
							|| level.getBlockState(p.above()).canOcclude()) continue;
					level.setBlock(p, molded, 3);
					placed = true;
					CaveCeiling.raise(level, p.getX(), p.getY(), p.getZ(), hard, rand);
					// Decoration targets the block just above the converted one and is attempted
					// with probability 0.2.
					if (rand.nextDouble() < 0.2) decorate(level, origin, p.above().immutable(), rand, sprout, hairs, fungus);
				}
		return placed;
	}

	private void decorate(WorldGenLevel level, BlockPos origin, BlockPos above, RandomSource rand,
						  BlockState sprout, BlockState hairs, BlockState fungus) {
		// Decoration runs only into air. Each outcome has about a 25% chance: a sprout, one of two
		// templates, hairs, or fungus. The template is placed at `above.below()`, which is the
		// converted block itself.
		if (!level.getBlockState(above).isAir()) return;
		if (rand.nextDouble() < 0.5) {
			if (rand.nextDouble() < 0.5) {
				level.setBlock(above, sprout, 3);
			} else {
				placeTemplate(level, origin, above.below(), rand, rand.nextBoolean() ? "moldfungus1" : "moldfungus2");
			}
		} else {
			level.setBlock(above, rand.nextDouble() < 0.5 ? hairs : fungus, 3);
		}
	}

	private void placeTemplate(WorldGenLevel level, BlockPos origin, BlockPos pos, RandomSource rand, String name) {
		ServerLevel server = level.getLevel();
		Optional<StructureTemplate> template = server.getStructureTemplateManager()
				.get(Identifier.fromNamespaceAndPath("macabre", name));
		// The template is placed only if its whole footprint passes `inRegion` for `origin`; a
		// template that is not found places nothing. Rotation is random and the mirror is one of
		// the first two `Mirror` values.
		template.filter(t -> ChorusTree.inRegion(origin, pos, t.getSize()))
				.ifPresent(t -> t.placeInWorld(level, pos, pos,
						new StructurePlaceSettings()
								.setRotation(Rotation.getRandom(rand))
								.setMirror(Mirror.values()[rand.nextInt(2)])
								.setIgnoreEntities(false),
						rand, 3));
	}
}
