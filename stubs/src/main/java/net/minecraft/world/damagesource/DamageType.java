// Stand-in for the game's DamageType (data-driven; lives in the server's registry access).
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion, String effects, String deathMessageType) {
	/** The vanilla JSON form: {"message_id", "scaling", "exhaustion", optional "effects", optional "death_message_type"}. */
	public static final Codec<DamageType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
			DamageScaling.CODEC.fieldOf("scaling").forGetter(DamageType::scaling),
			Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion),
			Codec.STRING.optionalFieldOf("effects", "hurt").forGetter(DamageType::effects),
			Codec.STRING.optionalFieldOf("death_message_type", "default").forGetter(DamageType::deathMessageType)
	).apply(i, DamageType::new));

	public DamageType(String msgId, DamageScaling scaling, float exhaustion) {
		this(msgId, scaling, exhaustion, "hurt", "default");
	}

	public DamageType(String msgId, float exhaustion) {
		this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
	}
}
