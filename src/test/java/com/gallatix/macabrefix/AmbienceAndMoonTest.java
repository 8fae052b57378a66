/*
 * Starts a game with a client to check life in the Pit dimension. It covers the ambient sound
 * timer, ambient events as the client reports them through MacabreAmbientClient.devState(), the
 * /macabredev ambience command, Blood Moon nights and their buff to nearby mobs, and dread
 * reversing the movement keys. start() lays a stone floor in the Pit so a player teleported to
 * 0.5, 64, 0.5 stands on it. back() returns the player to the overworld in creative with no
 * effects after each test. Most tests jump the time with setTime and then read the state after a
 * tick or a few.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.init.MacabreModSounds;
import com.gallatix.macabrefix.client.MacabreAmbientClient;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Life in the Pit on a client: ambient sounds and events, the Blood Moon's nights, and dread on the movement keys. */
class AmbienceAndMoonTest {
	static Game game;
	static ServerLevel pit;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		// The Pit's level, looked up by its dimension key.
		pit = game.server().getLevel(ResourceKey.create(Registries.DIMENSION, StandIns.id("the_pit")));
		// A 5x5 stone floor at y 63 around x, z 0, under the point where players are teleported at
		// y 64.
		for (BlockPos p : BlockPos.betweenClosed(-2, 63, -2, 2, 63, 2))
			pit.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
	}

	/**
	 * Runs after every test, so no test inherits the Pit, survival mode or leftover effects.
	 */
	@AfterEach
	void back() {
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.player().setGameMode(GameType.CREATIVE);
		game.player().removeAllEffects();
	}

	@Test
	void thePitMurmursAtOnceThenEveryMinuteOrTwo() {
		ServerPlayer p = game.player();
		var biome = pit.getBiome(BlockPos.ZERO);
		pit.setDefaultBiome(game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(StandIns.id("mortem_marsh")).orElseThrow());
		// A zero timer makes an ambient sound due on the very next tick.
		p.getPersistentData().putInt("macabre_amb_timer", 0);
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// Clears the recorded sounds so only those played after arrival are counted.
		pit.sounds.clear();
		game.tick(1);
		assertEquals(1, pit.sounds.stream().filter(s -> s.sound() == MacabreModSounds.WOOSHAMBIENT.get()).count(), "in a mortem biome always the woosh");
		int timer = p.getPersistentData().getIntOr("macabre_amb_timer", 0);
		// The next sound is scheduled between 1200 and 3000 ticks ahead, that is one to two and a
		// half minutes.
		assertTrue(timer >= 1200 && timer < 3000, "next in " + timer);
		// 100 ticks is far short of the 1200-tick minimum, so the count must stay at one.
		game.tick(100);
		assertEquals(1, pit.sounds.stream().filter(s -> s.sound() == MacabreModSounds.WOOSHAMBIENT.get()).count());
		pit.setDefaultBiome(biome);
	}

	@Test
	void anAmbientEventStartsOnSomeDayInThePitReachesTheClientAndStopsOutsideIt() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// Whole days so far; each try jumps to tick 6000, midday, of a later day.
		long day = game.overworld().getDayTime() / 24000;
		// Tries up to 59 later days, ticking 40 each time so the client receives the roll, and
		// stops on the first day it shows a target.
		for (int d = 1; d < 60 && MacabreAmbientClient.devState().startsWith("target=none"); d++) {
			game.setTime((int) ((day + d) * 24000 + 6000));
			game.tick(40);
		}
		assertFalse(MacabreAmbientClient.devState().startsWith("target=none"), "one day in five, an event");
		String rolled = MacabreAmbientClient.devState();
		assertFalse(rolled.contains("target=ACID_RAIN"), "acid rain is never rolled");
		assertFalse(rolled.contains("target=BIOLUM_MIST") || rolled.contains("target=RADIATION_FOG"), "night-only events not by day: " + rolled);
		// Keeps the first space-separated field, such as target=LOW_CLOUDS, to compare after
		// returning to the Pit.
		String shown = MacabreAmbientClient.devState().split(" ")[0];
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(40);
		assertTrue(MacabreAmbientClient.devState().startsWith("target=none"), "out of the Pit, no event: " + MacabreAmbientClient.devState());
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// A single tick after coming back is enough for the event to be sent again.
		game.tick(1);
		assertTrue(MacabreAmbientClient.devState().startsWith(shown + " "), "told again on coming back: " + MacabreAmbientClient.devState());
		// Stops the event so later tests begin without one.
		game.command("/macabredev ambience stop");
	}

	@Test
	void theAmbienceCommandStagesAnEventWithTheTimeItNeeds() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.setTime(6000);
		// gloom_forest is nowhere in the flat Pit
		assertEquals("§7biolum_mist started: §cno matching biome within 3200 blocks - stand in one yourself; set night;", game.command("/macabredev ambience biolum_mist"));
		// The command also set the time to night; 13000 to below 23000 is the range of night
		// checked here.
		long t = game.overworld().getDayTime() % 24000;
		assertTrue(t >= 13000 && t < 23000, "night: " + t);
		game.tick(1);
		assertTrue(MacabreAmbientClient.devState().startsWith("target=BIOLUM_MIST"), MacabreAmbientClient.devState());
		assertEquals("§7low_clouds started: (no setup needed)", game.command("/macabredev ambience low_clouds"));
		game.tick(1);
		assertTrue(MacabreAmbientClient.devState().startsWith("target=LOW_CLOUDS"));
		game.command("/macabredev ambience stop");
		game.tick(1);
		assertTrue(MacabreAmbientClient.devState().startsWith("target=none"));
		// Back to midday for the tests that follow.
		game.setTime(6000);
	}

	@Test
	void aBloodMoonRisesOnSomeNightInThePitStrengthensItsMobsAndWanesAtDawn() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		Mob mob = StandIns.spawn("crawler", pit, new BlockPos(8, 64, 0), EntitySpawnReason.COMMAND);
		mob.setNoAi(true);
		long day = game.overworld().getDayTime() / 24000;
		int told = p.overlayMessages.size(); // an earlier night's lines stay in the list
		int d = 1;
		// Jumps to tick 14000, early night, of each later day and ticks once, until the Blood Moon
		// is active or 399 days have been tried.
		for (; d < 400 && !MacabreBloodMoon.isActive(pit); d++) {
			game.setTime((int) ((day + d) * 24000 + 14000));
			game.tick(1);
		}
		assertTrue(MacabreBloodMoon.isActive(pit), "one night in twenty");
		// the same night may also start the Fever, whose line can come after it
		assertTrue(p.overlayMessages.subList(told, p.overlayMessages.size()).stream().anyMatch(m -> m.getString().equals("§4A Blood Moon rises..")));
		// 60 ticks gives the moon time to buff macabre mobs near the player, including the crawler
		// 8 blocks away.
		game.tick(60);
		assertTrue(mob.hasEffect(MobEffects.STRENGTH), "macabre mobs near players grow strong");
		int seen = p.overlayMessages.size();
		// The loop's last d++ runs before its check ends it, so day + d is the day after the Blood
		// Moon's evening, and tick 1000 of it is just past dawn.
		game.setTime((int) ((day + d) * 24000 + 1000));
		game.tick(1);
		assertFalse(MacabreBloodMoon.isActive(pit));
		assertTrue(p.overlayMessages.subList(seen, p.overlayMessages.size()).stream().anyMatch(m -> m.getString().equals("§7The Blood Moon wanes..")));
		mob.discard();
	}

	@Test
	void dreadTurnsTheMovementKeysAround() {
		ServerPlayer p = game.player();
		var keyUp = game.client().options.keyUp;
		keyUp.setDown(true);
		game.tick(1);
		// The y of the move vector is the forward axis, so holding W alone gives 1.
		assertEquals(1, game.client().player.input.moveVector.y, 1e-6, "W walks forward");
		p.addEffect(new MobEffectInstance(MacabreModMobEffects.DREAD, 200));
		game.tick(1);
		assertEquals(-1, game.client().player.input.moveVector.y, 1e-6, "with dread W walks back");
		assertTrue(game.client().player.input.keyPresses.backward() && !game.client().player.input.keyPresses.forward());
		// Releases W so later tests start with no movement.
		keyUp.setDown(false);
	}
}
