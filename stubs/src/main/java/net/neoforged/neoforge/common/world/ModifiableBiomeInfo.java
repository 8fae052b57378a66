// Stand-in for the loader's ModifiableBiomeInfo: a biome's generation settings as biome modifiers change them.
package net.neoforged.neoforge.common.world;

public class ModifiableBiomeInfo {
	private final BiomeInfo biomeInfo;

	public ModifiableBiomeInfo(BiomeInfo biomeInfo) {
		this.biomeInfo = biomeInfo;
	}

	public BiomeInfo get() {
		return biomeInfo;
	}

	public record BiomeInfo(BiomeGenerationSettingsBuilder generationSettings) {
		public static class Builder {
			private final BiomeGenerationSettingsBuilder generationSettings = new BiomeGenerationSettingsBuilder();

			public BiomeGenerationSettingsBuilder getGenerationSettings() {
				return generationSettings;
			}

			public BiomeInfo build() {
				return new BiomeInfo(generationSettings);
			}
		}
	}
}
