package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import host.loading.ModLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod starts in the stand-in game as the loader starts it: handlers, registers, configs, commands. */
class StartTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	@Test
	void loaderPutsHandlersOnTheirBuses() {
		String handlers = String.join("\n", ModLoader.handlers());
		assertTrue(handlers.contains("game  com.gallatix.macabrefix.MacabreAcidRain.onPlayerTick(PlayerTickEvent.Post)"), handlers);
		assertTrue(handlers.contains("mod   com.gallatix.macabrefix.MacabreSounds.onRegister(RegisterEvent)"), handlers);
		// client-only subscribers are on the bus because this game has a client
		assertTrue(handlers.contains("com.gallatix.macabrefix.client.MacabreTooltipLang.onTooltip(ItemTooltipEvent)"), handlers);
	}

	@Test
	void registersAreFilledAtTheirRegistration() {
		// the start class registers the generated registers, the fix registers its own sound events and tab
		assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(Identifier.fromNamespaceAndPath("macabre", "bloodparticle")));
		assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Identifier.fromNamespaceAndPath("macabre", "whispers")));
		for (String track : new String[] {"crash", "descent", "audio/music/the_land_inhales"})
			assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Identifier.fromNamespaceAndPath("fixmacabre", track)), track);
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("macabre", "macabre_utility"));
		assertNotNull(tab);
	}

	@Test
	void configsAreRegisteredAtConstruction() {
		// reading a value works only once the spec was registered and loaded
		assertEquals(MacabreFixConfig.entityRelatedFixes(), MacabreFixConfig.entityRelatedFixes());
		assertTrue(MacabreFixConfig.decorationCap() > 0);
	}

	@Test
	void playerCommandsAnswer() {
		assertTrue(game.command("/time set 13000").contains("13000"));
		game.tick(1);
		assertEquals(13001, game.overworld().getDayTime());
	}
}
