package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.client.BloodParticle;
import com.gallatix.macabrefix.sever.MacabreSever;
import com.gallatix.macabrefix.sever.client.MacabreSeverClient;
import host.Game;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's side of severing, seen by the headless client: a pepsin (drawn with the blank test geo model
 * assets/macabre/geo/pepsin.geo.json: body, head and two legs) is struck with heavy blows as in SubGearSeverTest.
 */
class SeverVisualsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@AfterEach
	void clear() {
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		level.getEntitiesOfClass(Entity.class, new AABB(-50, -64, -50, 50, 320, 50), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
		for (int y = 64; y < 68; y++)
			for (int z = 0; z <= 2; z += 2)
				level.setBlock(new BlockPos(0, y, z), Blocks.AIR.defaultBlockState(), 3);
		game.tick(2);
	}

	/** A still pepsin 2 blocks south of the player (who holds a heavy mace), both standing dy above the ground, on stone pillars. */
	static Mob pepsin(int dy) {
		for (int y = 64; y < 64 + dy; y++) {
			level.setBlock(new BlockPos(0, y, 0), Blocks.STONE.defaultBlockState(), 3);
			level.setBlock(new BlockPos(0, y, 2), Blocks.STONE.defaultBlockState(), 3);
		}
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.getInventory().clearContent();
		game.teleport(0.5, 64 + dy, 0.5);
		game.give("macabre:brittle_mace", 1);
		Mob m = (Mob) game.summon("macabre:pepsin", new Vec3(0.5, 64 + dy, 2.5));
		m.setNoAi(true);
		m.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(40);
		m.setYRot(180);
		m.yBodyRot = 180;
		game.tick(2);
		return m;
	}

	/** Blows (the mob healed each time) aimed at the middle of the limb's capsule as the client last drew it, until that limb is gone. */
	static void cut(Mob m, int limb) {
		Vec3 at = m.position();
		for (int i = 0; i < 60 && (MacabreSever.severed(m) & (1 << limb)) == 0; i++) {
			m.setPos(at);
			m.setDeltaMovement(Vec3.ZERO);
			double[] c = MacabreSeverClient.live(m)[limb];
			game.player().lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3((c[0] + c[3]) / 2, (c[1] + c[4]) / 2, (c[2] + c[5]) / 2));
			m.setHealth(m.getMaxHealth());
			m.invulnerableTime = 0;
			game.tick(12);
			game.attack(m);
		}
		assertNotEquals(0, MacabreSever.severed(m) & (1 << limb), "limb " + limb + " cut in 60 blows");
	}

	/** The pepsin geo models the last frame submitted. */
	static java.util.List<net.minecraft.client.renderer.SubmitNodeCollector.Submission> drawn() {
		return game.client().levelRenderer.lastCollector().submissions().stream()
				.filter(s -> s.kind().equals("geo_model") && String.valueOf(s.subject()).equals("macabre:pepsin")).toList();
	}

	/** A number of the client's piece statistics (ragdolls, limbs, bodies, asleepRigs, maxDrop, buriedBodies). */
	static double stat(String key) {
		String stats = MacabreSever.devStats.get();
		Matcher m = Pattern.compile(key + "=([-0-9.]+)").matcher(stats);
		assertTrue(m.find(), stats);
		return Double.parseDouble(m.group(1));
	}

	@Test
	void aSeveredLegIsHiddenFliesOffAndFallsToTheGroundWhileTheStumpBleedsThenItSinksAway() {
		Mob m = pepsin(4);
		assertEquals(4 * 24, drawn().get(0).vertexCount(), "body, head and two legs drawn");
		cut(m, 1);
		game.tick(1);
		assertEquals(3 * 24, drawn().get(0).vertexCount(), "the cut leg is hidden");
		assertEquals(1, stat("limbs"), MacabreSever.devStats.get());
		double[] stump = MacabreSeverClient.live(m)[1];
		long blood = game.client().particleEngine.particles().stream()
				.filter(p -> p instanceof BloodParticle && p.getPos().distanceTo(new Vec3(stump[0], stump[1], stump[2])) < 1.5).count();
		assertTrue(blood > 30, "the stump sprays: " + blood);
		game.tick(100);
		assertEquals(1, stat("asleepRigs"), "the piece came to rest: " + MacabreSever.devStats.get());
		assertTrue(stat("maxDrop") > 3, "off the pillar, down to the ground: " + MacabreSever.devStats.get());
		assertEquals(0, stat("buriedBodies"), MacabreSever.devStats.get());
		game.tick(229);
		assertEquals(1, stat("limbs"), "still sinking: " + MacabreSever.devStats.get());
		game.tick(2);
		assertEquals(0, stat("limbs"), "gone after 300 ticks and 30 of sinking: " + MacabreSever.devStats.get());
	}

	@Test
	void aPepsinWithNoLegsCrawlsAndADeadOneIsReplacedByARagdoll() {
		Mob m = pepsin(0);
		assertTrue(Float.isNaN(MacabreSeverClient.crawlDrop(m)), "on its legs");
		cut(m, 1);
		cut(m, 2);
		game.tick(2);
		assertTrue(MacabreSeverClient.crawlDrop(m) > 0, "lowered by its crawl drop: " + MacabreSeverClient.crawlDrop(m));
		m.setHealth(1);
		m.invulnerableTime = 0;
		game.attack(m);
		assertTrue(m.isDeadOrDying());
		game.tick(2);
		assertEquals(1, stat("ragdolls"), MacabreSever.devStats.get());
		assertTrue(level.getEntity(m.getId()) != null, "still dying");
		// a dead pepsin bursts into two juveniles: only they are drawn
		assertEquals(level.getEntitiesOfClass(Mob.class, m.getBoundingBox().inflate(8), e -> e.isAlive() && e.getType() == m.getType()).size(), drawn().size(),
				"the ragdoll is drawn in the mob's place");
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(1);
		assertEquals(0, stat("ragdolls") + stat("limbs"), "a new level starts clean");
	}
}
