/*
 * On the client only, binds a still texture and a flowing texture to each of the three fluids from
 * MacabreFluids, registering one model for both the source and the flowing fluid of each.
 */
package com.gallatix.macabrefix;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

/** Client-only still/flow textures for the mod's fluids. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFluidsClient {
    private MacabreFluidsClient() {}

    /**
     * Both textures resolve to macabre:block/<name>. The last two arguments are null, and the cast
     * on the second one selects the tint-source parameter type.
     */
    static FluidModel.Unbaked model(final String still, final String flow) {
        return new FluidModel.Unbaked(
                new Material(Identifier.fromNamespaceAndPath("macabre", "block/" + still)),
                new Material(Identifier.fromNamespaceAndPath("macabre", "block/" + flow)),
                null, (FluidTintSource) null);
    }

    @SubscribeEvent
    public static void onRegisterFluidModels(final RegisterFluidModelsEvent event) {
        // Reads the fluid fields, which stay null until the registry events have built them.
        event.register(model("bile_still", "bile_flow"), MacabreFluids.BILE, MacabreFluids.BILE_FLOW);
        event.register(model("purge_still", "purge_flow"), MacabreFluids.PURGE, MacabreFluids.PURGE_FLOW);
        event.register(model("cerebrospinal_still", "cerebrospinal_flow"), MacabreFluids.CSF, MacabreFluids.CSF_FLOW);
    }
}
