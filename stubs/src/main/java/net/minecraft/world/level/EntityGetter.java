// Stand-in for the game's EntityGetter.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
	List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);

	<T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

	List<? extends Player> players();

	default List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, e -> true);
	}

	default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	/** True when no other entity's box overlaps this entity's box. */
	default boolean isUnobstructed(Entity entity) {
		// Counts every non-spectator entity, dropped items included, while the game counts only
		// entities that block building.
		return getEntities(entity, entity.getBoundingBox(), e -> !e.isSpectator()).isEmpty();
	}

	default Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
		Player best = null;
		double bestD = Double.MAX_VALUE;
		for (Player p : players()) {
			if (filter != null && !filter.test(p))
				continue;
			double d = p.distanceToSqr(x, y, z);
			if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	default Player getNearestPlayer(Entity entity, double maxDistance) {
		return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, p -> !p.isSpectator());
	}

	default Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeToo) {
		return getNearestPlayer(x, y, z, maxDistance, p -> !p.isSpectator() && (creativeToo || !((Player) p).isCreative()));
	}

	default Player getPlayerByUUID(UUID id) {
		for (Player p : players())
			if (p.getUUID().equals(id))
				return p;
		return null;
	}
}
