package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Posted on the Forge bus for each entity at the end of a level tick, on both logical sides.
 */
public class EntityTickPost extends Event {
	private final Entity entity;

	public EntityTickPost(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	@Mod.EventBusSubscriber(modid = "macabre")
	public static final class Dispatch {
		/**
		 * Shared buffer for the server side. postAll clears it after each pass, so it starts each
		 * tick empty.
		 */
		private static final List<Entity> SNAPSHOT = new ArrayList<>();

		private Dispatch() {
		}

		/** Posts the event for every snapshotted entity that is not removed, then clears the snapshot. */
		public static void postAll(List<Entity> snapshot) {
			// The m_213877_ check runs again at post time, so an entity flagged by an earlier
			// listener in the same pass is skipped.
			for (Entity e : snapshot)
				if (!e.m_213877_())
					MinecraftForge.EVENT_BUS.post(new EntityTickPost(e));
			// Clearing the caller's list lets the same buffer be refilled on the next tick.
			snapshot.clear();
		}

		@SubscribeEvent
		public static void onLevelTick(TickEvent.LevelTickEvent event) {
			// Only the END phase of server levels is handled here; client levels are handled by
			// EntityTickPostClient.
			if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel server))
				return;
			// Only entities standing in ticking positions
			for (Entity e : server.m_8583_())
				if (!e.m_213877_() && server.m_143340_(e.m_20183_()))
					SNAPSHOT.add(e);
			// Posting starts only after the level's entity iteration has finished, so listeners
			// never run in the middle of that loop.
			postAll(SNAPSHOT);
		}
	}
}
