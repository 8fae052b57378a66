// Stand-in for the loader's PlayerEvent family.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
	private final Player player;

	protected PlayerEvent(Player player) {
		super(player);
		this.player = player;
	}

	@Override
	public Player getEntity() { return player; }

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(Player player) { super(player); }
	}

	public static class PlayerLoggedOutEvent extends PlayerEvent {
		public PlayerLoggedOutEvent(Player player) { super(player); }
	}

	public static class PlayerRespawnEvent extends PlayerEvent {
		private final boolean endConquered;

		public PlayerRespawnEvent(Player player, boolean endConquered) {
			super(player);
			this.endConquered = endConquered;
		}

		public boolean isEndConquered() { return endConquered; }
	}

	public static class Clone extends PlayerEvent {
		private final Player original;
		private final boolean wasDeath;

		public Clone(Player newPlayer, Player oldPlayer, boolean wasDeath) {
			super(newPlayer);
			this.original = oldPlayer;
			this.wasDeath = wasDeath;
		}

		public Player getOriginal() { return original; }
		public boolean isWasDeath() { return wasDeath; }
	}

	/** A player starts seeing (tracking) an entity. */
	public static class StartTracking extends PlayerEvent {
		private final net.minecraft.world.entity.Entity target;

		public StartTracking(Player player, net.minecraft.world.entity.Entity target) {
			super(player);
			this.target = target;
		}

		public net.minecraft.world.entity.Entity getTarget() { return target; }
	}

	/** A player stops seeing (tracking) an entity. */
	public static class StopTracking extends PlayerEvent {
		private final net.minecraft.world.entity.Entity target;

		public StopTracking(Player player, net.minecraft.world.entity.Entity target) {
			super(player);
			this.target = target;
		}

		public net.minecraft.world.entity.Entity getTarget() { return target; }
	}

	public static class PlayerChangedDimensionEvent extends PlayerEvent {
		private final ResourceKey<Level> fromDim;
		private final ResourceKey<Level> toDim;

		public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> fromDim, ResourceKey<Level> toDim) {
			super(player);
			this.fromDim = fromDim;
			this.toDim = toDim;
		}

		public ResourceKey<Level> getFrom() { return fromDim; }
		public ResourceKey<Level> getTo() { return toDim; }
	}
}
