// Stand-in for the loader's RegisterSpawnPlacementsEvent: writes each registration into SpawnPlacements.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
	public RegisterSpawnPlacementsEvent() {
	}

	/** REPLACE overwrites the type's rule; AND/OR combine the new predicate with an existing one. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		SpawnPlacements.Data old = SpawnPlacements.get(type);
		SpawnPlacements.SpawnPredicate<T> combined = predicate;
		if (old != null && operation != Operation.REPLACE) {
			SpawnPlacements.SpawnPredicate<T> prev = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
			combined = operation == Operation.AND
					? (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) && predicate.test(t, l, r, p, rnd)
					: (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) || predicate.test(t, l, r, p, rnd);
			placement = old.placement();
			heightmap = old.heightMap();
		}
		// Unlike the loader's event, which gathers registrations and merges them after every
		// listener has run, this stub writes each one straight into SpawnPlacements.
		SpawnPlacements.register(type, placement, heightmap, combined);
	}

	public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		SpawnPlacements.Data old = SpawnPlacements.get(type);
		register(type, old == null ? net.minecraft.world.entity.SpawnPlacementTypes.NO_RESTRICTIONS : old.placement(),
				old == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : old.heightMap(), predicate, operation);
	}

	public enum Operation {
		OR, AND, REPLACE
	}
}
