package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Long stays with the client in the Pit: the Cortex Core's memory echoes and thousands of frames of its sky and breath. */
class ClientLongStayTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	/** A fresh stay: the client forgets the Pit's breath while away from it. */
	static void toPit() {
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(1);
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(1);
	}

	@Test
	void aMemoryEchoWhispersAndDarkensTheCortexCore() {
		toPit();
		var cortex = game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(ResourceKey.create(Registries.BIOME, StandIns.id("cortex_core"))).orElseThrow();
		for (int x = -20; x <= 20; x++)
			for (int z = -20; z <= 20; z++)
				game.level().setBiome(x, z, cortex);
		// a roll every 100 ticks lands 15% of the time: 200 rolls that all miss have odds of 1 in 10^14
		int ticks = 0;
		while (!game.player().hasEffect(MobEffects.DARKNESS) && ticks++ < 20_000)
			game.tick(1);
		assertTrue(game.player().hasEffect(MobEffects.DARKNESS), "no echo in " + ticks + " ticks");
		assertTrue(game.client().getSoundManager().played().stream().anyMatch(s -> s.getIdentifier().toString().equals("fixmacabre:whisper_voice")), "the whisper is heard");
	}

	/** The breath's red vignette darkens the frame's top corner while a burst is on. */
	static boolean breathing() {
		int argb = game.client().lastFrame().image().getRGB(0, 0);
		return (argb >> 16 & 0xFF) > (argb >> 8 & 0xFF);
	}

	@Test
	void theClientOutlastsTheFirstBreathOfThePit() throws Exception {
		toPit();
		// the first burst starts 8750 to 19999 ticks into the stay and lasts 600
		int burst = -1;
		for (int t = 1; t <= 10_000 || burst < 0 && t <= 20_100; t++) {
			game.tick(1);
			if (burst < 0 && breathing())
				burst = t;
		}
		assertTrue(burst >= 8750, "the burst came at " + burst);
		Path png = Path.of("target", "long-stay.png");
		game.screenshot(png);
		assertTrue(Files.size(png) > 0);
	}
}
