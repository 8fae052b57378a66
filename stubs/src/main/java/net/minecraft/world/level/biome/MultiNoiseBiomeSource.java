// Stand-in for the game's MultiNoiseBiomeSource: each position gets the biome whose climate parameters lie nearest the sampled climate.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;

public class MultiNoiseBiomeSource extends BiomeSource {
	/** A value: a number or [min, max]. */
	private static final Codec<Climate.Parameter> PARAMETER = Codec.either(Codec.FLOAT, Codec.FLOAT.listOf()).xmap(
			e -> e.map(Climate.Parameter::point, l -> Climate.Parameter.span(l.get(0), l.get(1))),
			p -> Either.right(List.of(Climate.unquantizeCoord(p.min()), Climate.unquantizeCoord(p.max()))));
	private static final Codec<Climate.ParameterPoint> POINT = RecordCodecBuilder.create(i -> i.group(
			PARAMETER.fieldOf("temperature").forGetter(Climate.ParameterPoint::temperature),
			PARAMETER.fieldOf("humidity").forGetter(Climate.ParameterPoint::humidity),
			PARAMETER.fieldOf("continentalness").forGetter(Climate.ParameterPoint::continentalness),
			PARAMETER.fieldOf("erosion").forGetter(Climate.ParameterPoint::erosion),
			PARAMETER.fieldOf("depth").forGetter(Climate.ParameterPoint::depth),
			PARAMETER.fieldOf("weirdness").forGetter(Climate.ParameterPoint::weirdness),
			Codec.FLOAT.fieldOf("offset").forGetter(p -> Climate.unquantizeCoord(p.offset())))
			.apply(i, Climate::parameters));
	/**
	 * Only the listed-biomes form decodes here; the game's codec also accepts a "preset" name in
	 * place of the "biomes" list.
	 */
	private static final Codec<Pair<Climate.ParameterPoint, Holder<Biome>>> ENTRY = RecordCodecBuilder.create(i -> i.group(
			POINT.fieldOf("parameters").forGetter(Pair::getFirst),
			RegistryFixedCodec.create(Registries.BIOME).fieldOf("biome").forGetter(Pair::getSecond)).apply(i, Pair::of));
	/** The biome source of a dimension file: {"type": "minecraft:multi_noise", "biomes": [{biome, parameters}]}. */
	public static final MapCodec<MultiNoiseBiomeSource> CODEC = ENTRY.listOf().fieldOf("biomes")
			.xmap(l -> new MultiNoiseBiomeSource(new Climate.ParameterList<>(l)), s -> s.parameters.values());

	private final Climate.ParameterList<Holder<Biome>> parameters;

	public MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
		super(null, null);
		this.parameters = parameters;
	}

	@Override
	public Set<Holder<Biome>> possibleBiomes() {
		// Builds a fresh set on every call, where the game's BiomeSource computes its possible
		// biomes once and caches them.
		Set<Holder<Biome>> out = new LinkedHashSet<>();
		for (Pair<Climate.ParameterPoint, Holder<Biome>> e : parameters.values())
			out.add(e.getSecond());
		return out;
	}

	@Override
	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
		return parameters.findValue(sampler.sample(quartX, quartY, quartZ));
	}
}
