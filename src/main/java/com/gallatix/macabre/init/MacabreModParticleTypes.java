/*
 * Declares the mod's particle types under the "macabre" namespace so the game registry can create
 * them. Each one is exposed as a static holder that other code can resolve once registration has
 * run, as the client provider setup does with these same holders. Every entry is a plain
 * SimpleParticleType with no extra data, so spawning code passes the type itself as the particle
 * options. The holders stay empty until REGISTRY is attached to the mod event bus and the registry
 * event fires.
 */
package com.gallatix.macabre.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MacabreModParticleTypes {
	/**
	 * Deferred register keyed to the particle type registry. Each register call below only queues
	 * a supplier and returns a holder. The suppliers run during the registry event, so calling
	 * get() on a holder before then fails instead of returning a type.
	 */
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.PARTICLE_TYPE, "macabre");
	/**
	 * The registry name becomes macabre:acid_bubble, and the client looks up a particle definition
	 * file with that name to find its sprites. The true argument sets the type's override-limiter
	 * flag, which every entry here turns on except RED_MACABRE_ROAR.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ACID_BUBBLE = REGISTRY.register("acid_bubble", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLY_PART = REGISTRY.register("fly_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LEAF = REGISTRY.register("leaf", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ORANGE_BUBBLE = REGISTRY.register("orange_bubble", () -> new SimpleParticleType(true));
	/**
	 * BLOODPARTICLE and BLOODYPART, like ACIDPARTICLE and ACIDPARTICLE_2 further down, are
	 * separate registry entries with separate providers. Renaming or merging one changes which
	 * sprite set and particle class a spawn call gets.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOODPARTICLE = REGISTRY.register("bloodparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOODYPART = REGISTRY.register("bloodypart", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ACIDPARTICLE = REGISTRY.register("acidparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MORTEM_AMBIENT = REGISTRY.register("mortem_ambient", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BAAL_PART = REGISTRY.register("baal_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GOMORIA_PART = REGISTRY.register("gomoria_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GEYSER_PART = REGISTRY.register("geyser_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VALAMON_PART = REGISTRY.register("valamon_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VALAMON_AMBIENT = REGISTRY.register("valamon_ambient", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GUTS_PART = REGISTRY.register("guts_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GARGAMAW_PART = REGISTRY.register("gargamaw_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMALLBLOOD_PART = REGISTRY.register("smallblood_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ACIDPARTICLE_2 = REGISTRY.register("acidparticle_2", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MORPHEGORPARTICLE = REGISTRY.register("morphegorparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MORPHEGOR_PART = REGISTRY.register("morphegor_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MORPHEGOR_VOMIT_PART = REGISTRY.register("morphegor_vomit_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_PART = REGISTRY.register("void_part", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOODRAIN_SPLASH = REGISTRY.register("bloodrain_splash", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ABHORRENT_PART = REGISTRY.register("abhorrent_part", () -> new SimpleParticleType(true));
	/**
	 * This is the only entry built with false, so it does not get the override-limiter behaviour
	 * the other particle types have.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RED_MACABRE_ROAR = REGISTRY.register("red_macabre_roar", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ABHORRENT_TURRET_PARTICLE = REGISTRY.register("abhorrent_turret_particle", () -> new SimpleParticleType(true));
}
