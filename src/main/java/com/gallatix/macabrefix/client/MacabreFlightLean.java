package com.gallatix.macabrefix.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.joml.Quaternionf;

/**
 * The creature leans into where it is going, like a body should.
 *
 * <p>Before a profiled creature is rendered, its pose stack is rotated about a
 * pivot above its feet: pitch follows the angle of its path and its forward
 * acceleration, roll follows its sideways acceleration, and a sway and a small
 * wobble are laid on top. Pitch and roll are driven through a damped spring so
 * the body settles rather than snapping. Hurt and attack swings add a kick.
 * Clips that already carry their own dive (see {@link Profile#clipPitch}) have
 * that amount taken off the target pitch.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFlightLean {
	private MacabreFlightLean() {}

	/**
	 * One creature's flight tuning.
	 *
	 * <p>{@link #maxDive} and {@link #maxClimb} clamp the path pitch;
	 * {@link #cruiseDip} is a constant nose-down trim while flying;
	 * {@link #maxBank} and {@link #bankGain} shape the bank from sideways
	 * acceleration; {@link #surge} is how hard forward acceleration drives the
	 * dive. {@link #clipPitch} maps clip names to the pitch those clips already
	 * carry themselves.
	 *
	 * <p>{@link #pivotY} is where the rotation is anchored, in blocks above the
	 * feet.
	 *
	 * <p>{@link #swayRoll} / {@link #swayYaw} / {@link #swayDrift} are the sway
	 * amplitudes (degrees, blocks) and {@link #swayRate} its rate in radians per
	 * tick. {@link #wobble} is the amplitude of a slow restless wobble.
	 * {@link #stiffness} / {@link #damping} are the pitch-and-bank spring.
	 */
	record Profile(
	    float pivotY,
	    float maxDive,
	    float maxClimb,
	    float cruiseDip,
	    float maxBank,
	    float bankGain,
	    float surge,
	    float swayRoll,
	    float swayYaw,
	    float swayDrift,
	    float swayRate,
	    float wobble,
	    float stiffness,
	    float damping,
	    Map<String, Float> clipPitch) {}

	/** The Marrow. */
	private static final Profile MARROW = new Profile(
			1.2f, 68f, 38f, 4f, 42f, 11f, 90f,
			  9f, 5f, 0.14f, 0.085f, 4.5f, 0.06f, 0.20f,
			Map.of("dive", 55f));

	/** The Bloody Eagle. */
	private static final Profile EAGLE = new Profile(
			1.4f, 60f, 30f, 3f, 38f, 12f, 70f,
			  6f, 4f, 0.06f, 0.120f, 3.0f, 0.10f, 0.24f,
			Map.of("dive", 24f));

	/**
	 * Keys are registry paths in the "macabre" namespace; both marrow types share one profile.
	 */
	private static final Map<String, Profile> PROFILES = Map.of(
			"marrow", MARROW,
			"marrow_night", MARROW,
			"bloody_eagle", EAGLE);

	/**
	 * Per-entity posing history. The {@code *O} fields are the previous tick's
	 * output, interpolated against with the partial tick.
	 */
	private static final class State {
		/** Tick of the last sample; {@link Integer#MIN_VALUE} = never sampled. */
		int tick = Integer.MIN_VALUE;
		/** Position at the last sample. */
		double lx, ly, lz;
		/** Smoothed world velocity. */
		Vec3 vel = Vec3.ZERO;
		Vec3 prevVel = Vec3.ZERO;
		/** Signed forward / side acceleration (blocks/tick²), smoothed. */
		float accFwd;
		float accSide;
		/** Angle of the path below horizontal, in degrees. */
		float path;
		/** 0 on the ground, ramping to 1 once it is flying fast enough. */
		float flight;
		float pitch;
		float pitchV;
		float pitchO;
		float roll;
		float rollV;
		float rollO;
		int lastHurt;
		boolean swung;
		/** ±1, chosen on each hurt to pick the recoil side. */
		float side = 1f;
		/** Per-instance offset so a flock does not sway as one creature. */
		float phase;
	}

	/** Weak keys, so removed entities drop their state. */
	private static final Map<Entity, State> STATES = new WeakHashMap<>();

	/** Profile by entity type, resolved once per type. */
	private static final Map<EntityType<?>, Profile> BY_TYPE = new IdentityHashMap<>();

	private static Profile profile(Entity e) {
		// A null result is not stored by computeIfAbsent, so types without a profile are looked up
		// again on each render.
		return BY_TYPE.computeIfAbsent(e.getType(), t -> {
			Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(t);
			if (key == null || !"macabre".equals(key.getNamespace())) return null;
			return PROFILES.get(key.getPath());
		});
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRender(GeoEntityPreRenderEvent<?, ?> event) {
		if (!(MacabreGeoEntity.of(event) instanceof LivingEntity mob)) return;
		Profile profile = profile(mob);
		if (profile == null) return;

		// One state per entity, created on its first render.
		State s = STATES.computeIfAbsent(mob, MacabreFlightLean::seed);
		advance(mob, s, profile);

		float pt = MacabreGeoEntity.partialTick(event);
		float t = mob.tickCount + pt;
		float pitch = Mth.lerp(pt, s.pitchO, s.pitch);
		float roll = Mth.lerp(pt, s.rollO, s.roll);

		// Sway only while flying, fading out as the path steepens into a dive.
		float weave = s.flight * (1f - Mth.clamp(s.path / 40f, 0f, 1f));
		float flapBank = profile.swayRoll * Mth.sin(t * profile.swayRate + s.phase) * weave;
		float flapYaw = profile.swayYaw * Mth.cos(t * profile.swayRate + s.phase) * weave;
		float flapDrift = profile.swayDrift * Mth.sin(t * profile.swayRate + s.phase) * weave;
		roll -= flapBank;

		// A slow restless wobble, stronger on the ground than in flight, and
		// none at all once dying.
		float airborne = mob.isDeadOrDying() ? 0f : 1f;
		// Full wobble on the ground (flight 0), 35% of it in full flight.
		float wob = profile.wobble * (0.35f + 0.65f * (1f - s.flight)) * airborne;
		float wy = wob * (0.6f * Mth.sin(t * 0.071f + s.phase) + 0.4f * Mth.sin(t * 0.131f + 2f * s.phase));
		float wz = wob * (0.7f * Mth.sin(t * 0.053f + 3f * s.phase) + 0.3f * Mth.sin(t * 0.167f + s.phase));
		pitch += wy;
		roll += wz;

		// Forward and right axes from the interpolated body yaw.
		float yaw = Mth.rotLerp(pt, mob.yBodyRotO, mob.yBodyRot) * Mth.DEG_TO_RAD;
		float fx = -Mth.sin(yaw);
		float fz = Mth.cos(yaw);
		float rx = -Mth.cos(yaw);
		float rz = -Mth.sin(yaw);

		// Rotate about a pivot above the feet rather than about the feet.
		PoseStack ps = event.getPoseStack();
		// Sideways drift along the right axis, together with the lift to the pivot.
		ps.translate(rx * flapDrift, profile.pivotY, rz * flapDrift);
		ps.rotate(new Quaternionf()
			.rotateAxis(-flapYaw * Mth.DEG_TO_RAD, 0f, 1f, 0f)
			.rotateAxis(-pitch * Mth.DEG_TO_RAD, rx, 0f, rz)
			.rotateAxis(roll * Mth.DEG_TO_RAD, fx, 0f, fz));
		ps.translate(0f, -profile.pivotY, 0f);
	}

	/** New state with a per-entity sway phase. */
	private static State seed(Entity e) {
		State s = new State();
		// Phase lies in [0, 2π) for non-negative ids. Example: id 3 gives 7.1999 mod 6.2832 =
		// 0.9167.
		s.phase = (e.getId() * 2.399963f) % Mth.TWO_PI;
		return s;
	}

	/** Most steps integrated in one frame after a gap. */
	private static final int MAX_WALK = 6;
	/** Gap (ticks) past which the state is stale and is reset. */
	private static final int STALE = 40;

	/**
	 * Catch the state up to the entity's current tick, or reset it when it is
	 * new or stale.
	 */
	private static void advance(LivingEntity e, State s, Profile profile) {
		int gap = e.tickCount - s.tick;
		// Reset when never sampled, when tickCount has gone backwards, or after more than 40 ticks
		// without a render.
		boolean fresh = s.tick == Integer.MIN_VALUE || gap < 0 || gap > STALE;
		// Several frames can fall in one tick; only a new tick integrates.
		if (!fresh && gap == 0) {
			// Same tick as the last frame: nothing new to integrate.
			return;
		}
		if (fresh) {
			s.tick = e.tickCount;
			s.lx = e.getX(); s.ly = e.getY(); s.lz = e.getZ();
			s.vel = s.prevVel = Vec3.ZERO;
			s.rollV = s.pitchV = s.rollO = s.roll = s.pitchO = s.pitch = 0f;
			s.lastHurt = e.hurtTime;
			return;
		}
		// Average per-tick displacement; an implausibly large jump keeps the old velocity.
		Vec3 moved = new Vec3(e.getX() - s.lx, e.getY() - s.ly, e.getZ() - s.lz).scale(1.0 / gap);
		if (moved.lengthSqr() > 9.0) moved = s.vel;
		s.lx = e.getX(); s.ly = e.getY(); s.lz = e.getZ();
		s.tick = e.tickCount;
		// At most 6 steps, all with the same averaged move. A 10-tick gap still runs only 6.
		for (int walked = Math.min(gap, MAX_WALK); walked > 0; walked--) {
			step(e, s, profile, moved);
		}
	}

	/** One integrated tick: velocity, acceleration, targets, then the spring. */
	private static void step(LivingEntity e, State s, Profile profile, Vec3 move) {
		s.pitchO = s.pitch;
		s.rollO = s.roll;

		// Velocity moves 35% of the way to this tick's move, so accel is the change in the
		// smoothed value.
		s.vel = s.vel.lerp(move, 0.35);
		Vec3 accel = s.vel.subtract(s.prevVel);
		s.prevVel = s.vel;

		float bodyYaw = e.yBodyRot * Mth.DEG_TO_RAD;
		float fx = -Mth.sin(bodyYaw);
		float fz = Mth.cos(bodyYaw);
		s.accFwd = Mth.lerp(0.3f, s.accFwd, (float) (accel.x * fx + accel.z * fz));
		// Projection onto the right axis (-fz, fx) used by the renderer.
		s.accSide = Mth.lerp(0.3f, s.accSide, (float) (-accel.x * fz + accel.z * fx));

		double horiz = Math.sqrt(s.vel.x * s.vel.x + s.vel.z * s.vel.z);
		float spd = (float) s.vel.length();
		boolean airborne = !e.onGround() && !e.isInWater();
		// 0 below 0.03 blocks/tick and 1 from 0.28. Example: 0.155 gives 0.5.
		s.flight = airborne ? Mth.clamp((spd - 0.03f) / 0.25f, 0f, 1f) : 0f;

		// Positive while descending. Horizontal speed is floored at 0.02 so a near-vertical move
		// stays finite: vy = -0.1 gives about 79°.
		s.path = (float) Math.toDegrees(Math.atan2(-s.vel.y, Math.max(horiz, 0.02)));

		float carried = clipPitch(e, profile);
		float diveT, rollT;
		if (e.isDeadOrDying()) {
			// A dying body noses down and rolls onto its side, further while in the air.
			diveT = airborne ? profile.maxDive * 0.75f : 0f;
			rollT = s.side * (airborne ? 55f : 12f); // limp, but not comically on its side
		} else {
			// Example for the Marrow in full flight: path 30, dip 4, accFwd 0.1 × 90 = 9 gives 43.
			// With the "dive" clip's 55 taken off, 43 becomes 0.
			diveT = s.flight * (Mth.clamp(s.path, -profile.maxClimb, profile.maxDive) + profile.cruiseDip
					+ Mth.clamp(s.accFwd * profile.surge, -14f, 14f));
			// The clip already carries this much pitch; don't apply it twice.
			if (carried > 0f) {
				diveT = Math.max(0f, diveT - carried);
			}
			// Bank from sideways acceleration, saturating at maxBank.
			rollT = s.flight * Mth.clamp(
					(float) Math.toDegrees(Math.atan(s.accSide * profile.bankGain)), -profile.maxBank, profile.maxBank);
		}

		// Recoil when hurt, to a random side.
		if (e.hurtTime > s.lastHurt) {
			s.side = e.getRandom().nextBoolean() ? 1f : -1f;
			s.pitchV -= 5f;
			s.rollV += s.side * 7f;
		}
		s.lastHurt = e.hurtTime;

		// A nose-down kick when a swing starts.
		if (e.isSwinging() && !s.swung) {
			s.pitchV += 4f;
		}
		s.swung = e.isSwinging();

		// Damped spring toward the targets.
		s.pitchV = (s.pitchV + (diveT - s.pitch) * profile.stiffness) * (1f - profile.damping);
		s.rollV = (s.rollV + (rollT - s.roll) * profile.stiffness) * (1f - profile.damping);
		// Spring overshoot may pass the profile limits by at most 10°.
		s.pitch = Mth.clamp(s.pitch + s.pitchV, -profile.maxClimb - 10f, profile.maxDive + 10f);
		s.roll = Mth.clamp(s.roll + s.rollV, -80f, 80f);
	}

	/**
	 * The pitch already carried by whichever current clip is listed in the
	 * profile's {@code clipPitch}, or 0 if none is playing.
	 */
	private static float clipPitch(LivingEntity e, Profile profile) {
		if (profile.clipPitch().isEmpty()) return 0f;
		if (!(e instanceof GeoAnimatable geo)) return 0f;

		AnimatableManager<?> manager =
			geo.getAnimatableInstanceCache().getManagerForId(e.getId());
		if (manager == null) return 0f;

		// The first controller whose current clip is listed wins.
		for (AnimationController<?> controller :
			manager.getAnimationControllers().values()) {
			AnimationPoint point = controller.getCurrentAnimationPoint();
			Float pitch = point == null
				? null
				: profile.clipPitch().get(point.animation().name());
			if (pitch != null) return pitch;
		}
		return 0f;
	}
}
