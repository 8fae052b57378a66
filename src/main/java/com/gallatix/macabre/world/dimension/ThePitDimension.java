/*
 * Registers client-side sky and fog rendering for the dimension id "macabre:the_pit" on the mod
 * event bus, pairing a fixed cloud height of 192 and a normal sky with a constant fog color.
 */
package com.gallatix.macabre.world.dimension;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

public class ThePitDimension {
    @EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ThePitSpecialEffectsHandler {

        @SubscribeEvent
        public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
            // The arguments give cloud height 192, a ground horizon and a normal sky, with no
            // forced bright lightmap and no constant ambient light.
            DimensionSpecialEffects customEffect = new DimensionSpecialEffects(192.0F, true, DimensionSpecialEffects.SkyType.NORMAL, false, false) {
                @Override
                public Vec3 getBrightnessDependentFogColor(Vec3 color, float sunHeight) {
                    // Ignores the passed color and sun height, so the fog tint stays the same at
                    // every time of day.
                    return new Vec3(0.262745098, 0.1176470588, 0.1764705882);
                }

                @Override
                public boolean isFoggyAt(int x, int y) {
                    // Returning false at every position means no area of this dimension renders
                    // the thick fog used in some other dimensions.
                    return false;
                }
            };
            event.register(ResourceLocation.parse("macabre:the_pit"), customEffect);
        }
    }
}
