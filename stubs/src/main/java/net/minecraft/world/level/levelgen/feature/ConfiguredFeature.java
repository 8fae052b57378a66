// Stand-in for the game's ConfiguredFeature: a feature type with its config ({"type", "config"}); the stand-in's Feature holds its config itself.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record ConfiguredFeature(Feature<?> feature) {
	/** "type" names the registered feature codec, which decodes "config". */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final Codec<ConfiguredFeature> DIRECT_CODEC = BuiltInRegistries.FEATURE.byNameCodec().dispatch("type",
			c -> (MapCodec) c.feature().codec(), type -> ((MapCodec<Feature<?>>) (MapCodec) type).codec().fieldOf("config").xmap(ConfiguredFeature::new, ConfiguredFeature::feature));

	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		return feature.place(level, generator, random, origin);
	}
}
