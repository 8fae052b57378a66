// Stand-in for the game's SoundEvent (a sound id, with a fixed hearing range or one that grows with volume).
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import io.netty.buffer.ByteBuf;

public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
	public static final Codec<SoundEvent> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Identifier.CODEC.fieldOf("sound_id").forGetter(SoundEvent::location),
			Codec.FLOAT.optionalFieldOf("range").forGetter(SoundEvent::fixedRange)).apply(i, SoundEvent::create));
	public static final Codec<Holder<SoundEvent>> CODEC = BuiltInRegistries.SOUND_EVENT.holderByNameCodec();
	public static final StreamCodec<ByteBuf, SoundEvent> DIRECT_STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.IDENTIFIER, SoundEvent::location,
			ByteBufCodecs.optional(ByteBufCodecs.FLOAT), SoundEvent::fixedRange,
			SoundEvent::create);
	private static final float DEFAULT_RANGE = 16.0F;

	private static SoundEvent create(Identifier location, Optional<Float> range) {
		return new SoundEvent(location, range);
	}

	public static SoundEvent createVariableRangeEvent(Identifier location) {
		return new SoundEvent(location, Optional.empty());
	}

	public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
		return new SoundEvent(location, Optional.of(range));
	}

	public Identifier getLocation() {
		return location;
	}

	/** How far the sound is heard at this volume. */
	public float getRange(float volume) {
		return fixedRange.orElse(volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
	}
}
