// Stand-in for the game's ParticleTypes (the vanilla particle types, registered into BuiltInRegistries.PARTICLE_TYPE).
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	public static final SimpleParticleType ANGRY_VILLAGER = register("angry_villager", false);
	public static final SimpleParticleType ASH = register("ash", false);
	public static final SimpleParticleType BUBBLE = register("bubble", false);
	public static final SimpleParticleType BUBBLE_COLUMN_UP = register("bubble_column_up", false);
	public static final SimpleParticleType BUBBLE_POP = register("bubble_pop", false);
	public static final SimpleParticleType CLOUD = register("cloud", false);
	public static final SimpleParticleType CRIMSON_SPORE = register("crimson_spore", false);
	public static final SimpleParticleType CRIT = register("crit", false);
	/**
	 * Registered here with overrideLimiter false, unlike the game, which registers
	 * damage_indicator with true.
	 */
	public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator", false);
	public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", false);
	public static final SimpleParticleType END_ROD = register("end_rod", false);
	/**
	 * Registered here with overrideLimiter false, unlike the game, which registers explosion with
	 * true.
	 */
	public static final SimpleParticleType EXPLOSION = register("explosion", false);
	public static final SimpleParticleType FIREWORK = register("firework", false);
	public static final SimpleParticleType FLAME = register("flame", false);
	public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
	public static final SimpleParticleType HEART = register("heart", false);
	public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", false);
	public static final SimpleParticleType LAVA = register("lava", false);
	public static final SimpleParticleType POOF = register("poof", false);
	public static final SimpleParticleType SMOKE = register("smoke", false);
	public static final SimpleParticleType SNEEZE = register("sneeze", false);
	public static final SimpleParticleType SOUL = register("soul", false);
	public static final SimpleParticleType SPLASH = register("splash", false);
	public static final SimpleParticleType SQUID_INK = register("squid_ink", false);
	/**
	 * Registered here with overrideLimiter false, unlike the game, which registers sweep_attack
	 * with true.
	 */
	public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", false);
	public static final SimpleParticleType WHITE_ASH = register("white_ash", false);
	/**
	 * Registered here with overrideLimiter false, unlike the game, which registers
	 * campfire_cosy_smoke with true.
	 */
	public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", false);
	public static final SimpleParticleType SCULK_SOUL = register("sculk_soul", false);
	/**
	 * Registered here with overrideLimiter false, unlike the game, which registers sonic_boom with
	 * true.
	 */
	public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", false);
	public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", false);
	public static final SimpleParticleType ITEM_SLIME = register("item_slime", false);
	public static final SimpleParticleType SMALL_FLAME = register("small_flame", false);
	public static final SimpleParticleType SPORE_BLOSSOM_AIR = register("spore_blossom_air", false);
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", false, BlockParticleOption::codec, BlockParticleOption::streamCodec);
	public static final ParticleType<ItemParticleOption> ITEM = register("item", false, ItemParticleOption::codec, ItemParticleOption::streamCodec);
	public static final ParticleType<DustParticleOptions> DUST = register("dust", false, t -> DustParticleOptions.CODEC, t -> DustParticleOptions.STREAM_CODEC);

	private ParticleTypes() {
	}

	private static SimpleParticleType register(String name, boolean overrideLimiter) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), new SimpleParticleType(overrideLimiter));
	}

	private static <T extends ParticleOptions> ParticleType<T> register(String name, boolean overrideLimiter, Function<ParticleType<T>, MapCodec<T>> codec,
			Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodec) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), new ParticleType<T>(overrideLimiter) {
			@Override
			public MapCodec<T> codec() {
				return codec.apply(this);
			}

			@Override
			public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
				return streamCodec.apply(this);
			}
		});
	}
}
