// Stand-in for the loader's BiomeGenerationSettingsBuilder: a biome's placed features per decoration step, changeable by biome modifiers.
package net.neoforged.neoforge.common.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettingsBuilder {
	/**
	 * Only placed features are kept here; the loader's builder also holds carvers.
	 */
	private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

	public BiomeGenerationSettingsBuilder addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
		features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
		return this;
	}

	public Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features() {
		return Collections.unmodifiableMap(features);
	}
}
