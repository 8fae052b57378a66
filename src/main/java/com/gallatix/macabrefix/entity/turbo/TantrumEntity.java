/*
 * Runs a boss fight on the server as a cycle: idle cooldown, then pick a move by distance to the
 * target, mark a telegraph, hold still for a wind-up, act, and rest again. tick drives the cycle
 * through the shared fields move, moveT, cooldown and grabbed. step advances the active move one
 * tick at a time. begin fires once as the wind-up ends, and end returns the boss to idle. A boss
 * bar mirrors the boss's health to the players currently tracking it.
 */
package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.procedures.TheHollowManEntityDiesProcedure;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreEphemeral;
import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.deadgod.DgFx;
import com.geckolib.animation.state.AnimationTest;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Tantrum boss. Picks a move by distance to its target, telegraphs it, waits
 * out a wind-up, performs the move, then rests for a cooldown before the next.
 */
public class TantrumEntity extends TurboMob {

	/**
	 * Move ids stored in move; tick, step and begin each switch on them, with CAGE handled as the
	 * default branch every time.
	 */
	private static final int FRENZY = 0, POUND = 1, GRAB = 2, CAGE = 3;
	/**
	 * WARN is the wind-up length in ticks: step sees a negative k for the first WARN ticks of
	 * every move. RED is an RGB colour handed to DgFx.
	 */
	private static final int WARN = 10, RED = 0xC8142E, TELEGRAPH = 5;

	/**
	 * Its viewers follow entity tracking: players are added when they start seeing the boss and
	 * removed when they stop.
	 */
	private final ServerBossEvent bar = new ServerBossEvent(UUID.randomUUID(), getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
	/**
	 * move is -1 while idle, else the active move id. moveT counts ticks since the move was
	 * chosen. cooldown starts at 80, so a fresh boss waits that long before its first move.
	 */
	private int move = -1, moveT, cooldown = 80;
	/**
	 * Victim held during GRAB; set at k 8 and cleared by the throw or by end.
	 */
	private LivingEntity grabbed;

	public TantrumEntity(EntityType<? extends TantrumEntity> type, Level level) {
		super(type, level);
		xpReward = 120;
		setPersistenceRequired();
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		bar.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		bar.removePlayer(player);
	}

	@Override
	protected void customServerAiStep(ServerLevel macabreLevel) {
		super.customServerAiStep(macabreLevel);
		// Health fraction from 0 to 1; e.g. 150 of 300 health shows a half-full bar.
		bar.setProgress(getHealth() / getMaxHealth());
	}

	/** Frenzy charges play the frenzy clip; otherwise chosen by movement. */
	@Override
	protected String loopClip(AnimationTest<?> state) {
		if (charging()) return "frenzy";
		return state.isMoving() ? (getTarget() != null ? "run" : "walk") : "idle";
	}

	@Override
	public void tick() {
		super.tick();
		// Move logic runs only on the server and stops once dying, so a move in progress is
		// abandoned at death.
		if (level().isClientSide() || isDeadOrDying()) return;
		LivingEntity t = getTarget();
		// A running move takes priority, and cooldown counts down only while idle.
		if (move >= 0) {
			step(t);
			return;
		}
		if (cooldown > 0) {
			cooldown--;
			return;
		}
		// Without a live, visible target the boss waits with cooldown already at 0, so it acts on
		// the first tick a target qualifies.
		if (t == null || !t.isAlive() || !hasLineOfSight(t)) return;
		double d = distanceTo(t);
		// Under 3.5 blocks it is grab or pound, from 3.5 up to 8 it is pound or cage, and from 8
		// up it is frenzy or cage, each a coin flip; e.g. distance 5 gives POUND or CAGE.
		move = d < 3.5 ? (random.nextBoolean() ? GRAB : POUND)
				: d < 8 ? (random.nextBoolean() ? POUND : CAGE)
						: (random.nextBoolean() ? FRENZY : CAGE);
		moveT = 0;
		ServerLevel level = serverLevel();
		// The number added to WARN matches the k at which step lands each move's effect: 0 for
		// frenzy, 14 for pound, and 8 for grab and cage.
		switch (move) {
			case FRENZY ->
					MacabreTelegraph.mark(level, this, TELEGRAPH, 2, 1.8f, 0, WARN, t, t.position());
			case POUND ->
					MacabreTelegraph.mark(level, this, TELEGRAPH, 0, 6f, 0, WARN + 14, null, position());
			case GRAB ->
					MacabreTelegraph.mark(level, this, TELEGRAPH, 3, 2f, 2f, WARN + 8, null, position().add(Vec3.directionFromRotation(0, getYRot()).scale(2.0)));
			default ->
					MacabreTelegraph.mark(level, this, TELEGRAPH, 1, 2.5f, 0, WARN + 8, null, t.position());
		}
		sound(SoundEvents.RAVAGER_STUNNED, 1.2f, 0.6f);
	}

	private void step(LivingEntity t) {
		// k starts at -WARN and rises by one per call, so k 0 is the first acting tick.
		int k = moveT++ - WARN;
		ServerLevel level = serverLevel();
		if (k < 0) {
			getNavigation().stop();
			// Java's remainder keeps the sign, so over k -10..-1 this fires at -9, -6 and -3.
			if (k % 3 == 0)
				level.sendParticles((SimpleParticleType) MacabreModParticleTypes.BLOODYPART.get(), getX(), getY() + 0.8, getZ(), 4, 0.7, 0.4, 0.7, 0.02);
			return;
		}
		// begin runs exactly once per move, on the first non-negative tick.
		if (k == 0) begin(level, t);
		switch (move) {
			case FRENZY -> {
				if (k % 2 == 0) {
					MacabreBlood.send(level, getX(), getY() + 0.4, getZ(), 6, 0.5, 0.2, 0.5, 0.05);
					BlockState under = level.getBlockState(blockPosition().below());
					if (!under.isAir())
						level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under), getX(), getY() + 0.1, getZ(), 6, 0.7, 0.1, 0.7, 0.15);
				}
				if (k % 4 == 0)
					level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, getX(), getY() + 0.5, getZ(), 2, 0.6, 0.2, 0.6, 0.01);
				// Frenzy lasts while the charge started in begin is running, but it never ends
				// before k 3.
				if (k > 2 && !charging()) end(70);
			}
			case POUND -> {
				getNavigation().stop();
				if (k == 14) {
					sound((SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), 1.6f, 0.6f);
					BlockState under = level.getBlockState(blockPosition().below());
					level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under), getX(), getY() + 0.1, getZ(), 80, 3.0, 0.1, 3.0, 0.2);
					DgFx.send(level, 6, 18, position(), 7f, 1f, 0, 0, -1, -1, RED);
					DgFx.send(level, 6, 24, position(), 4f, 0.6f, 0, 0, -1, -1, 0xD9CBA3);
					DgFx.send(level, 18, 12, position(), 0.8f, 20f);
					MacabreBlood.send(level, getX(), getY() + 0.5, getZ(), 50, 2.5, 0.4, 2.5, 0.3);
					// Hits every other living entity within 5.5 blocks horizontally and 2
					// vertically of the hitbox. Only entities on the ground are hit, so one that
					// is airborne at k 14 escapes.
					for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(5.5, 2, 5.5),
							en -> en != this && en.isAlive() && en.onGround())) {
						e.hurtServer((ServerLevel) e.level(), damageSources().mobAttack(this), 10f);
						// Unit horizontal direction away from the boss, scaled to 0.5 and paired
						// with an upward speed of 1.0.
						Vec3 out = e.position().subtract(position()).multiply(1, 0, 1).normalize().scale(0.5);
						e.setDeltaMovement(out.x, 1.0, out.z);
						e.needsSync = true;
					}
				}
				// POUND acts over k 0..28, then rests 60 ticks plus up to 39 more.
				if (k >= 28) end(60);
			}
			case GRAB -> {
				getNavigation().stop();
				// The catch needs the target within 4.5 blocks at k 8. Otherwise nothing is held,
				// and the move just runs out at k 32.
				if (k == 8 && t != null && t.isAlive() && distanceTo(t) < 4.5) {
					grabbed = t;
					sound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.2f, 0.6f);
					DgFx.send(level, 16, 16, t.position().add(0, 1, 0), 0f, 0f, 0f, 0f, -1, -1, RED);
					MacabreBlood.send(level, t.getX(), t.getY() + 1.0, t.getZ(), 30, 0.4, 0.5, 0.4, 0.25);
				}
				// The victim is held from k 9 through 18 and repositioned every tick.
				if (grabbed != null && k > 8 && k < 19) {
					if (k % 2 == 0)
						MacabreBlood.send(level, grabbed.getX(), grabbed.getY() + 0.8, grabbed.getZ(), 4, 0.3, 0.3, 0.3, 0.05);
					// hold the victim up in front of the boss
					Vec3 front = position().add(Vec3.directionFromRotation(0, getYRot()).scale(1.6)).add(0, 2.2, 0);
					grabbed.teleportTo(front.x, front.y, front.z);
					grabbed.setDeltaMovement(Vec3.ZERO);
					// Zeroing fall distance keeps the lift from adding to fall damage.
					grabbed.fallDistance = 0;
				}
				if (grabbed != null && k == 19) {
					// Points 1.6 behind the boss's facing, so the victim is flung backward over
					// it.
					Vec3 back = Vec3.directionFromRotation(0, getYRot()).scale(-1.6);
					grabbed.hurtServer((ServerLevel) grabbed.level(), damageSources().mobAttack(this), 10f);
					grabbed.setDeltaMovement(back.x, 1.1, back.z);
					grabbed.needsSync = true;
					DgFx.send(level, 33, 24, grabbed.position(), 0, 0, 0, 0, grabbed.getId(), -1, RED);
					DgFx.send(level, 6, 14, position(), 3.5f, 0.6f, 0, 0, -1, -1, RED);
					// Clearing this keeps the hold and throw blocks from running again after k 19.
					grabbed = null;
					sound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.4f, 0.5f);
				}
				if (k >= 32) end(60);
			}
			default -> { // CAGE — raise bone walls around the target
				getNavigation().stop();
				if (k == 8 && t != null && t.isAlive()) cage(level, t);
				if (k >= 24) end(90);
			}
		}
	}

	/** 5x5 bone ring without corners, 3 tall, placed as temporary blocks
	 *  where the space can be replaced. */
	private void cage(ServerLevel level, LivingEntity t) {
		BlockPos c = t.blockPosition();
		BlockState rib = MacabreModBlocks.DUNGEON_WALLS_BONE.get().defaultBlockState();
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -2; dz <= 2; dz++) {
				// Keeps cells exactly two steps out in Chebyshev distance, minus the four corners:
				// 16 ring cells less 4 gives 12 columns, or at most 36 blocks.
				if (Math.max(Math.abs(dx), Math.abs(dz)) != 2 || (Math.abs(dx) == 2 && Math.abs(dz) == 2)) continue;
				for (int dy = 0; dy < 3; dy++) {
					BlockPos p = c.offset(dx, dy, dz);
					// Existing blocks that cannot be replaced are left as they are, which can
					// leave gaps in the ring.
					if (level.getBlockState(p).canBeReplaced())
						MacabreEphemeral.place(level, p, rib, 80);
				}
				// Dust is sent for every column, even where no block was placed.
				level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, rib),
						c.getX() + dx + 0.5, c.getY() + 0.2, c.getZ() + dz + 0.5, 6, 0.3, 0.2, 0.3, 0.1);
			}
		// Slowness amplifier 1 (level II) for 40 ticks.
		t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));
		sound(SoundEvents.SKELETON_HURT, 1.6f, 0.4f);
		Vec3 at = Vec3.atBottomCenterOf(c);
		DgFx.send(level, 26, 80, at, 2.6f, 0f, 0f, 0f, -1, -1, RED);
		DgFx.send(level, 6, 16, at, 3f, 0.8f, 0, 0, -1, -1, 0xD9CBA3);
		MacabreBlood.send(level, at.x, at.y + 1.0, at.z, 40, 1.6, 0.6, 1.6, 0.2);
	}

	/**
	 * Runs once at k 0. FRENZY starts a charge only if the target is alive, while the other moves
	 * mainly switch the animation clip.
	 */
	private void begin(ServerLevel level, LivingEntity t) {
		switch (move) {
			case FRENZY -> {
				if (t != null && t.isAlive()) charge(t, 80, 0.5f, 12f, null);
				sound(SoundEvents.RAVAGER_ROAR, 1.6f, 0.7f);
				DgFx.send(level, 6, 16, position(), 5f, 0.9f, 0, 0, -1, -1, RED);
				DgFx.send(level, 18, 10, position(), 0.5f, 16f);
				DgFx.send(level, 33, 80, position(), 0, 0, 0, 0, getId(), -1, RED);
			}
			case POUND -> {
				setAnimation("pound");
				DgFx.send(level, 26, 18, position(), 6f, 0, 0, 0, -1, -1, RED);
			}
			case GRAB -> setAnimation("grab");
			default -> setAnimation("cage");
		}
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		if (!level().isClientSide())
			TheHollowManEntityDiesProcedure.execute(level(), getX(), getY(), getZ());
		if (level() instanceof ServerLevel level) {
			DgFx.send(level, 16, 30, position().add(0, 1, 0), 0, 0, 0, 0, -1, -1, RED);
			DgFx.send(level, 6, 24, position(), 8f, 1f, 0, 0, -1, -1, 0xD9CBA3);
			DgFx.send(level, 18, 14, position(), 0.7f, 24f);
			MacabreBlood.send(level, getX(), getY() + 1.0, getZ(), 120, 1.5, 1.0, 1.5, 0.4);
			level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, MacabreModBlocks.DUNGEON_WALLS_BONE.get().defaultBlockState()),
					getX(), getY() + 1.0, getZ(), 80, 1.2, 0.8, 1.2, 0.2);
			sound(SoundEvents.RAVAGER_DEATH, 2f, 0.5f);
		}
	}

	private void end(int cd) {
		move = -1;
		// The rest is cd plus 0..39 random ticks; e.g. end(60) yields 60 to 99.
		cooldown = cd + random.nextInt(40);
		// Releases any held victim whenever a move finishes.
		grabbed = null;
	}

	private void sound(SoundEvent event, float vol, float pitch) {
		level().playSound(null, getX(), getY(), getZ(), event, SoundSource.HOSTILE, vol, pitch);
	}

	/** A boss must not despawn, change dimension, be pushed, leashed, or ride. */
	@Override
	public boolean removeWhenFarAway(double distanceSqr) {
		return false;
	}

	@Override
	public boolean canTeleport(Level from, Level to) {
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}

	@Override
	protected boolean canRide(Entity vehicle) {
		return false;
	}
}
