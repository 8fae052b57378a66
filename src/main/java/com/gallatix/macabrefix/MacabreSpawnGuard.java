/*
 * Cancels naturally caused spawns of any entity type in the macabre namespace when the level is a
 * server level outside the Pit and Limbo dimensions. It runs at HIGH priority during spawn
 * finalization, and spawns for other reasons, such as summoning or events, pass through.
 */
package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreSpawnGuard {

    private static final Set<ResourceKey<Level>> MACABRE_DIMS = Set.of(
            ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit")),
            ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo")));

    private MacabreSpawnGuard() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!isNatural(event.getSpawnType())) {
            return;
        }
        final Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        if (id == null || !id.getNamespace().equals("macabre")) {
            return;
        }
        // If the level is not a ServerLevel, the spawn is left alone rather than cancelled.
        if (event.getLevel().getLevel() instanceof ServerLevel level && !MACABRE_DIMS.contains(level.dimension())) {
            event.setSpawnCancelled(true);
        }
    }

    private static boolean isNatural(EntitySpawnReason type) {
        // Covers natural, chunk-generation, spawner, structure and patrol spawns; for example, a
        // spawner placing a Macabre mob in the Overworld has its spawn cancelled.
        return type == EntitySpawnReason.NATURAL
                || type == EntitySpawnReason.CHUNK_GENERATION
                || type == EntitySpawnReason.SPAWNER
                || type == EntitySpawnReason.STRUCTURE
                || type == EntitySpawnReason.PATROL;
    }
}
