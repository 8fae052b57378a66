/*
 * Checks what the headless client draws for each HUD feature: boss bars, the Blood Moon wash,
 * fever and mirage camera sway, the Pit's breath, the reaching-hands frame, hemorrhage hearts, the
 * thirst bar, Pit music and the skin-corruption overlay. Each test switches a condition on, runs
 * ticks, and then reads the last frame in one of three ways: the names of the blitted textures
 * through blits(), pixel colours through red(), or the client's field of view and camera roll. It
 * then compares the result with a reading taken before the condition was on, or after it was
 * switched off. All tests share one game and one player, so the tests remove the effects, bars,
 * entities, biomes and screens they add and return the player to the overworld.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** HUD overlays, boss bars and camera effects of the headless client, drawn when their condition holds and not otherwise. */
class ClientHudTest {
	/**
	 * Started once in start() and shared by every test in the class, so state left behind by one
	 * test is seen by the next.
	 */
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	/**
	 * Turns the texture names blitted in the client's most recent frame into strings, so tests can
	 * match resource locations by equality or substring.
	 */
	static List<String> blits() {
		return game.client().lastFrame().blits().stream().map(Object::toString).toList();
	}

	/**
	 * getRGB returns packed ARGB, so shifting right by 16 and masking with 0xFF leaves bits 16 to
	 * 23. For example, 0xFF8B0A50 gives 0x8B, which is 139.
	 */
	static int red(BufferedImage image, int x, int y) {
		return (image.getRGB(x, y) >> 16) & 0xFF;
	}

	@Test
	void aProphetsBossBarIsRedrawnAndOtherBarsStayVanilla() {
		// Spawning the baal entity near the player must bring its redrawn bar into the very next
		// frame.
		var baal = StandIns.spawn("baal", game.overworld(), new BlockPos(0, 64, 10), EntitySpawnReason.COMMAND);
		game.tick(1);
		game.screenshot(Path.of("target/client-bossbar.png"));
		// The failure message lists every boss event the client holds, with its colour, next to
		// the blits. This shows whether the bar arrived but was drawn the vanilla way.
		assertTrue(blits().contains("macabre:textures/gui/bossbars3/baal.png"), game.client().gui.getBossOverlay().events().stream().map(e -> e.getName().getString() + " " + e.getColor()).toList() + " " + blits());
		assertTrue(blits().stream().noneMatch(b -> b.contains("boss_bar/")), "the vanilla bar is cancelled");
		// After discard the baal bar must vanish; the check for no bossbars3 art below depends on
		// it.
		baal.discard();
		game.tick(1);
		// A plain server boss event with no mod entity behind it must keep the vanilla purple
		// sprites, so the redraw is chosen per bar.
		ServerBossEvent other = new ServerBossEvent(Component.literal("Wither"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
		other.addPlayer(game.player());
		game.tick(1);
		assertTrue(blits().contains("minecraft:textures/gui/sprites/boss_bar/purple_background.png"), blits().toString());
		assertTrue(blits().stream().noneMatch(b -> b.contains("bossbars3")));
		other.removeAllPlayers();
		// a Kusozu fetus names its bar after its stage
		ServerBossEvent fetus = new ServerBossEvent(Component.literal(com.gallatix.macabrefix.kusozu.MacabreKusozu.Stage.BLOATED.display()), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
		// Only the stage's display name on a red bar selects the fetus art here, since no entity
		// stands behind this bar.
		fetus.addPlayer(game.player());
		game.tick(1);
		assertTrue(blits().contains("macabre:textures/gui/fetusbars/choso.png"), blits().toString());
		assertTrue(blits().stream().noneMatch(b -> b.contains("boss_bar/")));
		fetus.removeAllPlayers();
	}

	@Test
	void theBloodMoonTintsThePitAndNothingElse() {
		ServerPlayer p = game.player();
		Minecraft mc = game.client();
		// The red value at (5, 100) before any wash is the reference for both the wash check and
		// the check that nothing is drawn.
		int plain = red(mc.renderFrame(1F), 5, 100);
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// a moon forced by day wanes at once
		game.setTime(14000);
		game.tick(1);
		game.command("/macabredev bloodmoon");
		game.tick(2);
		// The red must rise by more than 20 over the reference. For example, a reference of 60
		// needs at least 81.
		assertTrue(red(mc.renderFrame(1F), 5, 100) > plain + 20, "a red wash over the Pit");
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(2);
		// Equality rather than a threshold: back in the overworld the pixel must match the
		// reference exactly.
		assertEquals(plain, red(mc.renderFrame(1F), 5, 100), "outside the Pit nothing is drawn");
		// Clears the blood moon on the Pit level itself through MacabreBloodMoon, so later tests
		// that visit the Pit start without it.
		MacabreBloodMoon.set(game.server().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, StandIns.id("the_pit"))), false);
		game.tick(1);
	}

	@Test
	void feverSwaysTheCameraAndHeatsTheEdgesUntilAScreenOpens() {
		Minecraft mc = game.client();
		game.tick(1);
		// The field of view is read after one tick as the reference. Later asserts use 0.01 to
		// show it changed and 0.001 to show it was restored.
		float fov = mc.getFov();
		// The same command toggles the fever: the first call must reply "fever started" and the
		// second "fever ended".
		String reply = game.command("/macabredev fever");
		assertTrue(reply.contains("fever started"), reply);
		game.tick(100);
		BufferedImage hot = mc.renderFrame(1F);
		assertNotEquals(fov, mc.getFov(), 0.01F, "the heartbeat moves the field of view");
		assertNotEquals(0F, mc.getCameraRoll(), "the camera rolls");
		// Column 1 at half the image height lies on the left edge, where the heat adds red.
		assertTrue(red(hot, 1, hot.getHeight() / 2) > 0, "hot edges");
		// With a screen open, one rendered frame is enough to bring the field of view back to the
		// reference and the roll to zero.
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
		mc.renderFrame(1F);
		assertEquals(fov, mc.getFov(), 0.001F, "an open screen suspends it");
		assertEquals(0F, mc.getCameraRoll());
		mc.gui.setScreen(null);
		reply = game.command("/macabredev fever");
		assertTrue(reply.contains("fever ended"), reply);
		// 110 ticks after the fever ends give the easing time to return the field of view to
		// within 0.001 of the reference.
		game.tick(110);
		assertEquals(fov, mc.getFov(), 0.001F, "eased out");
	}

	@Test
	void thePitBreathesInBurstsAndStopsOutsideIt() {
		Minecraft mc = game.client();
		game.tick(1);
		float fov = mc.getFov();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(1);
		var pit = game.level();
		// the first burst comes 8750 to 19999 ticks after arriving
		pit.setGameTime(pit.getGameTime() + 20000);
		// Game time was moved 20000 ahead, past the latest first burst at 19999, so a burst is
		// running during these 60 ticks.
		game.tick(60);
		assertNotEquals(fov, mc.getFov(), 0.01F, "the breath scales the field of view");
		game.screenshot(Path.of("target/client-pit-breathes.png"));
		// A fill count above zero shows that the breathing frame drew at least one filled area.
		assertTrue(game.client().lastFrame().fillCount() > 0);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(2);
		assertEquals(fov, mc.getFov(), 0.001F, "leaving the Pit ends it");
	}

	@Test
	void theReachingHandsFrameFollowsPiteffect() {
		var vars = game.player().getData(MacabreModVariables.PLAYER_VARIABLES);
		// 105 lies inside the 100..123 window and must select reachinghands6. 124, set below, is
		// one past the window and must draw no frame.
		vars.PITEFFECT = 105;
		vars.markSyncDirty();
		game.tick(1);
		assertTrue(blits().contains("macabre:textures/screens/reachinghands6.png"), blits().toString());
		vars.PITEFFECT = 124;
		vars.markSyncDirty();
		game.tick(1);
		assertTrue(blits().stream().noneMatch(b -> b.contains("reachinghands")), "outside 100..123 nothing");
		// Resets to 0 and syncs, so later frames carry no hands.
		vars.PITEFFECT = 0;
		vars.markSyncDirty();
		game.tick(1);
	}

	@Test
	void hemorrhageHeartsReplaceTheHealthRowOfASurvivalPlayer() {
		ServerPlayer p = game.player();
		// In creative, both effects are on but the vanilla health row must stay; the replacement
		// is only for survival.
		p.setGameMode(GameType.CREATIVE);
		p.addEffect(new MobEffectInstance(MacabreModMobEffects.HEMORRHAGE, 200));
		// Dread is added as well, so the survival check can show that hemorrhage hearts take
		// precedence over dread hearts.
		p.addEffect(new MobEffectInstance(MacabreModMobEffects.DREAD, 200));
		game.tick(1);
		assertTrue(blits().stream().noneMatch(b -> b.contains("hemorrhageheart")), "creative: the vanilla row stays");
		p.setGameMode(GameType.SURVIVAL);
		// Health 9 is four and a half hearts: 9 / 2 = 4.5 gives four full hemorrhage hearts plus
		// one half heart, counted by exact texture name.
		p.setHealth(9F);
		game.tick(1);
		assertEquals(4, blits().stream().filter(b -> b.equals("fixmacabre:textures/gui/hemorrhageheart.png")).count(), blits().toString());
		assertEquals(1, blits().stream().filter(b -> b.equals("fixmacabre:textures/gui/hemorrhageheart_half.png")).count());
		assertTrue(blits().stream().noneMatch(b -> b.contains("dreadheart")), "hemorrhage wins");
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		p.setGameMode(GameType.CREATIVE);
		game.tick(1);
	}

	@Test
	void theThirstBarShowsInThePitForASurvivalPlayer() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.CREATIVE);
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// The thirst attribute is given a value while still in creative, and no thirst icon may
		// appear until the mode changes.
		p.getAttribute(MacabreThirstReg.THIRST).setBaseValue(7.2);
		game.tick(1);
		assertTrue(blits().stream().noneMatch(b -> b.contains("thirst_")), "creative shows nothing");
		p.setGameMode(GameType.SURVIVAL);
		// Set again after the switch. 7.2 must show as four full icons and no half icon, whereas
		// health 9 above gave a half heart.
		p.getAttribute(MacabreThirstReg.THIRST).setBaseValue(7.2);
		game.tick(1);
		game.screenshot(Path.of("target/client-thirst.png"));
		assertEquals(4, blits().stream().filter(b -> b.equals("fixmacabre:textures/gui/thirst_full.png")).count(), blits().toString());
		assertEquals(0, blits().stream().filter(b -> b.equals("fixmacabre:textures/gui/thirst_half.png")).count());
		p.setGameMode(GameType.CREATIVE);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(1);
	}

	/**
	 * Scans the client's played sounds from the newest back and returns the path of the first one
	 * in the fixmacabre namespace. It returns null when none has played, which then fails the
	 * contains checks.
	 */
	static String lastTrack() {
		var played = game.client().getSoundManager().played();
		for (int i = played.size() - 1; i >= 0; i--)
			if (played.get(i).getIdentifier().getNamespace().equals("fixmacabre"))
				return played.get(i).getIdentifier().getPath();
		return null;
	}

	@Test
	void thePitPlaysItsMusicAndABossTrackNearABoss() {
		Minecraft mc = game.client();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(2);
		// The newest mod track must be one of MacabreSounds.BIOME after two ticks in the Pit.
		assertTrue(List.of(MacabreSounds.BIOME).contains(lastTrack()), "a biome track: " + lastTrack());
		// A boss 20 blocks away in the Pit must switch the newest track to one of
		// MacabreSounds.BOSS.
		var baal = StandIns.spawn("baal", game.level(), new BlockPos(0, 64, 20), EntitySpawnReason.COMMAND);
		game.tick(2);
		assertTrue(List.of(MacabreSounds.BOSS).contains(lastTrack()), "a boss track: " + lastTrack());
		// its death sends the victory payload: the victory track plays at once
		baal.kill(game.level());
		game.tick(3);
		assertEquals(MacabreSounds.VICTORY, lastTrack(), "the boss is dead");
		baal.discard();
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(2);
		// Looks at active sounds rather than the played history, so earlier tracks don't count:
		// nothing from fixmacabre may still be playing outside the Pit.
		assertTrue(mc.getSoundManager().active().stream().noneMatch(sd -> sd.getIdentifier().getNamespace().equals("fixmacabre")), "no music outside");
	}

	@Test
	void aMirageWobblesTheViewInTheWastesUntilAScreenOpens() {
		Minecraft mc = game.client();
		game.tick(1);
		float fov = mc.getFov();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// world generation is not rebuilt: the player's column is made a lifeless_pits one
		var wastes = game.server().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.BIOME)
				.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BIOME, StandIns.id("lifeless_pits"))).orElseThrow();
		// Saves the biome at the origin so that the column can be restored at the end.
		var marsh = game.level().getBiome(BlockPos.ZERO);
		game.level().setBiome(0, 0, wastes);
		String reply = game.command("/macabredev ambience mirage");
		assertTrue(reply.contains("mirage started"), reply);
		// 101 ticks pass before sampling the wobble. The same count runs after stopping, so the
		// wobble can ease out before the next test.
		game.tick(101);
		BufferedImage image = mc.renderFrame(1F);
		assertNotEquals(fov, mc.getFov(), 0.01F, "the heat wobbles the field of view");
		assertNotEquals(0F, mc.getCameraRoll());
		// The fill count with the heat band drawn is the reference. The frame under the open
		// screen must draw fewer fills than this.
		int fills = mc.lastFrame().fillCount();
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
		mc.renderFrame(1F);
		assertEquals(fov, mc.getFov(), 0.001F, "an open screen stops it");
		assertTrue(mc.lastFrame().fillCount() < fills, "no heat band under a screen");
		mc.gui.setScreen(null);
		game.command("/macabredev ambience stop");
		// Puts the saved biome back at column (0, 0), so later Pit tests see the original biome.
		game.level().setBiome(0, 0, marsh);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(101);
	}

	@Test
	void implantsCorruptThePlayersSkin() {
		ServerPlayer p = game.player();
		Minecraft mc = game.client();
		// Third person puts the player's own model, and with it any skin overlay, into the render
		// submissions.
		mc.options.setCameraType(net.minecraft.client.CameraType.THIRD_PERSON_BACK);
		// Collects the alpha byte (colour >>> 24) of each submission whose render type name
		// contains skin_corruption. An empty list means no overlay was submitted.
		java.util.function.Supplier<List<Integer>> overlay = () -> mc.levelRenderer.lastCollector().submissions().stream()
				.filter(sub -> sub.renderType() != null && sub.renderType().toString().contains("skin_corruption")).map(sub -> sub.color() >>> 24).toList();
		game.tick(1);
		assertEquals(List.of(), overlay.get(), "no implants, no overlay");
		for (MacabreImplants.Organ o : List.of(MacabreImplants.Organ.HEART, MacabreImplants.Organ.BRAIN, MacabreImplants.Organ.EYES, MacabreImplants.Organ.LUNGS, MacabreImplants.Organ.LIVER))
			MacabreImplants.set(p, o, true, "baal");
		game.tick(1);
		// 255 * (0.18 + 0.55 * 5 / 11)
		assertEquals(List.of(109), overlay.get());
		// Every organ is cleared and the camera returns to first person, so the tests that follow
		// start without an overlay.
		for (MacabreImplants.Organ o : MacabreImplants.Organ.values())
			MacabreImplants.set(p, o, false, "");
		mc.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON);
		game.tick(1);
	}
}
