package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A PATCH of a surface material laid on the ground: an irregular blob a few blocks across, with the top
 * block over up to two blocks of under-layer, or a single flat layer on the surface when used as a decal.
 * Placement can be restricted to a required ground block.
 */
public class DecayPatchFeature implements Feature {
				/**
				 * MapCodec.unit(this) encodes nothing and always decodes to this same instance, so
				 * the fields below never pass through the codec.
				 */
				private final MapCodec<DecayPatchFeature> codec = MapCodec.unit(this);

				@Override
				public MapCodec<DecayPatchFeature> codec() {
								return this.codec;
				}

				private final String topId;
				private final String underId;
				private final int minR;
				private final int maxR;
				private final String requireGround;
				private final String altGround;   // secondary ground allowed stochastically
				private final double altChance;   // probability a cell on the secondary ground gets the top
				private final boolean seekGround; // seek a matching ground block within a few blocks instead of using the centre
				/**
				 * Not final because asDecal() switches it on after construction.
				 */
				private boolean decal;            // place ONE flat patch on the surface instead of digging into the ground
				private static final int SEEK_R = 7;

				/** blobby top surface over 2 blocks of under-layer */
				public DecayPatchFeature(String topId, String underId, int minR, int maxR) {
								this(topId, underId, minR, maxR, null);
				}

				public DecayPatchFeature(String topId, String underId, int minR, int maxR, String requireGround) {
								this(topId, underId, minR, maxR, requireGround, null, 0, false);
				}

				/** single-block surface DECAL — lays one flat patch on the surface without digging into the ground */
				public DecayPatchFeature asDecal() {
								// Changes this instance in place and returns it, so every holder
								// of this same instance gets decal placement.
								this.decal = true;
								return this;
				}

				/** full-control: mixed-ground bed + seek the ground a few blocks from the centre */
				public DecayPatchFeature(String topId, String underId, int minR, int maxR,
												String requireGround, String altGround, double altChance, boolean seekGround) {
								this.topId = topId;
								this.underId = underId;
								this.minR = minR;
								this.maxR = maxR;
								this.requireGround = requireGround;
								this.altGround = altGround;
								this.altChance = altChance;
								this.seekGround = seekGround;
				}

				public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
								Block top = BuiltInRegistries.BLOCK.getValue(Identifier.parse(topId));
								Block under = BuiltInRegistries.BLOCK.getValue(Identifier.parse(underId));
								// A top block that does not resolve, or resolves to air, aborts
								// the whole patch; a bad under block only falls back to the top
								// block.
								if (top == null || top.defaultBlockState().isAir()) return false;
								BlockState topS = top.defaultBlockState();
								BlockState underS = (under != null && !under.defaultBlockState().isAir())
																? under.defaultBlockState() : topS;
								// Radius is uniform in minR..maxR inclusive, e.g. 2..4 gives 2, 3
								// or 4; maxR must not be below minR.
								int r = minR + rand.nextInt(maxR - minR + 1);
								BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
								// Seeking only runs with a required ground; if nothing matches
								// within SEEK_R of the centre, the feature places nothing.
								if (seekGround && requireGround != null) { // land on the right ground, not mid-air
												BlockPos found = findGround(level, p, origin);
												if (found == null) return false;
												origin = found;
								}
								boolean placed = false;
								for (int dx = -r; dx <= r; dx++) {
												for (int dz = -r; dz <= r; dz++) {
																double d2 = dx * dx + dz * dz;
																// Each cell draws its own cutoff between 0.55·r² and
																// r², e.g. r=4: d2 up to 8.8 always passes and d2
																// above 16 never does.
																if (d2 > r * r * (0.55 + rand.nextDouble() * 0.45)) continue; // irregular blob
																int x = origin.getX() + dx, z = origin.getZ() + dz;
																int y = topSolid(level, p, x, origin.getY(), z);
																if (y == Integer.MIN_VALUE) continue;
																p.set(x, y, z);
																if (requireGround != null) {
																				// Matched against the full registry id string
																				// ("namespace:path"), so requireGround and altGround
																				// must be written in that form.
																				net.minecraft.resources.Identifier gk = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(level.getBlockState(p).getBlock());
																				if (gk == null) continue;
																				String g = gk.toString();
																				boolean ok = g.equals(requireGround);
																				if (!ok && altGround != null && g.equals(altGround))
																								ok = rand.nextDouble() < altChance; // mixed bed
																				if (!ok) continue;
																}
																if (decal) {
																				p.set(x, y + 1, z);
																				// A decal only fills an empty cell above the ground
																				// and never replaces the ground itself.
																				if (!level.getBlockState(p).isAir()) continue;
																				level.setBlock(p, topS, 2);
																} else {
																				level.setBlock(p, topS, 2);
																				// Under-layer replaces only non-air blocks, so air
																				// pockets under the surface stay open.
																				for (int k = 1; k <= 2; k++) {
																								p.set(x, y - k, z);
																								if (!level.getBlockState(p).isAir()) level.setBlock(p, underS, 2);
																				}
																}
																placed = true;
												}
								}
								// True if at least one cell was covered.
								return placed;
				}

				/** seek the nearest surface point (within SEEK_R) whose ground matches requireGround */
				private BlockPos findGround(WorldGenLevel level, BlockPos.MutableBlockPos p, BlockPos origin) {
								// search outward from the centre, ring by ring
								for (int ring = 0; ring <= SEEK_R; ring++) {
												// Only the square ring at Chebyshev distance `ring`
												// is tested, so ring 0 is the centre itself and at
												// most 15×15 columns are checked.
												for (int dx = -ring; dx <= ring; dx++)
																for (int dz = -ring; dz <= ring; dz++) {
																				if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue; // only the perimeter of this ring
																				int x = origin.getX() + dx, z = origin.getZ() + dz;
																				int y = topSolid(level, p, x, origin.getY(), z);
																				if (y == Integer.MIN_VALUE) continue;
																				net.minecraft.resources.Identifier gk = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(level.getBlockState(p.set(x, y, z)).getBlock());
																				if (gk != null && gk.toString().equals(requireGround)) return new BlockPos(x, y, z);
																}
								}
								return null;
				}

				private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
								// Scans 14 levels (startY+6 down to startY-7) for a block with a
								// sturdy top face whose upper neighbour has no sturdy bottom face.
								// Plants or other non-full blocks may sit on top.
								// Integer.MIN_VALUE means no match. On success p is left one block
								// above the result.
								for (int y = startY + 6; y > startY - 8; y--) {
												BlockState s = level.getBlockState(p.set(x, y, z));
												if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
																&& !level.getBlockState(p.set(x, y + 1, z)).isFaceSturdy(level, p, Direction.DOWN)) {
																return y;
												}
								}
								return Integer.MIN_VALUE;
				}
}
