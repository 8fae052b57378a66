/*
 * Hooks into mod loading: init runs on common setup and clientLoad on client setup through the mod
 * bus, while the nested class, registered on the default game bus, receives server start. All
 * three handler bodies do nothing; init only builds an instance whose constructor is empty.
 */
package com.gallatix.macabre;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class MarvCraftingTable {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new MarvCraftingTable();
	}

	public MarvCraftingTable() {
	}

	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {

	}

	@EventBusSubscriber
	private static class MarvCraftingTableForgeBusEvents {
		private MarvCraftingTableForgeBusEvents() {
		}
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {

		}
	}
}
