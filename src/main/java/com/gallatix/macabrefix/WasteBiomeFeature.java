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

/**
 * Wasteland scrub: inside a sphere of radius 13-18 around the origin (limited to the origin's
 * region), every hard stone block without an occluding block above becomes wasted grass and
 * gets a cave ceiling raised over it.
 *
 * On roughly 1 in 5 converted blocks with air above, either a wastedtree template (1..3) is
 * placed (40%, when the space three blocks up does not occlude) or a wasted_bush /
 * wasted_fungus / wasted_strains is set on top.
 */
public class WasteBiomeFeature implements Feature<WasteBiomeFeature> {
	private final MapCodec<WasteBiomeFeature> codec = MapCodec.unit(this);
	@Override
	public MapCodec<WasteBiomeFeature> codec() {
		return this.codec;
	}

	@Override
	public boolean place(WorldGenLevel world, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
		Block hard = MacabreModBlocks.HARD_STONE.get();
		BlockState floor = MacabreModBlocks.WASTED_GRASS.get().defaultBlockState();
		BlockState[] sprinkle = {
				MacabreModBlocks.WASTED_BUSH.get().defaultBlockState(),
				MacabreModBlocks.WASTED_FUNGUS.get().defaultBlockState(),
				MacabreModBlocks.WASTED_STRAINS.get().defaultBlockState()};
		final int minimumRadius = 13;
		final int maxExtraRadius = 6;
		// nextInt(6) gives 0..5, so the radius is 13..18.
		int radius = minimumRadius + rand.nextInt(maxExtraRadius);
		double r2 = (double) radius * radius;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		boolean placed = false;

		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// The test uses the squared radius, so no square root is needed. With radius
					// 13 it keeps offsets where dx²+dy²+dz² ≤ 169.
					if (dx * dx + dy * dy + dz * dz > r2) continue;
					if (!ChorusTree.inRegion(origin, origin.getX() + dx, origin.getZ() + dz))
						continue;
					p.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
					// The build-height test comes first so no state is read outside the world. The
					// floor must be hard stone with nothing occluding directly above.
					if (world.isOutsideBuildHeight(p) || !world.getBlockState(p).is(hard)
							|| world.getBlockState(p.above()).canOcclude()) continue;
					world.setBlock(p, floor, 3);
					placed = true;
					// raise a cave ceiling over the new floor block
					CaveCeiling.raise(world, p.getX(), p.getY(), p.getZ(), hard, rand);
					BlockPos above = p.above().immutable();
					// 20% of converted blocks with air above get decoration. Of those, 40% try a
					// tree, so about 8% get trees and at least 12% get sprinkles.
					if (rand.nextDouble() < 0.20 && world.getBlockState(above).isAir()) {
						// above.above(3) is four blocks over the new floor. If it occludes, a
						// sprinkle is placed instead of a tree.
						if (rand.nextDouble() < 0.40 && !world.getBlockState(above.above(3)).canOcclude()) {
							// The template is anchored at the floor block itself, not the air
							// above it.
							placeTree(world, origin, p.immutable(), rand);
						} else {
							// Uniform pick among bush, fungus and strains.
							world.setBlock(above, sprinkle[rand.nextInt(sprinkle.length)], 3);
						}
					}
				}
			}
		}
		return placed;
	}

	/**
	 * Tree placement does not change the value returned by place.
	 */
	private void placeTree(WorldGenLevel level, BlockPos origin, BlockPos pos, RandomSource rand) {
		ServerLevel server = level.getLevel();
		// random wasted tree template 1..3
		String name = "wastedtree" + (1 + rand.nextInt(3));
		Optional<StructureTemplate> template = server.getStructureTemplateManager()
				.get(Identifier.fromNamespaceAndPath("macabre", name));
		// A missing template, or a footprint that leaves the origin's region, places nothing. Only
		// the first two Mirror constants can be chosen. Entities stored in the template are placed
		// too.
		template.filter(t -> ChorusTree.inRegion(origin, pos, t.getSize())).ifPresent(t -> t.placeInWorld(level, pos, pos,
				new StructurePlaceSettings().setRotation(Rotation.getRandom(rand)).setMirror(Mirror.values()[rand.nextInt(2)])
						.setIgnoreEntities(false),
				rand, 3));
	}
}
