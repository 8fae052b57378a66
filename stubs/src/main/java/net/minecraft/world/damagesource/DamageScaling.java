// Stand-in for the game's DamageScaling.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum DamageScaling {
	NEVER("never"), WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"), ALWAYS("always");

	public static final Codec<DamageScaling> CODEC = Codec.STRING.comapFlatMap(DamageScaling::byName, DamageScaling::getSerializedName);

	private final String name;

	DamageScaling(String name) {
		this.name = name;
	}

	public String getSerializedName() { return name; }

	private static DataResult<DamageScaling> byName(String name) {
		for (DamageScaling s : values()) if (s.name.equals(name)) return DataResult.success(s);
		return DataResult.error(() -> "Unknown damage scaling: " + name);
	}
}
