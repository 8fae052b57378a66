/*
 * Registers a near-invisible anchor entity type, macabre:seat, and pairs it with a renderer that
 * draws nothing. The common handler builds the type inside the entity-type registry callback and
 * stores it in the static SeatEntity.TYPE. The client handler later reads that same field to bind
 * NoopRenderer, so it relies on registration having already set it.
 */
package com.gallatix.macabrefix;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the tiny seat anchor entity type and gives it an empty renderer on the client.
 */
public final class MacabreSeat {
	private MacabreSeat() {
	}

	// ---------- server / common: register the anchor entity type ----------
	@EventBusSubscriber(modid = "macabre")
	public static final class Common {
		@SubscribeEvent
		public static void onRegister(RegisterEvent event) {
			event.register(Registries.ENTITY_TYPE, helper -> {
				// Built with the same key it is registered under below. It is 0.01 blocks wide and
				// tall, tracked by clients within 8 chunks and synced every 20 ticks.
				SeatEntity.TYPE = EntityType.Builder.of(SeatEntity::new, MobCategory.MISC)
						.sized(0.01F, 0.01F).clientTrackingRange(8).updateInterval(20)
						.build(ResourceKey.create(Registries.ENTITY_TYPE,
								Identifier.fromNamespaceAndPath("macabre", "seat")));
				helper.register(Identifier.fromNamespaceAndPath("macabre", "seat"), SeatEntity.TYPE);
			});
		}
	}

	// ---------- client: the anchor renders nothing ----------
	@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
	public static final class Client {
		@SubscribeEvent
		public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
			event.registerEntityRenderer(SeatEntity.TYPE, NoopRenderer::new);
		}
	}
}
