package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabrefix.MacabreFixConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Picks the ability number a boss casts next, and holds the steps the boss ability procedures share.
 * Families: 0 Baal, 1 Gomoria, 2 Valamon, 3 Gargamaw, 4 Morphegor (whole and split).
 */
public class NumberAbilityProcedure {
	/**
	 * Highest ability number per family; numbers above a boss procedure's own abilities are the moves ProphetMoves builds from the same world number.
	 */
	private static final int[] COUNT = {23, 23, 24, 24, 27};
	private static final int[] FORCED = new int[COUNT.length];

	/**
	 * The next pick of that family is this ability, at once and whatever the cooldown.
	 */
	public static void force(int family, int ability) {
		if (family >= 0 && family < FORCED.length)
			FORCED[family] = ability;
	}

	/**
	 * Called from a boss's own tick. A number this boss drew on its last tick is cleared from the world first. Then its "abilityCooldown"
	 * counts down; at zero, with a player within 48 blocks, a number is drawn (a forced one first, at once), written to the family's world
	 * number for this tick (ProphetMoves reads it after the tick) and the next cooldown starts (the boss cooldown plus a gap from the config).
	 * Returns the number, or 0 on ticks without a draw; a world number set by anyone else is left alone.
	 */
	public static int execute(LevelAccessor world, Entity entity, int family, boolean split) {
		if (!(world instanceof ServerLevel _level) || entity == null)
			return 0;
		MacabreModVariables.MapVariables vars = MacabreModVariables.MapVariables.get(world);
		CompoundTag data = entity.getPersistentData();
		if (data.getBooleanOr("abilityPicked", false)) {
			data.putBoolean("abilityPicked", false);
			setNumber(vars, family, 0);
		}
		int n = FORCED[family];
		if (n != 0 && forForm(family, n, split)) {
			FORCED[family] = 0;
		} else {
			int cd = data.getIntOr("abilityCooldown", 0);
			if (cd > 0) {
				data.putInt("abilityCooldown", cd - 1);
				return 0;
			}
			if (_level.getNearestPlayer(entity, 48) == null) {
				data.putInt("abilityCooldown", 20);
				return 0;
			}
			n = 0;
			for (int tries = 0; tries < 64 && n == 0; tries++) {
				int pick = Mth.nextInt(_level.getRandom(), 1, COUNT[family]);
				if (forForm(family, pick, split))
					n = pick;
			}
		}
		int min = MacabreFixConfig.bossGapMinTicks();
		data.putInt("abilityCooldown", MacabreFixConfig.bossCooldownTicks() + Mth.nextInt(_level.getRandom(), min, Math.max(min, MacabreFixConfig.bossGapMaxTicks())));
		data.putBoolean("abilityPicked", true);
		setNumber(vars, family, n);
		return n;
	}

	private static void setNumber(MacabreModVariables.MapVariables vars, int family, int n) {
		switch (family) {
			case 0 -> vars.baalNumber = n;
			case 1 -> vars.gomoriaNumber = n;
			case 2 -> vars.valamonNumber = n;
			case 3 -> vars.gargamawNumber = n;
			default -> vars.morphegorNumber = n;
		}
	}

	/**
	 * Morphegor's split form casts 5-8, 13-16, 18 and 23 up; the whole form the rest. Other families cast every number.
	 */
	private static boolean forForm(int family, int n, boolean split) {
		if (family != 4)
			return true;
		return split ? (n >= 5 && n <= 8) || (n >= 13 && n <= 16) || n == 18 || n >= 23 : n <= 4 || (n >= 9 && n <= 12) || n == 17 || (n >= 19 && n <= 22);
	}

	/**
	 * The boss's target, else the nearest player within 48 blocks, else null.
	 */
	public static LivingEntity target(ServerLevel level, Entity boss) {
		if (boss instanceof Mob _mob && _mob.getTarget() != null && _mob.getTarget().isAlive())
			return _mob.getTarget();
		return level.getNearestPlayer(boss, 48);
	}

	public static DamageSource source(ServerLevel level, Entity boss) {
		return boss instanceof LivingEntity _living ? level.damageSources().mobAttack(_living) : level.damageSources().magic();
	}

	/**
	 * Hurts every living entity but the boss within radius of the point, pushes it away from the point by knockback (and up by lift),
	 * and gives it the effect when one is named. Returns how many were hit.
	 */
	public static int hitAround(ServerLevel level, Entity boss, Vec3 at, double radius, float damage, double knockback, double lift, Holder<MobEffect> effect, int effectTicks, int amplifier) {
		int hits = 0;
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(radius), e -> e != boss && e.isAlive())) {
			if (victim.position().distanceTo(at) > radius)
				continue;
			victim.hurtServer(level, source(level, boss), damage);
			Vec3 away = new Vec3(victim.getX() - at.x, 0, victim.getZ() - at.z);
			away = away.lengthSqr() < 1.0E-4 ? Vec3.ZERO : away.normalize().scale(knockback);
			victim.push(away.x, lift, away.z);
			if (effect != null)
				victim.addEffect(new MobEffectInstance(effect, effectTicks, amplifier));
			hits++;
		}
		return hits;
	}

	/**
	 * Spawns a projectile of the type at the boss's chest, owned by the boss and shot at the target (or along the boss's look).
	 */
	public static Entity shoot(ServerLevel level, Entity boss, EntityType<?> type, LivingEntity target, float speed) {
		Entity shot = type.create(level, EntitySpawnReason.MOB_SUMMONED);
		if (shot == null)
			return null;
		double sy = boss.getY() + boss.getBbHeight() * 0.62;
		shot.setPos(boss.getX(), sy, boss.getZ());
		Vec3 dir = target != null ? new Vec3(target.getX() - boss.getX(), target.getY() + target.getBbHeight() * 0.5 - sy, target.getZ() - boss.getZ()) : boss.getLookAngle();
		if (shot instanceof Projectile _projectile) {
			_projectile.setOwner(boss);
			_projectile.shoot(dir.x, dir.y, dir.z, speed, 0);
		} else {
			shot.setDeltaMovement(dir.normalize().scale(speed));
		}
		level.addFreshEntity(shot);
		return shot;
	}

	/**
	 * Spawns an entity of the type at the point, facing like the boss.
	 */
	public static Entity summon(ServerLevel level, Entity boss, EntityType<?> type, Vec3 at) {
		Entity summoned = type.spawn(level, BlockPos.containing(at), EntitySpawnReason.MOB_SUMMONED);
		if (summoned != null) {
			summoned.setPos(at.x, at.y, at.z);
			summoned.setYRot(boss.getYRot());
			if (summoned instanceof Mob _mob && boss instanceof Mob _bossMob && _bossMob.getTarget() != null)
				_mob.setTarget(_bossMob.getTarget());
		}
		return summoned;
	}

	public static void burst(ServerLevel level, ParticleOptions particle, Vec3 at, int count, double spread) {
		level.sendParticles(particle, at.x, at.y + 0.5, at.z, count, spread, spread * 0.5, spread, 0.1);
	}

	/**
	 * The point the distance ahead of the boss along its yaw, at its feet.
	 */
	public static Vec3 ahead(Entity boss, double distance) {
		return boss.position().add(Vec3.directionFromRotation(0, boss.getYRot()).scale(distance));
	}
}
