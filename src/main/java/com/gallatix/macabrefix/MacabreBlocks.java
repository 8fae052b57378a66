/*
 * Registers the macabre blocks in the listed order of a name-to-light table, then one block item
 * for each. By default a name gets strength 1.2, blast resistance 4, slime sound and the table's
 * constant light level. Names ending in _sheet and a few plant-like or special names build their
 * own properties instead, and a switch on the name picks the block class. Built blocks are kept in
 * an ordered map, so the item pass wraps exactly the instances just registered, which relies on
 * blocks being registered before items.
 */
package com.gallatix.macabrefix;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the macabre blocks and their block items, picking a behaviour
 * block class by name.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBlocks {
    /**
     * A linked map keeps registration and names() in listing order; each value is a light level in
     * Minecraft's 0 to 15 range.
     */
    private static final Map<String, Integer> SPECS = new LinkedHashMap<>();

    static {
        // name, light
        SPECS.put("mucosa", 0);
        SPECS.put("rugae_fold", 0);
        SPECS.put("gastric_brick", 0);
        SPECS.put("villus_stalk", 0);
        SPECS.put("villus_stalk_bottom", 0);
        SPECS.put("villus_stalk_top", 0);
        SPECS.put("chyme_slurry", 0);
        SPECS.put("intestine", 0);
        // Any nonzero value gives every state of the block a constant glow, for example 8 for
        // ulcer_node, whose case reuses the shared properties.
        SPECS.put("ulcer_node", 8);
        SPECS.put("rigor_grass", 0);
        SPECS.put("lividity_block", 0);
        SPECS.put("lividity_bottom", 0);
        SPECS.put("bloat_mound", 0);
        SPECS.put("marbling_vein", 0);
        SPECS.put("adipocere", 0);
        SPECS.put("purge_geyser", 3);
        SPECS.put("gyrus_matter", 0);
        SPECS.put("neuron_node", 6);
        SPECS.put("synapse_wire", 8);
        SPECS.put("spongiform", 0);
        SPECS.put("abscess_node", 2);
        SPECS.put("necrosis_coagulative", 0);
        SPECS.put("necrosis_liquefactive", 0);
        SPECS.put("necrosis_caseous", 0);
        SPECS.put("necrosis_gangrene", 0);
        SPECS.put("necrosis_coagulative_sheet", 0);
        SPECS.put("necrosis_liquefactive_sheet", 0);
        SPECS.put("necrosis_caseous_sheet", 0);
        SPECS.put("necrosis_gangrene_sheet", 0);
        SPECS.put("lymph_node", 0);
        SPECS.put("lymph_vessel", 0);
        SPECS.put("liver_lobe", 0);
        SPECS.put("detox_pool", 4);
        SPECS.put("heart_core", 4);
        SPECS.put("nephron_tubule", 0);
        SPECS.put("kidney_stone_ore", 0);
        SPECS.put("bone_marrow", 2);
        SPECS.put("pore_wall", 0);
        SPECS.put("diagnosis_plaque", 0);
        SPECS.put("autopsy_table", 0);
        SPECS.put("voidturf", 0);
    }

    /**
     * Filled during the block pass in SPECS order and read by the item pass.
     */
    private static final Map<String, Block> BLOCKS = new LinkedHashMap<>();

    private MacabreBlocks() {
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    /**
     * Returns the live key set; SPECS is written only in the static initializer, so the names do
     * not change afterwards.
     */
    public static Iterable<String> names() {
        return SPECS.keySet();
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.BLOCK, helper -> {
            for (var e : SPECS.entrySet()) {
                // Copied into a local so the lightLevel lambda captures a plain int for this
                // block, for example 8 for synapse_wire.
                int light = e.getValue();
                BlockBehaviour.Properties p = MacabreCompat.block(e.getKey())
                    .strength(1.2f, 4f)
                    .sound(SoundType.SLIME_BLOCK)
                    .lightLevel(state -> light);
                Block block;
                // Sheets are handled before the switch and build fresh properties, so the table's
                // light and the 1.2/4 strength do not apply to them; instabreak makes them break
                // at once.
                if (e.getKey().endsWith("_sheet")) {
                    block = new MacabreBehaviorBlocks.ThinSheetBlock(
                        MacabreCompat.block(e.getKey())
                            .instabreak()
                            .sound(SoundType.SLIME_BLOCK)
                            .noOcclusion());
                    BLOCKS.put(e.getKey(), block);
                    helper.register(id(e.getKey()), block);
                    // continue skips the shared put and register at the end of the loop, so the
                    // sheet is registered only once.
                    continue;
                }
                block = switch (e.getKey()) {
                    // The plant-like cases build fresh properties with grass sound, no collision
                    // and instant breaking, so their table light level and shared strength are not
                    // used.
                    case "villus_stalk_bottom", "villus_stalk_top", "villus_stalk" ->
                        new MacabreBehaviorBlocks.VillusStalkBlock(MacabreCompat.block(e.getKey())
                            .noCollision().instabreak().sound(SoundType.GRASS).noOcclusion());
                    case "rigor_grass" -> new MacabreBehaviorBlocks.RigorGrassBlock(
                        MacabreCompat.block(e.getKey())
                            .noCollision().instabreak().sound(SoundType.GRASS).noOcclusion());
                    // These cases reuse p, keeping the table light and the 1.2/4 strength and
                    // adding only collision or occlusion changes.
                    case "synapse_wire" -> new MacabreBehaviorBlocks.SynapseWireBlock(p.noCollision().noOcclusion());
                    case "chyme_slurry" -> new MacabreBehaviorBlocks.ChymeSlurryBlock(p.noCollision().noOcclusion());
                    case "bloat_mound" -> new MacabreBehaviorBlocks.BloatMoundBlock(p.noCollision().noOcclusion());
                    case "lymph_node", "lymph_vessel" -> new MacabreBehaviorBlocks.HalfBlock(p.noOcclusion());
                    case "autopsy_table" -> new MacabreBehaviorBlocks.AutopsyTableBlock(p.noOcclusion());
                    case "marbling_vein" -> new MacabreBehaviorBlocks.MarblingVeinBlock(p.noOcclusion());
                    case "diagnosis_plaque" ->
                        new MacabreBehaviorBlocks.DiagnosisPlaqueBlock(p.noCollision().noOcclusion());
                    case "intestine" -> new MacabreBehaviorBlocks.IntestineBlock(p.noOcclusion());
                    case "neuron_node" -> new MacabreBehaviorBlocks.NeuronNodeBlock(p.noCollision().noOcclusion());
                    case "spongiform" -> new MacabreBehaviorBlocks.SpongiformBlock(p.noOcclusion());
                    case "abscess_node" -> new MacabreBehaviorBlocks.AbscessNodeBlock(p.noOcclusion());
                    // adipocere uses the sheet class with its own properties: softer at 0.3
                    // strength and 1.0 resistance, and slippery at 0.96 friction, close to ice's
                    // 0.98.
                    case "adipocere" -> new MacabreBehaviorBlocks.ThinSheetBlock(
                        MacabreCompat.block(e.getKey())
                            .strength(0.3f, 1.0f)
                            .friction(0.96f)
                            .sound(SoundType.SLIME_BLOCK)
                            .noOcclusion());
                    case "ulcer_node" -> new MacabreBehaviorBlocks.UlcerNodeBlock(p.noCollision().noOcclusion());
                    case "purge_geyser" -> new MacabreBehaviorBlocks.PurgeGeyserBlock(p.noOcclusion());
                    // Any name without a case, such as mucosa or detox_pool, becomes a plain block
                    // with the shared properties and its table light.
                    default -> new Block(p);
                };
                BLOCKS.put(e.getKey(), block);
                helper.register(id(e.getKey()), block);
            }
        });

        event.register(Registries.ITEM, helper -> {
            // Iterates BLOCKS rather than SPECS, so each item wraps the exact instance registered
            // above under the same id.
            for (var e : BLOCKS.entrySet()) {
                helper.register(id(e.getKey()),
                    new BlockItem(e.getValue(), MacabreCompat.blockItem(e.getKey())));
            }
        });
    }
}
