// Stand-in for the loader's BiomeModifier: data-driven changes applied to each biome in phases.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;

public interface BiomeModifier {
	void modify(RegistryAccess registries, Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder);

	MapCodec<? extends BiomeModifier> codec();

	enum Phase {
		BEFORE_EVERYTHING,
		ADD,
		REMOVE,
		MODIFY,
		AFTER_EVERYTHING
	}
}
