/*
 * Registers the stack-of-one macabre:gorenomicon item while item registration runs and keeps it in
 * a public static field.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the Gorenomicon item (stacks to 1).
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGorenomicon {
	public static Item GORENOMICON;

	private MacabreGorenomicon() {
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("macabre", path);
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.ITEM, helper -> {
			// GORENOMICON is null until this callback runs during item registration.
			GORENOMICON = new Item(MacabreCompat.item("gorenomicon").stacksTo(1));
			helper.register(id("gorenomicon"), GORENOMICON);
		});
	}
}
