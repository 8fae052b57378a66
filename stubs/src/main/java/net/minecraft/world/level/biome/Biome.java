// Stand-in for the game's Biome: its climate (precipitation, temperature, downfall).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

public class Biome {
	/** The climate fields of a biome file; the other fields are not read. */
	public static final MapCodec<Biome> DIRECT_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.BOOL.optionalFieldOf("has_precipitation", true).forGetter(b -> b.hasPrecipitation),
			Codec.FLOAT.optionalFieldOf("temperature", 0.8F).forGetter(b -> b.temperature),
			Codec.FLOAT.optionalFieldOf("downfall", 0.4F).forGetter(b -> b.downfall)).apply(i, Biome::new));

	private final boolean hasPrecipitation;
	private final float temperature;
	private final float downfall;

	public Biome(boolean hasPrecipitation, float temperature, float downfall) {
		this.hasPrecipitation = hasPrecipitation;
		this.temperature = temperature;
		this.downfall = downfall;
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
