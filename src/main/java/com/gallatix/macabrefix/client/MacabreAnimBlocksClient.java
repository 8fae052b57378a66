/*
 * Connects eight block entity types to AnimBlockRenderer when the client registers its renderers.
 * Five of them pass a model name and three pass a GeoModel instance, so one generic renderer
 * covers every animated block.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabre.block.model.BronchiBreathingBlockModel;
import com.gallatix.macabre.block.model.CarvingCancerBlockModel;
import com.gallatix.macabre.block.model.TentacleCancerBlockModel;
import com.gallatix.macabre.init.MacabreModBlockEntities;
import com.gallatix.macabrefix.MacabreAltar;
import com.gallatix.macabrefix.MacabreAutopsy;
import com.gallatix.macabrefix.MacabreCatalyst;
import com.gallatix.macabrefix.MacabreFaith;
import com.gallatix.macabrefix.MacabrePlaque;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreAnimBlocksClient {
    private MacabreAnimBlocksClient() {
    }

    /**
     * Each lambda runs once for each renderer context, which gives every context its own renderer
     * and model.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // animated block entities, each drawn by AnimBlockRenderer from a named or explicit GeoModel
        event.registerBlockEntityRenderer(MacabreAltar.TYPE,
                ctx -> new AnimBlockRenderer<>(ctx, "altar_messiah"));
        event.registerBlockEntityRenderer(MacabreFaith.PRAYER_BE,
                ctx -> new AnimBlockRenderer<>(ctx, "prayer_altar"));
        event.registerBlockEntityRenderer(MacabreCatalyst.BE,
                ctx -> new AnimBlockRenderer<>(ctx, "grafted_catalyst"));
        event.registerBlockEntityRenderer(MacabreModBlockEntities.BRONCHI_BREATHING.get(),
                ctx -> new AnimBlockRenderer<>(ctx, new BronchiBreathingBlockModel()));
        // The cast narrows the registry's entry to the exact block entity type, so the renderer's
        // generic type can be inferred.
        event.registerBlockEntityRenderer((BlockEntityType<com.gallatix.macabre.block.entity.CarvingCancerTileEntity>) MacabreModBlockEntities.CARVING_CANCER.get(),
                ctx -> new AnimBlockRenderer<>(ctx, new CarvingCancerBlockModel()));
        event.registerBlockEntityRenderer((BlockEntityType<com.gallatix.macabre.block.entity.TentacleCancerTileEntity>) MacabreModBlockEntities.TENTACLE_CANCER.get(),
                ctx -> new AnimBlockRenderer<>(ctx, new TentacleCancerBlockModel()));
        event.registerBlockEntityRenderer(MacabreAutopsy.BE_TYPE,
                ctx -> new AnimBlockRenderer<>(ctx, "autopsy_table"));
        event.registerBlockEntityRenderer(MacabrePlaque.TYPE,
                ctx -> new AnimBlockRenderer<>(ctx, "diagnosis_plaque"));
    }

}
