/*
 * On each client tick, once a level and player exist and a file named devcheck_tabs is present,
 * rebuilds the creative tab contents and logs the macabre_items tab's item ids as one
 * space-separated line. The static done flag limits the dump to one run per client session, and
 * until every condition holds each tick returns early.
 */
package com.gallatix.macabrefix.client;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.LoggerFactory;

/** Dev check: if a marker file exists, logs the creative tab contents once. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DevTabsClient {
    private static boolean done;

    private DevTabsClient() {
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The relative path resolves against the process working directory, so the file check
        // repeats every tick until the dump runs.
        if (done || mc.level == null || mc.player == null || !Files.exists(Path.of("devcheck_tabs"))) {
            return;
        }
        // Set before the work, so an exception further down still stops later ticks from retrying.
        done = true;
        // Force the tab contents to be built for the dump
        CreativeModeTabs.tryRebuildTabContents(mc.level.enabledFeatures(), true, mc.level.registryAccess());
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(
            Identifier.fromNamespaceAndPath("macabre", "macabre_items"));
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : tab.getDisplayItems()) {
            // Only the id path is logged, without its namespace.
            sb.append(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).append(' ');
        }
        LoggerFactory.getLogger("macabre").info("[devcheck] client tab macabre_items: {}", sb);
    }
}
