/*
 * Client-side setup for the HUBRIS item: one handler attaches a GeckoLib item renderer to the
 * item, and the other registers an extra GUI model so it is loaded with the rest. The two handlers
 * do not depend on each other and each runs when its own event fires.
 */
package com.gallatix.macabrefix;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/**
 * Subscribes on the mod bus under the macabre mod id, and only on the client dist, so a dedicated
 * server does not load these client classes.
 */
@EventBusSubscriber(modid = "macabre", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MacabreHubrisClient {
	private MacabreHubrisClient() {
	}

	@SubscribeEvent
	public static void onClientExtensions(final RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				// Drawing of the item is handed to the renderer from the GeckoLib render provider
				// tied to HUBRIS.
				return GeoRenderProvider.of(MacabreHubris.HUBRIS).getGeoItemRenderer();
			}
		}, new Item[]{MacabreHubris.HUBRIS});
	}

	@SubscribeEvent
	public static void onRegisterAdditionalModels(final ModelEvent.RegisterAdditional event) {
		// Additional models are loaded and baked with the others, so this one can be fetched later
		// by its identifier.
		event.register(HubrisItemRenderer.GUI_MODEL);
	}
}
