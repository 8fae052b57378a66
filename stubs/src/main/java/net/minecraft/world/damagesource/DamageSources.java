// Stand-in for the game's DamageSources: builds sources from the damage types in the given registry access.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
	private final Registry<DamageType> damageTypes;

	/**
	 * Registers the default damage types and tags into the given registry when generic is missing,
	 * and holder does the same for any missing key, so only a key with no default throws; the
	 * game's DamageSources only looks types up and fails when one is absent.
	 */
	public DamageSources(RegistryAccess registryAccess) {
		this.damageTypes = registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE);
		if (!damageTypes.containsKey(DamageTypes.GENERIC.identifier())) DamageTypes.bootstrap(damageTypes);
	}

	private Holder<DamageType> holder(ResourceKey<DamageType> key) {
		if (!damageTypes.containsKey(key.identifier())) DamageTypes.bootstrap(damageTypes);
		return damageTypes.get(key).orElseThrow(() -> new IllegalStateException("Missing damage type " + key));
	}

	/**
	 * Each call builds a new DamageSource in this stub; the game builds the fixed sources such as
	 * inFire or fall once in its constructor and hands back those same instances.
	 */
	public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
	public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
	public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

	public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
	public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
	public DamageSource lava() { return source(DamageTypes.LAVA); }
	public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
	public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
	public DamageSource cramming() { return source(DamageTypes.CRAMMING); }
	public DamageSource drown() { return source(DamageTypes.DROWN); }
	public DamageSource starve() { return source(DamageTypes.STARVE); }
	public DamageSource cactus() { return source(DamageTypes.CACTUS); }
	public DamageSource fall() { return source(DamageTypes.FALL); }
	public DamageSource flyIntoWall() { return source(DamageTypes.FLY_INTO_WALL); }
	public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
	public DamageSource generic() { return source(DamageTypes.GENERIC); }
	public DamageSource magic() { return source(DamageTypes.MAGIC); }
	public DamageSource wither() { return source(DamageTypes.WITHER); }
	public DamageSource dragonBreath() { return source(DamageTypes.DRAGON_BREATH); }
	public DamageSource dryOut() { return source(DamageTypes.DRY_OUT); }
	public DamageSource sweetBerryBush() { return source(DamageTypes.SWEET_BERRY_BUSH); }
	public DamageSource freeze() { return source(DamageTypes.FREEZE); }
	public DamageSource stalagmite() { return source(DamageTypes.STALAGMITE); }
	public DamageSource fallingBlock(Entity entity) { return source(DamageTypes.FALLING_BLOCK, entity); }
	public DamageSource anvil(Entity entity) { return source(DamageTypes.FALLING_ANVIL, entity); }
	public DamageSource fallingStalactite(Entity entity) { return source(DamageTypes.FALLING_STALACTITE, entity); }
	public DamageSource sting(LivingEntity entity) { return source(DamageTypes.STING, entity); }
	public DamageSource mobAttack(LivingEntity entity) { return source(DamageTypes.MOB_ATTACK, entity); }
	public DamageSource noAggroMobAttack(LivingEntity entity) { return source(DamageTypes.MOB_ATTACK_NO_AGGRO, entity); }
	public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
	public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
	public DamageSource trident(Entity trident, Entity owner) { return source(DamageTypes.TRIDENT, trident, owner); }
	public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
	public DamageSource spit(Entity spit, LivingEntity owner) { return source(DamageTypes.SPIT, spit, owner); }
	public DamageSource fireworks(Entity firework, Entity owner) { return source(DamageTypes.FIREWORKS, firework, owner); }
	public DamageSource fireball(Entity fireball, Entity owner) {
		return owner == null ? source(DamageTypes.UNATTRIBUTED_FIREBALL, fireball) : source(DamageTypes.FIREBALL, fireball, owner);
	}
	public DamageSource witherSkull(Entity skull, Entity owner) { return source(DamageTypes.WITHER_SKULL, skull, owner); }
	public DamageSource thrown(Entity projectile, Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
	public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
	public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
	public DamageSource explosion(Entity direct, Entity causing) {
		return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
	}
	public DamageSource sonicBoom(Entity entity) { return source(DamageTypes.SONIC_BOOM, entity); }
	public DamageSource badRespawnPointExplosion(Vec3 pos) { return new DamageSource(holder(DamageTypes.BAD_RESPAWN_POINT), pos); }
	public DamageSource outOfBorder() { return source(DamageTypes.OUTSIDE_BORDER); }
	public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
}
