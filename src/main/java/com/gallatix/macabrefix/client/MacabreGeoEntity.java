package com.gallatix.macabrefix.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.event.entity.CompileEntityRenderStateEvent;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Resolves the entity behind a geo-entity event for transforms that need it.
 * The entity id is stored in the render data when the render state is compiled.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreGeoEntity {
    private MacabreGeoEntity() {
    }

    /**
     * Carries the entity id from the compiled render state to the pre-render event, which has no
     * direct entity reference.
     */
    public static final DataTicket<Integer> ENTITY_ID = DataTicket.create("macabre_entity_id", Integer.class);

    @SubscribeEvent
    public static void onCompile(CompileEntityRenderStateEvent<?, ?> event) {
        // Runs at compile time, before any pre-render event reads the id.
        event.addData(ENTITY_ID, event.getAnimatable().getId());
    }

    /** The entity being rendered, or `null` if it has left the level. */
    public static Entity of(GeoEntityPreRenderEvent<?, ?> event) {
        Integer id = event.getRenderPassInfo().getGeckolibData(ENTITY_ID);
        // Null when no id was recorded, no level is loaded, or no entity has that id.
        return id == null || Minecraft.getInstance().level == null
                ? null
                : Minecraft.getInstance().level.getEntity(id);
    }

    /** The frame's partial tick, or 1 if it is not available. */
    public static float partialTick(GeoEntityPreRenderEvent<?, ?> event) {
        Float pt = event.getRenderPassInfo().getGeckolibData(DataTickets.PARTIAL_TICK);
        // A fallback of 1 renders the current tick's state without interpolation.
        return pt == null ? 1f : pt;
    }
}
