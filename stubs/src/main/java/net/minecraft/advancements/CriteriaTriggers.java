// Stand-in for the game's CriteriaTriggers and its ChangeDimensionTrigger: a trigger grants the criteria of the loaded advancements that listen to it and whose conditions match.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class CriteriaTriggers {
	public static final ChangeDimensionTrigger CHANGED_DIMENSION = new ChangeDimensionTrigger();

	private CriteriaTriggers() {
	}

	/** Grants each criterion of the loaded advancements that listens to the trigger and whose conditions pass. */
	static void trigger(ServerPlayer player, Identifier trigger, Predicate<JsonObject> conditions) {
		for (AdvancementHolder holder : player.level().getServer().getAdvancements().getAllAdvancements())
			holder.value().criteria().forEach((name, criterion) -> {
				if (criterion.trigger().equals(trigger) && conditions.test(criterion.conditions()))
					player.getAdvancements().award(holder, name);
			});
	}

	public static final class ChangeDimensionTrigger {
		private static final Identifier ID = Identifier.withDefaultNamespace("changed_dimension");

		/** The player moved from one dimension to another; the optional "from" and "to" conditions name dimensions. */
		public void trigger(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {
			CriteriaTriggers.trigger(player, ID, c -> matches(c, "from", from) && matches(c, "to", to));
		}

		private static boolean matches(JsonObject conditions, String key, ResourceKey<Level> dimension) {
			return !conditions.has(key) || Identifier.parse(conditions.get(key).getAsString()).equals(dimension.identifier());
		}
	}
}
