/*
 * Registers the mod's world-generation feature codecs into the feature-type registry when NeoForge
 * fires its registry event. onRegister supplies a callback for Registries.FEATURE_TYPE. Inside it,
 * each feature is constructed, kept in a public static field, and the codec it returns is
 * registered under a macabre path. The static fields stay null until that callback has run, so any
 * code reading them must run after feature-type registration. Several entries reuse one feature
 * class with different constructor arguments, and two entries register a codec without keeping an
 * instance in a field.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.kusozu.KusozuShrineFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the mod's extra world-gen feature types under the macabre namespace. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreExtraFeatures {

    /**
     * Only static members are used; the private constructor keeps the holder from being
     * instantiated.
     */
    private MacabreExtraFeatures() {}

    /**
     * Each of these fields is written once, inside the feature-type callback in onRegister, and
     * holds null before that; reading one earlier, for example from a static initializer
     * elsewhere, yields null rather than a feature.
     */
    public static Feature MAW_SPIKE;
    public static Feature SEABED_PLANT;
    public static Feature SEABED_PLANT_DENSE;
    public static Feature SEABED_SEDIMENT;
    public static Feature SEABED_CARVE;
    public static Feature TWISTED_TREE;
    public static Feature MOLD_BIOME;
    public static Feature MOLTEN_BIOME;
    public static Feature WASTE_BIOME;
    public static Feature LAVA_TO_ACID;
    public static Feature MESA_BUTTE;
    public static Feature MARSH_TREE;
    public static Feature LIMBO_SPIRE;
    public static Feature LIMBO_SPIKE;
    public static Feature INTESTINE_CORRIDOR;
    public static Feature TERATOMA;
    public static Feature LYMPH_CLUSTER;
    public static Feature KIDNEY_BIOME;
    public static Feature LIVER_BIOME;
    public static Feature LIVIDITY_PATCH;
    public static Feature RUGAE_PATCH;
    public static Feature GYRUS_PATCH;
    public static Feature ADIPOCERE_PATCH;
    public static Feature FOLD_CRATER;
    public static Feature VILLUS_PATCH;
    public static Feature RIGOR_GRASS_PATCH;
    public static Feature CHYME_PATCH;
    public static Feature BLOAT_PLANT;
    public static Feature ABSCESS_PLANT;
    public static Feature ULCER_PLANT;
    public static Feature LYMPH_NODE_PATCH;
    public static Feature LYMPH_VESSEL_PATCH;
    public static Feature NEURON_GRID;
    public static Feature MESSIAH_ALTAR;
    public static Feature CORTEX_FLORA;
    public static Feature PURGE_GEYSER_LIVIDITY;
    public static Feature NECROSIS_ZONE;
    public static Feature MARSH_POOL_AIR;
    public static Feature MARSH_POOL_DIRT;
    public static Feature MARSH_POOL_STONE;
    public static Feature RANDOM_PATCH;
    public static Feature CSF_POOL;
    public static Feature BILE_POOL;

    /**
     * NeoForge fires this handler once for each registry, but the consumer below is attached only
     * to the feature-type key, so the lambda body executes during that registry's pass alone.
     */
    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // The helper registers entries into the registry currently being filled; every identifier
        // here uses the macabre namespace, and each path must be distinct, since a repeated key
        // clashes with the earlier entry.
        event.register(Registries.FEATURE_TYPE, helper -> {
            // Instances are created inside the callback rather than in field initializers, so
            // construction happens during the registry phase, and the field is set before its
            // codec is read on the next line.
            MAW_SPIKE = new MawSpikeFeature();
            // The registry value is the codec obtained from the instance, stored under
            // macabre:maw_spike; the same construct-then-register pairing repeats for every entry
            // below.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "maw_spike"), MAW_SPIKE.codec());

            SEABED_PLANT = new SeabedPlantFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "seabed_plant"), SEABED_PLANT.codec());
            // Denser variant of the seabed plant feature.
            SEABED_PLANT_DENSE = new SeabedPlantFeature(18, 13, 4);
            // A separate instance means separate registry entries: macabre:seabed_plant and
            // macabre:seabed_plant_dense each map to the codec of their own instance of the same
            // class.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "seabed_plant_dense"), SEABED_PLANT_DENSE.codec());
            SEABED_SEDIMENT = new SeabedSedimentFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "seabed_sediment"), SEABED_SEDIMENT.codec());
            SEABED_CARVE = new SeabedCarveFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "seabed_carve"), SEABED_CARVE.codec());
            TWISTED_TREE = new TwistedTreeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "twisted_tree"), TWISTED_TREE.codec());
            MOLD_BIOME = new MoldBiomeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "mold_biome"), MOLD_BIOME.codec());
            MOLTEN_BIOME = new MoltenBiomeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "molten_biome"), MOLTEN_BIOME.codec());
            WASTE_BIOME = new WasteBiomeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "waste_biome"), WASTE_BIOME.codec());
            LAVA_TO_ACID = new LavaToAcidFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "lava_to_acid"), LAVA_TO_ACID.codec());
            // Constructor arguments such as this 1.0 are fixed once at registration time; nothing
            // in this class changes them afterwards.
            MESA_BUTTE = new MesaButteFeature(1.0);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "mesa_butte"), MESA_BUTTE.codec());
            MARSH_TREE = new MarshTreeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "marsh_tree"), MARSH_TREE.codec());
            LIMBO_SPIRE = new LimboSpireFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "limbo_spire"), LIMBO_SPIRE.codec());
            LIMBO_SPIKE = new LimboSpikeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "limbo_spike"), LIMBO_SPIKE.codec());
            // Registered straight from the class's static CODEC, so no instance is built for this
            // entry.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "random_patch"), MacabrePatchFeature.CODEC);
            // Organ themes: intestine corridors, teratoma mounds and clustered lymph node/vessel blobs.
            INTESTINE_CORRIDOR = new IntestineCorridorFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "intestine_corridor"), INTESTINE_CORRIDOR.codec());
            TERATOMA = new TumorMoundFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "teratoma"), TERATOMA.codec());
            // The shrine feature is built inline and only its codec is handed to the registry; no
            // field refers to the instance.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "kusozu_shrine"),
                    new KusozuShrineFeature().codec());
            // This instance receives two namespaced block-id strings in an array, plus two
            // integers.
            LYMPH_CLUSTER = new OrganBlobFeature(
                    new String[]{"macabre:lymph_node", "macabre:lymph_vessel"}, 2, 4);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "lymph_cluster"), LYMPH_CLUSTER.codec());
            KIDNEY_BIOME = new KidneyBiomeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "kidney_biome"), KIDNEY_BIOME.codec());
            LIVER_BIOME = new LiverBiomeFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "liver_biome"), LIVER_BIOME.codec());
            // Lividity veins: lividity_block, lividity_bottom and adipocere.
            LIVIDITY_PATCH = new SurfaceVeinFeature("macabre:lividity_block", "macabre:lividity_bottom", "macabre:adipocere");
            helper.register(Identifier.fromNamespaceAndPath("macabre", "lividity_patch"), LIVIDITY_PATCH.codec());
            // Organic decay patches (rugae=mucosa, gyrus=gyrus_matter).
            RUGAE_PATCH = new DecayPatchFeature("macabre:mucosa", "macabre:mucosa", 2, 4);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "rugae_patch"), RUGAE_PATCH.codec());
            // GYRUS_PATCH reuses DecayPatchFeature with the same two integers as RUGAE_PATCH, so
            // only the block ids differ between these two entries.
            GYRUS_PATCH = new DecayPatchFeature("macabre:gyrus_matter", "macabre:gyrus_matter", 2, 4);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "gyrus_patch"), GYRUS_PATCH.codec());
            // Adipocere decal patch over lividity_bottom, with lividity_block and mortem_dirt variation.
            ADIPOCERE_PATCH = new DecayPatchFeature("macabre:adipocere", "macabre:lividity_bottom",
                    2, 4, "macabre:lividity_block", "macabre:mortem_dirt", 0.25, true).asDecal();
            // The field holds whatever asDecal() returns on the newly built instance, and the
            // codec registered here is taken from that result, not from the bare constructor
            // result.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "adipocere_patch"), ADIPOCERE_PATCH.codec());
            // Fold craters and villus stalks.
            FOLD_CRATER = new FoldCraterFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "fold_crater"), FOLD_CRATER.codec());
            VILLUS_PATCH = new VillusStalkFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "villus_patch"), VILLUS_PATCH.codec());
            // Scattered plant-cover patches.
            RIGOR_GRASS_PATCH = new ScatterPlantFeature("macabre:rigor_grass", "macabre:lividity_block", 1, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "rigor_grass_patch"), RIGOR_GRASS_PATCH.codec());
            CHYME_PATCH = new ScatterPlantFeature("macabre:chyme_slurry", "macabre:mucosa", 1, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "chyme_patch"), CHYME_PATCH.codec());
            // This entry and the abscess, ulcer and messiah entries use the constructor with two
            // extra integers; the rigor grass, chyme, lymph node, lymph vessel and purge geyser
            // entries use the shorter one.
            BLOAT_PLANT = new ScatterPlantFeature("macabre:bloat_mound", "macabre:lividity_block", 1, 1, 0, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "bloat_plant"), BLOAT_PLANT.codec());
            ABSCESS_PLANT = new ScatterPlantFeature("macabre:abscess_node", "", 1, 1, 0, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "abscess_plant"), ABSCESS_PLANT.codec());
            ULCER_PLANT = new ScatterPlantFeature("macabre:ulcer_node", "", 1, 1, 0, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "ulcer_plant"), ULCER_PLANT.codec());
            LYMPH_NODE_PATCH = new ScatterPlantFeature("macabre:lymph_node", "", 1, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "lymph_node_patch"), LYMPH_NODE_PATCH.codec());
            LYMPH_VESSEL_PATCH = new ScatterPlantFeature("macabre:lymph_vessel", "", 1, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "lymph_vessel_patch"), LYMPH_VESSEL_PATCH.codec());
            NEURON_GRID = new NeuronGridFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "neuron_grid"), NEURON_GRID.codec());
            MESSIAH_ALTAR = new ScatterPlantFeature("macabre:altar_messiah", "", 1, 1, 0, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "messiah_altar"), MESSIAH_ALTAR.codec());
            // Decorative flora scattered on living_dirt.
            CORTEX_FLORA = new MultiPlantScatterFeature(new String[]{
                    "macabre:bloody_flower", "macabre:mass_grass", "macabre:double_blood_grass",
                    "macabre:redshroom", "macabre:crimsonshroom", "macabre:bloodcap",
                    "macabre:boneshroom", "macabre:hemoshroom", "macabre:marrowfungus",
                    "macabre:rattails", "macabre:fingers", "macabre:fern", "macabre:fern_flower",
                    "macabre:doombloom", "macabre:gloomdoom", "macabre:bloodfungus",
                    "macabre:flatcap", "macabre:eyeflower"}, "macabre:living_dirt");
            // CORTEX_FLORA receives eighteen plant ids in one array plus macabre:living_dirt as a
            // separate final argument, all as plain strings; nothing in this class checks that the
            // ids name real blocks.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "cortex_flora"), CORTEX_FLORA.codec());
            // Purge geysers scattered on lividity.
            PURGE_GEYSER_LIVIDITY = new ScatterPlantFeature("macabre:purge_geyser", "macabre:lividity_block", 1, 1);
            helper.register(Identifier.fromNamespaceAndPath("macabre", "purge_geyser_lividity"), PURGE_GEYSER_LIVIDITY.codec());
            NECROSIS_ZONE = new NecrosisZoneFeature();
            helper.register(Identifier.fromNamespaceAndPath("macabre", "necrosis_zone"), NECROSIS_ZONE.codec());
            // Marsh pools
            MARSH_POOL_AIR = new MarshPoolFeature("macabre:mortem_dirt", "macabre:damp_dirt");
            // The two-argument form serves the air, dirt and stone pools; the CSF and bile pools
            // below pass a third id, and the bile pool a fourth.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "marsh_pool_air"), MARSH_POOL_AIR.codec());
            MARSH_POOL_DIRT = new MarshPoolFeature("macabre:mortem_dirt", "macabre:damp_dirt");
            helper.register(Identifier.fromNamespaceAndPath("macabre", "marsh_pool_dirt"), MARSH_POOL_DIRT.codec());
            // The stone pool passes macabre:soaked_stone as both of its arguments.
            MARSH_POOL_STONE = new MarshPoolFeature("macabre:soaked_stone", "macabre:soaked_stone");
            helper.register(Identifier.fromNamespaceAndPath("macabre", "marsh_pool_stone"), MARSH_POOL_STONE.codec());
            // Cerebrospinal fluid pools on gyrus_matter
            CSF_POOL = new MarshPoolFeature("macabre:gyrus_matter", "macabre:gyrus_matter", "macabre:cerebrospinal_fluid");
            // CSF_POOL reuses MarshPoolFeature with a third id, so one class serves the marsh,
            // cerebrospinal fluid and bile pools.
            helper.register(Identifier.fromNamespaceAndPath("macabre", "csf_pool"), CSF_POOL.codec());
            // Bile pools with fold_crater
            BILE_POOL = new MarshPoolFeature("macabre:tumor_dirt", "macabre:dr_dirt",
                    "macabre:bile", "macabre:fold_crater");
            helper.register(Identifier.fromNamespaceAndPath("macabre", "bile_pool"), BILE_POOL.codec());
        });
    }
}
