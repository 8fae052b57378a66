/*
 * On common setup, gives a map colour to each block in the "macabre" namespace whose default state
 * reports MapColor.NONE. The work is queued with enqueueWork, and it first uses reflection to find
 * three fields by their declared type. Then it walks the block registry and picks a colour from
 * keywords in each qualifying block's registry path. It swaps the block properties' colour
 * function for a constant one and writes that colour straight into every possible block state. All
 * three fields are needed; if any lookup fails, no block is changed.
 */
package com.gallatix.macabrefix;

import java.lang.reflect.Field;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.LoggerFactory;

/**
 * Assigns map colours to macabre blocks whose map colour is NONE, picking a
 * colour from keywords in the block's registry path.
 *
 * <p>Reflection locates the block properties field, its map-colour function
 * field and the block state's stored map-colour field by type; if any is missing
 * the pass does nothing and logs a warning.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMapColors {

    private MacabreMapColors() {
    }

    @SubscribeEvent
    public static void onSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // findField takes the first declared field whose type fits the requested type, so if a
            // class declares several Function fields, whichever comes first in getDeclaredFields
            // order is used.
            Field propsField = findField(BlockBehaviour.class, BlockBehaviour.Properties.class);
            Field colorField = findField(BlockBehaviour.Properties.class, Function.class);
            Field stateColorField = findField(BlockBehaviour.BlockStateBase.class, MapColor.class);
            // Returning here, before the loop, leaves every block untouched rather than
            // half-patched.
            if (propsField == null || colorField == null || stateColorField == null) {
                LoggerFactory.getLogger("macabre").warn("[mapcolors] field lookup failed; map colours left as-is");
                return;
            }

            int fixed = 0;
            for (Block block : BuiltInRegistries.BLOCK) {
                var id = BuiltInRegistries.BLOCK.getKey(block);
                // Blocks without a key, or from any other namespace, are skipped.
                if (id == null || !id.getNamespace().equals("macabre")) {
                    continue;
                }
                try {
                    // The level and position are passed as null; if that call throws, the catch
                    // below skips the block.
                    if (block.defaultBlockState().getMapColor(null, null) != MapColor.NONE) {
                        continue; // already has a colour
                    }
                    // Keywords are tested in a fixed order and the first match wins, so
                    // "rotten_flesh" hits "flesh" (COLOR_RED) before "rot" (TERRACOTTA_GREEN).
                    MapColor color = colorFor(id.getPath());
                    Object props = propsField.get(block);
                    Function<BlockState, MapColor> fn = state -> color;
                    colorField.set(props, fn);
                    // States that were already built keep their own MapColor field, so changing
                    // the function alone would not reach them; each possible state is written
                    // directly.
                    for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                        stateColorField.set(state, color);
                    }
                    // Only blocks that got through every write without an exception are counted.
                    fixed++;
                } catch (Exception ex) {
                    // leave this block as-is
                }
            }
            LoggerFactory.getLogger("macabre").info("[mapcolors] assigned map colours to {} blocks", fixed);
        });
    }

    /**
     * Searches only the owner's own declared fields, not superclasses. It makes the match
     * accessible so private fields can be read and written, and returns null when no field type
     * fits.
     */
    private static Field findField(Class<?> owner, Class<?> type) {
        for (Field f : owner.getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }

    private static MapColor colorFor(String name) {
        if (has(name, "bone", "skull", "rib", "spine", "marrow", "teeth", "tooth", "molar")) return MapColor.SNOW;
        if (has(name, "blood", "gore", "meat", "flesh", "heart", "vein", "muscle", "tissue", "hemo", "lividity")) return MapColor.COLOR_RED;
        if (has(name, "rot", "necro", "decay", "putrid", "waste", "pus", "bile")) return MapColor.TERRACOTTA_GREEN;
        if (has(name, "acid", "mucosa", "chyme", "gastric", "villus", "detox")) return MapColor.COLOR_YELLOW;
        if (has(name, "brain", "gyrus", "neuron", "synapse", "cortex", "nerve")) return MapColor.COLOR_PINK;
        if (has(name, "dirt", "soil", "sand", "mortem", "grave")) return MapColor.DIRT;
        if (has(name, "stone", "brick", "rock", "slate", "deep")) return MapColor.STONE;
        if (has(name, "wood", "plank", "log", "stem", "root", "tendril")) return MapColor.WOOD;
        if (has(name, "void", "shadow", "dark", "black")) return MapColor.COLOR_BLACK;
        if (has(name, "skin", "fat", "adipocere", "wax")) return MapColor.TERRACOTTA_WHITE;
        // Fallback for paths that match no keyword.
        return MapColor.CRIMSON_HYPHAE;
    }

    /**
     * Uses a plain case-sensitive substring test. Registry paths are lowercase, so lowercase
     * keywords are enough.
     */
    private static boolean has(String name, String... parts) {
        for (String p : parts) {
            if (name.contains(p)) {
                return true;
            }
        }
        return false;
    }
}
