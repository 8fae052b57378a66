// Stand-in for the game's DamageTypes (the vanilla damage type keys, and their default entries).
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
	Map<ResourceKey<DamageType>, DamageType> DEFAULTS = new LinkedHashMap<>();

	ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire", 0.1F);
	ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire", 0.0F);
	ResourceKey<DamageType> LAVA = key("lava", "lava", 0.1F);
	ResourceKey<DamageType> HOT_FLOOR = key("hot_floor", "hotFloor", 0.1F);
	ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall", 0.0F);
	ResourceKey<DamageType> CRAMMING = key("cramming", "cramming", 0.0F);
	ResourceKey<DamageType> DROWN = key("drown", "drown", 0.0F);
	ResourceKey<DamageType> STARVE = key("starve", "starve", 0.0F);
	ResourceKey<DamageType> CACTUS = key("cactus", "cactus", 0.1F);
	ResourceKey<DamageType> FALL = key("fall", "fall", 0.0F);
	ResourceKey<DamageType> FLY_INTO_WALL = key("fly_into_wall", "flyIntoWall", 0.0F);
	ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", "outOfWorld", 0.0F);
	ResourceKey<DamageType> GENERIC = key("generic", "generic", 0.0F);
	ResourceKey<DamageType> MAGIC = key("magic", "magic", 0.0F);
	ResourceKey<DamageType> WITHER = key("wither", "wither", 0.0F);
	ResourceKey<DamageType> DRAGON_BREATH = key("dragon_breath", "dragonBreath", 0.0F);
	ResourceKey<DamageType> DRY_OUT = key("dry_out", "dryout", 0.1F);
	ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush", "sweetBerryBush", 0.1F);
	ResourceKey<DamageType> FREEZE = key("freeze", "freeze", 0.0F);
	ResourceKey<DamageType> STALAGMITE = key("stalagmite", "stalagmite", 0.0F);
	ResourceKey<DamageType> FALLING_BLOCK = key("falling_block", "fallingBlock", 0.1F);
	ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil", "anvil", 0.1F);
	ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite", "fallingStalactite", 0.1F);
	ResourceKey<DamageType> STING = key("sting", "sting", 0.1F);
	ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob", 0.1F);
	ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro", "mob", 0.1F);
	ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player", 0.1F);
	ResourceKey<DamageType> ARROW = key("arrow", "arrow", 0.1F);
	ResourceKey<DamageType> TRIDENT = key("trident", "trident", 0.1F);
	ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile", "mob", 0.1F);
	ResourceKey<DamageType> SPIT = key("spit", "mob", 0.1F);
	ResourceKey<DamageType> FIREWORKS = key("fireworks", "fireworks", 0.1F);
	ResourceKey<DamageType> FIREBALL = key("fireball", "fireball", 0.1F);
	ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball", "onFire", 0.1F);
	ResourceKey<DamageType> WITHER_SKULL = key("wither_skull", "witherSkull", 0.1F);
	ResourceKey<DamageType> THROWN = key("thrown", "thrown", 0.1F);
	ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic", 0.0F);
	ResourceKey<DamageType> THORNS = key("thorns", "thorns", 0.1F);
	ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion", 0.1F);
	ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion", "explosion.player", 0.1F);
	ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom", "sonic_boom", 0.0F);
	ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point", "badRespawnPoint", 0.1F);
	ResourceKey<DamageType> OUTSIDE_BORDER = key("outside_border", "outsideBorder", 0.0F);
	ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill", 0.0F);
	ResourceKey<DamageType> MACE_SMASH = key("mace_smash", "mace_smash", 0.1F);

	/**
	 * Besides creating the key, this records a default entry for bootstrap through the
	 * two-argument DamageType constructor, so every default gets WHEN_CAUSED_BY_LIVING_NON_PLAYER
	 * scaling, "hurt" effects and the default death message; the game gives explosions ALWAYS
	 * scaling, fire types burning effects, drowning its own effects and falls the fall-variants
	 * death message.
	 */
	private static ResourceKey<DamageType> key(String path, String msgId, float exhaustion) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(path));
		DEFAULTS.put(key, new DamageType(msgId, exhaustion));
		return key;
	}

	/** The vanilla damage type tags the stand-in uses, with their members. */
	Map<String, List<String>> VANILLA_TAGS = Map.of(
			"is_fire", List.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball"),
			"is_explosion", List.of("explosion", "player_explosion", "bad_respawn_point"),
			"is_fall", List.of("fall", "stalagmite"),
			"is_projectile", List.of("arrow", "trident", "mob_projectile", "fireball", "unattributed_fireball", "wither_skull", "thrown", "spit"),
			"bypasses_invulnerability", List.of("out_of_world", "generic_kill"),
			"bypasses_resistance", List.of("out_of_world", "generic_kill"),
			"bypasses_effects", List.of("starve"),
			"bypasses_armor", List.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
					"starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border"));

	/** Registers the vanilla damage types not yet present, and binds the vanilla tags that are still unbound. */
	static void bootstrap(Registry<DamageType> registry) {
		// Writes into the live registry and binds tags here; the game registers types through a
		// bootstrap context and reads tag members from data packs, which hold more tags and
		// members than the listed ones.
		DEFAULTS.forEach((key, type) -> {
			if (!registry.containsKey(key.identifier())) Registry.register(registry, key.identifier(), type);
		});
		VANILLA_TAGS.forEach((name, members) -> {
			TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
			if (registry.getTag(tag).isPresent()) return;
			List<Holder<DamageType>> holders = new ArrayList<>();
			for (String m : members) registry.get(Identifier.withDefaultNamespace(m)).ifPresent(holders::add);
			registry.bindTag(tag, holders);
		});
	}
}
