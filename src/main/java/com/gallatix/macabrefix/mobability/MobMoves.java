/*
 * Registers the scripted special moves of Macabre mobs with MobAbilities, each under a string key.
 * A move is built by instant, which does all its work in a start callback, or by timed, which also
 * gets a per-tick callback that returns true to keep the move running and false to end it early.
 * Timed moves pass state from start to their later ticks through the mob's persistent data: a
 * vector under the mm_x/mm_y/mm_z keys, plus flags and counters for single moves, and a weak map
 * of trails. Most callbacks are built from the shared MobAbilities helpers for sound, particles,
 * damage, status effects, knockback, area queries and projectiles, along with local helpers for
 * leaping, clouds and finding a spot to stand. Some moves add a when predicate that checks the mob
 * and target before the move is used.
 */
package com.gallatix.macabrefix.mobability;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.entity.MacabreAnimMonster;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

final class MobMoves {

	private MobMoves() {
	}

	/**
	 * Unwraps the {@link DeferredHolder} of a Macabre particle so the cues below
	 * read without that noise.
	 */
	private static SimpleParticleType p(DeferredHolder<ParticleType<?>, SimpleParticleType> holder) {
		return (SimpleParticleType) holder.get();
	}

	/** Plays the named animation; a no-op for mobs that aren't {@link MacabreAnimMonster}s. */
	private static void clip(Mob mob, String animation) {
		if (mob instanceof MacabreAnimMonster animated) {
			animated.setAnimation(animation);
		}
	}

	/** A move with no duration: everything happens in {@code start}. */
	private static MobAbilities.Move instant(
			double minRange,
			double maxRange,
			boolean needsSight,
			boolean hooked,
			int cooldownMin,
			int cooldownMax,
			MobAbilities.Start start) {
		// Duration 0 and no tick callback, so the start lambda is the whole move.
		return new MobAbilities.Move(minRange, maxRange, needsSight, hooked, cooldownMin, cooldownMax, 0, start, null, null);
	}

	/** A move that keeps ticking for its duration after it starts. */
	private static MobAbilities.Move timed(
			double minRange,
			double maxRange,
			boolean needsSight,
			boolean hooked,
			int cooldownMin,
			int cooldownMax,
			int durationTicks,
			MobAbilities.Start start,
			MobAbilities.Tick tick) {
		// The duration and the tick callback are passed through unchanged, so the tick decides
		// when the move ends before the duration runs out.
		return new MobAbilities.Move(minRange, maxRange, needsSight, hooked,
				cooldownMin, cooldownMax, durationTicks, start, tick, null);
	}

	/** Stashes a vector on the mob for the move's later ticks. */
	private static void mark(Mob mob, Vec3 position) {
		// Every move that marks writes the same three keys, so a later mark on the same mob
		// overwrites an earlier one. The stored vector is sometimes a world position (pepsin,
		// burst_worm, handtree) and sometimes a direction (trunk, gruehl, observer, incisor,
		// goreworm_head).
		net.minecraft.nbt.CompoundTag tag = mob.getPersistentData();
		tag.putDouble("mm_x", position.x);
		tag.putDouble("mm_y", position.y);
		tag.putDouble("mm_z", position.z);
	}

	/**
	 * Reads back what mark stored. If nothing was ever marked, each missing component defaults to
	 * 0, which gives the zero vector.
	 */
	private static Vec3 marked(Mob mob) {
		net.minecraft.nbt.CompoundTag tag = mob.getPersistentData();
		return new Vec3(tag.getDoubleOr("mm_x", 0), tag.getDoubleOr("mm_y", 0), tag.getDoubleOr("mm_z", 0));
	}

	/** A block particle of whatever the ground under a point is made of, dirt if that is air. */
	private static net.minecraft.core.particles.BlockParticleOption dirt(ServerLevel level, Vec3 at) {
		// Reads the block one below the position that MobAbilities.ground gives for the point, so
		// the debris matches what the point rests on. Air falls back to dirt because a block
		// particle needs a visible block state.
		BlockState state = level.getBlockState(MobAbilities.ground(level, at).below());
		return new net.minecraft.core.particles.BlockParticleOption(
				net.minecraft.core.particles.ParticleTypes.BLOCK,
				state.isAir() ? Blocks.DIRT.defaultBlockState() : state);
	}

	/** A lingering, shrinking cloud of particles that applies {@code effects} while it lasts. */
	private static void cloud(ServerLevel level, Mob source, Vec3 at, float radius, int durationTicks,
			net.minecraft.core.particles.ParticleOptions particle,
			net.minecraft.world.effect.MobEffectInstance... effects) {
		// The cloud is owned by the mob, spawns at its full radius and takes effect at once, since
		// the wait time is 0.
		AreaEffectCloud clouds = new AreaEffectCloud(level, at.x, at.y, at.z);
		clouds.setOwner(source);
		clouds.setRadius(radius);
		clouds.setDuration(durationTicks);
		// The cloud shrinks linearly to half its radius over its lifetime. For example, with
		// radius 2.6 over 100 ticks it loses 0.013 per tick and ends at 1.3.
		clouds.setRadiusPerTick(-radius / durationTicks * 0.5F);
		clouds.setWaitTime(0);
		clouds.setCustomParticle(particle);
		for (net.minecraft.world.effect.MobEffectInstance effect : effects) {
			clouds.addEffect(effect);
		}
		level.addFreshEntity(clouds);
	}

	/** Launches the mob at the target's current position. */
	private static void leap(Mob mob, LivingEntity target, double blocks) {
		// Only the horizontal part of delta is used for aim; the launch height comes from blocks
		// alone.
		Vec3 delta = target.position().subtract(mob.position());
		// The launch speed is chosen so the apex is about blocks high under 0.08-per-tick gravity,
		// since v²/(2·0.08) = 0.16·blocks/0.16 = blocks. For 4.5 blocks, up is about 0.849.
		double up = Math.sqrt(0.16 * blocks);
		// span is the rise-and-fall flight time in ticks (2·up/0.08), so dividing the gap by it
		// spreads the horizontal travel over the whole jump, ignoring drag. For 4.5 blocks the
		// flight takes about 21.2 ticks, so a target 10 blocks away gets roughly 0.47 per tick.
		double span = up / 0.08 * 2.0;
		MobAbilities.push(mob, new Vec3(delta.x / span, up, delta.z / span));
	}

	/**
	 * A spot at or up to two blocks above the ground under {@code at} that the mob
	 * can stand in, or null if there is none.
	 */
	private static Vec3 safeNear(ServerLevel level, Vec3 at) {
		// Scans three heights from the ground position upward. The first one that has room for
		// feet and head over a solid block wins.
		BlockPos column = MobAbilities.ground(level, at);
		for (int i = 0; i < 3; i++) {
			BlockPos feet = column.above(i);
			// A candidate needs an empty collision shape at feet and head height, and a non-empty
			// one beneath it so the mob lands on something.
			if (level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
					&& level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()
					&& !level.getBlockState(feet.below()).getCollisionShape(level, feet.below()).isEmpty()) {
				return Vec3.atBottomCenterOf(feet);
			}
		}
		return null;
	}

	/** Roots a creature where it stands with heavy slowness. */
	private static void root(LivingEntity target, int durationTicks) {
		// Amplifier 6 is Slowness VII, which in vanilla leaves a creature nearly unable to walk.
		MobAbilities.effect(target, net.minecraft.world.effect.MobEffects.SLOWNESS, durationTicks, 6);
	}

	/** Applies Macabre's hemorrhage effect. */
	private static void hemorrhage(LivingEntity target, int durationTicks) {
		MobAbilities.effect(target, com.gallatix.macabre.init.MacabreModMobEffects.HEMORRHAGE, durationTicks, 0);
	}

	/** Whether the mob griefing gamerule is on. */
	private static boolean griefing(ServerLevel level) {
		// Moves that break or change blocks check this first, so worlds with mob griefing off keep
		// their blocks.
		return level.getGameRules().get(net.minecraft.world.level.gamerules.GameRules.MOB_GRIEFING);
	}

	/** Trail positions per brainjelly mob, weakly keyed so removed mobs don't leak. */
	private static final java.util.Map<Mob, java.util.ArrayDeque<Vec3>> TENDRILS =
			new java.util.WeakHashMap<>();

	/** Dark red dust for the observer's beam. */
	private static final net.minecraft.core.particles.DustParticleOptions BEAM =
			new net.minecraft.core.particles.DustParticleOptions(
					net.minecraft.util.ARGB.colorFromFloat(1.0F, 0.5F, 0.03F, 0.1F), 0.9F);

	/** Modifier ids for the halves the split move spawns. */
	private static final Identifier HALF_SPEED = Identifier.fromNamespaceAndPath("macabre", "split_half_speed");

	/**
	 * Shares the split modifier ids with HALF_SPEED. Reusing a fixed id means a second modifier
	 * with the same id on one attribute replaces the first instead of stacking.
	 */
	private static final Identifier HALF_SCALE = Identifier.fromNamespaceAndPath("macabre", "split_half_scale");

	/**
	 * Runs TurboMoves.registerAll before registering the moves below.
	 */
	static void registerAll() {
		TurboMoves.registerAll();

		final var corroded = com.gallatix.macabrefix.MacabreEffects.CORRODED;
		final var parasite = com.gallatix.macabrefix.MacabreEffects.PARASITE;

		// Pepsin uses range 2–14, needs sight and has a 22-tick duration. It locks the eruption
		// point on the ground under the target at cast time, so a target that moves away during
		// the 20-tick bubbling tell is not followed.
		MobAbilities.register("pepsin", timed(2, 14, true, true, 90, 140, 22, (level, mob, target) -> {
			mark(mob, Vec3.atBottomCenterOf(MobAbilities.ground(level, target.position())));
			clip(mob, "spit");
			MobAbilities.sound(mob, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, 1.2F, 0.7F);
		}, (level, mob, target, ticks) -> {
			Vec3 patch = marked(mob);
			// Bubbles mark the patch for ticks below 20. The eruption and damage happen only on
			// tick 20, and the remaining ticks just wait out the duration.
			if (ticks < 20) {
				MobAbilities.burst(level, p(MacabreModParticleTypes.ACID_BUBBLE), patch.add(0, 0.1, 0), 4, 0.45, 0.02);
			} else if (ticks == 20) {
				for (int i = 0; i < 6; i++) {
					// Six particle bursts stacked 0.7 apart draw a column from the patch up to 3.5
					// blocks.
					MobAbilities.burst(level, p(MacabreModParticleTypes.ACIDPARTICLE), patch.add(0, i * 0.7, 0), 8, 0.35, 0.05);
				}
				MobAbilities.sound(mob, SoundEvents.GENERIC_SPLASH, 1.4F, 0.6F);
				// The hit sphere is centred one block above the patch with radius 1.6, so it
				// catches creatures standing on the patch. Each one hit also gets Corroded at
				// amplifier 1 and an upward push added to its current motion.
				for (LivingEntity hit : MobAbilities.around(level, mob, patch.add(0, 1, 0), 1.6)) {
					MobAbilities.hurt(mob, hit, 5.0F);
					MobAbilities.effect(hit, corroded, 120, 1);
					MobAbilities.push(hit, hit.getDeltaMovement().add(0, 0.6, 0));
				}
			}
			return true;
		}));
		MobAbilities.register("bloat", timed(3, 14, true, false, 160, 240, 12, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.PUFFER_FISH_BLOW_UP, 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			// The swell runs every tick below 12. The first tick at 12 or more fires the shot and
			// returns false, so only one shot is fired.
			if (ticks < 12) { // ~0.6 s swell, the puff reads before it launches
				MobAbilities.burst(level, p(MacabreModParticleTypes.MORTEM_AMBIENT), mob.getEyePosition(), 2, 0.4, 0.01);
				return true;
			}
			// The aim call gets the same 0.015 that the Shot gets as its next argument, so the aim
			// and the flight of the shot use the same value. The impact handler runs whether or
			// not a creature was struck, so the poison cloud is left wherever the shot ends.
			MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
					MobAbilities.aim(mob, target, 0.35, 0.015, 6.0), 0.015, 0.4, 80,
					p(MacabreModParticleTypes.MORTEM_AMBIENT), (shot, struck) -> {
						MobAbilities.burst(level, p(MacabreModParticleTypes.MORTEM_AMBIENT), shot.pos, 30, 0.8, 0.03);
						level.playSound(null, shot.pos.x, shot.pos.y, shot.pos.z, SoundEvents.PUFFER_FISH_BLOW_OUT,
								SoundSource.HOSTILE, 1.0F, 0.5F);
						cloud(level, mob, shot.pos, 2.6F, 100, p(MacabreModParticleTypes.MORTEM_AMBIENT),
								new net.minecraft.world.effect.MobEffectInstance(
										net.minecraft.world.effect.MobEffects.POISON, 80, 0));
					}));
			return false;
		}));
		// Instant move with range 0–16 and no sight needed. It pulses a ring and buffs nearby
		// Macabre creatures instead of harming the target.
		MobAbilities.register("leukocyte", instant(0, 16, false, false, 220, 320, (level, mob, target) -> {
			clip(mob, "pulse");
			MobAbilities.sound(mob, SoundEvents.BEACON_POWER_SELECT, 0.8F, 1.6F);
			for (int i = 0; i < 24; i++) {
				// An angle step of π/12 over 24 points makes a full ring, placed 3 blocks out.
				double angle = i * Math.PI / 12;
				level.sendParticles(p(MacabreModParticleTypes.SMALLBLOOD_PART),
						mob.getX() + Math.cos(angle) * 3, mob.getY() + 0.4, mob.getZ() + Math.sin(angle) * 3,
						1, 0, 0.1, 0, 0);
			}
			// Allies are any living Macabre entities in the mob's box grown by 10 on each side.
			// Each one heals 3 and gets 5 seconds of Speed I.
			for (LivingEntity ally : level.getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(10),
					e -> e.isAlive() && MobAbilities.isMacabre(e))) {
				ally.heal(3.0F);
				MobAbilities.effect(ally, net.minecraft.world.effect.MobEffects.SPEED, 100, 0);
			}
		}));
		// Range 2.5–10 with no cooldown. Three eggs fan out from one aimed velocity.
		MobAbilities.register("parasite", instant(2.5, 10, true, true, 0, 0, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.SLIME_SQUISH_SMALL, 1.0F, 0.6F);
			for (int i = -1; i <= 1; i++) {
				Vec3 eggVelocity = MobAbilities.aim(mob, target, 0.6, 0.03, 0);
				// i = -1, 0, 1 gives yaw offsets of -0.22, 0 and 0.22 radians (about ±12.6°). The
				// two lines below rotate the horizontal velocity about the vertical axis and keep
				// its y.
				double spread = i * 0.22;
				double cos = Math.cos(spread);
				double sin = Math.sin(spread);
				MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
						new Vec3(eggVelocity.x * cos - eggVelocity.z * sin, eggVelocity.y,
								eggVelocity.x * sin + eggVelocity.z * cos),
						0.03, 0.3, 40, p(MacabreModParticleTypes.SMALLBLOOD_PART), (shot, struck) -> {
					MobAbilities.burst(level, p(MacabreModParticleTypes.GUTS_PART), shot.pos, 6, 0.2, 0.02);
					// struck is null when the egg lands without hitting a creature. Then only the
					// gore puff plays.
					if (struck != null) {
						MobAbilities.hurt(mob, struck, 1.5F);
						MobAbilities.effect(struck, parasite, 200, 0);
					}
				}));
			}
		}));
		// Burrow-and-surface move with a 22-tick duration. Start hides the mob, stops its pathing
		// and marks its start position.
		MobAbilities.register("burst_worm", timed(3, 16, false, false, 140, 220, 22, (level, mob, target) -> {
			mob.setInvisible(true);
			mob.getNavigation().stop();
			MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 20, 0.4, 0.1);
			mark(mob, mob.position());
		}, (level, mob, target, ticks) -> {
			Vec3 start = marked(mob);
			Vec3 destination = target.position();
			// The surface trail moves from the burrow point toward the target's position on each
			// tick and reaches it at tick 18. Math.min keeps it on the target for ticks 18–19.
			Vec3 surface = start.lerp(destination, Math.min(1.0, ticks / 18.0));
			// Velocity is zeroed every tick so the hidden mob stays where it burrowed until it
			// emerges.
			mob.setDeltaMovement(Vec3.ZERO);
			level.sendParticles(dirt(level, surface), surface.x, MobAbilities.ground(level, surface).getY() + 0.1,
					surface.z, 4, 0.25, 0.05, 0.25, 0.05);
			if (ticks < 20) {
				return true;
			}
			// When the target's column has no spot to stand, the mob is not moved. It still
			// becomes visible, and the debris and hits still land around the target's position.
			Vec3 emerge = safeNear(level, destination);
			if (emerge != null) {
				mob.teleportTo(emerge.x, emerge.y, emerge.z);
			}
			mob.setInvisible(false);
			MobAbilities.burst(level, dirt(level, destination), destination, 40, 0.6, 0.25);
			MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_BREAK, 1.4F, 0.6F);
			for (LivingEntity hit : MobAbilities.around(level, mob, destination, 1.8)) {
				MobAbilities.hurt(mob, hit, 4.0F);
				// Sets the vertical velocity to 0.85 and keeps the horizontal motion, so the
				// launch height does not depend on how the creature was already moving.
				MobAbilities.push(hit, new Vec3(hit.getDeltaMovement().x, 0.85, hit.getDeltaMovement().z));
			}
			return false;
		}));
		// Melee sweep with range 0–4.5. It draws 16 sweep particles on a 3-block ring (π/8 apart)
		// and knocks everyone within 4.5 blocks outward.
		MobAbilities.register("fingercrawler", instant(0, 4.5, false, true, 0, 0, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.PLAYER_ATTACK_SWEEP, 1.2F, 0.5F);
			for (int i = 0; i < 16; i++) {
				double angle = i * Math.PI / 8;
				level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK,
						mob.getX() + Math.cos(angle) * 3, mob.getY() + 0.5, mob.getZ() + Math.sin(angle) * 3,
						1, 0, 0, 0, 0);
			}
			for (LivingEntity hit : MobAbilities.around(level, mob, mob.position(), 4.5)) {
				MobAbilities.hurt(mob, hit, 3.0F);
				// The push points from the mob toward each creature hit, so creatures on opposite
				// sides fly apart.
				Vec3 outward = MobAbilities.flat(hit.position().subtract(mob.position()));
				MobAbilities.push(hit, outward.scale(1.1).add(0, 0.35, 0));
			}
		}));
		// Hook shot with range 4–14, no gravity and speed 1.2. Only a creature actually struck is
		// reeled in.
		MobAbilities.register("mauler", instant(4, 14, true, true, 0, 0, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.FISHING_BOBBER_THROW, 1.0F, 0.6F);
			MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
					MobAbilities.aim(mob, target, 1.2, 0, 0), 0, 0.35, 16,
					net.minecraft.core.particles.ParticleTypes.WHITE_ASH, (shot, struck) -> {
				if (struck == null) {
					return;
				}
				MobAbilities.line(level, net.minecraft.core.particles.ParticleTypes.WHITE_ASH,
						mob.getEyePosition(), struck.position().add(0, 1, 0), 0.4, 2);
				// This is the reverse of the fingercrawler push: the struck creature is thrown
				// toward the mob with a little lift.
				Vec3 inward = MobAbilities.flat(mob.position().subtract(struck.position()));
				MobAbilities.push(struck, inward.scale(1.15).add(0, 0.3, 0));
				MobAbilities.hurt(mob, struck, 1.0F);
				MobAbilities.sound(mob, SoundEvents.FISHING_BOBBER_RETRIEVE, 1.0F, 0.5F);
			}));
		}));
		// A grab that only starts within 2.6 blocks. Start bites for 2 damage, and each tick holds
		// the target for up to 30 ticks.
		MobAbilities.register("vestige", timed(0, 2.6, false, false, 140, 220, 30, (level, mob, target) -> {
			clip(mob, "pincer");
			MobAbilities.sound(mob, SoundEvents.TURTLE_EGG_CRACK, 1.2F, 0.5F);
			MobAbilities.hurt(mob, target, 2.0F);
		}, (level, mob, target, ticks) -> {
			// 9 is 3 squared, so the hold breaks once the target is more than 3 blocks away.
			if (mob.distanceToSqr(target) > 9) {
				return false; // the target got away; the grab lets go
			}
			// The prey is dragged in front of the mob and held there, with a crunch every half second.
			Vec3 mouth = mob.position().add(MobAbilities.flat(mob.getLookAngle()).scale(1.3));
			// Each tick closes half the horizontal gap to a point 1.3 blocks ahead of the mob.
			// Clamping y to at most 0 keeps the target from jumping out while letting it fall.
			MobAbilities.push(target, new Vec3((mouth.x - target.getX()) * 0.5,
					Math.min(0, target.getDeltaMovement().y), (mouth.z - target.getZ()) * 0.5));
			// With ticks % 10, the extra 1 damage lands on ticks 10, 20 and 30.
			if (ticks % 10 == 0) {
				MobAbilities.hurt(mob, target, 1.0F);
			}
			return true;
		}));
		// A gaze attack with range 0–20 and needs sight. The red roar particles play on every tick
		// of the charge and on the final check.
		MobAbilities.register("slumber", timed(0, 20, true, false, 160, 260, 16, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.ELDER_GUARDIAN_CURSE, 0.5F, 1.4F);
		}, (level, mob, target, ticks) -> {
			MobAbilities.burst(level, p(MacabreModParticleTypes.RED_MACABRE_ROAR), mob.getEyePosition(), 1, 0.15, 0);
			if (ticks < 15) {
				return true; // charges for 15 ticks
			}
			// Gaze check: only lands if the target is looking at the mob.
			Vec3 toReef = mob.getEyePosition().subtract(target.getEyePosition()).normalize();
			// The dot of the target's unit look vector with the unit vector toward the mob's eyes
			// must be above 0.94, which means looking within about 20° of the mob. Otherwise the
			// move ends with no effect.
			if (target.getLookAngle().dot(toReef) > 0.94) {
				MobAbilities.effect(target, net.minecraft.world.effect.MobEffects.SLOWNESS, 60, 2);
				MobAbilities.effect(target, net.minecraft.world.effect.MobEffects.MINING_FATIGUE, 60, 2);
				MobAbilities.effect(target, com.gallatix.macabrefix.MacabreEffects.RIGOR, 60, 0);
			}
			return false;
		}));
		// Leaps to a 4.5-block apex, then slams on landing. There is no cooldown and the duration
		// is 40 ticks.
		MobAbilities.register("limbsplitter", timed(3, 12, true, true, 0, 0, 40, (level, mob, target) -> {
			leap(mob, target, 4.5);
			MobAbilities.sound(mob, SoundEvents.RAVAGER_ROAR, 1.0F, 1.1F);
		}, (level, mob, target, ticks) -> {
			// The first four ticks are skipped, so the on-ground check at launch does not end the
			// leap at once. After that the tick waits until the mob touches down.
			if (ticks < 4 || !mob.onGround()) {
				return true;
			}
			MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 40, 1.2, 0.3);
			MobAbilities.sound(mob, SoundEvents.GENERIC_EXPLODE.value(), 0.7F, 1.4F);
			// Every creature within 2.4 of the landing spot takes 6 damage and is rooted for 25
			// ticks.
			for (LivingEntity hit : MobAbilities.around(level, mob, mob.position(), 2.4)) {
				MobAbilities.hurt(mob, hit, 6.0F);
				root(hit, 25);
			}
			if (griefing(level)) {
				// Breaks only soft, breakable blocks in the layer under the landing spot.
				for (BlockPos spot : BlockPos.betweenClosed(
						mob.blockPosition().offset(-1, -1, -1), mob.blockPosition().offset(1, -1, 1))) {
					BlockState ground = level.getBlockState(spot);
					// Destroy speed must be at least 0 (which excludes unbreakable blocks at -1)
					// and below 1.5. So blocks like dirt (0.5) break, and stone (1.5) and harder
					// are left alone.
					if (!ground.isAir() && ground.getDestroySpeed(level, spot) >= 0
							&& ground.getDestroySpeed(level, spot) < 1.5F) {
						level.destroyBlock(spot, true, mob);
					}
				}
			}
			return false;
		}));
		// Marks the target's position at cast time. The fingers rise around that point even if the
		// target moves.
		MobAbilities.register("handtree", timed(2, 14, true, true, 0, 0, 14, (level, mob, target) -> {
			mark(mob, target.position());
			MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_BREAK, 1.2F, 0.5F);
		}, (level, mob, target, ticks) -> {
			Vec3 center = marked(mob);
			int fingers = 3 + (mob.getId() & 1) * 2; // three or five fingers, picked by entity id
			for (int i = 0; i < fingers; i++) {
				// Fingers are spread evenly around the circle. Adding the entity id in radians
				// turns the whole pattern differently for each mob.
				double angle = Math.PI * 2 * i / fingers + mob.getId();
				Vec3 tip = center.add(Math.cos(angle) * 1.4, 0, Math.sin(angle) * 1.4);
				// The y of each tip is the marked position's y, not the ground, so the spikes rise
				// at the height where the target stood.
				if (ticks < 12) { // first phase: the fingers break the ground
					level.sendParticles(dirt(level, tip), tip.x, tip.y + 0.05, tip.z, 2, 0.15, 0, 0.15, 0.02);
				} else {
					for (int y = 0; y < 3; y++) {
						level.sendParticles(p(MacabreModParticleTypes.BLOODYPART), tip.x, tip.y + y * 0.5, tip.z,
								3, 0.1, 0.1, 0.1, 0.0);
					}
					// An entity near two fingers can be returned for each of them, so it can be
					// rooted and hurt more than once on the same tick.
					for (LivingEntity spiked : MobAbilities.around(level, mob, tip.add(0, 0.5, 0), 1.3)) {
						root(spiked, 20);
						MobAbilities.hurt(mob, spiked, 2.0F);
					}
				}
			}
			// Returns false on the first tick at 12 or more, so the spike phase runs only once.
			return ticks < 12;
		}));
		// Root line with range 3–14 and a 26-tick duration. Start marks the flat direction toward
		// the target, so the line keeps its heading after the target moves.
		MobAbilities.register("trunk", timed(3, 14, true, true, 0, 0, 26, (level, mob, target) -> {
			mark(mob, MobAbilities.flat(target.position().subtract(mob.position())));
			MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_PLACE, 1.4F, 0.5F);
		}, (level, mob, target, ticks) -> {
			if (ticks % 2 != 0) {
				return true; // one root every two ticks
			}
			Vec3 direction = marked(mob);
			// Each spike sits further along the marked direction. Tick 2 places it at 2.5 times
			// the direction, tick 10 at 6.5 and tick 24 at 13.5, so the roots advance half a unit
			// per tick.
			Vec3 spike = mob.position().add(direction.scale(1.5 + ticks / 2.0));
			// The spike is snapped to the block column's ground, so the line follows the terrain.
			Vec3 footing = Vec3.atBottomCenterOf(MobAbilities.ground(level, spike));
			level.sendParticles(dirt(level, footing), footing.x, footing.y + 0.3, footing.z, 14, 0.25, 0.4, 0.25, 0.1);
			level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
							net.minecraft.core.particles.ParticleTypes.BLOCK, Blocks.ROOTED_DIRT.defaultBlockState()),
					footing.x, footing.y + 0.8, footing.z, 6, 0.1, 0.5, 0.1, 0.05);
			// Spikes two ticks apart sit a unit apart and each uses a 1.0 radius, so a creature
			// between them can be hit by two of them in a row.
			for (LivingEntity victim : MobAbilities.around(level, mob, footing.add(0, 0.5, 0), 1.0)) {
				MobAbilities.hurt(mob, victim, 4.0F);
				root(victim, 30);
			}
			return true;
		}));
		// Dash slash with range 2–7. Start throws the mob toward the target with scale 1.4 and a
		// small hop, then the tick checks for contact for up to 8 ticks.
		MobAbilities.register("scalper", timed(2, 7, true, true, 0, 0, 8, (level, mob, target) -> {
			MobAbilities.push(mob, MobAbilities.flat(target.position().subtract(mob.position())).scale(1.4).add(0, 0.15, 0));
			MobAbilities.sound(mob, SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			// 3.2 is about 1.79 blocks squared. On contact the hit, Hemorrhage, helmet wear and
			// blood all happen once, then the move ends.
			if (mob.distanceToSqr(target) < 3.2) {
				MobAbilities.hurt(mob, target, 5.0F);
				hemorrhage(target, 100);
				// Damages the helmet, if any.
				ItemStack helmet = target.getItemBySlot(EquipmentSlot.HEAD);
				if (helmet.isDamageableItem()) {
					helmet.hurtAndBreak(10, target, EquipmentSlot.HEAD);
				}
				MacabreBlood.send(level, target.getX(), target.getY() + 1.6, target.getZ(), 10, 0.2, 0.1, 0.2, 0.1);
				return false;
			}
			return true;
		}));
		// Wing gust with range 2–8 and needs sight. Start lifts the mob by 0.3.
		MobAbilities.register("marrow", timed(2, 8, true, false, 140, 220, 12, (level, mob, target) -> {
			MobAbilities.push(mob, new Vec3(0, 0.3, 0));
		}, (level, mob, target, ticks) -> {
			// Each tick keeps 60% of horizontal and 20% of vertical velocity, so the mob hangs
			// nearly still during the 10-tick rise.
			mob.setDeltaMovement(mob.getDeltaMovement().multiply(0.6, 0.2, 0.6)); // near hover
			if (ticks < 10) {
				return true; // rises a beat before it fires
			}
			MobAbilities.sound(mob, SoundEvents.PHANTOM_FLAP, 2.0F, 0.5F);
			// The direction is recomputed at firing time, so the gust follows where the target is
			// on that tick.
			Vec3 forward = MobAbilities.flat(target.position().subtract(mob.position()));
			for (int i = 1; i < 8; i++) {
				MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.CLOUD,
						mob.position().add(forward.scale(i)), 3, 0.3 + i * 0.1, 0.05);
			}
			for (LivingEntity blown : MobAbilities.around(level, mob, mob.position(), 8)) {
				// Only creatures whose flat offset has a dot product above 0.5 with the forward
				// direction are pushed. This limits the gust to a forward arc.
				if (MobAbilities.flat(blown.position().subtract(mob.position())).dot(forward) > 0.5) {
					MobAbilities.push(blown, forward.scale(1.6).add(0, 0.35, 0));
				}
			}
			return false;
		}));
		// Expanding shockwave lasting 12 ticks. The ring radius is 0.9 times the tick count, so it
		// reaches about 10.8 blocks by the end.
		MobAbilities.register("brainhemoth", timed(0, 10, false, false, 180, 260, 12, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.WARDEN_HEARTBEAT, 2.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			double reach = ticks * 0.9;
			for (int i = 0; i < 20; i++) { // the expanding ring
				double angle = i * Math.PI / 10;
				level.sendParticles(p(MacabreModParticleTypes.MORPHEGOR_PART),
						mob.getX() + Math.cos(angle) * reach, mob.getY() + 1, mob.getZ() + Math.sin(angle) * reach,
						1, 0, 0.1, 0, 0);
			}
			for (LivingEntity shaken : MobAbilities.around(level, mob, mob.position(), reach + 0.6)) {
				// Only creatures in a band around the ring are hit. At tick 5, for example, the
				// reach is 4.5 and the band runs from 3.6 to 5.1. Skipping those with Nausea,
				// which lasts 120 ticks (longer than the wave), means each creature is hit once
				// per wave.
				if (shaken.distanceTo(mob) > reach - 0.9 && !shaken.hasEffect(net.minecraft.world.effect.MobEffects.NAUSEA)) {
					MobAbilities.effect(shaken, net.minecraft.world.effect.MobEffects.NAUSEA, 120, 0);
					MobAbilities.hurt(mob, shaken, 2.0F);
				}
			}
			return true;
		}));
		// Ground ripple lasting 12 ticks at 0.7 blocks per tick, so it reaches about 8.4 blocks.
		// Debris is drawn at 24 points on the ring, snapped to the ground under each point.
		MobAbilities.register("giant", timed(0, 7, false, false, 160, 240, 12, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.RAVAGER_STEP, 2.0F, 0.4F);
		}, (level, mob, target, ticks) -> {
			double reach = ticks * 0.7;
			for (int i = 0; i < 24; i++) {
				double angle = i * Math.PI / 12;
				Vec3 step = mob.position().add(Math.cos(angle) * reach, 0, Math.sin(angle) * reach);
				level.sendParticles(dirt(level, step), step.x, MobAbilities.ground(level, step).getY() + 0.1,
						step.z, 2, 0.1, 0.1, 0.1, 0.1);
			}
			for (LivingEntity flung : MobAbilities.around(level, mob, mob.position(), reach + 0.5)) {
				// The band runs from reach - 0.8 to reach + 0.5, and only grounded creatures
				// count. The 0.75 upward push lifts them off the ground, so the ring does not hit
				// them again on the next ticks.
				if (flung.distanceTo(mob) > reach - 0.8 && flung.onGround()) {
					MobAbilities.hurt(mob, flung, 4.0F);
					MobAbilities.push(flung, flung.getDeltaMovement().add(0, 0.75, 0));
				}
			}
			return true;
		}));
		// Sonic blast that aims along the flat direction to the target, marked at cast time. A
		// target that sidesteps during the 20-tick charge can leave the line.
		MobAbilities.register("gruehl", timed(0, 10, false, false, 220, 320, 22, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.WARDEN_SONIC_CHARGE, 1.5F, 1.2F);
			mark(mob, MobAbilities.flat(target.position().subtract(mob.position())));
		}, (level, mob, target, ticks) -> {
			if (ticks < 20) {
				MobAbilities.burst(level, p(MacabreModParticleTypes.RED_MACABRE_ROAR), mob.getEyePosition(), 2, 0.3, 0.02);
				return true; // charge tell; the blast fires along the direction locked at the start
			}
			Vec3 facing = marked(mob);
			Vec3 mouth = mob.getEyePosition();
			MobAbilities.sound(mob, SoundEvents.WARDEN_SONIC_BOOM, 1.5F, 1.3F);
			// Draws twelve sonic boom particles, one per unit step of the marked direction from
			// the eyes.
			for (int i = 1; i <= 12; i++) {
				level.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM,
						mouth.x + facing.x * i, mouth.y, mouth.z + facing.z * i, 1, 0, 0, 0, 0);
			}
			// Hits everything ahead of the mob within 1.4 blocks of the blast line.
			for (LivingEntity shaken : MobAbilities.around(level, mob, mouth.add(facing.scale(6)), 7)) {
				// The cross-product length with the facing vector is the distance from the line,
				// measured from a point one block above the feet. The dot product with the facing
				// vector must be positive, so only creatures ahead of the mouth are hit.
				if (shaken.position().add(0, 1, 0).subtract(mouth).cross(facing).length() < 1.4
						&& shaken.position().subtract(mouth).dot(facing) > 0) {
					MobAbilities.hurt(mob, shaken, 8.0F);
					MobAbilities.push(shaken, facing.scale(1.2).add(0, 0.3, 0));
				}
			}
			return false;
		}));
		// Screech with range 0–8. It blinds everything within 8 blocks for 40 ticks and gives the
		// mob Speed II for the same time.
		MobAbilities.register("gorebat", instant(0, 8, false, false, 200, 300, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.BAT_HURT, 2.0F, 0.4F);
			MobAbilities.burst(level, p(MacabreModParticleTypes.RED_MACABRE_ROAR), mob.position(), 6, 0.6, 0.05);
			for (LivingEntity caught : MobAbilities.around(level, mob, mob.position(), 8)) {
				MobAbilities.effect(caught, net.minecraft.world.effect.MobEffects.BLINDNESS, 40, 0);
			}
			MobAbilities.effect(mob, net.minecraft.world.effect.MobEffects.SPEED, 40, 1);
		}).when((mob, target) -> !target.hasEffect(net.minecraft.world.effect.MobEffects.BLINDNESS)));
		// Lunge bite with range 1.5–6. The tick waits up to 10 ticks for the mob to get within
		// sqrt(3.4), about 1.84 blocks.
		MobAbilities.register("skinmaw", timed(1.5, 6, true, false, 140, 220, 10, (level, mob, target) -> {
			MobAbilities.push(mob, MobAbilities.flat(target.position().subtract(mob.position())).scale(1.2).add(0, 0.2, 0));
			MobAbilities.sound(mob, SoundEvents.EVOKER_FANGS_ATTACK, 1.0F, 0.7F);
		}, (level, mob, target, ticks) -> {
			if (mob.distanceToSqr(target) > 3.4) {
				return true;
			}
			MobAbilities.hurt(mob, target, 5.0F);
			hemorrhage(target, 100);
			// Damages one random armor piece per bite.
			EquipmentSlot[] pieces = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
			// One of the four armor slots is picked at random. An empty or non-damageable slot
			// just takes no wear.
			EquipmentSlot chosen = pieces[mob.getRandom().nextInt(pieces.length)];
			ItemStack armor = target.getItemBySlot(chosen);
			if (armor.isDamageableItem()) {
				armor.hurtAndBreak(15, target, chosen);
			}
			MacabreBlood.send(level, target.getX(), target.getY() + 1, target.getZ(), 14, 0.3, 0.3, 0.3, 0.15);
			return false;
		}));
		// Rise then eruption, lasting 16 ticks. The direction toward the target is locked at
		// start, and debris plays for the first 14 ticks.
		MobAbilities.register("goreworm_head", timed(0, 12, false, false, 200, 300, 16, (level, mob, target) -> {
			mark(mob, MobAbilities.flat(target.position().subtract(mob.position())));
			MobAbilities.sound(mob, SoundEvents.RAVAGER_ROAR, 1.5F, 0.5F);
		}, (level, mob, target, ticks) -> {
			if (ticks < 14) {
				MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 6, 0.6, 0.15);
				return true; // the rise tell
			}
			Vec3 facing = marked(mob);
			MobAbilities.sound(mob, SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 0.6F);
			for (int i = 1; i <= 10; i++) {
				// Ten spikes are placed at unit steps along the facing direction, each snapped to
				// the ground of its column.
				Vec3 spike = Vec3.atBottomCenterOf(MobAbilities.ground(level, mob.position().add(facing.scale(i))));
				level.sendParticles(dirt(level, spike), spike.x, spike.y + 0.4, spike.z, 16, 0.4, 0.6, 0.4, 0.2);
				// Spikes one unit apart with a 1.5 radius overlap, so one creature can be returned
				// for up to three neighbouring spikes and struck by each.
				for (LivingEntity struck : MobAbilities.around(level, mob, spike.add(0, 0.5, 0), 1.5)) {
					MobAbilities.hurt(mob, struck, 7.0F);
					MobAbilities.push(struck, facing.scale(0.4).add(0, 0.7, 0));
				}
			}
			return false;
		}));
		// Three gobs in one cast. Each calls aim separately with spread 14, so the three can
		// spread apart, and each hit deals 2.5.
		MobAbilities.register("spitter", instant(3, 16, true, false, 100, 160, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.LLAMA_SPIT, 1.0F, 0.6F);
			for (int i = 0; i < 3; i++) { // three gobs with spread
				MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
						MobAbilities.aim(mob, target, 1.0, 0.02, 14), 0.02, 0.3, 40,
						p(MacabreModParticleTypes.GUTS_PART), (shot, struck) -> {
					MobAbilities.burst(level, p(MacabreModParticleTypes.GUTS_PART), shot.pos, 5, 0.15, 0.02);
					if (struck != null) {
						MobAbilities.hurt(mob, struck, 2.5F);
					}
				}));
			}
		}));
		// Five bone splinters with the widest spread here (26). The aim and the shot share the
		// 0.01 value, and each hit deals 2.
		MobAbilities.register("goresayer", instant(3, 14, true, false, 120, 180, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.SKELETON_SHOOT, 1.0F, 0.6F);
			net.minecraft.core.particles.ParticleOptions tooth = new net.minecraft.core.particles.BlockParticleOption(
					net.minecraft.core.particles.ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState());
			for (int i = 0; i < 5; i++) { // five splinters, fanned wide
				MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
						MobAbilities.aim(mob, target, 0.9, 0.01, 26), 0.01, 0.25, 40, tooth,
						(shot, struck) -> {
					if (struck != null) {
						MobAbilities.hurt(mob, struck, 2.0F);
					}
				}));
			}
		}));
		// A stare move that only works on players and needs at least three mobs of this type
		// watching together.
		MobAbilities.register("witness", instant(0, 16, true, false, 80, 120, (level, mob, target) -> {
			if (!(target instanceof Player player)) {
				return;
			}
			// The cooldown is stored on the player, not the mob, so all watchers share it. With
			// the threshold at 60, the effect lands at most once per 60 game ticks per player.
			if (level.getGameTime() - player.getPersistentData().getLongOr("macabreStareAt", 0) < 60) {
				return; // at most once every three seconds per player
			}
			// Counts living mobs of the same type within 16 of the player that target this player
			// and can see them. The calling mob counts too if it meets these conditions.
			long eyes = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(16),
					w -> w.isAlive() && w.getTarget() == player
							&& w.getType() == mob.getType() && w.hasLineOfSight(player)).size();
			if (eyes < 3) {
				return; // needs at least three of them watching
			}
			player.getPersistentData().putLong("macabreStareAt", level.getGameTime());
			MobAbilities.effect(player, net.minecraft.world.effect.MobEffects.WEAKNESS, 40, 0);
			// The Slowness amplifier is min(3, eyes/3 - 1) using integer division. 3–5 watchers
			// give 0, 6–8 give 1, 9–11 give 2, and 12 or more cap at 3.
			MobAbilities.effect(player, net.minecraft.world.effect.MobEffects.SLOWNESS, 60, (int) Math.min(3, eyes / 3 - 1));
			MobAbilities.sound(mob, SoundEvents.ELDER_GUARDIAN_AMBIENT, 0.6F, 1.6F);
		}).when((mob, target) -> target instanceof Player
				&& mob.level().getEntitiesOfClass(Mob.class, target.getBoundingBox().inflate(16),
						w -> w.isAlive() && w.getTarget() == target && w.getType() == mob.getType()).size() >= 3));
		MobAbilities.register("crawler", timed(4, 16, false, false, 180, 260, 12, (level, mob, target) -> {
			// Burrows, then resurfaces behind the target.
			mob.setInvisible(true);
			mob.getNavigation().stop();
			MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 24, 0.5, 0.15);
			MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_BREAK, 1.0F, 0.5F);
		}, (level, mob, target, ticks) -> {
			mob.setDeltaMovement(Vec3.ZERO); // holds still while burrowed
			if (ticks < 10) {
				return true;
			}
			// With no spot to stand behind the target, the mob resurfaces where it burrowed.
			Vec3 behind = safeNear(level, target.position()
					.subtract(MobAbilities.flat(target.getLookAngle()).scale(2.2)));
			if (behind != null) {
				mob.teleportTo(behind.x, behind.y, behind.z);
			}
			mob.setInvisible(false);
			MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 30, 0.5, 0.2);
			return false;
		}));
		// Reel-in bite over 30 ticks with range 2–8.
		MobAbilities.register("fatty", timed(2, 8, true, false, 180, 260, 30, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.HOGLIN_ANGRY, 1.0F, 0.5F);
		}, (level, mob, target, ticks) -> {
			// Drags the target toward the mob, then bites at the end if it is close.
			Vec3 pull = mob.position().subtract(target.position()).normalize().scale(0.16);
			MobAbilities.push(target, target.getDeltaMovement().scale(0.6).add(pull));
			MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.POOF,
					target.position().add(0, 1, 0).lerp(mob.position().add(0, 1, 0), 0.5), 2, 0.3, 0.02);
			// The bite is checked only from tick 29 on, within sqrt(5), about 2.24 blocks. A
			// target that reaches the mob earlier is not bitten before then.
			if (ticks >= 29 && mob.distanceToSqr(target) < 5) {
				MobAbilities.hurt(mob, target, 6.0F);
				MobAbilities.sound(mob, SoundEvents.EVOKER_FANGS_ATTACK, 1.0F, 0.5F);
			}
			return true;
		}));
		// Underwater drag lasting 40 ticks. The when predicate and the first check both require
		// the target to be in water.
		MobAbilities.register("lurker", timed(0, 3, false, false, 200, 300, 40, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.DROWNED_SHOOT, 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			if (!target.isInWater()) {
				return false; // left the water; the grab ends
			}
			// Pulls 0.1 toward the mob and 0.22 down on each tick, so the target is dragged under
			// as well as in.
			MobAbilities.push(target, mob.position().subtract(target.position()).normalize().scale(0.1).add(0, -0.22, 0));
			// Drains the target's air while held.
			target.setAirSupply(Math.max(-19, target.getAirSupply() - 3));
			MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.BUBBLE,
					target.position().add(0, 1, 0), 3, 0.3, 0.05);
			return true;
		}).when((mob, target) -> target.isInWater()));
		// Teleport feint with range 3–14. The cross product of the flat look direction with up or
		// down gives a sideways vector to the target's left or right, chosen at random.
		MobAbilities.register("smirk", instant(3, 14, true, false, 180, 260, (level, mob, target) -> {
			// Teleports to a random side of the target's gaze.
			Vec3 side = MobAbilities.flat(target.getLookAngle()).cross(new Vec3(0, mob.getRandom().nextBoolean() ? 1 : -1, 0));
			// The side spot is 3.5 times that vector away. If it has no standing room, the mob
			// stays put but still plays both ink bursts and darkens the target.
			Vec3 to = safeNear(level, target.position().add(side.scale(3.5)));
			MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.SQUID_INK,
					mob.position().add(0, 1, 0), 20, 0.4, 0.05);
			if (to != null) {
				mob.teleportTo(to.x, to.y, to.z);
			}
			MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.SQUID_INK,
					mob.position().add(0, 1, 0), 20, 0.4, 0.05);
			MobAbilities.sound(mob, SoundEvents.ENDERMAN_TELEPORT, 1.0F, 0.5F);
			MobAbilities.effect(target, net.minecraft.world.effect.MobEffects.DARKNESS, 30, 0);
		}));
		MobAbilities.register("infested", instant(2, 10, true, false, 200, 300, (level, mob, target) -> {
			// Coughs up one or two maggots toward the prey.
			if (level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(12),
					e -> e.getType() == com.gallatix.macabre.init.MacabreModEntities.MAGGOT.get()).size() > 6) {
				return; // enough maggots around already
			}
			MobAbilities.sound(mob, SoundEvents.PANDA_SNEEZE, 1.0F, 0.5F);
			// The bound 1 + nextInt(2) is rolled again on each loop check. That still gives 1
			// maggot or 2 maggots with equal chance, because the check at i = 1 is the only one
			// that can go either way.
			for (int i = 0; i < 1 + mob.getRandom().nextInt(2); i++) {
				Mob maggot = (Mob) com.gallatix.macabre.init.MacabreModEntities.MAGGOT.get()
						.create(level, EntitySpawnReason.MOB_SUMMONED);
				if (maggot != null) {
					Vec3 mouth = mob.getEyePosition();
					// Each maggot spawns at the mob's eyes facing its yaw, is finalized as
					// summoned, is thrown toward the target and already targets it before being
					// added.
					maggot.snapTo(mouth.x, mouth.y, mouth.z, mob.getYRot(), 0);
					maggot.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
							EntitySpawnReason.MOB_SUMMONED, null);
					maggot.setDeltaMovement(MobAbilities.aim(mob, target, 0.5, 0.08, 20));
					maggot.setTarget(target);
					level.addFreshEntity(maggot);
				}
			}
			MobAbilities.burst(level, p(MacabreModParticleTypes.GUTS_PART), mob.getEyePosition(), 8, 0.2, 0.05);
		}));
		// Leaps to a 5-block apex. The landing handling matches limbsplitter: skip four ticks,
		// then wait until grounded.
		MobAbilities.register("hemoslime", timed(2, 9, true, false, 140, 220, 40, (level, mob, target) -> {
			leap(mob, target, 5.0);
			MobAbilities.sound(mob, SoundEvents.SLIME_JUMP, 1.2F, 0.6F);
		}, (level, mob, target, ticks) -> {
			if (ticks < 4 || !mob.onGround()) {
				return true;
			}
			// Landing: a blood burst, damage around it and a lingering slowing cloud.
			MacabreBlood.send(level, mob.getX(), mob.getY() + 0.2, mob.getZ(), 30, 0.6, 0.1, 0.6, 0.15);
			MobAbilities.sound(mob, SoundEvents.SLIME_SQUISH, 1.4F, 0.5F);
			for (LivingEntity splashed : MobAbilities.around(level, mob, mob.position(), 1.8)) {
				MobAbilities.hurt(mob, splashed, 4.0F);
			}
			// Leaves a 2.2-radius blood cloud for 80 ticks. It gives Slowness II for 40 ticks and
			// shrinks as described in cloud.
			cloud(level, mob, mob.position(), 2.2F, 80, p(MacabreModParticleTypes.BLOODYPART),
					new net.minecraft.world.effect.MobEffectInstance(
							net.minecraft.world.effect.MobEffects.SLOWNESS, 40, 1));
			return false;
		}));
		// Trailing tendrils over 80 ticks. Start replaces any old trail so each cast draws its
		// own.
		MobAbilities.register("brainjelly", timed(0, 12, false, false, 160, 240, 80, (level, mob, target) -> {
			TENDRILS.put(mob, new java.util.ArrayDeque<>()); // fresh trail for each cast
		}, (level, mob, target, ticks) -> {
			// computeIfAbsent also covers a tick that finds no entry in the map.
			java.util.ArrayDeque<Vec3> trail = TENDRILS.computeIfAbsent(mob, m -> new java.util.ArrayDeque<>());
			// A point is recorded every 4 ticks and only the newest 8 are kept, so the trail
			// covers roughly the last 32 ticks of movement.
			if (ticks % 4 == 0) {
				trail.addFirst(mob.position());
				if (trail.size() > 8) {
					trail.removeLast();
				}
			}
			for (Vec3 tendril : trail) {
				level.sendParticles(p(MacabreModParticleTypes.MORPHEGOR_PART),
						tendril.x, tendril.y - 0.3, tendril.z, 1, 0.1, 0.2, 0.1, 0.0);
				// Every 10 ticks each trail point hurts creatures within 0.9. A creature near
				// several points can be hit once per point.
				if (ticks % 10 == 0) {
					for (LivingEntity snagged : MobAbilities.around(level, mob, tendril, 0.9)) {
						MobAbilities.effect(snagged, net.minecraft.world.effect.MobEffects.NAUSEA, 80, 0);
						MobAbilities.hurt(mob, snagged, 1.0F);
					}
				}
			}
			return true;
		}));
		// Lock-on beam. Start stores the unit direction from the eyes to the target's mid-height,
		// and the beam is drawn 16 units along it on every tick.
		MobAbilities.register("observer", timed(3, 16, true, false, 160, 240, 22, (level, mob, target) -> {
			mark(mob, target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(mob.getEyePosition()).normalize());
			MobAbilities.sound(mob, SoundEvents.GUARDIAN_ATTACK, 1.0F, 1.2F);
		}, (level, mob, target, ticks) -> {
			Vec3 aim = marked(mob);
			Vec3 muzzle = mob.getEyePosition();
			MobAbilities.line(level, BEAM, muzzle, muzzle.add(aim.scale(16)), 0.5, 1);
			if (ticks < 20) { // one-second lock-on along the direction marked at the start
				return true;
			}
			// Hits only if the target is still on the locked line.
			Vec3 prey = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(muzzle);
			// Because the aim is unit length, the cross-product length is the distance from the
			// locked line. The target's middle must be ahead of the eyes and less than 1.0 off the
			// line after the 20-tick lock.
			if (prey.dot(aim) > 0 && prey.cross(aim).length() < 1.0) {
				MobAbilities.hurt(mob, target, 7.0F);
				MobAbilities.burst(level, p(MacabreModParticleTypes.VOID_PART),
						target.position().add(0, 1, 0), 20, 0.3, 0.1);
			}
			return false;
		}));
		// Three acid globs. Every glob leaves a 1.5-radius Corroded cloud where it stops, whether
		// or not it struck anything.
		MobAbilities.register("spewer", instant(3, 14, true, false, 140, 200, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.WITCH_THROW, 1.0F, 0.6F);
			for (int i = 0; i < 3; i++) { // three acid globs fanning around the prey
				MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
						MobAbilities.aim(mob, target, 0.5, 0.05, 30), 0.05, 0.4, 80,
						p(MacabreModParticleTypes.ACIDPARTICLE), (shot, struck) -> {
					MobAbilities.burst(level, p(MacabreModParticleTypes.ACIDPARTICLE), shot.pos, 10, 0.3, 0.04);
					if (struck != null) {
						MobAbilities.hurt(mob, struck, 2.0F);
					}
					cloud(level, mob, shot.pos, 1.5F, 80, p(MacabreModParticleTypes.ACIDPARTICLE),
							new net.minecraft.world.effect.MobEffectInstance(corroded, 100, 0));
				}));
			}
		}));
		// Blood spray over 30 ticks that re-aims at the target's current position on every tick.
		MobAbilities.register("blood_breather", timed(1, 6, true, false, 160, 240, 30, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.BLAZE_SHOOT, 0.8F, 0.4F);
		}, (level, mob, target, ticks) -> {
			Vec3 fire = target.position().subtract(mob.position()).normalize();
			Vec3 mouth = mob.getEyePosition();
			if (ticks % 2 == 0) { // the widening blood spray, every other tick
				// Five puffs at 1–5 units out. Their spread grows with distance, so the spray
				// widens into a cone.
				for (int i = 1; i < 6; i++) {
					MacabreBlood.send(level, mouth.x + fire.x * i, mouth.y + fire.y * i - 0.3, mouth.z + fire.z * i,
							1, 0.12 * i, 0.08 * i, 0.12 * i, 0.02);
				}
			}
			if (ticks % 5 == 0) {
				// Every 5 ticks the hit sphere of radius 3.5 is centred 3 units ahead. The dot
				// product of two unit vectors above 0.6 keeps only creatures within about 53° of
				// the spray direction.
				for (LivingEntity drowned : MobAbilities.around(level, mob, mouth.add(fire.scale(3)), 3.5)) {
					if (drowned.position().subtract(mob.position()).normalize().dot(fire) > 0.6) {
						MobAbilities.hurt(mob, drowned, 1.0F);
						hemorrhage(drowned, 60);
					}
				}
			}
			return true;
		}));
		// Carry move within 2.5 blocks. The when predicate requires the mob to be more than half a
		// block above the target.
		MobAbilities.register("bloody_eagle", timed(0, 2.5, false, false, 220, 320, 25, (level, mob, target) -> {
			MobAbilities.hurt(mob, target, 2.0F);
			MobAbilities.sound(mob, SoundEvents.PHANTOM_BITE, 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			// Each tick gives both the mob and the target the same velocity: 0.42 up plus half the
			// mob's horizontal motion, so they rise and drift together.
			Vec3 carry = new Vec3(mob.getDeltaMovement().x * 0.5, 0.42, mob.getDeltaMovement().z * 0.5);
			MobAbilities.push(mob, carry);
			MobAbilities.push(target, carry);
			// Fall distance is reset on every carried tick. What builds up while carried does not
			// count, but the fall after release does.
			target.fallDistance = 0;
			return true;
		}).when((mob, target) -> mob.getY() > target.getY() + 0.5));
		// Single bone shot. On a hit the creature is knocked along the shot's flat velocity,
		// scaled 0.4, with a small lift.
		MobAbilities.register("loose", instant(3, 14, true, false, 80, 130, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.SKELETON_HURT, 1.0F, 0.5F);
			MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
					MobAbilities.aim(mob, target, 0.8, 0.04, 4), 0.04, 0.3, 50,
					new net.minecraft.core.particles.BlockParticleOption(
							net.minecraft.core.particles.ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
					(shot, struck) -> {
				if (struck == null) {
					return;
				}
				MobAbilities.hurt(mob, struck, 3.0F);
				MobAbilities.push(struck, struck.getDeltaMovement()
						.add(MobAbilities.flat(shot.vel).scale(0.4)).add(0, 0.2, 0));
			}));
		}));
		// Latching bite within 2.2 blocks. Start deals the damage and Hemorrhage, and each tick
		// reapplies a 4-tick Slowness IV.
		MobAbilities.register("biter", timed(0, 2.2, false, false, 120, 200, 20, (level, mob, target) -> {
			MobAbilities.hurt(mob, target, 3.0F);
			hemorrhage(target, 80);
			MobAbilities.sound(mob, SoundEvents.EVOKER_FANGS_ATTACK, 1.0F, 0.8F);
		}, (level, mob, target, ticks) -> {
			MobAbilities.effect(target, net.minecraft.world.effect.MobEffects.SLOWNESS, 4, 3);
			return mob.distanceToSqr(target) < 6; // holds while the target stays in melee range
		}));
		// Local copies of the split modifier ids for use inside the lambda below.
		final Identifier shardSpeed = HALF_SPEED;
		final Identifier shardScale = HALF_SCALE;
		// Range 0–64 with a fixed 10-tick cooldown. It triggers on the mob's own health, not on
		// the target.
		MobAbilities.register("split", instant(0, 64, false, false, 10, 10, (level, mob, target) -> {
			// Checked again inside start because health can change between the predicate and the
			// cast. Halves carry the macabreHalf flag, so they never split again.
			if (mob.getHealth() > mob.getMaxHealth() / 2 || mob.getPersistentData().getBooleanOr("macabreHalf", false)) {
				return;
			}
			// Splits into two smaller, faster halves that can't split again.
			MacabreBlood.send(level, mob.getX(), mob.getY() + 1, mob.getZ(), 40, 0.4, 0.5, 0.4, 0.2);
			MobAbilities.sound(mob, SoundEvents.SLIME_DEATH, 1.4F, 0.4F);
			for (int i = 0; i < 2; i++) {
				Mob shard = (Mob) mob.getType().create(level, EntitySpawnReason.MOB_SUMMONED);
				if (shard == null) {
					continue;
				}
				// The two halves are placed 0.6 to the west and east of the original, facing the
				// same way.
				shard.snapTo(mob.getX() + (i == 0 ? -0.6 : 0.6), mob.getY(), mob.getZ(), mob.getYRot(), 0);
				shard.getPersistentData().putBoolean("macabreHalf", true);
				var speedAttr = shard.getAttribute(Attributes.MOVEMENT_SPEED);
				var scaleAttr = shard.getAttribute(Attributes.SCALE);
				if (speedAttr != null) {
					// ADD_MULTIPLIED_BASE adds 0.35 times base speed, which is 135% of base. The
					// scale modifier of -0.40 brings size to 60%.
					speedAttr.addPermanentModifier(new AttributeModifier(shardSpeed, 0.35,
							AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
				}
				if (scaleAttr != null) {
					scaleAttr.addPermanentModifier(new AttributeModifier(shardScale, -0.40,
							AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
				}
				// Each half gets half the current health, at least 1. For example, a mob at 9
				// health splits into two halves at 4.5 each.
				shard.setHealth(Math.max(1, mob.getHealth() / 2));
				shard.setTarget(target);
				level.addFreshEntity(shard);
			}
			// The original is removed after the halves are added, so the mob is replaced rather
			// than copied.
			mob.discard();
		}).when((mob, target) -> mob.getHealth() <= mob.getMaxHealth() / 2
				&& !mob.getPersistentData().getBooleanOr("macabreHalf", false)));
		// Feint lunge over 30 ticks. The mob slows itself for 20 ticks, then on tick 20 springs at
		// the target with Speed IV for 40 ticks.
		MobAbilities.register("limp", timed(3, 10, true, false, 140, 220, 30, (level, mob, target) -> {
			MobAbilities.effect(mob, net.minecraft.world.effect.MobEffects.SLOWNESS, 20, 2);
		}, (level, mob, target, ticks) -> {
			if (ticks == 20) {
				MobAbilities.push(mob, MobAbilities.flat(target.position().subtract(mob.position())).scale(1.1).add(0, 0.25, 0));
				MobAbilities.effect(mob, net.minecraft.world.effect.MobEffects.SPEED, 40, 3);
				MobAbilities.sound(mob, SoundEvents.ZOMBIE_AMBIENT, 1.2F, 0.5F);
			}
			return true;
		}));
		// Underwater hold within 2.5 blocks that ends when the target leaves the water.
		MobAbilities.register("ribserpent", timed(0, 2.5, false, false, 200, 300, 40, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.GUARDIAN_ATTACK, 1.0F, 0.5F);
		}, (level, mob, target, ticks) -> {
			if (!target.isInWater()) {
				return false;
			}
			// Zeroing velocity each tick pins the target in place instead of dragging it.
			MobAbilities.push(target, Vec3.ZERO); // holds the target in place
			// Drains 4 air per tick, faster than lurker, with the same floor at -19.
			target.setAirSupply(Math.max(-19, target.getAirSupply() - 4));
			if (ticks % 10 == 0) {
				MobAbilities.hurt(mob, target, 1.0F);
			}
			MobAbilities.burst(level, net.minecraft.core.particles.ParticleTypes.BUBBLE,
					target.position().add(0, 1, 0), 2, 0.3, 0.02);
			return true;
		}).when((mob, target) -> target.isInWater()));
		// Bubble dart with no gravity. Only a creature struck takes damage and 100 ticks of
		// Poison.
		MobAbilities.register("stinger", instant(3, 14, true, false, 100, 160, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.DROWNED_SHOOT, 1.0F, 1.2F);
			MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
					MobAbilities.aim(mob, target, 0.6, 0, 0), 0, 0.25, 40,
					net.minecraft.core.particles.ParticleTypes.BUBBLE, (shot, struck) -> {
				if (struck == null) {
					return;
				}
				MobAbilities.hurt(mob, struck, 1.0F);
				MobAbilities.effect(struck, net.minecraft.world.effect.MobEffects.POISON, 100, 0);
			}));
		}));
		// Ground grind within 3.5 blocks. Debris is drawn at 16 points on a 2.5-block ring at the
		// mob's height.
		MobAbilities.register("molar", instant(0, 3.5, false, false, 120, 200, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.GRINDSTONE_USE, 1.4F, 0.5F);
			for (int i = 0; i < 16; i++) {
				double angle = i * Math.PI / 8;
				Vec3 bite = mob.position().add(Math.cos(angle) * 2.5, 0, Math.sin(angle) * 2.5);
				level.sendParticles(dirt(level, bite), bite.x, mob.getY() + 0.1, bite.z, 4, 0.2, 0.05, 0.2, 0.1);
			}
			for (LivingEntity caught : MobAbilities.around(level, mob, mob.position(), 3.5)) {
				if (caught.onGround()) { // only grounded targets are hit
					MobAbilities.hurt(mob, caught, 4.0F);
					MobAbilities.effect(caught, net.minecraft.world.effect.MobEffects.SLOWNESS, 60, 1);
				}
			}
		}));
		// Short pounce to a 1.8-block apex that bites once within sqrt(2.6), about 1.61 blocks,
		// and then ends.
		MobAbilities.register("canine", timed(2.5, 6, true, false, 100, 160, 30, (level, mob, target) -> {
			leap(mob, target, 1.8);
			MobAbilities.sound(mob,
					SoundEvents.WOLF_SOUNDS.get(net.minecraft.world.entity.animal.wolf.WolfSoundVariants.SoundSet.CLASSIC)
							.adultSounds().growlSound().value(), 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			// Contact is checked before the landing test, so the bite can land in mid-air.
			if (mob.distanceToSqr(target) < 2.6) {
				MobAbilities.hurt(mob, target, 4.0F);
				return false;
			}
			// The leap ends once the mob lands.
			return ticks < 4 || !mob.onGround();
		}));
		// Straight dash along the flat direction to the target, marked at start. The mm_hit flag
		// is reset so each dash bites at most once.
		MobAbilities.register("incisor", timed(3, 10, true, false, 120, 200, 14, (level, mob, target) -> {
			mark(mob, MobAbilities.flat(target.position().subtract(mob.position())));
			MobAbilities.sound(mob, SoundEvents.PLAYER_ATTACK_STRONG, 1.0F, 0.6F);
			mob.getPersistentData().putBoolean("mm_hit", false);
		}, (level, mob, target, ticks) -> {
			Vec3 direction = marked(mob);
			if (ticks < 10) {
				// For ticks below 10 the horizontal velocity is set to 1.3 times the marked
				// direction and the vertical velocity is kept, so the dash follows the ground.
				MobAbilities.push(mob, new Vec3(direction.x * 1.3, mob.getDeltaMovement().y, direction.z * 1.3));
				level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, mob.getX(), mob.getY() + 0.5, mob.getZ(),
						3, 0.2, 0.2, 0.2, 0.0);
				// Within sqrt(2.2), about 1.48 blocks, the first contact bites and sets the flag.
				// Later ticks of the same dash skip the bite.
				if (!mob.getPersistentData().getBooleanOr("mm_hit", false) && mob.distanceToSqr(target) < 2.2) {
					MobAbilities.hurt(mob, target, 5.0F);
					hemorrhage(target, 80);
					mob.getPersistentData().putBoolean("mm_hit", true);
				}
			} else {
				// From tick 10 on, horizontal speed is cut to 30% each tick, so the dash brakes to
				// a stop over the last ticks.
				mob.setDeltaMovement(mob.getDeltaMovement().multiply(0.3, 1.0, 0.3));
				MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 4, 0.3, 0.1);
			}
			return true;
		}));
		// Leering grin with range 0–8. Every creature within 8 blocks gets Nausea for 60 ticks.
		MobAbilities.register("smiley", instant(0, 8, false, false, 200, 300, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.WITCH_CELEBRATE, 1.4F, 0.55F);
			for (LivingEntity nearby : MobAbilities.around(level, mob, mob.position(), 8)) {
				MobAbilities.effect(nearby, net.minecraft.world.effect.MobEffects.NAUSEA, 60, 0);
			}
		}));
		// Spore burst that leaves a 3-block cloud for 60 ticks. It applies Poison for 60 ticks and
		// Blindness for 30.
		MobAbilities.register("fernrot", instant(0, 4, false, false, 160, 240, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.SPORE_BLOSSOM_BREAK, 1.4F, 0.6F);
			MobAbilities.burst(level, p(MacabreModParticleTypes.MORTEM_AMBIENT),
					mob.position().add(0, 1, 0), 40, 1.4, 0.03);
			cloud(level, mob, mob.position(), 3.0F, 60, p(MacabreModParticleTypes.MORTEM_AMBIENT),
					new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.POISON, 60, 0),
					new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.BLINDNESS, 30, 0));
		}));
		MobAbilities.register("blind", instant(0, 16, false, false, 240, 340, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.WARDEN_SONIC_CHARGE, 0.8F, 1.8F);
			// Three bursts with spread 0.8, 1.8 and 2.8 give a widening flash.
			for (int i = 0; i < 3; i++) {
				MobAbilities.burst(level, p(MacabreModParticleTypes.RED_MACABRE_ROAR),
						mob.position().add(0, 1, 0), 6, 0.8 + i, 0.05);
			}
			// Only players within 16 blocks get Glowing, for 80 ticks.
			for (LivingEntity searchable : MobAbilities.around(level, mob, mob.position(), 16)) {
				if (searchable instanceof Player) {
					MobAbilities.effect(searchable, net.minecraft.world.effect.MobEffects.GLOWING, 80, 0);
				}
			}
		}));
		// Burrows for 12 ticks, during which ground particles track the target's feet, then
		// surfaces under the target's position on that tick.
		MobAbilities.register("desert_worm", timed(3, 14, false, false, 140, 220, 16, (level, mob, target) -> {
			// Burrows, then erupts under the target.
			mob.setInvisible(true);
			mob.getNavigation().stop();
			MobAbilities.burst(level, dirt(level, mob.position()), mob.position(), 20, 0.4, 0.1);
		}, (level, mob, target, ticks) -> {
			// Held still while burrowed, as with the other burrowing moves.
			mob.setDeltaMovement(Vec3.ZERO);
			if (ticks < 12) {
				// The tell: ground particles following the prey while the worm is under.
				level.sendParticles(dirt(level, target.position()), target.getX(), target.getY() + 0.05,
						target.getZ(), 3, 0.3, 0, 0.3, 0.02);
				return true;
			}
			// If the target's column has no standing room the mob stays where it dug in. The burst
			// and hits are still centred on the target.
			Vec3 emerge = safeNear(level, target.position());
			if (emerge != null) {
				mob.teleportTo(emerge.x, emerge.y, emerge.z);
			}
			mob.setInvisible(false);
			MobAbilities.burst(level, dirt(level, target.position()), target.position(), 30, 0.5, 0.25);
			// Each creature within 1.5 of the target's position takes 3 damage and an upward push
			// added to its motion.
			for (LivingEntity sucked : MobAbilities.around(level, mob, target.position(), 1.5)) {
				MobAbilities.hurt(mob, sucked, 3.0F);
				MobAbilities.push(sucked, sucked.getDeltaMovement().add(0, 0.6, 0));
			}
			return false;
		}));
		// Light snuffing with range 0–12 and the longest cooldown here (300–420).
		MobAbilities.register("cave_dweller", instant(0, 12, false, false, 300, 420, (level, mob, target) -> {
			if (!griefing(level)) {
				return; // snuffing lights changes blocks
			}
			int snuffed = 0;
			// Scans a 13×7×13 box around the mob, which is 1183 positions.
			for (BlockPos torch : BlockPos.betweenClosed(
					mob.blockPosition().offset(-6, -3, -6), mob.blockPosition().offset(6, 3, 6))) {
				BlockState light = level.getBlockState(torch);
				boolean wallTorch = light.is(Blocks.TORCH) || light.is(Blocks.WALL_TORCH)
						|| light.is(Blocks.SOUL_TORCH) || light.is(Blocks.SOUL_WALL_TORCH)
						|| light.is(Blocks.LANTERN) || light.is(Blocks.SOUL_LANTERN);
				// Torches and lanterns are destroyed with drops. Lit candles and campfires are set
				// to unlit instead. Anything else is skipped before the smoke and the count.
				if (wallTorch) {
					level.destroyBlock(torch, true, mob);
				} else if ((light.is(net.minecraft.tags.BlockTags.CANDLES)
						|| light.is(net.minecraft.tags.BlockTags.CAMPFIRES))
						&& light.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT)
						&& light.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT)) {
					// Flag 3 both updates neighbours and sends the change to clients.
					level.setBlock(torch, light.setValue(
							net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false), 3);
				} else {
					continue;
				}
				level.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
						torch.getX() + 0.5, torch.getY() + 0.6, torch.getZ() + 0.5, 8, 0.15, 0.15, 0.15, 0.01);
				snuffed++;
			}
			if (snuffed == 0) {
				return;
			}
			MobAbilities.sound(mob, SoundEvents.FIRE_EXTINGUISH, 1.4F, 0.5F);
			MobAbilities.effect(mob, net.minecraft.world.effect.MobEffects.SPEED, 100, 1);
			MobAbilities.effect(mob, net.minecraft.world.effect.MobEffects.STRENGTH, 100, 0);
		}));
		// Bouncing slime over at most 50 ticks. Start leaps to a 2.5-block apex and resets the
		// landing counter in persistent data.
		MobAbilities.register("gore_slime", timed(2, 10, true, false, 140, 220, 50, (level, mob, target) -> {
			leap(mob, target, 2.5);
			mob.getPersistentData().putInt("mm_bounces", 0);
		}, (level, mob, target, ticks) -> {
			// The same guard as the other leaps: four ticks to leave the ground, then wait for
			// each landing.
			if (ticks < 4 || !mob.onGround()) {
				return true;
			}
			// Each landing splashes blood, leaves a 1.3-radius Slowness cloud and hurts creatures
			// within 1.4. After the third landing the move ends.
			int bounces = mob.getPersistentData().getIntOr("mm_bounces", 0) + 1;
			mob.getPersistentData().putInt("mm_bounces", bounces);
			MacabreBlood.send(level, mob.getX(), mob.getY() + 0.1, mob.getZ(), 16, 0.4, 0.05, 0.4, 0.1);
			MobAbilities.sound(mob, SoundEvents.SLIME_SQUISH, 1.0F, 0.6F);
			cloud(level, mob, mob.position(), 1.3F, 60, p(MacabreModParticleTypes.BLOODYPART),
					new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.SLOWNESS, 40, 1));
			for (LivingEntity splashed : MobAbilities.around(level, mob, mob.position(), 1.4)) {
				MobAbilities.hurt(mob, splashed, 3.0F);
			}
			if (bounces >= 3) {
				return false;
			}
			// Before the third landing, another 2-block leap is aimed at the target's current
			// position.
			leap(mob, target, 2.0); // bounce again toward the target
			return true;
		}));
		// Dive bite over 30 ticks. The when predicate requires the mob to be more than 2 blocks
		// above the target.
		MobAbilities.register("witness_maw", timed(0, 10, false, false, 160, 240, 30, (level, mob, target) -> {
			MobAbilities.sound(mob, SoundEvents.PHANTOM_SWOOP, 1.0F, 0.6F);
		}, (level, mob, target, ticks) -> {
			// The height is checked again only on tick 1. If the mob has dropped below 1.2 blocks
			// above the target, the dive is cancelled.
			if (mob.getY() - target.getY() < 1.2 && ticks == 1) {
				return false; // not high enough above the target to swoop
			}
			// Each tick sets the mob's velocity to a unit vector toward a point one block above
			// the target's feet.
			MobAbilities.push(mob, target.position().add(0, 1, 0).subtract(mob.position()).normalize().scale(1.0));
			// Within sqrt(2.5), about 1.58 blocks, it bites once and ends.
			if (mob.distanceToSqr(target) < 2.5) {
				MobAbilities.hurt(mob, target, 5.0F);
				MobAbilities.sound(mob, SoundEvents.PHANTOM_BITE, 1.0F, 0.6F);
				return false;
			}
			return true;
		}).when((mob, target) -> mob.getY() - target.getY() > 2.0));
		// Root snare within 2.5 blocks. It roots the target for 20 ticks, deals 2 damage and
		// throws up debris at the target's feet.
		MobAbilities.register("handbush", instant(0, 2.5, false, false, 100, 160, (level, mob, target) -> {
			root(target, 20);
			MobAbilities.hurt(mob, target, 2.0F);
			level.sendParticles(dirt(level, target.position()), target.getX(), target.getY() + 0.1,
					target.getZ(), 12, 0.2, 0.1, 0.2, 0.05);
			MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_BREAK, 1.0F, 0.7F);
		}).when((mob, target) -> target.getDeltaMovement().horizontalDistanceSqr() > 0.0001));
	}
}
