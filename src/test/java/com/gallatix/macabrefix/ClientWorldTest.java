/*
 * JUnit 5 tests on one shared game that check what the client renders and spawns: the Pit's
 * clouds, rain and sky, ambience events, boss telegraph marks, particles, entity and block-entity
 * renderers, and client-side hurt clips. A lowest-priority listener stores the render pass of each
 * frame in a static field, and drawn lists the pipeline ids of that pass, so assertions read
 * whatever the last rendered frame drew. Tests that go to the Pit or start ambience run inside
 * try/finally and call home, which stops ambience, clears the weather, sets the columns around the
 * origin to mortem_marsh and brings the player back to the overworld. Each test discards the
 * entities it placed once its checks pass.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the headless client draws in the world: clouds, weather, ambient effects, telegraphs, particles and the mod's renderers. */
class ClientWorldTest {
	/**
	 * Set once by start and shared by every test.
	 */
	static Game game;
	/** The level pass of the last frame, once every stage has drawn into it. */
	static com.mojang.renderpearl.api.commands.RenderPass pass;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		// LOWEST priority runs this listener after the others for the same event; the field is
		// overwritten on every frame.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderLevelStageEvent.AfterLevel e) -> pass = e.getRenderPass());
	}

	/** The pipelines the last frame drew with in the level pass. */
	static List<String> drawn() {
		List<String> out = new ArrayList<>();
		// One entry per draw in the pass's order, so a pipeline drawn twice appears twice.
		for (var d : pass.draws())
			out.add(d.pipeline().getLocation().toString());
		return out;
	}

	static void biome(String path) {
		// lookupOrThrow and orElseThrow make an unknown biome path fail the test straight away.
		var holder = game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(ResourceKey.create(Registries.BIOME, StandIns.id(path))).orElseThrow();
		// world generation is not rebuilt: the columns around the player are given the biome
		for (int x = -20; x <= 20; x++)
			for (int z = -20; z <= 20; z++)
				game.level().setBiome(x, z, holder);
	}

	static void toPit() {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// One tick so that the following checks see the player already in the new dimension.
		game.tick(1);
	}

	static void home() {
		// Steps run in order: stop ambience, clear weather, restore the biome, return to the
		// overworld, then wait.
		game.command("/macabredev ambience stop");
		game.setWeather("clear");
		var fallback = game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(ResourceKey.create(Registries.BIOME, StandIns.id("mortem_marsh"))).orElseThrow();
		for (int x = -20; x <= 20; x++)
			for (int z = -20; z <= 20; z++)
				game.level().setBiome(x, z, fallback);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		// 101 ticks, the same wait that ambience uses after starting an event.
		game.tick(101);
	}

	@Test
	void thePitHasItsCloudsAndItsBloodRain() {
		try {
			Minecraft mc = game.client();
			toPit();
			game.setWeather("clear");
			// One tick so the frame the checks read is drawn under clear weather.
			game.tick(1);
			// The depth pipeline and the colour pipeline both have to appear; the failure message
			// lists everything drawn.
			assertTrue(drawn().containsAll(List.of("macabre:pipeline/pit_clouds_depth", "macabre:pipeline/pit_clouds")), drawn().toString());
			assertFalse(drawn().contains("minecraft:pipeline/weather"), "no rain, no streaks");
			game.setWeather("rain");
			// Clearing particles first means the count below holds only splashes made since the
			// rain began.
			mc.particleEngine.clearParticles();
			long heard = rain(mc); // an earlier test's rain was heard too
			game.tick(2);
			assertTrue(drawn().contains("minecraft:pipeline/weather"), drawn().toString());
			assertTrue(mc.particleEngine.particles().size() > 10, "splashes around the camera: " + mc.particleEngine.particles().size());
			// Ten ticks since the rain began before the sound count is compared with its baseline.
			game.tick(8);
			assertTrue(rain(mc) > heard, "the rain is heard");
		} finally {
			home();
		}
	}

	@Test
	void aBossMarkIsDrawnOnTheGroundUntilItFires() {
		var level = game.overworld();
		var boss = StandIns.spawn("telegraph_boss", level, new BlockPos(6, 64, 6), EntitySpawnReason.COMMAND);
		// With no AI the boss stays where it was spawned while the test ticks.
		boss.setNoAi(true);
		game.tick(1);
		// DRAWN is a running count; only differences between readings matter.
		int before = MacabreTelegraph.DRAWN.get();
		MacabreTelegraph.mark(level, boss, MacabreTelegraph.BOSS, MacabreTelegraph.TARGET, 3F, 0F, 40, game.player(), null);
		game.tick(5);
		int drawing = MacabreTelegraph.DRAWN.get();
		assertTrue(drawing > before, "the sigil is drawn");
		assertTrue(drawn().stream().anyMatch(p -> p.startsWith("macabre:")), drawn().toString());
		// Sixty more ticks, 65 since the mark, and then the count must stop changing, since a mark
		// still on the ground would keep adding to it.
		game.tick(60);
		int after = MacabreTelegraph.DRAWN.get();
		game.tick(5);
		assertEquals(after, MacabreTelegraph.DRAWN.get(), "released and flashed: nothing left to draw");
		boss.discard();
	}

	/** The rain sounds the client has played so far. */
	static long rain(Minecraft mc) {
		// Cumulative over the client's whole history, in any namespace, so callers compare two
		// readings.
		return mc.getSoundManager().played().stream().filter(s -> s.getIdentifier().getPath().equals("weather_rain")).count();
	}

	static String ambience(String event) {
		String reply = game.command("/macabredev ambience " + event);
		// The reply has to report "<event> started", or the test fails with the reply as its
		// message.
		assertTrue(reply.contains(event + " started"), reply);
		// the client eases an event in over 100 ticks
		game.tick(101);
		return reply;
	}

	@Test
	void aSunshowerRainsInSunlightAndBrightensTheFog() {
		try {
			Minecraft mc = game.client();
			toPit();
			// Time 6000 is the daytime point used here; the red fog component is read after one
			// tick as the baseline.
			game.setTime(6000);
			game.tick(1);
			float red = mc.getFogColor()[0];
			// No rain pipeline before the event, so its appearance afterwards comes from the
			// sunshower.
			assertFalse(drawn().contains("minecraft:pipeline/weather"));
			ambience("sunshower");
			assertTrue(drawn().contains("minecraft:pipeline/weather"), "sunlit rain: " + drawn() + com.gallatix.macabrefix.client.MacabreAmbientClient.devState());
			assertTrue(mc.getFogColor()[0] > red, "brighter fog");
			// at full strength its rain is heard every 60 ticks
			long heard = rain(mc);
			// Sixty ticks, the interval given above, so at least one rain sound should fall inside
			// it.
			game.tick(60);
			assertTrue(rain(mc) > heard, "its rain is heard");
		} finally {
			home();
		}
	}

	@Test
	void godRaysShineOverTheRottingField() {
		try {
			toPit();
			// The biome is set before the event starts.
			biome("rotting_field");
			ambience("god_rays");
			assertTrue(drawn().contains("macabre:pipeline/ambient_light"), drawn().toString());
		} finally {
			home();
		}
		// Runs after home has stopped ambience and returned to the overworld; one more tick gives
		// a fresh frame to check.
		game.tick(1);
		assertFalse(drawn().contains("macabre:pipeline/ambient_light"), "none outside");
	}

	@Test
	void aSandstormBlowsGoreDustInTheWastes() {
		try {
			Minecraft mc = game.client();
			toPit();
			biome("lifeless_pits");
			// Cleared so the count below holds only grains from the sandstorm.
			mc.particleEngine.clearParticles();
			ambience("sandstorm");
			assertTrue(mc.particleEngine.particles().size() > 100, "grains: " + mc.particleEngine.particles().size() + com.gallatix.macabrefix.client.MacabreAmbientClient.devState());
		} finally {
			home();
		}
	}

	static net.minecraft.client.particle.Particle particle(net.minecraft.core.particles.SimpleParticleType type, double x, double y, double z, double vy) {
		Minecraft mc = game.client();
		// Zero x and z speed, only vy; add then puts the particle into the engine, so game ticks
		// age it and frames draw it.
		var p = mc.particleEngine.createParticle(type, x, y, z, 0, vy, 0);
		// Null means no provider is registered for the type.
		assertNotNull(p, "a provider for " + type);
		mc.particleEngine.add(p);
		return p;
	}

	@Test
	void aBloodDropFallsSplatsOnTheFloorAndGoesWithIt() {
		Minecraft mc = game.client();
		// The block the drop lands on; its top face is at y 64.
		BlockPos floor = new BlockPos(3, 63, 5);
		var drop = particle(MacabreNewContent.SEVER_BLOOD, 3.5, 66, 5.5, 0);
		var mist = particle(MacabreNewContent.BLOOD_MIST, 3.5, 66, 5.5, 0);
		// A mist lifetime between 10 and 19 ticks is always over by the 40 ticks below.
		assertTrue(mist.getLifetime() >= 10 && mist.getLifetime() < 20, "mist lasts " + mist.getLifetime());
		game.tick(40);
		assertFalse(mist.isAlive());
		assertTrue(drop.isAlive(), "it landed: a splat does not age out in 40 ticks");
		// y 64 within 0.1, the top of the floor block at y 63.
		assertEquals(64, drop.getPos().y, 0.1, "lying on the floor");
		// At least four vertices is one full quad among the frame's submissions.
		assertTrue(mc.levelRenderer.lastCollector().submissions().stream().anyMatch(sub -> sub.kind().equals("quad_particles") && sub.vertexCount() >= 4), "drawn as free quads");
		// Flag 3 sends the change to the client, where the particle checks its floor.
		game.overworld().setBlock(floor, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		game.tick(1);
		assertFalse(drop.isAlive(), "the floor went: the splat with it");
		// Stone goes back so the second splat has a floor to land on.
		game.overworld().setBlock(floor, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		var splat = particle(MacabreNewContent.BLOOD_SPLAT, 3.5, 66, 5.5, 0);
		game.tick(30);
		assertEquals(64, splat.getPos().y, 0.1, "a splat drops to the surface below");
		// 30 + 140 = 170 ticks since the splat was added, one more than the 169 in the message.
		game.tick(140);
		assertFalse(splat.isAlive(), "and weathers off within 169 ticks");
	}

	@Test
	void seaSmokeSteamsOffTheMarshWater() {
		var water = net.minecraft.world.level.block.Blocks.WATER.defaultBlockState();
		try {
			toPit();
			biome("mortem_marsh"); // (not left to an earlier test's home())
			for (int x = -20; x <= 20; x++)
				for (int z = -20; z <= 20; z++)
					game.level().setBlock(new BlockPos(x, 63, z), water, 2);
			// A static count of ambient particles added; only the rise during the event is
			// checked.
			int added = com.gallatix.macabrefix.client.AmbientParticles.added;
			ambience("sea_smoke");
			assertTrue(com.gallatix.macabrefix.client.AmbientParticles.added > added + 20, "puffs: " + (com.gallatix.macabrefix.client.AmbientParticles.added - added));
		} finally {
			for (int x = -20; x <= 20; x++)
				for (int z = -20; z <= 20; z++)
					game.level().setBlock(new BlockPos(x, 63, z), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 2);
			home();
		}
	}

	@Test
	void theAmbientParticlesDriftBounceAndRise() {
		var dust = particle(MacabreNewContent.GORE_DUST, 0.5, 70, 6.5, 0);
		var mist = particle(MacabreNewContent.PALE_MIST, 0.5, 70, 6.5, 0);
		// The mote starts moving down at 0.2 a tick, so staying at 69.5 or above shows it turned
		// back.
		var mote = particle(MacabreNewContent.GLOW_MOTE, 0.5, 70, 6.5, -0.2);
		var wisp = particle(MacabreNewContent.SHADOW_GREY, 0.5, 70, 6.5, 0);
		assertTrue(dust.getLifetime() >= 40 && dust.getLifetime() < 80);
		assertTrue(mist.getLifetime() >= 260 && mist.getLifetime() < 460);
		assertTrue(wisp.getLifetime() >= 24 && wisp.getLifetime() < 44);
		game.tick(20);
		// Zero starting speed and a position still 70 within 0.001 after 20 ticks.
		assertEquals(70, dust.getPos().y, 0.001, "dust has no gravity");
		assertTrue(mote.getPos().y >= 69.5, "the mote bounced off its floor: " + mote.getPos().y);
		assertTrue(wisp.getPos().y > 70, "the wisp rises");
		// 80 ticks in all pass the longest dust life of 79 and wisp life of 43 but not the
		// shortest mist life of 260.
		game.tick(60);
		assertFalse(dust.isAlive());
		assertFalse(wisp.isAlive());
		assertTrue(mist.isAlive() && mote.isAlive());
	}

	/** What the last frame submitted for models whose id or texture names the given path. */
	static List<net.minecraft.client.renderer.SubmitNodeCollector.Submission> drawnAs(String name) {
		// Matches either by subject id or by a texture file named after the path, so a model id
		// and a texture name can both find a submission.
		return game.client().levelRenderer.lastCollector().submissions().stream()
				.filter(sub -> String.valueOf(sub.subject()).equals("macabre:" + name) || String.valueOf(sub.renderType()).contains("/" + name + ".png")).toList();
	}

	static net.minecraft.world.entity.Entity put(String path, double x, double z) {
		// Placed at y 64 facing yaw 0 and pitch 0, then added to the server level.
		var e = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getValue(StandIns.id(path)).create(game.overworld(), EntitySpawnReason.COMMAND);
		e.snapTo(x, 64, z, 0F, 0F);
		game.overworld().addFreshEntity(e);
		return e;
	}

	@Test
	void theModsGeoRenderersDrawTheirModelsPosedByTheirState() {
		Minecraft mc = game.client();
		var mosquito = put("mosquito", -3.5, 8.5);
		var crawler = put("teethcrawler", -1.5, 8.5);
		var slumber = put("slumber", 0.5, 8.5);
		var mauler = (com.gallatix.macabrefix.entity.MaulerEntity) put("mauler", 2.5, 8.5);
		var finger = (com.gallatix.macabrefix.entity.FingercrawlerBodyEntity) put("fingercrawler_body", 4.5, 8.5);
		var eye = put("massiveeye", 0.5, 14.5);
		var shadow = put("shadow", -5.5, 8.5);
		var meshuggeneh = put("meshuggeneh", 6.5, 8.5);
		var goresayer = put("goresayer", -3.5, 12.5);
		finger.setRenderScale(2F);
		game.tick(1);
		// Both set after the tick and just before the frame, so the frame reads 1 for each.
		mauler.ceilO = mauler.ceilT = 1F;
		mc.renderFrame(1F);
		assertEquals(1, drawnAs("mosquito").size(), "a named model with its texture");
		assertEquals(1, drawnAs("macabre_maw").size(), "the goresayer wears the maw's model");
		// Exactly one submission, of kind geo_model.
		assertEquals(List.of("geo_model"), drawnAs("teethcrawlerdead").stream().map(sub -> sub.kind()).toList(), "a dormant teethcrawler wears its dead model");
		assertTrue(drawnAs("slumber_glowmask").stream().anyMatch(sub -> sub.kind().equals("geo_layer")), "the slumber's glowing layer");
		// The pose turns a unit up vector; a y below -0.9 means the model is drawn upside down.
		var up = drawnAs("mauler").get(0).pose().transformDirection(new org.joml.Vector3f(0, 1, 0));
		assertTrue(up.y < -0.9F, "on the ceiling the mauler hangs upside down: " + up);
		assertEquals(2F, drawnAs("fingercrawler_body").get(0).pose().getScale(new org.joml.Vector3f()).y, 0.01F, "renderScale 2 doubles the segment");
		// The massive eye's pose has a scale of 12 on x.
		assertEquals(12F, drawnAs("massiveeye").get(0).pose().getScale(new org.joml.Vector3f()).x, 0.01F);
		assertEquals(2, drawnAs("shadow").size(), "the shadow renderer draws the shadow and the meshuggeneh");
		for (var e : List.of(mosquito, crawler, slumber, mauler, finger, eye, shadow, meshuggeneh, goresayer))
			e.discard();
	}

	@Test
	void linkedChainAnchorsDrawAChainAndALoneOneNothing() {
		var a = (com.gallatix.macabrefix.entity.ChainAnchorEntity) put("chain_anchor", -2.5, 9.5);
		game.tick(1);
		// Counts the frame's submissions whose render type names the grafted_chain texture.
		java.util.function.Supplier<Long> links = () -> game.client().levelRenderer.lastCollector().submissions().stream().filter(sub -> String.valueOf(sub.renderType()).contains("grafted_chain")).count();
		assertEquals(0, links.get(), "no partner, no chain");
		var b = (com.gallatix.macabrefix.entity.ChainAnchorEntity) put("chain_anchor", 3.5, 9.5);
		// Each anchor names the other as its partner.
		a.setPartner(b.getId());
		b.setPartner(a.getId());
		game.tick(2);
		assertTrue(links.get() > 0, "the rope between them");
		a.discard();
		b.discard();
	}

	@Test
	void aCrudeDuplicateWearsItsOwnersSkinAndTheCorpseItsJellyCoat() {
		try {
			game.teleport("macabre:the_pit", 0.5, 64, 0.5);
			game.tick(1);
			game.give("macabre:crude_duplicate", 1);
			game.tick(1);
			game.useOn(new BlockPos(0, 63, 6));
			game.tick(1);
			// A box around the block above the clicked one, grown by 2 in every direction.
			var dup = game.level().getEntitiesOfClass(com.gallatix.macabrefix.entity.FleshDuplicateEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(0, 64, 6)).inflate(2));
			assertEquals(1, dup.size(), "placed in the Pit");
			var skins = game.client().levelRenderer.lastCollector().submissions().stream().filter(sub -> sub.kind().equals("model") && String.valueOf(sub.renderType()).contains("textures/entity/player/")).toList();
			assertEquals(2, skins.size(), "the owner's skin and its tinted copy: " + skins);
			// The alpha is the top byte of the ARGB colour; under 255 means not fully opaque.
			assertTrue(skins.get(1).color() >>> 24 < 255, "the copy is translucent");
			dup.get(0).discard();
			game.player().setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.EMPTY);
			var corpse = game.summon("macabre:player_corpse", new net.minecraft.world.phys.Vec3(0.5, 64, 6.5));
			game.tick(1);
			var coat = game.client().levelRenderer.lastCollector().submissions().stream().filter(sub -> sub.kind().equals("model") && String.valueOf(sub.renderType()).startsWith("RenderType[entity_translucent")).toList();
			assertEquals(1, coat.size());
			// 0x72 is 114, and 114 / 255 ≈ 0.447, about 45%.
			assertEquals(0x72, coat.get(0).color() >>> 24, "a 45% coat");
			corpse.discard();
		} finally {
			home();
		}
	}

	static org.joml.Vector3f up(String model) {
		// Up vector of the first matching submission's pose.
		return drawnAs(model).get(0).pose().transformDirection(new org.joml.Vector3f(0, 1, 0));
	}

	@Test
	void aBrainmiteBesideAWallLiesAgainstIt() {
		Minecraft mc = game.client();
		var mite = (net.minecraft.world.entity.Mob) put("brainmite", 0.5, 10.5);
		mite.setNoGravity(true);
		mite.setNoAi(true);
		// With no gravity and no AI the mite stays at y 66, two blocks above the floor.
		mite.setPos(0.5, 66, 10.5);
		game.tick(1);
		assertEquals(1F, up("brainmite").y, 0.01F, "in the air with no wall: upright");
		// The mite is in block z 10, so stone at z 9 is the next block along z at the same height.
		game.overworld().setBlock(new BlockPos(0, 66, 9), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		// A frame with no tick in between, so only the new wall differs from the last check.
		mc.renderFrame(1F);
		assertEquals(0F, up("brainmite").y, 0.01F, "tipped 90 degrees toward the wall: " + up("brainmite"));
		game.overworld().setBlock(new BlockPos(0, 66, 9), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		mite.discard();
	}

	@Test
	void aMobsGrowthIsSmoothedBetweenTicksAndAMovingMobLeans() {
		Minecraft mc = game.client();
		var pepsin = (net.minecraft.world.entity.Mob) put("pepsin", 0.5, 10.5);
		pepsin.setNoAi(true);
		pepsin.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.SCALE).setBaseValue(2);
		game.tick(2);
		// Divided by length because the scale of 2 makes the vector longer than 1.
		assertEquals(1F, up("pepsin").y / up("pepsin").length(), 0.001F, "standing still: upright");
		pepsin.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.SCALE).setBaseValue(3);
		game.tick(1);
		// Partial tick 0, then 1, within the same tick after the scale went from 2 to 3; the pose
		// has to grow by more than 0.1 between them.
		mc.renderFrame(0F);
		float start = drawnAs("pepsin").get(0).pose().getScale(new org.joml.Vector3f()).y;
		mc.renderFrame(1F);
		float end = drawnAs("pepsin").get(0).pose().getScale(new org.joml.Vector3f()).y;
		assertTrue(start < end - 0.1F, "grows over the tick: " + start + " -> " + end);
		// a charge: it speeds up along z
		for (int i = 1; i <= 6; i++) {
			// Speeds 0.1 to 0.6 along z, with the position moved by the same amount each tick.
			pepsin.setDeltaMovement(0, 0, 0.1 * i);
			pepsin.setPos(pepsin.getX(), 64, pepsin.getZ() + 0.1 * i);
			game.tick(1);
		}
		var lean = up("pepsin");
		// The horizontal part of the up vector, relative to its length, has to be above 0.02.
		assertTrue(Math.hypot(lean.x, lean.z) / lean.length() > 0.02F, "it leans with the acceleration: " + lean);
		pepsin.discard();
	}

	@Test
	void aDivingEagleNosesDown() {
		var eagle = (net.minecraft.world.entity.Mob) put("bloody_eagle", 0.5, 12.5);
		eagle.setNoGravity(true);
		eagle.setNoAi(true);
		eagle.setPos(0.5, 76, 16.5); // high enough that the dive below stays in the air
		// Twenty still ticks before the level reading.
		game.tick(20);
		var still = up("bloody_eagle");
		assertTrue(Math.abs(still.z) < 0.25F, "hovering: about level " + still);
		// Twelve steps of 0.4 down and 0.4 along z: 76 - 4.8 = 71.2, still above the ground at 64.
		for (int i = 0; i < 12; i++) {
			eagle.setDeltaMovement(0, -0.4, 0.4);
			eagle.setPos(eagle.getX(), eagle.getY() - 0.4, eagle.getZ() + 0.4);
			game.tick(1);
		}
		var dive = up("bloody_eagle");
		assertTrue(Math.abs(dive.z) > 0.4F, "pitched along its path: " + dive);
		eagle.discard();
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void theModsAnimatedBlocksAreDrawnByTheirNamedModels() {
		var providers = net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers.blockEntityRenderers();
		List<String> models = new ArrayList<>();
		// x goes -27, -24, -21, -18, -15 at z -30, three blocks apart.
		int x = -30;
		for (String block : List.of("altar_messiah", "prayer_altar", "grafted_catalyst", "autopsy_table", "diagnosis_plaque")) {
			BlockPos pos = new BlockPos(x += 3, 64, -30);
			game.place("macabre:" + block, pos);
			var be = game.overworld().getBlockEntity(pos);
			assertNotNull(be, block);
			var renderer = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer) providers.get(be.getType()).create(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context());
			// Create, fill at partial tick 0, then submit into a fresh collector, so each block's
			// submissions are collected on their own.
			var state = renderer.createRenderState();
			renderer.extractRenderState(be, state, 0F);
			var collector = new net.minecraft.client.renderer.SubmitNodeCollector();
			renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
			collector.submissions().forEach(sub -> models.add(String.valueOf(sub.subject())));
		}
		// This exact ordered list means each renderer submitted one subject, named after its
		// block.
		assertEquals(List.of("macabre:altar_messiah", "macabre:prayer_altar", "macabre:grafted_catalyst", "macabre:autopsy_table", "macabre:diagnosis_plaque"), models);
	}

	@Test
	void thePitsSkyHasItsBoxSunAndNightStars() {
		// the sky mixin's calls: the stand-in draws no sky pass, so they are made here as SkyRenderer would
		Minecraft mc = game.client();
		try {
			toPit();
			game.setTime(6000);
			game.tick(1);
			assertTrue(com.gallatix.macabrefix.client.MacabreSkyRenderer.isMacabreDim());
			assertEquals(0F, com.gallatix.macabrefix.client.MacabreSkyRenderer.starBrightness(), 0.001F, "no stars by day");
			game.setTime(18000);
			game.tick(1);
			// 18000 is midnight, where stars are at 0.5; at 6000 they were 0.
			assertEquals(0.5F, com.gallatix.macabrefix.client.MacabreSkyRenderer.starBrightness(), 0.001F, "full stars at midnight");
			var target = mc.gameRenderer.mainRenderTarget();
			// A pass on the main target's colour and depth views, with no clear values.
			var sky = new com.mojang.renderpearl.api.commands.RenderPass("sky", target.getColorTextureView(), java.util.Optional.empty(), target.getDepthTextureView(), java.util.OptionalDouble.empty());
			// prepare is called before the three render calls.
			com.gallatix.macabrefix.client.MacabreSkyRenderer.prepare();
			com.gallatix.macabrefix.client.MacabreSkyRenderer.renderSkybox(sky);
			com.gallatix.macabrefix.client.MacabreSkyRenderer.renderSun(sky, new com.mojang.blaze3d.vertex.PoseStack(), 1F);
			com.gallatix.macabrefix.client.MacabreSkyRenderer.renderStars(sky, new com.mojang.blaze3d.vertex.PoseStack(), 0.5F);
			assertEquals(3, sky.draws().size(), "box, sun and stars");
			// 36 indices are 6 faces times 2 triangles times 3 indices.
			assertEquals(36, sky.draws().get(0).indexCount(), "six faces");
			sky.close();
		} finally {
			home();
		}
		// Checked after home has left the Pit.
		assertFalse(com.gallatix.macabrefix.client.MacabreSkyRenderer.isMacabreDim());
	}

	@Test
	void aConstructShowsItsArmourAndHeldItemAtItsBones() {
		var construct = (net.minecraft.world.entity.Mob) put("human_construct", 0.5, 7.5);
		construct.setNoAi(true);
		construct.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(StandIns.id("blood_clot_armor_helmet"))));
		construct.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(StandIns.id("blood_clot_sword"))));
		game.tick(1);
		var subs = game.client().levelRenderer.lastCollector().submissions();
		// Only one armour piece, placed at the head bone.
		assertEquals(List.of("head"), subs.stream().filter(sub -> sub.kind().equals("geo_armor")).map(sub -> ((com.geckolib.renderer.layer.builtin.ItemArmorGeoLayer.ArmorPiece) sub.subject()).bone().boneName()).toList());
		assertEquals(1, subs.stream().filter(sub -> sub.kind().equals("item")).count(), "the sword in its hand");
		construct.discard();
	}
	@Test
	void aHitAnimatedMobPlaysItsHurtClipOnTheClientOnceAHit() throws Exception {
		var hound = (com.gallatix.macabre.entity.GorehoundEntity) put("gorehound", 2.5, 2.5);
		game.tick(2);
		// The client level's copy of the hound, looked up by the server entity's id.
		var copy = (com.gallatix.macabre.entity.GorehoundEntity) game.client().level.clientEntity(hound.getId());
		assertNotSame(hound, copy);
		assertTrue(copy.level().isClientSide());
		// CLIENT_HURTS is a running count; this test compares readings against this one.
		int before = MacabreAnimEvents.CLIENT_HURTS.get();
		game.attack(hound);
		game.tick(1);
		assertEquals("hurt", copy.animationprocedure, "the client's copy plays the clip");
		assertEquals(before + 1, MacabreAnimEvents.CLIENT_HURTS.get());
		game.tick(12);
		// Twelve ticks later the count is still up by exactly one.
		assertEquals(before + 1, MacabreAnimEvents.CLIENT_HURTS.get(), "the hurt time running down is no new hit");
		hound.discard();
		game.tick(1);
		assertNull(game.client().level.clientEntity(hound.getId()), "the client drops what the server removed");
		// a split morphegor at a fifth of its health or less flinches no more
		var split = (net.minecraft.world.entity.LivingEntity) put("morphegor_split", 2.5, 2.5);
		// Exactly a fifth of its maximum health.
		split.setHealth(split.getMaxHealth() * 0.2F);
		game.tick(2);
		game.attack(split);
		game.tick(1);
		// hurtTime above zero shows the hit landed, so the unchanged count comes from the health
		// rule and not from a missed attack.
		assertTrue(split.hurtTime > 0);
		assertEquals(before + 1, MacabreAnimEvents.CLIENT_HURTS.get(), "no clip below a fifth");
		split.discard();
	}
}
