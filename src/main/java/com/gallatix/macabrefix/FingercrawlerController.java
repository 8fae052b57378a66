package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.FingercrawlerBodyEntity;
import com.gallatix.macabrefix.entity.FingercrawlerHeadEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Fingercrawler body via a position-trail spine. Every body segment follows its OWN point along the head's recorded path, so the body
 * snakes where the head went. The segment count is fixed at spawn; only the scale follows the head. When the head dies all segments die too.
 */
@EventBusSubscriber(modid = "macabre")
public final class FingercrawlerController {
				private static final int MIN_SEG = 6;
				private static final int MAX_SEG = 14;
				/**
				 * Trails exist only in memory, keyed by head UUID. After a reload a trail starts
				 * empty, and entries are removed when a head dies or is gone for good.
				 */
				private static final Map<UUID, ArrayDeque<Vec3>> TRAILS = new HashMap<>();

				private FingercrawlerController() {}

				@SubscribeEvent
				public static void onTick(EntityTickEvent.Post event) {
								if (!(event.getEntity() instanceof FingercrawlerHeadEntity head) || head.level().isClientSide()) return;
								ServerLevel level = (ServerLevel) head.level();
								CompoundTag data = head.getPersistentData();
								// The flag lives in the head's persistent data, so segments are
								// spawned once per head and not again after reloading.
								if (!data.getBooleanOr("scolo_init", false)) {
												spawnSegments(level, head, data);
												data.putBoolean("scolo_init", true);
								}
								// Segments found dead are dropped from the stored list for good;
								// ones not loaded in the level right now are kept.
								List<FingercrawlerBodyEntity> segs = resolve(level, head, data);
								// The tail flag always moves to the last surviving segment.
								for (int i = 0; i < segs.size(); i++) {
												boolean tail = (i == segs.size() - 1);
												if (segs.get(i).isTail() != tail) segs.get(i).setTail(tail);
								}
								growSegments(head, segs, data);

								// when idle, wander toward a jittered point ahead of the head
								boolean moving = head.getDeltaMovement().horizontalDistanceSqr() > 0.0004;
								// 0.0004 squared is 0.02 blocks per tick of horizontal speed.
								for (FingercrawlerBodyEntity seg : segs) seg.setMoving(moving);
								// An idle head heads for a point 8 blocks ahead with up to ±3
								// blocks of random offset on x and z.
								if (head.getNavigation().isDone()
																&& head.getDeltaMovement().horizontalDistanceSqr() < 0.001) {
												Vec3 fwd = Vec3.directionFromRotation(0, head.getYRot());
												Vec3 goal = head.position().add(fwd.scale(8))
																				.add((level.getRandom().nextDouble() - 0.5) * 6, 0,
																								(level.getRandom().nextDouble() - 0.5) * 6);
												head.getNavigation().moveTo(goal.x, goal.y, goal.z, 1.0);
								}

								// head position trail — the spine that body segments follow
								ArrayDeque<Vec3> trail = TRAILS.computeIfAbsent(head.getUUID(), k -> new ArrayDeque<>());
								Vec3 hp = head.position();
								// Newest point first. A point is recorded only after the head
								// moves more than 0.02 blocks, so standing still does not fill the
								// trail.
								if (trail.isEmpty() || trail.peekFirst().distanceToSqr(hp) > 0.0004) trail.addFirst(hp);
								// Keeps at least 64 points, e.g. 14 segments allow (14+2)·12 =
								// 192.
								int maxLen = Math.max(64, (segs.size() + 2) * 12);
								while (trail.size() > maxLen) trail.removeLast();

								headPitch(head);
								follow(segs, trail);
								contact(level, head, segs);
				}

				@SubscribeEvent
				public static void onDeath(LivingDeathEvent event) {
								if (!(event.getEntity() instanceof FingercrawlerHeadEntity head) || head.level().isClientSide()) return;
								TRAILS.remove(head.getUUID());
								for (FingercrawlerBodyEntity seg : resolve((ServerLevel) head.level(), head, head.getPersistentData()))
												seg.startDying();
				}

				/** A head gone for good drops its trail; an unloaded head keeps it. */
				@SubscribeEvent
				public static void onLeave(EntityLeaveLevelEvent event) {
								if (!(event.getEntity() instanceof FingercrawlerHeadEntity head) || head.level().isClientSide()) return;
								Entity.RemovalReason why = head.getRemovalReason();
								if (why != null && why.shouldDestroy()) TRAILS.remove(head.getUUID());
				}

				private static void spawnSegments(ServerLevel level, FingercrawlerHeadEntity head, CompoundTag data) {
								// Segment count is 6..14 inclusive.
								int count = MIN_SEG + level.getRandom().nextInt(MAX_SEG - MIN_SEG + 1);
								// Base scale is 0.7..1.0. It is stored so growSegments can
								// multiply it by the head's SCALE.
								float scale = 0.7F + level.getRandom().nextFloat() * 0.3F;
								data.putFloat("scolo_segbase", scale);
								ListTag list = new ListTag();
								for (int i = 0; i < count; i++) {
												FingercrawlerBodyEntity seg = MacabreNewMobs.FINGERCRAWLER_BODY.create(level, EntitySpawnReason.MOB_SUMMONED);
												// A failed create is skipped, so the head can end up
												// with fewer segments than count.
												if (seg == null) continue;
												seg.snapTo(head.getX(), head.getY(), head.getZ(), head.getYRot(), 0);
												seg.setRenderScale(scale);
												seg.setTail(i == count - 1);
												seg.setPersistenceRequired();
												level.addFreshEntity(seg);
												list.add(MacabreCompat.uuidTag(seg.getUUID()));
								}
								data.put("scolo_segs", list);
				}

				private static List<FingercrawlerBodyEntity> resolve(ServerLevel level, FingercrawlerHeadEntity head, CompoundTag data) {
								List<FingercrawlerBodyEntity> segs = new ArrayList<>();
								ListTag list = data.getListOrEmpty("scolo_segs");
								ListTag alive = new ListTag();
								for (Tag t : list) {
												UUID u = MacabreCompat.uuidFromTag(t);
												Entity e = level.getEntity(u);
												if (e instanceof FingercrawlerBodyEntity b && e.isAlive()) {
																segs.add(b);
																alive.add(MacabreCompat.uuidTag(u));
												} else if (e == null) {
																alive.add(MacabreCompat.uuidTag(u));
												}
								}
								if (alive.size() != list.size()) data.put("scolo_segs", alive);
								return segs;
				}

				/** scale segments with the head's SCALE attribute */
				private static void growSegments(FingercrawlerHeadEntity head, List<FingercrawlerBodyEntity> segs, CompoundTag data) {
								if (!data.contains("scolo_segbase")) return;
								AttributeInstance sc = head.getAttribute(Attributes.SCALE);
								double growth = sc != null ? sc.getValue() : 1.0;
								// E.g. base 0.8 with SCALE 1.5 gives 1.2 for every segment.
								float target = (float) (data.getFloatOr("scolo_segbase", 0) * growth);
								for (FingercrawlerBodyEntity seg : segs)
												if (Math.abs(seg.getRenderScale() - target) > 0.002f) seg.setRenderScale(target);
				}

				/** place each segment at trail distance (i+1)*spacing (a continuous strand), aim its
				 * head along the curve, and PITCH its head up/down with the curve's vertical slope */
				private static void follow(List<FingercrawlerBodyEntity> segs, ArrayDeque<Vec3> trail) {
								// Spacing follows the first segment's scale, e.g. scale 1.0 puts
								// segment i at (i+1)·0.85 blocks along the trail.
								double bodyScale = segs.isEmpty() ? 0.8 : segs.get(0).getRenderScale();
								double spacing = 0.85 * bodyScale;
								Vec3[] pts = trail.toArray(new Vec3[0]);
								if (pts.length == 0) return;
								for (int i = 0; i < segs.size(); i++) {
												double targetDist = (i + 1) * spacing;
												Vec3 pos = sampleTrail(pts, targetDist);
												Vec3 ahead = sampleTrail(pts, Math.max(0, targetDist - spacing));
												FingercrawlerBodyEntity seg = segs.get(i);
												seg.setPos(pos.x, pos.y, pos.z);
												Vec3 fd = ahead.subtract(pos);              // direction the spine moves next
												// Pitch uses a span of three spacings centred on the
												// segment, so a single bump in the path tilts it
												// less.
												Vec3 aheadP = sampleTrail(pts, Math.max(0, targetDist - spacing * 1.5));
												Vec3 behindP = sampleTrail(pts, targetDist + spacing * 1.5);
												Vec3 pd = aheadP.subtract(behindP);                 // longer span → smoother pitch
												// horizontal length of the spine direction
												double horiz = Math.sqrt(fd.x * fd.x + fd.z * fd.z);
												// only re-aim while the spine has a horizontal direction; otherwise hold the last heading
												if (fd.lengthSqr() > 1.0E-4 && horiz > 1.0E-4) {
																// yaw along the spine, offset by −90°
																float yaw = (float) (Mth.atan2(fd.z, fd.x) * (180.0 / Math.PI)) - 90.0f;
																seg.setYRot(yaw);
																// The previous-tick rotations are set too, so
																// clients snap to the new heading instead of
																// interpolating from the old one.
																seg.yRotO = yaw;
																seg.yBodyRot = yaw;
																seg.yBodyRotO = yaw;
																seg.setYHeadRot(yaw);
																seg.yHeadRotO = yaw;

																// vertical pitch (up/down) from the curve's slope; clamped and smoothed
																double ph = Math.sqrt(pd.x * pd.x + pd.z * pd.z);
																float targetPitch = (ph > 1.0E-4) ? (float) (-Mth.atan2(pd.y, ph) * (180.0 / Math.PI)) : 0f;
																targetPitch = Mth.clamp(targetPitch, -40f, 40f);
																// Moves 20% of the way toward the target each tick.
																seg.setXRot(seg.getXRot() + (targetPitch - seg.getXRot()) * 0.2f);
												}
												// The position is driven directly each tick, so
												// physics velocity and accumulated fall distance are
												// cleared.
												seg.setDeltaMovement(Vec3.ZERO);
												seg.fallDistance = 0;
								}
				}

				/** pitch the HEAD up/down with the direction it is moving. Smoothed + clamped. */
				private static void headPitch(FingercrawlerHeadEntity head) {
								Vec3 v = head.getDeltaMovement();
								double horiz = Math.sqrt(v.x * v.x + v.z * v.z);
								float target = (horiz > 1.0E-4) ? (float) (-Mth.atan2(v.y, horiz) * (180.0 / Math.PI)) : 0f;
								target = Mth.clamp(target, -40f, 40f);
								head.setXRot(head.getXRot() + (target - head.getXRot()) * 0.2f);
				}

				/** position at arc-length {@code dist} along the head-path trail */
				private static Vec3 sampleTrail(Vec3[] pts, double dist) {
								// pts[0] is the head's latest position, so the first segment never
								// sits ahead of it.
								if (pts.length == 1 || dist <= 0) return pts[0];
								double acc = 0;
								for (int i = 1; i < pts.length; i++) {
												double seg = pts[i - 1].distanceTo(pts[i]);
												if (seg < 1.0E-6) continue; // skip zero-length steps
												if (acc + seg >= dist) {
																double t = (dist - acc) / seg;
																return pts[i - 1].add(pts[i].subtract(pts[i - 1]).scale(t));
												}
												acc += seg;
								}
								// When the trail is shorter than dist, the remaining segments
								// bunch at the oldest point.
								return pts[pts.length - 1];
				}

				private static void contact(ServerLevel level, FingercrawlerHeadEntity head, List<FingercrawlerBodyEntity> segs) {
								// Contact damage pulses once every 14 ticks.
								if (head.tickCount % 14 != 0) return;
								double r = 1.2;
								float dmg = (float) head.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5f;
								for (Player p : level.players()) {
												if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
												for (FingercrawlerBodyEntity seg : segs) {
																if (seg.distanceToSqr(p) < r * r) {
																				p.hurtOrSimulate(level.damageSources().mobAttack(head), dmg);
																				// One hit per player per pulse, however many
																				// segments touch them.
																				break;
																}
												}
								}
				}
}
