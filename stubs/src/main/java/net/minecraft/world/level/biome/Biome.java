// Stand-in for the game's Biome: its climate (precipitation, temperature, downfall).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

public class Biome {
	/** The climate fields, the features (a list of placed features per generation step) and the spawners of a biome file; the other fields are not read. */
	public static final MapCodec<Biome> DIRECT_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.BOOL.optionalFieldOf("has_precipitation", true).forGetter(b -> b.hasPrecipitation),
			Codec.FLOAT.optionalFieldOf("temperature", 0.8F).forGetter(b -> b.temperature),
			Codec.FLOAT.optionalFieldOf("downfall", 0.4F).forGetter(b -> b.downfall),
			MobSpawnSettings.CODEC.forGetter(b -> b.mobSettings),
			net.minecraft.world.level.levelgen.placement.PlacedFeature.LIST_CODEC.listOf().optionalFieldOf("features", java.util.List.of()).forGetter(b -> b.features)).apply(i, Biome::new));

	private final boolean hasPrecipitation;
	private final float temperature;
	private final float downfall;

	private final MobSpawnSettings mobSettings;
	private final java.util.List<net.minecraft.core.HolderSet<net.minecraft.world.level.levelgen.placement.PlacedFeature>> features;

	public Biome(boolean hasPrecipitation, float temperature, float downfall) {
		this(hasPrecipitation, temperature, downfall, MobSpawnSettings.EMPTY);
	}

	public Biome(boolean hasPrecipitation, float temperature, float downfall, MobSpawnSettings mobSettings) {
		this(hasPrecipitation, temperature, downfall, mobSettings, java.util.List.of());
	}

	public Biome(boolean hasPrecipitation, float temperature, float downfall, MobSpawnSettings mobSettings,
			java.util.List<net.minecraft.core.HolderSet<net.minecraft.world.level.levelgen.placement.PlacedFeature>> features) {
		this.features = features;
		this.hasPrecipitation = hasPrecipitation;
		this.temperature = temperature;
		this.downfall = downfall;
		this.mobSettings = mobSettings;
	}

	/** The placed features of each generation step, in step order (the game's generation settings). */
	public java.util.List<net.minecraft.core.HolderSet<net.minecraft.world.level.levelgen.placement.PlacedFeature>> features() {
		return features;
	}

	public MobSpawnSettings getMobSettings() {
		return mobSettings;
	}

	/** The environment attributes this biome sets (with the loader's biome modifiers applied): its natural spawns. */
	public net.minecraft.world.attribute.EnvironmentAttributeMap getModifiedEnvironmentAttributes() {
		return new net.minecraft.world.attribute.EnvironmentAttributeMap(
				java.util.Map.of(net.minecraft.world.attribute.EnvironmentAttributes.NATURAL_MOB_SPAWNS, mobSettings));
	}

	public boolean hasPrecipitation() {
		return hasPrecipitation;
	}

	public float getBaseTemperature() {
		return temperature;
	}

	public float getDownfall() {
		return downfall;
	}

	/** Temperature falls with height above sea level + 17, as in the game (without the noise). */
	public float getHeightAdjustedTemperature(BlockPos pos, int seaLevel) {
		int above = pos.getY() - (seaLevel + 17);
		return above > 0 ? temperature - above * 0.05F / 40.0F : temperature;
	}

	public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
		return getHeightAdjustedTemperature(pos, seaLevel) < 0.15F;
	}

	public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
		if (!hasPrecipitation)
			return Precipitation.NONE;
		return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
	}

	public enum Precipitation {
		NONE, RAIN, SNOW
	}
}
