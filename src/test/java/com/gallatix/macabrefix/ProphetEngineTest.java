/*
 * Drives the prophet move engine through the arena helpers of ProphetArena. A test spawns a boss
 * and writes a number, either into the level's MapVariables or into the boss's persistent data. It
 * ticks the server and reads ProphetMoves.running and busy to see which move started. Harm is read
 * through taken() and the hits list, and exposure by comparing two equal magic hits taken before
 * and after a move. Props are made straight from PartRegistry and judged by their ticks,
 * particles, sounds and client renderers. Each test hands its boss to clean before it returns.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabre.network.MacabreModVariables.MapVariables;
import com.gallatix.macabrefix.deadgod.DgFx;
import com.gallatix.macabrefix.prophet.GhostHeadEntity;
import com.gallatix.macabrefix.prophet.LimbTail;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.PartRegistry;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import com.gallatix.macabrefix.prophet.ProphetObjectEntity;
import com.gallatix.macabrefix.prophet.ProphetPartEntity;
import host.loading.Network;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The prophet move engine (world numbers, borrowing, cues, exposure), the props the moves spawn and the Hollow Man's moves. */
class ProphetEngineTest extends ProphetArena {
	@BeforeAll
	static void start() {
		open(true);
	}

	@Test
	void aWorldNumberLeftSetRestartsItsMoveAndNumbersOutOfRangeStartNothing() {
		// The world numbers live in the level's MapVariables, and setting a boss's field then
		// ticking is what starts a move. Every field written in this test is put back to 0 before
		// its boss is cleaned, so no number stays set for later tests.
		var vars = MapVariables.get(level);
		BaalEntity b = (BaalEntity) boss("baal");
		// Number 8 on Baal starts Unmaking one tick later, the same move the devcheck run sees
		// first.
		vars.baalNumber = 8;
		game.tick(1);
		Move first = ProphetMoves.running(b);
		assertEquals("Unmaking", first.getClass().getSimpleName());
		game.tick(30);
		assertEquals("cast", b.animationprocedure, "standing still he loops his cast clip");
		// The 30 and 45 ticks make 75, past the 66-tick length named in the assertion, so with
		// baalNumber still 8 a new Move object must be running.
		game.tick(45);
		assertNotSame(first, ProphetMoves.running(b), "ended after 66 ticks and, the number still set, began again");
		assertNotNull(ProphetMoves.running(b));
		// The number is cleared before finish so the move is not begun again once it ends.
		vars.baalNumber = 0;
		finish(b);
		game.tick(1);
		assertEquals("empty", b.animationprocedure, "the clip is stopped when the move ends");
		// 100, 50 and -3 must each leave Baal idle two ticks after being set.
		for (int n : new int[] {100, 50, -3}) {
			vars.baalNumber = n;
			game.tick(2);
			assertFalse(ProphetMoves.busy(b), "number " + n);
		}
		vars.baalNumber = 0;
		clean(b);

		// Number 13 belongs to Morphegor's split form, so the whole form must ignore it.
		Mob whole = boss("morphegor");
		vars.morphegorNumber = 13;
		game.tick(2);
		assertFalse(ProphetMoves.busy(whole), "13 is the split form's");
		vars.morphegorNumber = 0;
		clean(whole);

		Mob dead = boss("gomoria");
		// At health 0 the boss counts as dying; the number is cleared right after the single tick,
		// so it cannot start anything later either.
		dead.setHealth(0);
		vars.gomoriaNumber = 9;
		game.tick(1);
		vars.gomoriaNumber = 0;
		assertFalse(ProphetMoves.busy(dead), "a dying boss starts nothing");
		clean(dead);

		// Number 10 does start a move on a living Gomoria; after discard takes him out of the
		// level, one tick must be enough to end it.
		Mob left = boss("gomoria");
		vars.gomoriaNumber = 10;
		game.tick(1);
		vars.gomoriaNumber = 0;
		assertTrue(ProphetMoves.busy(left));
		left.discard();
		game.tick(1);
		assertFalse(ProphetMoves.busy(left), "leaving the level ends the move");
		clean(left);
	}

	@Test
	void aBorrowedMoveRunsOnAnyCasterOneAtATime() {
		Mob caster = boss("crawler");
		// borrow(0, caster) runs a move by index on a boss that does not own it and returns false
		// while that caster is still busy.
		assertTrue(ProphetMoves.borrow(0, caster));
		assertNotNull(ProphetMoves.running(caster));
		assertFalse(ProphetMoves.borrow(0, caster), "busy");
		finish(caster);
		// The assertions read a taken() of 1 as unhurt, so anything above it means the borrowed
		// move struck the player.
		assertTrue(taken() > 1, "Baal's move hits the player from the borrower: " + hits);
		clean(caster);
	}

	@Test
	void lowNumbersSendCuesEveryTickButHurtNoOne() {
		Mob g = boss("gomoria");
		// Cues are counted under the DgFx message id on the Network counter, so the difference
		// across the ten ticks is the number of cues sent.
		var id = DgFx.Msg.TYPE.id();
		int before = Network.count(id);
		// Number 1 is cue-only: ten ticks must send at least ten cues while starting no move and
		// leaving taken() at 1.
		MapVariables.get(level).gomoriaNumber = 1;
		game.tick(10);
		MapVariables.get(level).gomoriaNumber = 0;
		assertTrue(Network.count(id) - before >= 10, "a cue a tick reaches the client");
		assertFalse(ProphetMoves.busy(g), "no move");
		assertEquals(1f, taken(), "no damage: " + hits);
		clean(g);

		Mob v = boss("valamon");
		// In creative the player is no target, so the aimed cue of valamonNumber 3 must send
		// nothing; survival is restored right after.
		p.setGameMode(GameType.CREATIVE);
		before = Network.count(id);
		MapVariables.get(level).valamonNumber = 3;
		game.tick(10);
		MapVariables.get(level).valamonNumber = 0;
		p.setGameMode(GameType.SURVIVAL);
		assertEquals(before, Network.count(id), "an aimed cue with no target sends nothing");
		clean(v);
	}

	@Test
	void funeralOrbitsShatterExposesBaalAndAHeavenFallsMassCanBeBroken() {
		Mob b = boss("baal");
		// plain is what an unexposed Baal loses to a 10-point magic hit, and later hits are
		// measured against it. For example, if plain is 4, the shattered Baal must lose 6.4 and
		// the one whose mass broke must lose 6.
		float h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		float plain = h - b.getHealth();
		game.tick(20);
		// cast(0, b, 15) starts Baal's move 15; after it finishes, the same hit must cost 1.6
		// times plain.
		cast(0, b, 15);
		finish(b);
		h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		assertEquals(1.6f * plain, h - b.getHealth(), 0.01f, "exposed x1.6 after the shatter");
		clean(b);

		b = boss("baal");
		cast(0, b, 16);
		game.tick(5);
		// Five ticks into move 16 the nearest ProphetObjectEntity is its pillar. With attack
		// damage 40, unchanged health shows that the pillar is immune.
		ProphetObjectEntity pillar = (ProphetObjectEntity) game.nearestEntity(30, e -> e instanceof ProphetObjectEntity);
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(40);
		float ph = pillar.getHealth();
		game.attack(pillar);
		assertEquals(ph, pillar.getHealth(), "a Cathedral pillar is immune");
		clean(b);

		b = boss("baal");
		// Move 18's mass is looked up 26 ticks in; at attack damage 100 it gets up to three blows,
		// twelve ticks apart, and the loop stops as soon as it dies.
		cast(0, b, 18);
		game.tick(26);
		ProphetObjectEntity mass = (ProphetObjectEntity) game.nearestEntity(30, e -> e instanceof ProphetObjectEntity);
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(100);
		for (int i = 0; i < 3 && mass.isAlive(); i++) {
			game.attack(mass);
			game.tick(12);
		}
		// Attack damage goes back to 1 before the asserts, so a failure still leaves the player's
		// base value as later tests expect.
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
		assertFalse(mass.isAlive(), "the mass breaks");
		h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		// A broken mass exposes Baal by 1.5 times plain, less than the 1.6 of the shatter.
		assertEquals(1.5f * plain, h - b.getHealth(), 0.01f, "breaking a mass exposes him x1.5");
		clean(b);
	}

	@Test
	void aPropPartDissolvesInBloodAndAHeadWithNoPreyVanishes() {
		Mob b = boss("crawler");
		// setup gives the part its model and scale; scale 2 is what the floor of 32 blood
		// particles is checked against.
		ProphetPartEntity part = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
		part.setup("baal_hand", 2);
		part.snapTo(arena + 0.5, 64, 4.5, 0, 0);
		level.addFreshEntity(part);
		game.tick(2);
		// The sound list size and the particle count are taken just before dissolve, so only what
		// dissolve itself emits is compared.
		int squish = level.sounds.size();
		int drops = level.particleCount;
		part.dissolve();
		assertTrue(level.particleCount - drops >= 32, "blood for scale 2");
		assertTrue(level.sounds.subList(squish, level.sounds.size()).stream().anyMatch(s -> s.sound() == SoundEvents.SLIME_SQUISH));
		// Seven ticks give one tick of slack past the six ticks of shrinking.
		game.tick(7);
		assertTrue(part.isRemoved(), "gone after 6 ticks of shrinking");

		// A ghost head that finds no prey removes itself on its very first tick.
		GhostHeadEntity head = PartRegistry.GHOST_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
		head.snapTo(arena + 0.5, 66, 4.5, 0, 0);
		level.addFreshEntity(head);
		game.tick(1);
		assertTrue(head.isRemoved(), "no prey: it vanishes on its first tick");
		clean(b);
	}

	@Test
	void partsTrailLimbTailsFromTheirSeams() {
		Mob b = boss("crawler");
		List<LimbTail> tails = new ArrayList<>();
		List<Double> heights = new ArrayList<>();
		// The listener keeps every LimbTail particle with the height it was emitted at, and
		// ignores sounds.
		Level.EmissionListener l = new Level.EmissionListener() {
			public void particles(net.minecraft.core.particles.ParticleOptions o, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
				if (o instanceof LimbTail t) {
					tails.add(t);
					heights.add(y);
				}
			}

			public void sound(Object sound, net.minecraft.sounds.SoundSource source, double x, double y, double z, float volume, float pitch) {
			}
		};
		level.addEmissionListener(l);
		// gomoria_heads at scale 2.4 must give at least 30 tails in 20 ticks.
		ProphetPartEntity heads = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
		heads.setup("gomoria_heads", 2.4f);
		heads.snapTo(arena + 0.5, 64, 4.5, 0, 0);
		level.addFreshEntity(heads);
		game.tick(20);
		int many = tails.size();
		heads.discard();
		tails.clear();
		// morph_whole at the same scale must give none, because that model has no seams.
		ProphetPartEntity rib = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
		rib.setup("morph_whole", 2.4f);
		rib.snapTo(arena + 0.5, 64, 4.5, 0, 0);
		level.addFreshEntity(rib);
		game.tick(20);
		int none = tails.size();
		rib.discard();
		tails.clear();
		heights.clear();
		// A Gomoria hand mob also trails, and every one of its tails must start 45.375 blocks
		// above its feet.
		Mob hand = StandIns.spawn("gomoriahand", level, new BlockPos(arena, 64, 5), EntitySpawnReason.COMMAND);
		hand.setNoAi(true);
		game.tick(5);
		// Taking the listener off before any assert means a failure cannot leave it attached for
		// later tests.
		level.removeEmissionListener(l);
		assertTrue(many >= 30, "about 3 a tick from 13 seams: " + many);
		assertEquals(0, none, "no seams on Morphegor's whole body");
		assertFalse(tails.isEmpty(), "a Gomoria hand trails upward");
		assertTrue(heights.stream().allMatch(y -> Math.abs(y - (hand.getY() + 45.375)) < 0.01), "from 45.4 blocks above it: " + heights);
		hand.discard();
		clean(b);
	}

	@Test
	void theHollowMansGraspMissesAPlayerWhoStepsAsideAndHisGazeSlows() {
		Mob h = boss("the_hollow_man");
		// hm_pending picks the Hollow Man's move: 10 gives Grasp, 11 gives Gaze and 12 gives
		// Unravel, each set with hm_charge 1 and checked one tick later.
		h.getPersistentData().putInt("hm_cd", 1000000);
		h.getPersistentData().putInt("hm_pending", 10);
		h.getPersistentData().putInt("hm_charge", 1);
		game.tick(1);
		assertEquals("Grasp", ProphetMoves.running(h).getClass().getSimpleName());
		finish(h);
		assertTrue(taken() >= 6, "grasped where he stood: " + hits);
		// Grasp leaves slowness at amplifier 5. Effects and hits are then reset, so the second
		// Grasp is measured from scratch.
		assertEquals(5, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		p.removeAllEffects();
		hits.clear();
		h.getPersistentData().putInt("hm_pending", 10);
		h.getPersistentData().putInt("hm_charge", 1);
		game.tick(1);
		// Stepping three blocks aside one tick after Grasp starts must make it miss, so taken()
		// stays 1.
		game.teleport(arena + 3.5, 64, 0.5);
		finish(h);
		assertEquals(1f, taken(), "stepped aside: " + hits);

		// Back in front of him, the Gaze beam must both hurt and slow.
		game.teleport(arena + 0.5, 64, 0.5);
		h.getPersistentData().putInt("hm_pending", 11);
		h.getPersistentData().putInt("hm_charge", 1);
		game.tick(1);
		assertEquals("Gaze", ProphetMoves.running(h).getClass().getSimpleName());
		finish(h);
		assertTrue(taken() >= 2 && p.hasEffect(MobEffects.SLOWNESS), "the beam follows him: " + hits);
		hits.clear();

		h.getPersistentData().putInt("hm_pending", 12);
		h.getPersistentData().putInt("hm_charge", 1);
		game.tick(1);
		assertEquals("Unravel", ProphetMoves.running(h).getClass().getSimpleName());
		// Five ticks into Unravel he is invisible. By the end he shows again and has struck for at
		// least 10.
		game.tick(5);
		assertTrue(h.isInvisible(), "unravelled");
		finish(h);
		assertFalse(h.isInvisible());
		assertTrue(taken() >= 10, "he appears beside him and strikes: " + hits);
		clean(h);
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void propsAreDrawnOnTheClientAndAPartPlaysItsPoseOnlyWhenItHasOne() {
		Mob b = boss("crawler");
		// Each of the four prop types is submitted through the client's dispatcher into a fresh
		// SubmitNodeCollector, and an empty collector means nothing was drawn.
		var dispatcher = game.client().levelRenderer.dispatcher();
		ProphetPartEntity mass = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
		// Both parts ask for grab, but only gomoria_hand has that clip; baal_mass must stay on its
		// idle clip.
		mass.setup("baal_mass", 1.5f).pose("grab");
		ProphetPartEntity hand = PartRegistry.PART.create(level, EntitySpawnReason.MOB_SUMMONED);
		hand.setup("gomoria_hand", 1.5f).pose("grab");
		GhostHeadEntity head = PartRegistry.GHOST_HEAD.create(level, EntitySpawnReason.MOB_SUMMONED);
		ProphetObjectEntity object = PartRegistry.OBJECT.create(level, EntitySpawnReason.MOB_SUMMONED);
		for (Entity e : new Entity[] {mass, hand, head, object}) {
			e.setPos(arena + 0.5, 64, 4.5);
			net.minecraft.client.renderer.entity.EntityRenderer renderer = dispatcher.renderers().get(e.getType());
			assertNotNull(renderer, e.getType() + " has a renderer");
			net.minecraft.client.renderer.SubmitNodeCollector collector = new net.minecraft.client.renderer.SubmitNodeCollector();
			renderer.submit(renderer.createRenderState(e, 0F), new com.mojang.blaze3d.vertex.PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
			assertFalse(collector.submissions().isEmpty(), e.getType() + " is drawn");
		}
		assertEquals("baal_mass.idle", clip(mass), "a mass has no grab");
		assertEquals("gomoria_hand.grab", clip(hand));
		clean(b);
	}

	/**
	 * clip returns the name of the first stage of the animation now set on the part's life
	 * controller, for example gomoria_hand.grab.
	 */
	static String clip(ProphetPartEntity part) {
		var controller = part.getAnimatableInstanceCache().getManagerForId(part.getId()).getAnimationControllers().get("life");
		return controller.getCurrentRawAnimation().getAnimationStages().get(0).name();
	}

	@Test
	void aLimbTailBecomesASparkOnTheClientThatShrinksAndFades() {
		// The assertions rely on this tail spawning within 1.5 blocks of x 0.5, z 0.5, rising
		// above y 70 and being dead within 30 ticks.
		LimbTail tail = new LimbTail(0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0.5f, 20, 0, 0.1f, 0, 0.5f, 70, 0.5f, 1.5f);
		var spark = (net.minecraft.client.particle.SingleQuadParticle) game.client().particleEngine.createParticle(tail, 0.5, 70, 0.5, 0, 0, 0);
		assertNotNull(spark, "the provider is registered");
		assertTrue(Math.hypot(spark.getPos().x - 0.5, spark.getPos().z - 0.5) <= 1.5, "scattered over the radius");
		float size = spark.getQuadSize(1);
		for (int i = 0; i < 10; i++)
			spark.tick();
		assertTrue(spark.getQuadSize(1) < size && spark.getPos().y > 70, "rises and shrinks");
		for (int i = 0; i < 20; i++)
			spark.tick();
		assertFalse(spark.isAlive(), "gone after its life");
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void bonesUnderAPropAreHiddenWhileItsHintIsFresh() {
		// a placeholder Baal model (test resources: geo/baal.geo.json) with arm3 > hand3 and head > jaw
		Mob b = boss("baal");
		// A lowest-priority GeckoLib pre-render listener records, for arm3, head and body, whether
		// each bone is hidden and whether its children are skipped too.
		java.util.Map<String, String> hidden = new java.util.TreeMap<>();
		NeoForge.EVENT_BUS.addListener(net.neoforged.bus.api.EventPriority.LOWEST, (com.geckolib.event.entity.GeoEntityPreRenderEvent<?, ?> e) -> e.getRenderPassInfo().addBoneUpdater((info, bones) -> {
			for (String name : new String[] {"arm3", "head", "body"})
				bones.ifPresent(name, s -> hidden.put(name, (s.isHidden() ? "hidden" : "shown") + (s.skipChildrenRender() ? " with children" : "")));
		}));
		var renderer = (net.minecraft.client.renderer.entity.EntityRenderer) game.client().levelRenderer.dispatcher().renderers().get(b.getType());
		Runnable draw = () -> renderer.submit(renderer.createRenderState(b, 0F), new com.mojang.blaze3d.vertex.PoseStack(), new net.minecraft.client.renderer.SubmitNodeCollector(), new net.minecraft.client.renderer.state.level.CameraRenderState());
		// what a prop's client tick records for its owner (the stand-in keeps one copy of each entity, ticked on the server)
		ProphetPartEntity.HIDDEN.put(b.getId(), new String[] {"arm3", "head^"});
		// HIDDEN maps an entity id to bone names: a bare name hides the bone with its children,
		// and a trailing ^ hides only the bone. HIDDEN_AT holds the game time of the hint.
		ProphetPartEntity.HIDDEN_AT.put(b.getId(), level.getGameTime());
		draw.run();
		assertEquals(java.util.Map.of("arm3", "hidden with children", "head", "hidden", "body", "shown"), hidden, "arm3 with its hand; head^ keeps its jaw");
		hidden.clear();
		// A hint three ticks old is stale, so drawing must hide nothing and drop the entry.
		ProphetPartEntity.HIDDEN_AT.put(b.getId(), level.getGameTime() - 3);
		draw.run();
		assertEquals(java.util.Map.of("arm3", "shown", "head", "shown", "body", "shown"), hidden, "a stale hint hides nothing");
		assertFalse(ProphetPartEntity.HIDDEN.containsKey(b.getId()), "and is dropped");
		clean(b);
	}
}
