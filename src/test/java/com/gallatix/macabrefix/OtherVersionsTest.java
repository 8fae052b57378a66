package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Game;
import host.loading.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mixins are declared in the mixin config that the mod's toml names, and kept off the buses. */
class OtherVersionsTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	static String resource(String name) throws Exception {
		try (InputStream in = OtherVersionsTest.class.getClassLoader().getResourceAsStream(name)) {
			assertNotNull(in, name);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void mixinConfigIsDeclaredAndNamesBothMixins() throws Exception {
		assertTrue(resource("META-INF/neoforge.mods.toml").contains("config = \"macabre.mixins.json\""));
		JsonObject config = JsonParser.parseString(resource("macabre.mixins.json")).getAsJsonObject();
		assertEquals("com.gallatix.macabrefix.mixin", config.get("package").getAsString());
		String client = config.getAsJsonArray("client").toString();
		assertTrue(client.contains("\"DebugScreenMixin\"") && client.contains("\"SkyRendererMixin\""), client);
		// mixins are woven by the game, not subscribed: the loader leaves their package off every bus
		assertTrue(ModLoader.handlers().stream().noneMatch(h -> h.contains(".mixin.")));
		assertNotNull(Class.forName("com.gallatix.macabrefix.mixin.DebugScreenMixin"));
	}
}
