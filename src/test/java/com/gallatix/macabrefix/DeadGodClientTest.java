/*
 * Runs the Dead God fight with a client attached and checks what the player sees: screenshots read
 * back as images, the render pipelines recorded for the frame, the geo model submissions and
 * particles. start hooks a listener that keeps the last frame's level pass in the static field
 * read by drawn(); before drawn() the tests clear the device's records and tick once, so it sees a
 * single frame. After each test every entity but the player is discarded, the player is reset to
 * survival at full health at the origin, and 200 ticks run so that effects started by one test are
 * over before the next.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import host.Game;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Dead God seen from the headless client: the summoning cutscene, world effects, the tether vignette, lensing, renderers. */
class DeadGodClientTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		// LOWEST priority runs this listener after the others on the same stage event.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderLevelStageEvent.AfterLevel e) -> pass = e.getRenderPass());
	}

	/** The level pass of the last frame. */
	static com.mojang.renderpearl.api.commands.RenderPass pass;

	@AfterEach
	void clear() {
		for (Entity e : level.getAllEntities())
			if (e != game.player())
				e.discard();
		game.player().setGameMode(GameType.SURVIVAL);
		game.player().setHealth(game.player().getMaxHealth());
		game.teleport(0.5, 64, 0.5);
		// Two hundred ticks let effects started by the test end before the next one begins.
		game.tick(200);
	}

	/** The pipelines drawn with in the last frame's level pass and, since the last clear, in the device's own passes. */
	static List<String> drawn() {
		// Entries read "level:" plus the pipeline for the level pass, or the device pass's label
		// plus the pipeline, such as "Macabre dg_lens:macabre:pipeline/dg_screen_copy"; the inner
		// loop variable hides the static pass field.
		List<String> out = new ArrayList<>();
		for (var d : pass.draws())
			out.add("level:" + d.pipeline().getLocation());
		for (var pass : RenderSystem.getDevice().passes())
			for (var d : pass.draws())
				out.add(pass.label() + ":" + d.pipeline().getLocation());
		return out;
	}

	static BufferedImage shot(String name) throws Exception {
		// The run directory comes from the host.runDir property, "run" by default.
		Path png = Path.of(System.getProperty("host.runDir", "run"), "deadgod-" + name + ".png");
		game.screenshot(png);
		return ImageIO.read(png.toFile());
	}

	@Test
	void summoningPlaysTheCutsceneAndTheLandingIsDrawn() throws Exception {
		Minecraft mc = game.client();
		// At least eight pipelines under the macabre dg_ prefix must be registered for the renders
		// below.
		assertTrue(RegisterRenderPipelinesEvent.pipelines().stream().filter(p -> p.getLocation().toString().startsWith("macabre:pipeline/dg_")).count() >= 8);
		game.tick(2);
		// Copied before the summon, so the later comparison uses the colour from before it.
		float[] fog = mc.getFogColor().clone();
		game.give("macabre:perturbation", 1);
		game.use();
		game.tick(30);
		game.give("minecraft:iron_sword", 1);
		// While the cutscene runs, use returns the text "cancelled by the client".
		assertEquals("cancelled by the client", game.use(), "no interaction during the cutscene");
		BufferedImage img = shot("cutscene");
		// 0xFF000000 is opaque black: the top row at 1, the bottom at height - 2, and the centre
		// must not be black.
		assertEquals(0xFF000000, img.getRGB(img.getWidth() / 2, 1), "letterbox bar on top");
		assertEquals(0xFF000000, img.getRGB(img.getWidth() / 2, img.getHeight() - 2), "and at the bottom");
		assertNotEquals(0xFF000000, img.getRGB(img.getWidth() / 2, img.getHeight() / 2), "the view between the bars");
		game.tick(200);
		assertTrue(mc.particleEngine.particles().stream().anyMatch(p -> p instanceof com.gallatix.macabrefix.deadgod.client.DgSquareParticle), "shadow squares fall around the descent");
		game.tick(31);
		// Cleared 261 ticks after use and followed by one tick, so drawn() reports only the frame
		// of the landing.
		RenderSystem.getDevice().clearRecords();
		game.tick(1);
		assertTrue(drawn().contains("level:macabre:pipeline/dg_world_glow"), "the landing shockwave is drawn: " + drawn());
		assertTrue(drawn().containsAll(List.of("Macabre dg_moon:macabre:pipeline/dg_sky_normal", "Macabre dg_corona:macabre:pipeline/dg_sky_glow", "Macabre dg_sun:macabre:pipeline/dg_sky_tex")), "the green eclipse hangs in the sky");
		float[] dark = mc.getFogColor();
		// Darker means a lower sum of the three channels; green at least as strong as red shows
		// the shift toward green.
		assertTrue(dark[0] + dark[1] + dark[2] < fog[0] + fog[1] + fog[2] && dark[1] >= dark[0], "the fog darkens toward green: " + java.util.Arrays.toString(fog) + " -> " + java.util.Arrays.toString(dark));
		game.tick(80);
		assertNotEquals("cancelled by the client", game.use(), "the cutscene is over");
		img = shot("after");
		assertNotEquals(0xFF000000, img.getRGB(img.getWidth() / 2, 1));
		assertTrue(mc.levelRenderer.errors().isEmpty(), mc.levelRenderer.errors().toString());
	}

	/** Pixels in the top 12 rows that are clearly green. */
	static int greenEdge(BufferedImage img) {
		// A shift of 8 makes the green channel the one that must lead.
		return edge(img, 8);
	}

	/** Pixels in the top 12 rows whose channel at this shift (16 red, 8 green) clearly leads the other two. */
	static int edge(BufferedImage img, int shift) {
		int n = 0;
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < img.getWidth(); x++) {
				// Worked pixel at shift 8: c = 0xFF20A030 gives lead 160, r 32 and b 48; 160 is
				// more than both 72 and 88, so it counts. At shift 16 the lead is red and it is
				// compared with green instead.
				int c = img.getRGB(x, y), lead = c >> shift & 0xFF, r = c >> 16 & 0xFF, gr = c >> 8 & 0xFF, b = c & 0xFF;
				if (lead > (shift == 16 ? gr : r) + 40 && lead > b + 40)
					n++;
			}
		return n;
	}

	@Test
	void boundPlayerSeesAGreenVignetteAndTheSunlessVoidIsLensed() throws Exception {
		Minecraft mc = game.client();
		// A god with his intro already done stands 12 blocks in front of the player.
		DeadGodEntity g = DeadGodFightTest.veteran(level, 0.5, 12.5);
		game.tick(2);
		int before = greenEdge(shot("unbound"));
		// Move 8 is the one the fight tests force to get the tether shadow.
		g.brain.devForce(8);
		game.tick(30);
		int bound = greenEdge(shot("bound"));
		// At least 100 more clearly green pixels in the top rows than before binding.
		assertTrue(bound > before + 100, "a green vignette while bound: " + before + " -> " + bound);
		game.tick(20);
		g.brain.devForce(11);
		game.tick(40);
		RenderSystem.getDevice().clearRecords();
		game.tick(1);
		assertTrue(drawn().contains("Macabre dg_lens:macabre:pipeline/dg_screen_copy"), "the void core is lensed: " + drawn());
		assertTrue(mc.levelRenderer.errors().isEmpty(), mc.levelRenderer.errors().toString());
	}

	@Test
	void godCrowShadowAndHeadsAreDrawnWithTheirModels() {
		Minecraft mc = game.client();
		DeadGodFightTest.veteran(level, 0.5, 16.5);
		game.summon("macabre:skeletal_raven", new net.minecraft.world.phys.Vec3(-2.5, 66, 6.5));
		game.summon("macabre:dead_god_projection", new net.minecraft.world.phys.Vec3(3.5, 64, 8.5));
		var head = com.gallatix.macabrefix.deadgod.DgRegistry.PROPHET_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
		head.setProphet(2);
		head.choose();
		head.snapTo(0.5, 67, 5.5, 0, 0);
		level.addFreshEntity(head);
		game.tick(8);
		List<String> subs = new ArrayList<>();
		// Each geo submission becomes "kind subject renderType", with " fullbright" added when its
		// light is 15728880.
		for (var sub : mc.levelRenderer.lastCollector().submissions())
			if (sub.kind().startsWith("geo_"))
				subs.add(sub.kind() + " " + sub.subject() + " " + sub.renderType() + (sub.light() == 15728880 ? " fullbright" : ""));
		assertTrue(subs.contains("geo_model macabre:dead_god RenderType[entity_cutout_cull:macabre:textures/entities/dead_god.png]"), subs.toString());
		assertTrue(subs.contains("geo_layer macabre:dead_god RenderType[eyes:macabre:textures/entities/dead_god_glowmask.png]"), "his eyes glow");
		assertTrue(subs.contains("geo_model macabre:skeletal_raven RenderType[entity_cutout_cull:macabre:textures/entities/skeletal_raven.png]"));
		assertTrue(subs.contains("geo_layer macabre:skeletal_raven RenderType[eyes:macabre:textures/entities/skeletal_raven_glowmask.png]"));
		assertTrue(subs.contains("geo_model macabre:dead_god RenderType[entity_translucent:macabre:textures/entities/dead_god.png] fullbright"), "the shadow: his model, see-through and lit");
		// The first translucent submission is taken as the shadow; its alpha is the top byte of
		// its colour and must fall between 60 and 160.
		var shadow = mc.levelRenderer.lastCollector().submissions().stream().filter(sub -> sub.renderType() != null && sub.renderType().toString().contains("entity_translucent")).findFirst().orElseThrow();
		int alpha = shadow.color() >>> 24;
		assertTrue(alpha >= 60 && alpha <= 160, "flickering alpha " + alpha);
		assertTrue(subs.contains("geo_model macabre:dg_head_valamon RenderType[entity_cutout_no_cull:macabre:textures/entities/valamon.png] fullbright"), "the chosen head glows");
		assertTrue(mc.levelRenderer.errors().isEmpty(), mc.levelRenderer.errors().toString());
	}

	@Test
	void screenEffectPayloadsTintTheEdgesAndDoubleTheView() throws Exception {
		ServerPlayer p = game.player();
		game.tick(2);
		// Red-leading pixels in the top rows before any payload, counted with a shift of 16.
		int before = edge(shot("plain"), 16);
		// the prophet moves send these to one player: mode 4 rage at full strength
		com.gallatix.macabrefix.deadgod.DgFx.sendTo(p, 32, 60, p.position(), 4, 1, 0, 0, -1, -1, 0);
		game.tick(5);
		int rage = edge(shot("rage"), 16);
		assertTrue(rage > before + 100, "a red vignette: " + before + " -> " + rage);
		game.tick(60);
		// The same payload with the mode argument 0 instead of 4; it must produce the doubled view
		// checked below.
		com.gallatix.macabrefix.deadgod.DgFx.sendTo(p, 32, 60, p.position(), 0, 1, 0, 0, -1, -1, 0);
		game.tick(5);
		RenderSystem.getDevice().clearRecords();
		game.tick(1);
		assertTrue(drawn().contains("Macabre dg_double:macabre:pipeline/dg_sky_tex"), "a doubled copy of the view: " + drawn());
	}
}
