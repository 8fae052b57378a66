/*
 * On the client, registers a GeckoLib block renderer for each of nine block entity types when the
 * renderer registration event fires on the mod bus. Each call pairs a type held in
 * MacabreModBlockEntities with a factory lambda. The game invokes those factories later, so the
 * renderer instances are built by the game, not here.
 */
package com.gallatix.macabre.block.listener;

import com.gallatix.macabre.block.renderer.BronchiBreathingTileRenderer;
import com.gallatix.macabre.block.renderer.CarvingCancerTileRenderer;
import com.gallatix.macabre.block.renderer.FleshdoorOpenTileRenderer;
import com.gallatix.macabre.block.renderer.FleshdoorTileRenderer;
import com.gallatix.macabre.block.renderer.GloombloomTileRenderer;
import com.gallatix.macabre.block.renderer.HeartFruitTileRenderer;
import com.gallatix.macabre.block.renderer.TendrilsTileRenderer;
import com.gallatix.macabre.block.renderer.TentacleCancerTileRenderer;
import com.gallatix.macabre.block.renderer.ToothyChestTileRenderer;
import com.gallatix.macabre.init.MacabreModBlockEntities;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Limiting the subscriber to Dist.CLIENT keeps these renderer classes, which depend on client-only
 * rendering code, from being loaded on a dedicated server.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "macabre", bus = EventBusSubscriber.Bus.MOD)
public class ClientListener {
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The raw BlockEntityType cast drops the generic argument, so the typed renderer is
        // accepted without matching type parameters. get() is read during the event, so the type
        // must be registered by then. The factory ignores its context argument.
        event.registerBlockEntityRenderer((BlockEntityType) MacabreModBlockEntities.TENTACLE_CANCER.get(), context -> new TentacleCancerTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.FLESHDOOR.get(), context -> new FleshdoorTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.FLESHDOOR_OPEN.get(), context -> new FleshdoorOpenTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.CARVING_CANCER.get(), context -> new CarvingCancerTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.TOOTHY_CHEST.get(), context -> new ToothyChestTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.GLOOMBLOOM.get(), context -> new GloombloomTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.TENDRILS.get(), context -> new TendrilsTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.HEART_FRUIT.get(), context -> new HeartFruitTileRenderer());
        event.registerBlockEntityRenderer((BlockEntityType)MacabreModBlockEntities.BRONCHI_BREATHING.get(), context -> new BronchiBreathingTileRenderer());
    }
}
