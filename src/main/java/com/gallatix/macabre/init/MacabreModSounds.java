/*
 * Registers the mod's sound events under the "macabre" namespace and exposes each as a static
 * holder that playing code can resolve once registration has run. Every entry uses the same string
 * twice, once as the registry name and once as the sound's own location. As a result the holder's
 * id and the event's location match, and both point at the same key in the mod's sounds definition
 * file. None of the holders can be used until REGISTRY is attached to the mod event bus and the
 * sound event registry event fires.
 */
package com.gallatix.macabre.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MacabreModSounds {
	/**
	 * Deferred register for the sound event registry. The register calls below only queue
	 * suppliers, and the SoundEvent objects are created when the registry event runs, not when
	 * this class loads.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "macabre");
	/**
	 * createVariableRangeEvent gives the event no fixed hearing distance, so how far away it can
	 * be heard follows the volume passed when it is played. The location must name an entry in
	 * assets/macabre/sounds.json, or the client has nothing to play.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE4 = REGISTRY.register("whale4", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale4")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE5 = REGISTRY.register("whale5", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale5")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE6 = REGISTRY.register("whale6", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale6")));
	/**
	 * Declaration order does not affect names: WHALE1 is macabre:whale1 even though it is declared
	 * after WHALE6.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE1 = REGISTRY.register("whale1", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE2 = REGISTRY.register("whale2", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WHALE3 = REGISTRY.register("whale3", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whale3")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BEAR = REGISTRY.register("bear", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "bear")));
	/**
	 * BIOMEMUSIC1 through BIOMEMUSIC5 and MUSICBIOMES are separate events with separate ids. Each
	 * is registered like any other sound, with the same variable-range factory and no
	 * music-specific setup.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BIOMEMUSIC1 = REGISTRY.register("biomemusic1", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "biomemusic1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BIOMEMUSIC2 = REGISTRY.register("biomemusic2", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "biomemusic2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BIOMEMUSIC3 = REGISTRY.register("biomemusic3", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "biomemusic3")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BIOMEMUSIC4 = REGISTRY.register("biomemusic4", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "biomemusic4")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BIOMEMUSIC5 = REGISTRY.register("biomemusic5", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "biomemusic5")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WHISPERS = REGISTRY.register("whispers", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "whispers")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WEAREALLDEADMUSIC = REGISTRY.register("wearealldeadmusic", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "wearealldeadmusic")));
	public static final DeferredHolder<SoundEvent, SoundEvent> WOOSHAMBIENT = REGISTRY.register("wooshambient", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "wooshambient")));
	public static final DeferredHolder<SoundEvent, SoundEvent> JUMPSCARE = REGISTRY.register("jumpscare", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "jumpscare")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BASS = REGISTRY.register("bass", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "bass")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CHIL = REGISTRY.register("chil", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "chil")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BRING = REGISTRY.register("bring", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "bring")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SUS = REGISTRY.register("sus", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "sus")));
	public static final DeferredHolder<SoundEvent, SoundEvent> MONSTERSOUNDS = REGISTRY.register("monstersounds", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "monstersounds")));
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSICBIOMES = REGISTRY.register("musicbiomes", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "musicbiomes")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SLASHSOUND = REGISTRY.register("slashsound", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "slashsound")));
	/**
	 * When adding a sound, write the registry name and the location string identically, as on
	 * every line here. Otherwise the holder's id and the sounds-file key the event plays will no
	 * longer match.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BLOOP = REGISTRY.register("bloop", () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("macabre", "bloop")));
}
