/*
 * Binds a client-side particle provider to each particle type held in MacabreModParticleTypes.
 * When the game spawns one of those types, the client then knows which particle class to build and
 * which sprites to hand it. The single handler runs when the client fires the
 * provider-registration event, after the particle type registry is filled, which is why calling
 * get() on the holders is allowed here. Each of the 25 declared types is paired with exactly one
 * provider, in the same order as the declarations.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.client.particle.AbhorrentPartParticle;
import com.gallatix.macabre.client.particle.AbhorrentTurretParticleParticle;
import com.gallatix.macabre.client.particle.AcidBubbleParticle;
import com.gallatix.macabre.client.particle.Acidparticle2Particle;
import com.gallatix.macabre.client.particle.AcidparticleParticle;
import com.gallatix.macabre.client.particle.BaalPartParticle;
import com.gallatix.macabre.client.particle.BloodparticleParticle;
import com.gallatix.macabre.client.particle.BloodrainSplashParticle;
import com.gallatix.macabre.client.particle.BloodypartParticle;
import com.gallatix.macabre.client.particle.FlyPartParticle;
import com.gallatix.macabre.client.particle.GargamawPartParticle;
import com.gallatix.macabre.client.particle.GeyserPartParticle;
import com.gallatix.macabre.client.particle.GomoriaPartParticle;
import com.gallatix.macabre.client.particle.GutsPartParticle;
import com.gallatix.macabre.client.particle.LeafParticle;
import com.gallatix.macabre.client.particle.MorphegorPartParticle;
import com.gallatix.macabre.client.particle.MorphegorVomitPartParticle;
import com.gallatix.macabre.client.particle.MorphegorparticleParticle;
import com.gallatix.macabre.client.particle.MortemAmbientParticle;
import com.gallatix.macabre.client.particle.OrangeBubbleParticle;
import com.gallatix.macabre.client.particle.RedMacabreRoarParticle;
import com.gallatix.macabre.client.particle.SmallbloodPartParticle;
import com.gallatix.macabre.client.particle.ValamonAmbientParticle;
import com.gallatix.macabre.client.particle.ValamonPartParticle;
import com.gallatix.macabre.client.particle.VoidPartParticle;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Dist.CLIENT keeps this subscriber from being registered on a dedicated server, so a server never
 * loads the client particle classes referenced here.
 */
@EventBusSubscriber(Dist.CLIENT)
public class MacabreModParticles {
	/**
	 * The method is found through the annotation rather than registered by hand, so it has to stay
	 * public and static and take exactly this event type for the bus to call it.
	 */
	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		// registerSpriteSet gives the provider method the sprite set loaded from this type's
		// particle definition file. Each provider method must therefore take a SpriteSet and
		// return a provider for SimpleParticleType. A type left out of this list would have no
		// provider on the client.
		event.registerSpriteSet(MacabreModParticleTypes.ACID_BUBBLE.get(), AcidBubbleParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.FLY_PART.get(), FlyPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.LEAF.get(), LeafParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.ORANGE_BUBBLE.get(), OrangeBubbleParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.BLOODPARTICLE.get(), BloodparticleParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.BLOODYPART.get(), BloodypartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.ACIDPARTICLE.get(), AcidparticleParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.MORTEM_AMBIENT.get(), MortemAmbientParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.BAAL_PART.get(), BaalPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.GOMORIA_PART.get(), GomoriaPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.GEYSER_PART.get(), GeyserPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.VALAMON_PART.get(), ValamonPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.VALAMON_AMBIENT.get(), ValamonAmbientParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.GUTS_PART.get(), GutsPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.GARGAMAW_PART.get(), GargamawPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.SMALLBLOOD_PART.get(), SmallbloodPartParticle::provider);
		// Acidparticle2Particle belongs with ACIDPARTICLE_2, not with the ACIDPARTICLE entry
		// above; the class name drops the underscore.
		event.registerSpriteSet(MacabreModParticleTypes.ACIDPARTICLE_2.get(), Acidparticle2Particle::provider);
		// MORPHEGORPARTICLE and MORPHEGOR_PART are distinct types with distinct provider classes,
		// and their near-identical names make it easy to pair one type with the other's provider.
		event.registerSpriteSet(MacabreModParticleTypes.MORPHEGORPARTICLE.get(), MorphegorparticleParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.MORPHEGOR_PART.get(), MorphegorPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.MORPHEGOR_VOMIT_PART.get(), MorphegorVomitPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.VOID_PART.get(), VoidPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.BLOODRAIN_SPLASH.get(), BloodrainSplashParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.ABHORRENT_PART.get(), AbhorrentPartParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.RED_MACABRE_ROAR.get(), RedMacabreRoarParticle::provider);
		event.registerSpriteSet(MacabreModParticleTypes.ABHORRENT_TURRET_PARTICLE.get(), AbhorrentTurretParticleParticle::provider);
	}
}
