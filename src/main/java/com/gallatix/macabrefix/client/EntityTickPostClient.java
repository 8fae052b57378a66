/*
 * At the end of each client level tick, collects the entities from m_104735_ that are not
 * m_213877_ into a reused list and passes it to EntityTickPost.Dispatch.postAll, which posts one
 * event each. Unlike the server half, positions are not filtered.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.EntityTickPost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client half of {@link EntityTickPost}. */
@Mod.EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class EntityTickPostClient {
	private static final List<Entity> SNAPSHOT = new ArrayList<>();

	private EntityTickPostClient() {
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.level instanceof ClientLevel client))
			return;
		for (Entity e : client.m_104735_())
			if (!e.m_213877_())
				SNAPSHOT.add(e);
		// postAll clears the list, so it starts empty each tick instead of piling up.
		EntityTickPost.Dispatch.postAll(SNAPSHOT);
	}
}
