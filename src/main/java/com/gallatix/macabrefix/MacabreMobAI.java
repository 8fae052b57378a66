package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.LimbsplitterEntity;
import com.gallatix.macabre.entity.MarrowEntity;
import com.gallatix.macabre.entity.TrunkEntity;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.entity.GermEntity;
import com.gallatix.macabrefix.mobability.MobAbilities;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Server-side tick AI for Macabre mobs: pack flocking, stationary watchers,
 * blind sound-hunters, per-mob special attacks, the flying brainhemoth and
 * marrow, trained gorehounds and mortem germs. Movement goes through vanilla
 * move control / navigation or through direct velocity.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMobAI {

	private MacabreMobAI() {
	}

	/**
	 * The three blind hunters. They track by sound/vibrations (the Warden-style
	 * sensors here) and ignore sneaking or still players.
	 */
	private static boolean isBlind(String base) {
		return "gorebat".equals(base) || "skinmaw".equals(base) || "gruehl".equals(base);
	}

	/**
	 * Cancel the aggro of the blind hunters while the player is sneaking or
	 * nearly still, so a crouching player draws no attack.
	 */
	@SubscribeEvent
	public static void onChangeTarget(LivingChangeTargetEvent event) {
		if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide()) {
			return;
		}
		if (!isBlind(base(MacabrePredatorPrey.macabrePath(mob)))) {
			return;
		}
		if (event.getNewAboutToBeSetTarget() instanceof Player p
				&& (p.isShiftKeyDown() || p.getDeltaMovement().horizontalDistanceSqr() < 0.0016)) {
			event.setCanceled(true);
		}
	}

	/** Strips the "_night" suffix so a night variant shares its day form's traits. */
	public static String base(String path) {
		// A null path is returned unchanged. "gorehound_night" becomes "gorehound".
		return path != null && path.endsWith("_night") ? path.substring(0, path.length() - "_night".length()) : path;
	}

	private static boolean isBalloonEye(String base) {
		return "baloon_eye".equals(base) || "eyebaloon".equals(base) || "blindballoon".equals(base);
	}

	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		// Don't animate corpses.
		if (!(event.getEntity() instanceof LivingEntity le) || le.level().isClientSide() || !(le instanceof Mob mob)) return;
		if (le.isDeadOrDying()) return;
		// Puppets are left out of the flock / AI below.
		if (mob.entityTags().contains("macabre_puppet")) return;
		String path = MacabrePredatorPrey.macabrePath(mob);
		if (path == null) return;
		ServerLevel level = (ServerLevel) mob.level();
		switch (base(path)) {
			// Watchers that swivel to keep watch on whoever draws near.
			case "monolith", "stagnant" -> faceNearestPlayer(level, mob, 48.0);
			case "witness" -> witnessSwarm(level, mob);
			case "brainjelly" -> brainjelly(level, mob);
			case "crack" -> flock(level, mob, 10.0, 1.2, false, 1.5, 1.5);
			case "giant" -> giantUnstick(level, mob);
			// Specials layered over the mobs' own hostile AI.
			case "limbsplitter" -> limbsplitter(level, mob);
			case "scalper" -> scalper(level, mob);
			case "handtree" -> handtree(level, mob);
			case "trunk" -> trunk(level, mob);
			// Flying bosses.
			case "marrow" -> marrow(level, mob);
			case "brainhemoth" -> brainhemoth(level, mob);
			// Balloon eyes drift after a nearby brainhemoth.
			case "baloon_eye", "eyebaloon", "blindballoon" -> balloonFollow(level, mob);
			case "gorebat" -> {
				// Stalk a player that's moving and find them by sound. Only with
				// nothing to chase does the bat circle in its pack.
				if (!wardenInvestigate(level, mob, 34.0, 6.0, true)) flock(level, mob, 16.0, 1.6, false, 0.125, 0.125);
			}
			// Flightless: they walk to the noise and ready their attack on a
			// moving player, but don't flock.
			case "skinmaw" -> wardenInvestigate(level, mob, 32.0, 5.0, false);
			case "gruehl" ->  wardenInvestigate(level, mob, 40.0, 5.0, false);
			case "gorehound" -> gorehound(level, mob);
			case "mortemgerm" -> germ(level, mob);
			default -> { }
		}
	}

	/**
	 * A stationary watcher that turns toward the nearest player within range.
	 */
	private static void faceNearestPlayer(ServerLevel level, Mob mob, double range) {
		Player p = level.getNearestPlayer(mob, range);
		if (p == null) return;
		double dx = p.getX() - mob.getX();
		double dz = p.getZ() - mob.getZ();
		// atan2 measures from +X, and Minecraft yaw 0 faces +Z, hence the -90. A player due +Z
		// gives 90 - 90 = 0.
		float yaw = (float) (Mth.atan2(dz, dx) * (180D / Math.PI)) - 90F;
		mob.setYRot(yaw);
		// Setting the previous yaw too stops the turn from being interpolated as a sweep.
		mob.yRotO = yaw;
		mob.setYHeadRot(yaw);
		mob.setYBodyRot(yaw);
		// Tilt the head on the pitch axis to train on a rising/falling player too.
		double dy = p.getEyeY() - mob.getEyeY();
		double flat = Math.sqrt(dx * dx + dz * dz);
		// Minecraft pitch is negative when looking up, hence the sign flip.
		mob.setXRot((float) -(Mth.atan2(dy, flat) * (180D / Math.PI)));
	}

	/**
	 * Re-point a wandering mob at its herd's alpha (lowest-id same-species kin)
	 * so the herd moves as one instead of scattering to per-individual random
	 * targets. With {@code followBalloon} the alpha itself heads for the nearest
	 * balloon eye.
	 */
	private static void flock(ServerLevel level, Mob mob, double radius, double speed,
							  boolean followBalloon, double mateGapSq, double omegaGapSq) {
		// Flocking only runs every 5th tick, and only without a target, so it never overrides an
		// attack.
		if (mob.getTarget() != null || (mob.tickCount % FLOCK_INTERVAL) != 0) return;
		String myBase = base(MacabrePredatorPrey.macabrePath(mob));
		AABB box = mob.getBoundingBox().inflate(radius);

		// Alpha = the lowest-id live same-species kin in the box.
		Mob alpha = packAlpha(level, mob, box, myBase);

		// The alpha leads: with followBalloon set it steers for the nearest
		// balloon eye, keeping a small gap.
		if (alpha == mob) {
			if (followBalloon) {
				Mob omega = nearest(level, mob, box, b -> isBalloonEye(b));
				if (omega != null && mob.distanceToSqr(omega) > omegaGapSq) steer(mob, omega.position(), speed);
			}
			return;
		}
		// Not the herd alpha: close ranks on it. Kept clear of bobbing right on its
		// head so the flock has a little spread instead of a single noodle.
		if (mob.distanceToSqr(alpha) > mateGapSq) {
			steer(mob, alpha.position(), speed);
		}
	}

	/**
	 * Five ticks is four re-steers a second at 20 ticks a second.
	 */
	private static final int FLOCK_INTERVAL = 5;

	/** Brain jelly only: the cadence (ticks) of its swim pulse — a squeeze then
	 *  a longer coast. */
	private static final int JELLY_PULSE = 22;

	/** Brain jelly only: how far a jelly's goal sits off the nearest mate, so
	 *  jellies loosely space out rather than dogpile. */
	private static final double JELLY_SCHOOL_SPACING = 5.0;

	/**
	 * The witness flies to a nearby balloon eye and holds a standoff around it.
	 * With none nearby it falls back to a loose follow on an alpha witness so a
	 * small stray flock still holds formation.
	 */
	private static void witnessSwarm(ServerLevel level, Mob mob) {
		AABB box = mob.getBoundingBox().inflate(24.0);
		Mob omega = nearest(level, mob, box, b -> isBalloonEye(b));
		if (omega != null) {
			// Steer to a shell OUTSIDE the omega — past its own contact radius plus
			// ours, with real standoff — so the witness closes on the balloon eye then
			// holds, and their hitboxes stay apart.
			Vec3 dir = omega.position().add(0.0, omega.getBbHeight() * 0.3, 0.0).subtract(mob.position());
			double dist = dir.length();
			// With both widths at 1.0, the standoff shell sits at 9.4 blocks.
			double keep = 8.4 + omega.getBbWidth() * 0.5 + mob.getBbWidth() * 0.5;
			if (dist > keep) {
				// Because dist is above 8.4 whenever this runs, 0.15 + dist * 0.04 is at least
				// 0.486, so the speed always takes the 0.45 cap.
				flyVel(mob, dir.normalize().scale(Math.min(0.45, 0.15 + dist * 0.04)));
			}
			return;
		}
		// No omega in range: stay with an alpha witness so a free-ranging pair or
		// small flock forms a loose escort. A single, unattached witness just holds.
		Mob alpha = packAlpha(level, mob, box, "witness");
		if (alpha == mob) return;
		double dist = Math.sqrt(mob.distanceToSqr(alpha));
		if (dist > 12.0) {
			// The same holds here: past 12 blocks the ramp starts at 0.48, so the witness always
			// moves at the 0.4 cap.
			flyVel(mob, alpha.position().add(0.0, 0.2, 0.0).subtract(mob.position())
					.normalize().scale(Math.min(0.4, 0.12 + dist * 0.03)));
		}
	}

	/**
	 * The packmate target a flocker steers toward: the same-species entity with
	 * the lowest id in {@code box}, or {@code mob} itself when it IS that alpha
	 * (or has no-one else near). Restricting candidates to the mob's own species
	 * keeps a herd from shepherding rivals.
	 */
	private static Mob packAlpha(ServerLevel level, Mob mob, AABB box, String myBase) {
		// Starting from mob means a mob with no lower-id kin in its box is its own alpha. Each
		// member searches its own box, so members at the edge of a pack can pick different alphas.
		Mob alpha = mob;
		for (Mob m : level.getEntitiesOfClass(Mob.class, box,
				e -> e.isAlive() && myBase != null && myBase.equals(base(MacabrePredatorPrey.macabrePath(e))))) {
			if (m.getId() < alpha.getId()) alpha = m;
		}
		return alpha;
	}

	/**
	 * The nearest real player (alive, not creative/spectator) within {@code range},
	 * from the world's player list.
	 */
	private static Player nearestSurvivalPlayer(ServerLevel level, Mob mob, double range) {
		Player best = null;
		// Starting at range squared with a strict less-than excludes players at or beyond range.
		double bestD = range * range;
		for (Player p : level.players()) {
			if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
			double d = p.distanceToSqr(mob);
			if (d < bestD) { bestD = d; best = p; }
		}
		return best;
	}

	/** Steers a mob toward a point via move control. */
	private static void steer(Mob mob, Vec3 to, double speed) {
		mob.getMoveControl().setWantedPosition(to.x, to.y, to.z, speed);
	}

	/** The nearest other live mob in {@code box} whose base name matches, by raw distance. */
	private static Mob nearest(ServerLevel level, Mob from, AABB box, Predicate<String> baseMatch) {
		Mob best = null;
		double bestD = Double.MAX_VALUE;
		// The box is a cube, so a match in a corner can be up to √3 times the inflate radius away.
		for (Mob m : level.getEntitiesOfClass(Mob.class, box, e -> e != from && e.isAlive())) {
			String b = base(MacabrePredatorPrey.macabrePath(m));
			if (b != null && baseMatch.test(b)) {
				double d = m.distanceToSqr(from);
				if (d < bestD) { bestD = d; best = m; }
			}
		}
		return best;
	}

	/**
	 * Brain jelly — a jellyfish: it squeezes and coasts (see
	 * {@link #jellyfishPulse}) toward a goal re-picked every few ticks. It flees
	 * a nearby marrow, else holds at a nearby brainhemoth, else spaces out from
	 * its nearest mate, else wanders.
	 */
	private static void brainjelly(ServerLevel level, Mob mob) {
		// The goal is re-picked every 5 ticks, but the pulse runs every tick.
		if (mob.tickCount % FLOCK_INTERVAL == 0) {
			Vec3 goal;
			Mob predator = nearest(level, mob, mob.getBoundingBox().inflate(20.0),
					b -> "marrow".equals(b));
			if (predator != null) {
				// A marrow is near: swim away from it.
				Vec3 away = mob.position().subtract(predator.position()).normalize().scale(10.0);
				goal = mob.position().add(away.x, away.y, away.z);
			} else {
				Mob omega = nearest(level, mob, mob.getBoundingBox().inflate(24.0),
						b -> "brainhemoth".equals(b));
				if (omega != null) {
					// Hold at the brainhemoth — it drifts, the school follows.
					goal = omega.position();
				} else {
					Mob mate = nearest(level, mob, mob.getBoundingBox().inflate(12.0),
							b -> "brainjelly".equals(b));
					if (mate != null) {
						// Jellies push out from their nearest mate to form an even spread.
						Vec3 fromMate = mob.position().subtract(mate.position());
						// Under about 0.03 blocks from the mate, a random direction stands in for
						// the undefined outward one.
						Vec3 outward = fromMate.lengthSqr() > 1.0E-3 ? fromMate.normalize()
								: new Vec3(mob.getRandom().nextDouble() - 0.5,
										mob.getRandom().nextDouble() - 0.5,
										mob.getRandom().nextDouble() - 0.5).normalize();
						goal = mate.position().add(outward.scale(JELLY_SCHOOL_SPACING));
					} else {
						// Wandering picks a point within ±4 blocks horizontally and ±3 vertically.
						goal = mob.position().add((mob.getRandom().nextDouble() - 0.5) * 8.0,
								(mob.getRandom().nextDouble() - 0.5) * 6.0,
								(mob.getRandom().nextDouble() - 0.5) * 8.0);
					}
				}
			}
			// The goal lives in persistent data so jellyfishPulse can read it on the ticks between
			// re-picks.
			var d = mob.getPersistentData();
			d.putDouble("jelly_gx", goal.x);
			d.putDouble("jelly_gy", goal.y);
			d.putDouble("jelly_gz", goal.z);
		}
		jellyfishPulse(mob);
	}

	/**
	 * One jellyfish steering pulse: squeeze the bell at the head of each
	 * {@link #JELLY_PULSE}-tick cycle — a burst toward the stored goal while
	 * shedding most of the old drift — then coast with damped speed and gravity
	 * off. Cycles are staggered by UUID bits so a school pumps out of phase, and
	 * the body faces the travel direction.
	 */
	private static void jellyfishPulse(Mob mob) {
		mob.setNoGravity(true);
		mob.getNavigation().stop();
		var d = mob.getPersistentData();
		// Until a goal has been stored, each coordinate reads as 0.0, so the jelly steers toward
		// the world origin.
		Vec3 goal = new Vec3(d.getDoubleOr("jelly_gx", 0.0), d.getDoubleOr("jelly_gy", 0.0), d.getDoubleOr("jelly_gz", 0.0));
		Vec3 to = goal.subtract(mob.position());
		Vec3 dir = to.lengthSqr() > 1.0E-4 ? to.normalize() : new Vec3(0, 1, 0);
		Vec3 v = mob.getDeltaMovement();
		// The low four UUID bits give an offset of 0 to 15 ticks. With offset 11, the squeeze
		// lands on tickCount 11, 33, 55 and so on, one squeeze every 22 ticks.
		int phase = (mob.tickCount + (int) (mob.getUUID().getLeastSignificantBits() & 15)) % JELLY_PULSE;
		if (phase == 0) {
			// The squeeze: push along the bearing and shed some accumulated drift.
			Vec3 push = dir.scale(0.45);
			mob.setDeltaMovement(v.scale(0.30).add(push));
			// needsSync sends the squeeze velocity to clients at once.
			mob.needsSync = true;
		} else {
			// The coast: bleed momentum so the pulse reads as a glide, not a scoot.
			mob.setDeltaMovement(v.scale(0.90));
		}
		// This reads v, the velocity from before this tick's change. Under 0.01 blocks a tick
		// horizontally, the old yaw is kept so atan2 noise doesn't spin the body.
		if (v.horizontalDistanceSqr() > 1.0E-4) {
			float yaw = (float) (Math.atan2(v.z, v.x) * 180.0 / Math.PI) - 90.0F;
			mob.setYRot(yaw);
			mob.yBodyRot = yaw;
			mob.yBodyRotO = yaw;
		}
	}

	/**
	 * The giant is far too big to path around: when it's wedged — wants to move
	 * (has a target, or its nav is still headed somewhere) yet its horizontal
	 * position hasn't budged for a moment — it reads as stuck and CLEARS the way,
	 * breaking the blocks along its travel line up to its full height so it pushes
	 * forward instead of standing stock-still. Only engages once actually wedged,
	 * so it never demolishes terrain while walking freely.
	 */
	private static void giantUnstick(ServerLevel level, Mob mob) {
		boolean wantsToMove = mob.getTarget() != null || !mob.getNavigation().isDone();
		var data = mob.getPersistentData();
		// On the first call the stored position defaults to (0, 0), so moved is large and the
		// stuck counter resets.
		double moved = Math.hypot(mob.getX() - data.getDoubleOr("ai_lastX", 0.0), mob.getZ() - data.getDoubleOr("ai_lastZ", 0.0));
		data.putDouble("ai_lastX", mob.getX());
		data.putDouble("ai_lastZ", mob.getZ());
		// Standing right next to its target is not being wedged.
		if (mob.getTarget() != null && mob.distanceToSqr(mob.getTarget()) < 9.0) wantsToMove = false;
		if (!wantsToMove || moved > 0.05) { data.putInt("ai_stuck", 0); return; }
		int stuck = data.getIntOr("ai_stuck", 0) + 1;
		data.putInt("ai_stuck", stuck);
		// The counter needs 12 consecutive still ticks, about 0.6 s at 20 ticks a second. Any
		// movement over 0.05 blocks resets it.
		if (stuck < 12) return; // wedged ~0.6s: push through, don't stand still

		// Direction to shove: toward its target, else where it's facing.
		Vec3 dir = mob.getTarget() != null
				? mob.getTarget().position().subtract(mob.position())
				: Vec3.directionFromRotation(0, mob.getYRot());
		double horiz = Math.hypot(dir.x, dir.z);
		// A target straight above or below gives no horizontal direction, so nothing is carved.
		if (horiz < 1.0E-3) return;
		double fx = dir.x / horiz, fz = dir.z / horiz;
		double px = -fz, pz = fx; // perpendicular, for the width of the opening
		// Because dy runs up to and including height, one layer more than the rounded-up height is
		// cleared. A 4.2-tall giant clears six layers, dy 0 to 5.
		int height = (int) Math.ceil(mob.getBbHeight());
		double reach = mob.getBbWidth() * 0.5 + 0.6;
		boolean broke = false;
		// The carve starts just past the front of the hitbox (half width + 0.6). It covers 5 steps
		// deep by 3 columns wide.
		for (int step = 0; step <= 4; step++) {          // carve a short run ahead
			double cx = mob.getX() + fx * (reach + step);
			double cz = mob.getZ() + fz * (reach + step);
			for (int w = -1; w <= 1; w++) {              // three across — a real gap
				for (int dy = 0; dy <= height; dy++) {
					BlockPos p = BlockPos.containing(cx + px * w, mob.getY() + dy, cz + pz * w);
					BlockState st = level.getBlockState(p);
					// A negative destroy speed marks an unbreakable block, which is left alone.
					// destroyBlock with false drops no items.
					if (!st.isAir() && st.getDestroySpeed(level, p) >= 0.0F) {
						level.destroyBlock(p, false);
						broke = true;
					}
				}
			}
		}
		// When nothing was broken, the counter keeps its value, so the carve is tried again every
		// tick while the giant stays wedged.
		if (broke) data.putInt("ai_stuck", 0); // give it the fresh opening
	}

	// ---------------------------------------------------------------------
	// Special attacks. Each runs alongside the mob's own hostile AI as a
	// per-entity cooldown plus a tick handler here. A small helper re-rolls a
	// cooldown so the special lands at its turn, not constantly.

	private static int nextCd(ServerLevel level) { return 100 + level.getRandom().nextInt(101); }

	/** Every special swings with the same arm animation a basic attack uses. */
	private static void playAttack(Mob mob) {
		mob.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
	}

	/** Tick a mob-state counter toward 0; returns true while still on cooldown. */
	private static boolean cooling(CompoundTag data, String key) {
		int cd = data.getIntOr(key, 0);
		// Each call takes one tick off the cooldown. At zero nothing is written and false is
		// returned.
		if (cd > 0) { data.putInt(key, cd - 1); return true; }
		return false;
	}

	/** Breaks every breakable block just ahead of the mob's hitbox along {@code dir}. */
	private static void smashThrough(ServerLevel level, Mob mob, Vec3 dir) {
		// The box is grown 0.3 and moved 0.6 along dir, both horizontally only, so blocks level with
		// the mob are broken but not those below it.
		AABB box = mob.getBoundingBox().inflate(0.3, 0, 0.3).move(dir.x * 0.6, 0, dir.z * 0.6);
		for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
				BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			BlockState st = level.getBlockState(p);
			if (!st.isAir() && st.getDestroySpeed(level, p) >= 0.0F) level.destroyBlock(p, false);
		}
	}

	/** The Limbsplitter: charges a foe, smashing through blocks, and the impact
	 *  launches it — state = charge ticks remaining. */
	private static void limbsplitter(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		int charge = data.getIntOr("ls_charge", 0);
		if (charge > 0) {
			LivingEntity t = mob.getTarget();
			Vec3 dir = t != null ? t.position().subtract(mob.position()).normalize()
					: Vec3.directionFromRotation(0, mob.getYRot());
			// The horizontal speed is 1 block a tick and vertical velocity is kept, so gravity
			// still acts. The 16 charge ticks cover at most 16 blocks.
			mob.setDeltaMovement(dir.x * 1.0, mob.getDeltaMovement().y, dir.z * 1.0);
			smashThrough(level, mob, dir);
			level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
					mob.getX(), mob.getY() + 0.8, mob.getZ(), 12, 0.5, 0.4, 0.5, 0.02);
			// Every live player in the box is hit on this tick. Setting charge to 1 makes the
			// write below store 0, which ends the charge and re-rolls the cooldown.
			for (Player p : level.getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(1.6), LivingEntity::isAlive)) {
				p.hurtOrSimulate(level.damageSources().mobAttack(mob), 7.0F);
				Vec3 kb = p.position().subtract(mob.position()).normalize();
				p.setDeltaMovement(kb.x * 0.9, 0.45, kb.z * 0.9);   // the shock-launch
				p.needsSync = true;
				charge = 1; // landed — one hit per charge
			}
			data.putInt("ls_charge", charge - 1);
			if (charge - 1 <= 0) data.putInt("ls_cd", nextCd(level));
			return;
		}
		// The cooldown only counts down once no charge is running.
		if (cooling(data, "ls_cd")) return;
		LivingEntity t = mob.getTarget();
		// 144 is 12 blocks squared.
		if (t != null && mob.distanceToSqr(t) < 144.0 && mob.hasLineOfSight(t)) {
			// When MobAbilities.offer returns true, the charge is not started, but the cooldown is
			// still re-rolled.
			if (MobAbilities.offer(mob, t)) {
				data.putInt("ls_cd", nextCd(level));
				return;
			}
			playAttack(mob);
			mob.lookAt(EntityAnchorArgument.Anchor.FEET, t.position());
			level.playSound(null, mob.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2F, 0.7F);
			if (mob instanceof LimbsplitterEntity ls) ls.setAnimation("charge");
			data.putInt("ls_charge", 16);
		}
	}

	/** The Scalper: spins in place and flings every nearby player away, hurting and
	 *  debuffing them — state = spin ticks remaining. */
	private static void scalper(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		int spin = data.getIntOr("sc_spin", 0);
		if (spin > 0) {
			// At 40° a tick, the 8 spin ticks turn the body 320°.
			float yaw = mob.getYRot() + 40.0F;
			mob.setYRot(yaw); mob.setYBodyRot(yaw);
			data.putInt("sc_spin", spin - 1);
			return;
		}
		if (cooling(data, "sc_cd")) return;
		LivingEntity t = mob.getTarget();
		// 12.96 is 3.6 squared.
		if (t == null || mob.distanceToSqr(t) > 12.96) return; // only within 3.6 blocks
		if (MobAbilities.offer(mob, t)) {
			data.putInt("sc_cd", nextCd(level));
			return;
		}
		playAttack(mob);
		data.putInt("sc_spin", 8);
		// The cooldown is set now, but cooling only runs once the spin has ended. The real gap is
		// 8 ticks plus the cooldown.
		data.putInt("sc_cd", nextCd(level));
		// The blow hurts, launches, slows, weakens and blinds briefly.
		for (Player p : level.getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(3.5), LivingEntity::isAlive)) {
			Vec3 kb = p.position().subtract(mob.position()).normalize();
			p.setDeltaMovement(kb.x * 0.9, 0.7, kb.z * 0.9);   // a real LAUNCH, off the ground
			p.needsSync = true;
			p.hurtOrSimulate(level.damageSources().mobAttack(mob), 4.0F);
			// The effects last 20 ticks. The amplifier counts from 0, so 3 is Slowness IV.
			p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 20, 3));
			p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 20, 1));
			p.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 20, 2));
			p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20, 0));
		}
	}

	/** The Handtree: grabs a nearby player, lifts it up to 13 blocks, then hurls it
	 *  away and hurts it — state = grab ticks remaining. */
	private static void handtree(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		int g = data.getIntOr("ht_grab", 0);
		if (g > 0) {
			// The lifted player is whoever is nearest within 16 blocks on each tick. If none is
			// there, the grab still counts down.
			Player p = level.getNearestPlayer(mob, 16.0);
			if (p != null) {
				double startY = data.getDoubleOr("ht_startY", 0.0);
				// The lift runs at 0.75 up per tick while the player is under 13 blocks above the
				// snatch height and more than 4 grab ticks remain. Zeroing fallDistance keeps the
				// lift itself from adding fall damage.
				if (p.getY() - startY < 13.0 && g > 4) {
					p.setDeltaMovement(0, 0.75, 0); p.needsSync = true; p.fallDistance = 0; // yanked up
				} else {
					Vec3 dir = Vec3.directionFromRotation(0, mob.getYRot());
					p.setDeltaMovement(dir.x * 3.0, 1.0, dir.z * 3.0); p.needsSync = true; // THROWN straight
					// The damage is 12 to 18, since nextInt(7) gives 0..6.
					p.hurtOrSimulate(level.damageSources().mobAttack(mob), 12.0F + level.getRandom().nextInt(7));
					// With g at 1, the write below stores 0, which ends the grab and starts the
					// cooldown.
					g = 1; // thrown — release
				}
			}
			data.putInt("ht_grab", g - 1);
			if (g - 1 <= 0) data.putInt("ht_cd", nextCd(level));
			return;
		}
		if (cooling(data, "ht_cd")) return;
		Player p = level.getNearestPlayer(mob, 14.0);
		if (p != null && p.isAlive() && mob.hasLineOfSight(p)) {
			if (MobAbilities.offer(mob, p)) {
				data.putInt("ht_cd", nextCd(level));
				return;
			}
			playAttack(mob); // the snatch
			data.putDouble("ht_startY", p.getY());
			// Of the 30 grab ticks, ticks 30 down to 5 can lift. The throw comes at the 13-block
			// height or at tick 4 at the latest.
			data.putInt("ht_grab", 30);
		}
	}

	/** The Trunk: hurls a volley of rocks it DIGS out of the ground. */
	private static void trunk(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		int volley = data.getIntOr("tr_volley", 0);
		if (volley > 0) {
			// Over 60 volley ticks a rock is thrown on each even tick, 30 throws in 3 s. The throw
			// animation replays every 10 ticks.
			if (volley % 10 == 0 && mob instanceof TrunkEntity tr) tr.setAnimation("throw"); // wind up each throw
			if ((volley % 2) == 0) throwRock(level, mob);
			data.putInt("tr_volley", volley - 1);
			return;
		}
		if (cooling(data, "tr_cd")) return;
		LivingEntity t = mob.getTarget();
		// The volley needs a target within 24 blocks and in line of sight.
		if (t == null || mob.distanceToSqr(t) > 24.0 * 24.0 || !mob.hasLineOfSight(t)) return;
		if (MobAbilities.offer(mob, t)) {
			data.putInt("tr_cd", nextCd(level)); // don't start a volley
			return;
		}
		mob.lookAt(EntityAnchorArgument.Anchor.EYES, t.position());
		if (mob instanceof TrunkEntity tr) tr.setAnimation("throw");
		data.putInt("tr_volley", 60);
		// As with the other specials, this cooldown only starts counting once the volley is over.
		data.putInt("tr_cd", nextCd(level));
	}

	/**
	 * One throw. The rock is BUILT from the block it launches from: a dig spot
	 * 7–21 blocks ahead (±2.5 sideways) at the ground surface, never more than 3
	 * blocks above the Trunk's feet. That block is taken out of the ground and
	 * launched at the target as its own projectile.
	 */
	private static void throwRock(ServerLevel level, Mob mob) {
		LivingEntity t = mob.getTarget();
		if (t == null) return;

		Vec3 fwd = Vec3.directionFromRotation(0, mob.getYRot());
		double dist = 7.0 + level.getRandom().nextDouble() * 14.0;
		double side = (level.getRandom().nextDouble() - 0.5) * 5.0;
		// (-fwd.z, fwd.x) is the sideways direction, so side shifts the dig spot left or right of
		// the Trunk's facing.
		double dx = mob.getX() + fwd.x * dist + -fwd.z * side, dz = mob.getZ() + fwd.z * dist + fwd.x * side;
		int gx = Mth.floor(dx), gz = Mth.floor(dz);
		// Dig the topmost solid block, but never above 3 blocks over the Trunk's feet.
		int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, gx, gz);
		// The heightmap gives the first free y above the column, so top - 1 is the surface block.
		// It is capped at the Trunk's feet + 3.
		BlockPos dig = new BlockPos(gx, Math.min(top - 1, mob.getBlockY() + 3), gz);
		BlockState dug = level.getBlockState(dig);
		// A spot with nothing to dig skips only this throw. The volley tick is spent anyway.
		if (dug.isAir() || dug.getDestroySpeed(level, dig) < 0.0F) return; // nothing breakable to dig here
		Vec3 spawn = new Vec3(dig.getX() + 0.5, dig.getY() + 0.5, dig.getZ() + 0.5);
		Vec3 aim = t.position().add(0, t.getBbHeight() * 0.5, 0).subtract(spawn).normalize();
		// The rock flies at 1.3 along the aim, with an extra 0.3 upward.
		Vec3 vel = new Vec3(aim.x * 1.3, aim.y * 1.3 + 0.3, aim.z * 1.3);
		level.removeBlock(dig, false);
		// dug was read before the block was removed, so the rock carries the dug block's state.
		MacabreThrownRock.spawn(level, dig, dug, vel, 5.0F, mob.getId());
		level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
				mob.getX(), mob.getY() + 1.2, mob.getZ(), 8, 0.5, 0.4, 0.5, 0.02);
	}

	// ---------------------------------------------------------------------
	// Flying bosses. The marrow circles a target high up, dives at it and climbs
	// away; the brainhemoth turns slowly after its target, carving a trench
	// beneath it. Both fly by setting velocity directly with gravity off.

	/** Sets a flying velocity with gravity off and faces the mob along it. */
	private static void flyVel(Mob mob, Vec3 v) {
		mob.setNoGravity(true);
		mob.setDeltaMovement(v);
		double h = Math.sqrt(v.x * v.x + v.z * v.z);
		// A near-zero velocity keeps the last facing instead of snapping to atan2(0, 0).
		if (h > 0.01 || Math.abs(v.y) > 0.01) {
			float yaw = (float) (Mth.atan2(v.z, v.x) * (180D / Math.PI)) - 90F;
			mob.setYRot(yaw); mob.yBodyRot = yaw; mob.setYHeadRot(yaw);
			mob.setXRot((float) -(Mth.atan2(v.y, h) * (180D / Math.PI)));
		}
	}

	/**
	 * The Marrow — flees a nearby brainhemoth. Otherwise it circles high over the
	 * nearest survival player (or, failing that, a brain jelly), dives to a close
	 * pass and strikes, then climbs back up. With nothing to chase it drifts
	 * forward, gently bobbing. The vanilla AI's target and navigation are cleared
	 * every tick.
	 */
	private static void marrow(ServerLevel level, Mob mob) {
		// These are cleared every tick so the vanilla AI never steers the marrow. All motion comes
		// from flyVel.
		mob.setTarget(null);
		mob.getNavigation().stop();
		Mob pred = nearest(level, mob, mob.getBoundingBox().inflate(26.0), b -> "brainhemoth".equals(b));
		if (pred != null) {
			// Predator in range: scatter skyward, away from it.
			Vec3 away = mob.position().subtract(pred.position()).normalize();
			flyVel(mob, new Vec3(away.x * 1.4, 0.6, away.z * 1.4));
			return;
		}
		LivingEntity tgt = nearestSurvivalPlayer(level, mob, 48.0);
		if (tgt == null) tgt = nearest(level, mob, mob.getBoundingBox().inflate(30.0), b -> "brainjelly".equals(b));
		if (tgt == null) {
			// Nothing to chase: drift forward with a slow bob.
			flyVel(mob, Vec3.directionFromRotation(0, mob.getYRot()).scale(0.4).add(0, Math.sin(mob.tickCount * 0.05) * 0.05, 0));
			return;
		}
		CompoundTag data = mob.getPersistentData();
		Vec3 tp = tgt.position();
		int state = data.getIntOr("mr_state", 0); // 0 = station/orbit, 1 = dive, 2 = pull-up
		switch (state) {
			case 1 -> { // DIVE: plunge at the target, then rise out
				Vec3 to = tp.add(0, tgt.getBbHeight() * 0.5, 0).subtract(mob.position());
				// A strike happens within 3.2 blocks of the target's mid-height.
				if (to.length() < 3.2) {
					// Strike: hurt the target and knock it away, then climb clear.
					playAttack(mob);
					tgt.hurtOrSimulate(level.damageSources().mobAttack(mob), 10.0F);
					Vec3 kb = to.normalize();
					tgt.setDeltaMovement(kb.x * 0.7, 0.25, kb.z * 0.7);
					tgt.needsSync = true;
					data.putInt("mr_state", 2);
				} else {
					flyVel(mob, to.normalize().scale(1.7));
				}
			}
			case 2 -> { // PULL-UP: climb high before re-orbiting
				// The climb aims 18 blocks above the target, but station resumes at 15 blocks.
				Vec3 up = new Vec3(mob.getX(), tp.y + 18.0, mob.getZ()).subtract(mob.position());
				flyVel(mob, up.normalize().scale(0.9));
				if (mob.getY() >= tp.y + 15.0) {
					data.putInt("mr_state", 0);
					data.putInt("mr_timer", 30 + level.getRandom().nextInt(30));
				}
			}
			default -> { // STATION: circle high, biding the next pass
				// The orbit point goes around once every 70 ticks, on a 14-block circle 9 blocks
				// above the target. The marrow chases that point at 0.9.
				double ang = (mob.tickCount % 70) / 70.0 * (Math.PI * 2);
				Vec3 ahead = new Vec3(tp.x + Math.cos(ang) * 14.0, tp.y + 9.0, tp.z + Math.sin(ang) * 14.0);
				flyVel(mob, ahead.subtract(mob.position()).normalize().scale(0.9));
				int timer = data.getIntOr("mr_timer", 0);
				// A timer at zero when entering station is rolled to 30 to 59 ticks. The dive
				// starts on the tick it counts back down to zero.
				if (timer <= 0) {
					data.putInt("mr_timer", 30 + level.getRandom().nextInt(30));
				} else {
					data.putInt("mr_timer", timer - 1);
					if (timer - 1 <= 0) {
						// Play the dive animation and switch to DIVE.
						if (mob instanceof MarrowEntity mr) mr.setAnimation("dive");
						data.putInt("mr_state", 1);
					}
				}
			}
		}
	}

	/**
	 * The brainhemoth — flies after the nearest survival player, else a nearby
	 * marrow, else a wandering point, turning at most 5° a tick and carving a
	 * trench beneath it. When close it swipes what it chases; hunting a marrow
	 * makes it faster, longer-reaching and harder-hitting.
	 */
	private static void brainhemoth(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		// The vanilla AI's target and navigation are cleared; steering is done here.
		mob.setTarget(null);
		mob.getNavigation().stop();

		// What to follow: a survival player if one's near, else a marrow.
		LivingEntity tgt = nearestSurvivalPlayer(level, mob, 48.0);
		if (tgt == null) tgt = nearest(level, mob, mob.getBoundingBox().inflate(28.0), b -> "marrow".equals(b));

		Vec3 goal;
		if (tgt != null) {
			goal = tgt.position().add(0, 1.5, 0);
		} else {
			// Nobody near: wander. Re-pick a point now and then (and whenever it is
			// missing) so it roams rather than circling in place.
			if (!data.contains("bh_wx") || mob.tickCount % 100 == 0) {
				data.putDouble("bh_wx", mob.getX() + (level.getRandom().nextDouble() - 0.5) * 24.0);
				data.putDouble("bh_wy", mob.getY() + (level.getRandom().nextDouble() - 0.5) * 8.0);
				data.putDouble("bh_wz", mob.getZ() + (level.getRandom().nextDouble() - 0.5) * 24.0);
			}
			goal = new Vec3(data.getDoubleOr("bh_wx", 0), data.getDoubleOr("bh_wy", 0), data.getDoubleOr("bh_wz", 0));
		}

		float desired = (float) (Mth.atan2(goal.z - mob.getZ(), goal.x - mob.getX()) * (180D / Math.PI)) - 90F;
		// Hunting a mob it flies faster than when following a player; the turn is
		// clamped to 5° a tick either way.
		boolean huntingMob = tgt != null && !(tgt instanceof Player);
		// Chasing a marrow, the brainhemoth moves at 0.50 a tick, over twice the 0.225 used on
		// players.
		double speed = huntingMob ? 0.50 : 0.225;
		// wrapDegrees keeps the turn on the short side. At yaw 170 with desired -170, the raw gap
		// of -340 wraps to 20, clamps to 5, and the new yaw is 175.
		float yaw = mob.getYRot() + Mth.clamp(Mth.wrapDegrees(desired - mob.getYRot()), -5.0F, 5.0F);
		Vec3 fwd = Vec3.directionFromRotation(0, yaw);
		// Ease altitude toward the goal.
		double vy = Mth.clamp((goal.y - mob.getY()) * 0.1, -0.25, 0.25);
		flyVel(mob, new Vec3(fwd.x * speed, vy, fwd.z * speed));
		carveTrench(level, mob);

		// Countdown + attack: smaller hits and a longer cadence against players.
		if (data.getIntOr("bh_cd", 0) > 0) { data.putInt("bh_cd", data.getIntOr("bh_cd", 0) - 1); return; }
		double swipeRange = huntingMob ? 7.0 : 5.0;
		if (tgt != null && mob.distanceToSqr(tgt) < swipeRange * swipeRange) {
			playAttack(mob); // the swipe
			tgt.hurtOrSimulate(level.damageSources().mobAttack(mob), huntingMob ? 14.0F : 9.0F);
			Vec3 kb = tgt.position().subtract(mob.position()).normalize();
			tgt.setDeltaMovement(kb.x * 0.8, -0.15, kb.z * 0.8);
			tgt.needsSync = true;
			// Cooldowns are 20 ticks against a mob and 35 against a player.
			data.putInt("bh_cd", huntingMob ? 20 : 35);
		}
	}

	/**
	 * Etches a shallow trench under the brainhemoth. Clears the row (and one below)
	 * spanned by its hitbox, skipping unbreakable / fluid / already-clear blocks.
	 */
	private static void carveTrench(ServerLevel level, Mob mob) {
		AABB box = mob.getBoundingBox();
		int minX = Mth.floor(box.minX), maxX = Mth.floor(box.maxX);
		int minZ = Mth.floor(box.minZ), maxZ = Mth.floor(box.maxZ);
		// The blocks cleared are the one holding the belly's bottom edge and the one under it.
		int topY = Mth.floor(box.minY);
		for (int gx = minX; gx <= maxX; gx++) {
			for (int gz = minZ; gz <= maxZ; gz++) {
				// The row of blocks its belly is over, and the one beneath it.
				for (int dy = 0; dy <= 1; dy++) {
					BlockPos p = new BlockPos(gx, topY - dy, gz);
					BlockState st = level.getBlockState(p);
					// Fluid blocks are skipped, so water and lava under the brainhemoth stay.
					if (!st.isAir() && st.getDestroySpeed(level, p) >= 0.0F && st.getFluidState().isEmpty()) {
						level.destroyBlock(p, false);
					}
				}
			}
		}
	}

	/**
	 * Balloon eyes without a target steer toward a point just above the nearest
	 * brainhemoth in range.
	 */
	private static void balloonFollow(ServerLevel level, Mob mob) {
		if (mob.getTarget() != null || (mob.tickCount % FLOCK_INTERVAL) != 0) return;
		Mob leader = nearest(level, mob, mob.getBoundingBox().inflate(24.0), b -> "brainhemoth".equals(b));
		if (leader != null) steer(mob, leader.position().add(0, 2.0, 0), 1.0);
	}

	/**
	 * Warden-style hunting by sound: the cue is the nearest survival player moving
	 * uncrouched within {@code senseRadius}, else the nearest recorded vibration.
	 * The mob faces the cue, flies or walks to it, and targets the player once
	 * within {@code attackRadius}. Returns whether it had a cue to chase.
	 */
	private static boolean wardenInvestigate(ServerLevel level, Mob mob, double senseRadius, double attackRadius, boolean flying) {
		// Motion is the cue, sneaking is the cloak.
		Player movingPlayer = null;
		double bestD = senseRadius * senseRadius;
		for (Player p : level.players()) {
			if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
			double d = p.distanceToSqr(mob);
			// 0.0025 is squared horizontal speed, meaning 0.05 blocks a tick or less counts as
			// still. Sneaking players are skipped however fast they move.
			if (d > bestD || p.isShiftKeyDown() || p.getDeltaMovement().horizontalDistanceSqr() <= 0.0025) continue;
			bestD = d; movingPlayer = p;
		}
		Vec3 source;
		Player attackTarget = null;
		if (movingPlayer != null) {
			source = movingPlayer.position();
			attackTarget = movingPlayer;
		} else {
			// No moving player: follow the nearest vibration instead.
			Vec3 vib = MacabreVibrations.nearest(level, mob.position(), senseRadius);
			// Returning false lets the gorebat fall back to flocking.
			if (vib == null) return false;
			source = vib;
		}
		// Its echo as it hunts — a visible/audible trail even at night.
		if (mob.tickCount % 6 == 0) emitEcho(level, mob, source);
		// Face the noise every tick.
		faceToward(mob, source);
		if (flying) {
			steer(mob, source.add(0.0, 1.0, 0.0), 1.6);
		} else {
			mob.getNavigation().moveTo(source.x, source.y, source.z, 1.3);
		}
		// Only a moving player ever becomes the target. A vibration only draws the mob toward it.
		if (attackTarget != null && mob.distanceToSqr(attackTarget) <= attackRadius * attackRadius) {
			mob.setTarget(attackTarget);
		}
		return true;
	}

	/** A line of trail particles from the mob to the heard noise, plus a sonic-charge sound. */
	private static void emitEcho(ServerLevel level, Mob mob, Vec3 source) {
		Vec3 from = mob.position().add(0, mob.getBbHeight() * 0.6, 0);
		Vec3 step = source.add(0, 0.5, 0).subtract(from);
		// The trail has at least 8 segments, about one per block, and pts + 1 particles.
		int pts = Math.max(8, (int) step.length());
		for (int i = 0; i <= pts; i++) {
			double t = i / (double) pts;
			level.sendParticles((SimpleParticleType) MacabreModParticleTypes.RED_MACABRE_ROAR.get(),
					from.x + step.x * t, from.y + step.y * t, from.z + step.z * t, 1, 0.05, 0.05, 0.05, 0);
		}
		level.playSound(null, mob.blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 0.8F, 1.3F);
	}

	/** Turn a mob's body and head to face a point (yaw only). */
	private static void faceToward(Mob mob, Vec3 target) {
		double dx = target.x - mob.getX(); double dz = target.z - mob.getZ();
		float yaw = (float) (Mth.atan2(dz, dx) * (180D / Math.PI)) - 90f;
		mob.setYRot(yaw); mob.yBodyRot = yaw; mob.setYHeadRot(yaw);
	}

	/**
	 * Untrained gorehounds keep a loose pack around the lowest-id untrained
	 * alpha. A trained one (owner UUID in {@code gh_owner}) never targets its
	 * owner and acts by {@code gh_mode}: follow the owner and fight what it
	 * fights (default), stay put (1), or patrol around an anchor (2).
	 */
	private static void gorehound(ServerLevel level, Mob mob) {
		CompoundTag data = mob.getPersistentData();
		String owner = data.getStringOr("gh_owner", "");
		if (owner.isEmpty()) {
			// Untrained: keep a pack around the alpha (day or night variant).
			if (mob.getTarget() != null || (mob.tickCount % FLOCK_INTERVAL) != 0) return;
			Mob alpha = mob;
			for (Mob m : level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(16.0),
					e -> e.isAlive() && "gorehound".equals(base(MacabrePredatorPrey.macabrePath(e)))
							&& e.getPersistentData().getStringOr("gh_owner", "").isEmpty())) {
				if (m.getId() < alpha.getId()) alpha = m;
			}
			if (alpha == mob) return;
			double d = mob.distanceToSqr(alpha);
			// Beyond 6 blocks a hound closes in. Inside 2 blocks it backs 3 blocks off. In between
			// it is left alone.
			if (d > 36.0) mob.getMoveControl().setWantedPosition(alpha.getX(), alpha.getY(), alpha.getZ(), 1.1);
			else if (d < 4.0) {
				Vec3 away = mob.position().subtract(alpha.position()).normalize().scale(3.0);
				mob.getMoveControl().setWantedPosition(mob.getX() + away.x, mob.getY(), mob.getZ() + away.z, 1.0);
			}
			return;
		}
		// Trained: shadow the owner and answer only what they fight, or guard.
		Player ownerP = null;
		// A malformed UUID string, or an owner not in this level, leaves ownerP null.
		try { ownerP = level.getPlayerByUUID(UUID.fromString(owner)); } catch (IllegalArgumentException ignored) { }
		if (mob.getTarget() == ownerP) mob.setTarget(null); // friendly fire never
		// Any mode other than 1 or 2 falls back to following.
		switch (data.getIntOr("gh_mode", 0)) {
			case 1 -> {
				mob.getNavigation().stop();
				// Horizontal velocity is zeroed every tick so it cannot drift off its post.
				mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0);
				mob.setTarget(null); // holds its post
			}
			case 2 -> gorehoundPatrol(level, mob, data);
			default -> gorehoundFollow(level, mob, ownerP);
		}
	}

	/** Patrol: target the nearest enemy within 16 blocks; without one, return to
	 *  the anchor when more than 32 blocks from it. */
	private static void gorehoundPatrol(ServerLevel level, Mob mob, CompoundTag data) {
		if ((mob.tickCount % FLOCK_INTERVAL) == 0 && mob.getTarget() == null) {
			LivingEntity foe = nearestEnemy(level, mob, 16.0);
			if (foe != null) mob.setTarget(foe);
		}
		if (mob.getTarget() == null) {
			// A hound with no stored anchor patrols around (0, 0, 0).
			BlockPos anchor = new BlockPos(data.getIntOr("gh_ax", 0), data.getIntOr("gh_ay", 0), data.getIntOr("gh_az", 0));
			if (mob.blockPosition().distSqr(anchor) > 32 * 32) {
				mob.getMoveControl().setWantedPosition(anchor.getX() + 0.5, anchor.getY(), anchor.getZ() + 0.5, 1.0);
			}
		}
	}

	/** Trained Gorehound duty: heel at the owner, teleporting if cast far behind. */
	private static void gorehoundFollow(ServerLevel level, Mob mob, Player ownerP) {
		if (ownerP == null) return;
		double d2 = mob.distanceToSqr(ownerP);
		// A hound more than 30 blocks away is teleported onto the owner.
		if (d2 > 30 * 30) { mob.teleportTo(ownerP.getX(), ownerP.getY(), ownerP.getZ()); return; }
		if (mob.getTarget() == null) {
			LivingEntity foe = ownerP.getLastHurtMob(); // what the player just hit…
			LivingEntity by = ownerP.getLastHurtByMob(); // …or what just hit them
			// Foes must be within 24 blocks. The player's own victim takes priority over the
			// player's attacker. With neither, the hound heels once more than 3 blocks off.
			if (foe != null && foe.isAlive() && foe != mob && mob.distanceToSqr(foe) < 24 * 24) mob.setTarget(foe);
			else if (by != null && by.isAlive() && by != mob && mob.distanceToSqr(by) < 24 * 24) mob.setTarget(by);
			else if (d2 > 9) mob.getMoveControl().setWantedPosition(ownerP.getX(), ownerP.getY(), ownerP.getZ(), 1.2);
		}
	}

	/**
	 * Mortem germ drift + merge + burst. A player touching the germ sets it off:
	 * it bursts in a small explosion without block damage and disappears. Germs
	 * below size 5 merge with a touching same-size germ into a bigger one, steer
	 * toward a nearby mate, and otherwise drift toward a near player or a random
	 * point.
	 */
	private static void germ(ServerLevel level, Mob mob) {
		if (!(mob instanceof GermEntity g)) return;
		int size = g.getMergeSize();
		// Bigger cloud = a wider contact radius and a bigger burst.
		double contact = 0.6 + 0.35 * size;
		SimpleParticleType mortem = (SimpleParticleType) MacabreModParticleTypes.MORTEM_AMBIENT.get();

		// Burst the instant a player touches the cloud. A tiny explosion with
		// ExplosionInteraction NONE = damage + knockback only — no block damage.
		Player touch = level.getNearestPlayer(mob, contact + 0.6);
		if (touch != null && mob.distanceToSqr(touch) <= (contact + 0.3) * (contact + 0.3)) {
			// The blast power is 0.8 + 0.3 per size: size 2 gives 1.4.
			level.explode(mob, mob.getX(), mob.getY(), mob.getZ(), 0.8f + 0.3f * size,
					Level.ExplosionInteraction.NONE);
			level.sendParticles(mortem, mob.getX(), mob.getY() + 0.3, mob.getZ(), 16, 0.3, 0.3, 0.3, 0.02);
			mob.discard();
			return;
		}

		// Merge: a germ that overlaps a same-size kin grows denser and eats it (the
		// higher-id one absorbs, the other dissolves).
		GermEntity mate = null;
		if (size < 5) {
			// A mate must be within 3 blocks, which is 9 when squared.
			double bestD = 9.0;
			for (Mob other : level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(3.0),
					m -> m != mob && m.isAlive() && m instanceof GermEntity ge && ge.getMergeSize() == size)) {
				double d = mob.distanceToSqr(other);
				if (d < bestD) { bestD = d; mate = (GermEntity) other; }
			}
			// Only the germ whose mate has the lower id merges. The lower-id germ fails this test,
			// keeps its size and steers toward the other below, so a pair never merges twice.
			if (mate != null && bestD <= (contact + 0.3) * (contact + 0.3) && mate.getId() < mob.getId()) {
				g.setMergeSize(size + 1);
				level.sendParticles(mortem, mob.getX(), mob.getY() + 0.3, mob.getZ(), 12, 0.3, 0.3, 0.3, 0.02);
				mate.discard();
				return;
			}
		}

		// Wander: chase a near mate when one exists (to merge), else re-target a loose
		// point now and then.
		if (mate != null) {
			// A size-5 germ never gets a mate, so it always wanders.
			steer(mob, mate.position(), 1.8);
		} else if (mob.tickCount % FLOCK_INTERVAL == 0) {
			// Drift toward a PLAYER if any is close, else loosely in the open.
			Player p = level.getNearestPlayer(mob, 16.0);
			Vec3 goal = p != null ? p.position().add(0, 1.0, 0)
					: mob.position().add((mob.getRandom().nextDouble() - 0.5) * 4.0,
					(mob.getRandom().nextDouble() - 0.5) * 2.0, (mob.getRandom().nextDouble() - 0.5) * 4.0);
			mob.getMoveControl().setWantedPosition(goal.x, goal.y, goal.z, 0.6);
		}
		// Eerie bob so it never reads as frozen in mid-air.
		mob.setDeltaMovement(mob.getDeltaMovement().add(0, Math.sin(mob.tickCount * 0.15) * 0.004, 0));
	}


	/** Nearest hostile in range, skipping gorehounds that share this one's owner. */
	private static LivingEntity nearestEnemy(ServerLevel level, Mob from, double range) {
		LivingEntity best = null;
		double bestD = range * range;
		for (Mob m : level.getEntitiesOfClass(Mob.class, from.getBoundingBox().inflate(range),
				e -> e != from && e.isAlive() && e instanceof Enemy)) {
			// Gorehounds with the same gh_owner string are never picked as foes.
			if ("gorehound".equals(base(MacabrePredatorPrey.macabrePath(m)))
					&& m.getPersistentData().getStringOr("gh_owner", "").equals(
						from.getPersistentData().getStringOr("gh_owner", ""))) continue;
			double d = m.distanceToSqr(from);
			if (d < bestD) { bestD = d; best = m; }
		}
		return best;
	}

}
