/*
 * Binds the mod's entity types to renderer factories and its particle types to sprite-set
 * providers, on the physical client only. Both handlers read the static type fields that
 * MacabreNewContent and MacabreKusozu fill during registry registration, so each field must
 * already hold its type when these events fire. Each call only stores a factory. The game builds
 * the renderer or particle later, when it needs one.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.AmbientParticles;
import com.gallatix.macabrefix.client.BloodParticle;
import com.gallatix.macabrefix.client.GermRenderer;
import com.gallatix.macabrefix.client.GorewormBodyRenderer;
import com.gallatix.macabrefix.client.GorewormHeadRenderer;
import com.gallatix.macabrefix.client.MacabreGeoRenderer;
import com.gallatix.macabrefix.client.MacabreRoarParticle;
import com.gallatix.macabrefix.client.MaulerRenderer;
import com.gallatix.macabrefix.client.ShadowGreyParticle;
import com.gallatix.macabrefix.client.SlumberRenderer;
import com.gallatix.macabrefix.kusozu.MacabreKusozu;
import com.gallatix.macabrefix.kusozu.client.KusozuFetusRenderer;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

// Client registration: entity renderers and particle providers. Runs after the
// entity/particle types exist, so the references are safe.
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreNewClient {
    private MacabreNewClient() {}

    /**
     * Each entity type the server can send to the client gets exactly one renderer factory here.
     * The factory receives the renderer context whenever the game rebuilds its entity renderers.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Gruehl and Vestige reuse the generic geo renderer.
        event.registerEntityRenderer(MacabreNewContent.GRUEHL,
                ctx -> new MacabreGeoRenderer<>(ctx, "gruehl", 0.5f));
        event.registerEntityRenderer(MacabreKusozu.FETUS, KusozuFetusRenderer::new);
        // The glob uses the vanilla thrown-item renderer, which draws the entity as a flat,
        // camera-facing item sprite.
        event.registerEntityRenderer(MacabreKusozu.GLOB, ThrownItemRenderer::new);
        event.registerEntityRenderer(MacabreNewContent.SLUMBER, SlumberRenderer::new);
        event.registerEntityRenderer(MacabreNewContent.VESTIGE, ctx -> new MacabreGeoRenderer<>(ctx, "vestige", 0.9f));
        event.registerEntityRenderer(MacabreNewContent.MAULER, MaulerRenderer::new);

        // Mortem Germ + Goreworm pair (each its own renderer; head/body twin).
        event.registerEntityRenderer(MacabreNewContent.GERM, GermRenderer::new);
        // Head and body are distinct entity types, so each needs its own entry even though
        // together they form one creature.
        event.registerEntityRenderer(MacabreNewContent.GOREWORM_HEAD,
                GorewormHeadRenderer::new);
        event.registerEntityRenderer(MacabreNewContent.GOREWORM_BODY,
                GorewormBodyRenderer::new);
    }

    /**
     * Pairs each particle type with a provider factory. The game hands each factory the sprite set
     * it loaded for that particle id.
     */
    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(MacabreNewContent.MACABRE_ROAR, MacabreRoarParticle::provider);
        event.registerSpriteSet(MacabreNewContent.SHADOW_GREY, ShadowGreyParticle::provider);
        // Blood particles + Pit ambient motes (dust / mist / glow)
        event.registerSpriteSet(MacabreNewContent.SEVER_BLOOD, BloodParticle::drop);
        // Splat and mist come from different factory methods on the same BloodParticle class, one
        // per registered type.
        event.registerSpriteSet(MacabreNewContent.BLOOD_SPLAT, BloodParticle::splat);
        event.registerSpriteSet(MacabreNewContent.BLOOD_MIST,  BloodParticle::mist);
        event.registerSpriteSet(MacabreNewContent.GORE_DUST,   AmbientParticles.GoreDust::provider);
        event.registerSpriteSet(MacabreNewContent.PALE_MIST,   AmbientParticles.PaleMist::provider);
        event.registerSpriteSet(MacabreNewContent.GLOW_MOTE,   AmbientParticles.GlowMote::provider);
    }
}
