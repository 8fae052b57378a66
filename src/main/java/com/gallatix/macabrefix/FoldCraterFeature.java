package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A CRATER: round and UNDULATING (sin/cos noise on the rim and bowl keeps it from being a perfect circle),
 * floored with {@code mucosa}, with a {@code rugae_fold} lip, occasional {@code rugae_fold} and
 * {@code chyme_slurry} on the floor, and a winding trench streaking off the edge.
 */
public class FoldCraterFeature implements Feature {
				private final MapCodec<FoldCraterFeature> codec = MapCodec.unit(this);

				@Override
				public MapCodec<FoldCraterFeature> codec() {
								return this.codec;
				}

				public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
								Block mucosaB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "mucosa"));
								Block rugaeB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "rugae_fold"));
								Block chymeB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "chyme_slurry"));
								if (mucosaB == null || mucosaB.defaultBlockState().isAir()) return false;
								BlockState mucosa = mucosaB.defaultBlockState();
								BlockState rugae = (rugaeB != null && !rugaeB.defaultBlockState().isAir())
																? rugaeB.defaultBlockState() : mucosa;
								// Carved space is filled with cave air, not plain air.
								BlockState air = Blocks.CAVE_AIR.defaultBlockState();

								int R = 14 + rand.nextInt(9);         // 14-22 radius
								int depth = 8 + rand.nextInt(6);      // 8-13 deep
								double rimPhase1 = rand.nextDouble() * 6.28, rimPhase2 = rand.nextDouble() * 6.28;

								BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
								boolean placed = false;
								for (int dx = -R - 2; dx <= R + 2; dx++) {
												for (int dz = -R - 2; dz <= R + 2; dz++) {
																double d = Math.sqrt(dx * dx + dz * dz);
																double ang = Math.atan2(dz, dx);
																// undulating rim: the radius wobbles around the full angle
																double rimR = R * (0.82 + 0.18 * Math.sin(ang * 3 + rimPhase1) + 0.06 * Math.sin(ang * 7 + rimPhase2));
																// Cells up to 1.5 blocks beyond the rim are kept as
																// lip candidates.
																if (d > rimR + 1.5) continue; // irregular edge
																int x = origin.getX() + dx, z = origin.getZ() + dz;
																if (!nearOrigin(origin, x, z)) continue;
																int surf = topSolid(level, p, x, origin.getY(), z);
																if (surf == Integer.MIN_VALUE) continue;
																if (d <= rimR) {
																				// bowl depth: deepest at centre, eased out, with a little floor noise
																				double t = d / rimR;
																				// E.g. depth 10 at t=0.5 gives 7.5 plus position
																				// noise of up to ±1.6, rounded.
																				int bowl = (int) Math.round((1 - t * t) * depth
																								+ Math.sin(x * 0.35) * Math.cos(z * 0.35) * 1.6);
																				// Near the rim the bowl rounds to zero and the
																				// column is left untouched.
																				if (bowl < 1) continue;
																				for (int y = surf; y > surf - bowl; y--) { // carve out the bowl
																								p.set(x, y, z);
																								if (!level.getBlockState(p).isAir()) level.setBlock(p, air, 2);
																				}
																				// mucosa floor + occasional rugae + rare chyme
																				int floor = surf - bowl;
																				p.set(x, floor, z);
																				level.setBlock(p, mucosa, 2);
																				float r = rand.nextFloat();
																				// 5% of floor cells get rugae on top and the next
																				// 2.5% get chyme slurry. If the chyme block does not
																				// resolve, that 2.5% gets nothing.
																				if (r < 0.05f) {
																								p.set(x, floor + 1, z);
																								if (level.getBlockState(p).isAir()) level.setBlock(p, rugae, 2);
																				} else if (chymeB != null && r < 0.075f) {
																								p.set(x, floor + 1, z);
																								if (level.getBlockState(p).isAir())
																												level.setBlock(p, chymeB.defaultBlockState(), 2);
																				}
																				placed = true;
																} else if (rand.nextFloat() < 0.6f) {
																				// the crater lip: rugae surface just outside the rim
																				p.set(x, surf, z);
																				level.setBlock(p, rugae, 2);
																}
												}
								}
								// The trench is only cut when the bowl carved something; it reuses
								// p as its cursor.
								if (placed) carveTail(level, p, origin, R, depth, rand, mucosa, air);
								return placed;
				}

				/** Winding trench off the crater edge, floored with mucosa, narrowing and shallowing toward its tip. */
				private void carveTail(WorldGenLevel level, BlockPos.MutableBlockPos cursor, BlockPos origin,
												int R, int depth, RandomSource rand, BlockState mucosa, BlockState air) {
								double ang = rand.nextDouble() * Math.PI * 2;
								// The trench starts 0.7R from the centre in a random direction,
								// inside the bowl.
								double cx = origin.getX() + Math.cos(ang) * (R * 0.7);
								double cz = origin.getZ() + Math.sin(ang) * (R * 0.7);
								// Trench length is R..2R-1 steps of one block each.
								int len = R + rand.nextInt(R);
								for (int t = 0; t < len; t++) {
												ang += (rand.nextDouble() - 0.5) * 0.3; // wander
												cx += Math.cos(ang);
												cz += Math.sin(ang);
												// fade the streak out toward its tip
												int half = Math.max(1, 3 - (t * 3) / len);
												// Depth shrinks from depth/2 to 1 using integer
												// division, e.g. depth 13 starts at 6.
												int dep = Math.max(1, (depth / 2) - (t * (depth / 2)) / len);
												for (int w = -half; w <= half; w++) {
																// Offsets run perpendicular to the current heading.
																int x = (int) Math.round(cx - Math.sin(ang) * w);
																int z = (int) Math.round(cz + Math.cos(ang) * w);
																if (!nearOrigin(origin, x, z)) continue;
																int surf = topSolid(level, cursor, x, origin.getY(), z);
																if (surf == Integer.MIN_VALUE) continue;
																for (int y = surf; y > surf - dep; y--) {
																				cursor.set(x, y, z);
																				if (!level.getBlockState(cursor).isAir()) level.setBlock(cursor, air, 2);
																}
																level.setBlock(cursor.set(x, surf - dep, z), mucosa, 2);
												}
								}
				}

				/** Within the chunks next to the origin chunk, the area a feature may write. */
				private static boolean nearOrigin(BlockPos origin, int x, int z) {
								return Math.abs((x >> 4) - (origin.getX() >> 4)) <= 1 && Math.abs((z >> 4) - (origin.getZ() >> 4)) <= 1;
				}

				private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int startY, int z) {
								// Scans 24 levels (startY+8 down to startY-15) and needs air
								// directly above the block. Integer.MIN_VALUE means no match.
								for (int y = startY + 8; y > startY - 16; y--) {
												BlockState s = level.getBlockState(p.set(x, y, z));
												if (!s.isAir() && s.isFaceSturdy(level, p, Direction.UP)
																&& level.getBlockState(p.set(x, y + 1, z)).isAir()) return y;
								}
								return Integer.MIN_VALUE;
				}
}
