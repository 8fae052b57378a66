// Stand-in for the game's DustParticleOptions (a coloured dust particle of a given size).
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ARGB;

public class DustParticleOptions implements ParticleOptions {
	/**
	 * Color is read here only as a packed int, while the game's dust codec also accepts a list of
	 * three floats.
	 */
	public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.INT.fieldOf("color").forGetter(DustParticleOptions::getColor),
			Codec.floatRange(0.01F, 4.0F).fieldOf("scale").forGetter(DustParticleOptions::getScale)).apply(i, DustParticleOptions::new));
	public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.INT, DustParticleOptions::getColor, ByteBufCodecs.FLOAT, DustParticleOptions::getScale, DustParticleOptions::new);
	private final int color;
	private final float scale;

	public DustParticleOptions(int color, float scale) {
		this.color = color;
		this.scale = Math.max(0.01F, Math.min(4.0F, scale));
	}

	public int getColor() {
		return color;
	}

	public float getScale() {
		return scale;
	}

	public org.joml.Vector3f getColorVector() {
		return new org.joml.Vector3f(ARGB.redFloat(color), ARGB.greenFloat(color), ARGB.blueFloat(color));
	}

	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}
}
