// Stand-in for the game's NoiseGeneratorSettings: a dimension's stone, its fluid, its sea level and its surface rule (the noise router is not read: the stand-in's ground follows its own plain climate noise).
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The codec reads only these four keys and skips the game's other settings keys.
 */
public record NoiseGeneratorSettings(BlockState defaultBlock, BlockState defaultFluid, int seaLevel, Optional<SurfaceRule> surfaceRule) {
	public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			BlockState.CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
			BlockState.CODEC.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
			Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel),
			SurfaceRule.CODEC.optionalFieldOf("surface_rule").forGetter(NoiseGeneratorSettings::surfaceRule)).apply(i, NoiseGeneratorSettings::new));

	/**
	 * The game's surface rules, the plain kinds: sequence, condition, block, and the conditions biome and stone_depth
	 * (floor: depth under the ground's top block, 0 for the top). Null: the rule gives nothing here.
	 */
	public interface SurfaceRule {
		BlockState apply(Supplier<Holder<Biome>> biome, int depth);

		Map<String, MapCodec<? extends SurfaceRule>> TYPES = Map.of(
				"minecraft:sequence", Codec.lazyInitialized(() -> SurfaceRule.CODEC).listOf().fieldOf("sequence").xmap(Sequence::new, Sequence::sequence),
				"minecraft:condition", RecordCodecBuilder.<Condition>mapCodec(i -> i.group(
						Codec.lazyInitialized(() -> SurfaceRule.CODEC).fieldOf("if_true").forGetter(Condition::test),
						Codec.lazyInitialized(() -> SurfaceRule.CODEC).fieldOf("then_run").forGetter(Condition::then)).apply(i, Condition::new)),
				"minecraft:block", BlockState.CODEC.fieldOf("result_state").xmap(Block::new, Block::state),
				"minecraft:biome", RegistryCodecs.holderSet(Registries.BIOME).fieldOf("biome_is").xmap(BiomeIs::new, BiomeIs::biomes),
				"minecraft:stone_depth", Codec.INT.fieldOf("offset").xmap(StoneDepth::new, StoneDepth::offset));

		Codec<SurfaceRule> CODEC = Codec.STRING.dispatch("type", r -> switch (r) {
			case Sequence q -> "minecraft:sequence";
			case Condition c -> "minecraft:condition";
			case Block b -> "minecraft:block";
			case BiomeIs b -> "minecraft:biome";
			default -> "minecraft:stone_depth";
		}, TYPES::get);

		record Sequence(List<SurfaceRule> sequence) implements SurfaceRule {
			public BlockState apply(Supplier<Holder<Biome>> biome, int depth) {
				for (SurfaceRule r : sequence) {
					BlockState s = r.apply(biome, depth);
					if (s != null)
						return s;
				}
				return null;
			}
		}

		record Condition(SurfaceRule test, SurfaceRule then) implements SurfaceRule {
			public BlockState apply(Supplier<Holder<Biome>> biome, int depth) {
				// Conditions are plain rules here, true when they give a non-null state, where the
				// game keeps conditions a separate type.
				return test.apply(biome, depth) != null ? then.apply(biome, depth) : null;
			}
		}

		record Block(BlockState state) implements SurfaceRule {
			public BlockState apply(Supplier<Holder<Biome>> biome, int depth) {
				return state;
			}
		}

		/** As a condition: non-null when true. */
		record BiomeIs(HolderSet<Biome> biomes) implements SurfaceRule {
			public BlockState apply(Supplier<Holder<Biome>> biome, int depth) {
				return biomes.contains(biome.get()) ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : null;
			}
		}

		record StoneDepth(int offset) implements SurfaceRule {
			public BlockState apply(Supplier<Holder<Biome>> biome, int depth) {
				// The game also reads add_surface_depth, secondary_depth_range and surface_type,
				// but only offset is read here, always as a floor check.
				return depth <= offset ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : null;
			}
		}
	}
}
