// Stand-in for the game's GenerationStep.
package net.minecraft.world.level.levelgen;

import java.util.Locale;

import com.mojang.serialization.Codec;

public class GenerationStep {
	/**
	 * An unknown name makes CODEC throw rather than return an error result as the game's codec
	 * does.
	 */
	public enum Decoration {
		RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS, UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

		/** By lower-case name, e.g. "vegetal_decoration". */
		public static final Codec<Decoration> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), d -> d.getName());

		public String getName() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
