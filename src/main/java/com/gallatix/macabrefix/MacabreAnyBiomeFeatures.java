/*
 * A NeoForge biome modifier type that appends each placed feature in its holder set to the
 * generation settings of every biome it is applied to, at a single decoration step. There is no
 * biome filter. The codec reads "features" and "step" from the modifier's data file, and register
 * binds that codec under macabre:add_features_everywhere so data files can name this type.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Biome modifier that adds the given placed features to every biome at the
 * given generation step.
 */
@EventBusSubscriber(modid = "macabre")
public record MacabreAnyBiomeFeatures(HolderSet<PlacedFeature> features,
        GenerationStep.Decoration step) implements BiomeModifier {

    /**
     * Both fields are required. "features" accepts any placed-feature list that
     * PlacedFeature.LIST_CODEC accepts, and "step" accepts a decoration step name.
     */
    public static final MapCodec<MacabreAnyBiomeFeatures> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            PlacedFeature.LIST_CODEC.fieldOf("features").forGetter(MacabreAnyBiomeFeatures::features),
            GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(MacabreAnyBiomeFeatures::step))
            .apply(i, MacabreAnyBiomeFeatures::new));

    @Override
    public void modify(final RegistryAccess registries, final Holder<Biome> biome, final Phase phase,
            final ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // The modifier is called once per phase, so acting only in ADD keeps each feature from
        // being added several times to the same biome.
        if (phase == Phase.ADD) {
            features.forEach(feature -> builder.getGenerationSettings().addFeature(step, feature));
        }
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    @SubscribeEvent
    public static void register(final RegisterEvent event) {
        // The supplier hands back the same static codec. The id is what a data file's type field
        // must name.
        event.register(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS,
                Identifier.fromNamespaceAndPath("macabre", "add_features_everywhere"), () -> CODEC);
    }
}
