/*
 * Registers six world-generation feature types in the macabre namespace by handing the
 * FEATURE_TYPE registry each feature class's static CODEC. The registered id, such as
 * macabre:damp_dirt_feature, is the name under which each codec can be found once the register has
 * been attached and fired.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.world.features.Ba1strFeatureFeature;
import com.gallatix.macabre.world.features.Ba2strFeatureFeature;
import com.gallatix.macabre.world.features.Ba3strFeatureFeature;
import com.gallatix.macabre.world.features.Ba4strFeatureFeature;
import com.gallatix.macabre.world.features.DamagedSkinFeatureFeature;
import com.gallatix.macabre.world.features.DampDirtFeatureFeature;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MacabreModFeatures {
	/**
	 * This register holds MapCodec values rather than Feature instances, since the FEATURE_TYPE
	 * registry is keyed by codec; it only populates once attached to the mod event bus.
	 */
	public static final DeferredRegister<MapCodec<? extends Feature>> REGISTRY = DeferredRegister.create(Registries.FEATURE_TYPE, "macabre");
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<DampDirtFeatureFeature>> DAMP_DIRT_FEATURE = REGISTRY.register("damp_dirt_feature", () -> DampDirtFeatureFeature.CODEC);
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<DamagedSkinFeatureFeature>> DAMAGED_SKIN_FEATURE = REGISTRY.register("damaged_skin_feature", () -> DamagedSkinFeatureFeature.CODEC);
	/**
	 * Each supplier returns the class's existing static CODEC, so the registry entry and that
	 * field are the same object; the ids ba_1str_feature to ba_4str_feature follow one pattern.
	 */
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<Ba1strFeatureFeature>> BA_1STR_FEATURE = REGISTRY.register("ba_1str_feature", () -> Ba1strFeatureFeature.CODEC);
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<Ba2strFeatureFeature>> BA_2STR_FEATURE = REGISTRY.register("ba_2str_feature", () -> Ba2strFeatureFeature.CODEC);
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<Ba3strFeatureFeature>> BA_3STR_FEATURE = REGISTRY.register("ba_3str_feature", () -> Ba3strFeatureFeature.CODEC);
	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<Ba4strFeatureFeature>> BA_4STR_FEATURE = REGISTRY.register("ba_4str_feature", () -> Ba4strFeatureFeature.CODEC);
}
