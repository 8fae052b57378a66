/*
 * Tests segmented creatures, gorehound taming and summoning by id in one server-only game. The
 * near helper collects living entities of a type around a point, and it is how each test finds the
 * segments a head spawned. Tests work at separate spots. The ones that switch the player to
 * survival set creative again afterwards, and the fingercrawler and goreworm tests send the player
 * back to (0.5, 64, 0.5).
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.entity.FingercrawlerBodyEntity;
import com.gallatix.macabrefix.entity.FingercrawlerHeadEntity;
import com.gallatix.macabrefix.entity.GorewormBodyEntity;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The segmented crawlers and worms, taming gorehounds, and the fix's own creatures. */
class WormsAndHoundsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * The box is a cube with half-size r, not a sphere. The isAlive filter leaves out segments
	 * that are dead or already removed.
	 */
	static <T extends Entity> List<T> near(Class<T> type, Vec3 at, double r) {
		return level.getEntitiesOfClass(type, new AABB(at, at).inflate(r), Entity::isAlive);
	}

	@Test
	void aFingercrawlersBodyTrailsItsHeadBitesSurvivalPlayersAndDiesWithIt() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.setHealth(p.getMaxHealth());
		var head = (FingercrawlerHeadEntity) game.summon("macabre:fingercrawler", new Vec3(0.5, 64, 10.5));
		head.setNoAi(true);
		// One tick is enough for the head to lay out its body.
		game.tick(1);
		List<FingercrawlerBodyEntity> body = near(FingercrawlerBodyEntity.class, head.position(), 4);
		assertTrue(body.size() >= 6 && body.size() <= 14, "segments: " + body.size());
		assertEquals(1, body.stream().filter(FingercrawlerBodyEntity::isTail).count());
		// a grown head grows its body
		float base = head.getPersistentData().getFloatOr("scolo_segbase", 0);
		head.getAttribute(Attributes.SCALE).setBaseValue(1.5);
		game.tick(1);
		assertEquals(base * 1.5f, body.get(0).getRenderScale(), 1e-4);
		// Reset to 1 so the walk below uses normal size.
		head.getAttribute(Attributes.SCALE).setBaseValue(1);
		// walk the head 6 blocks east: the body follows along its path
		for (int i = 1; i <= 30; i++) {
			// The head moves 0.2 blocks each tick for 30 ticks, going from x 0.7 to x 6.5 on the
			// line z = 10.5.
			head.setPos(0.5 + i * 0.2, 64, 10.5);
			game.tick(1);
		}
		// The segment closest to the head is taken as the first one.
		FingercrawlerBodyEntity first = body.stream().min((a, b) -> Double.compare(a.distanceTo(head), b.distanceTo(head))).orElseThrow();
		assertTrue(first.getX() > 1 && first.getX() < head.getX(), "the first segment behind the head: " + first.position());
		assertEquals(10.5, first.getZ(), 1e-6, "on the path");
		// a survival player touching the body is bitten
		game.teleport(first.getX(), 64, first.getZ());
		game.tick(15);
		assertTrue(p.getHealth() < p.getMaxHealth(), "bitten");
		// Creative before the kill, so the player is not bitten again while the body dies.
		p.setGameMode(GameType.CREATIVE);
		head.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(body.stream().allMatch(FingercrawlerBodyEntity::isDying));
		// 15 ticks give the dying segments time to be removed.
		game.tick(15);
		assertTrue(body.stream().allMatch(Entity::isRemoved));
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void aGorewormDiesWhenAllButOneOfItsSegmentsAreKilled() {
		Mob head = (Mob) game.summon("macabre:goreworm_head", new Vec3(20.5, 64, -20.5));
		game.tick(1);
		List<GorewormBodyEntity> body = near(GorewormBodyEntity.class, head.position(), 8);
		assertTrue(body.size() >= 4 && body.size() <= 49, "segments: " + body.size());
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.setHealth(p.getMaxHealth());
		// Clearing the hurt cooldown means the first bite is not ignored.
		p.invulnerableTime = 0;
		// its bites pulse every 12 ticks
		for (int i = 0; i < 24 && p.getHealth() == p.getMaxHealth(); i++) {
			game.teleport(head.getX(), head.getY(), head.getZ());
			game.tick(1);
		}
		assertTrue(p.getHealth() < p.getMaxHealth(), "a survival player beside it is bitten");
		p.setGameMode(GameType.CREATIVE);
		game.teleport(0.5, 64, 0.5);
		// Starting at index 1 kills every segment except body.get(0).
		for (int i = 1; i < body.size(); i++)
			body.get(i).hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		game.tick(1);
		assertTrue(head.isDeadOrDying(), "one segment left: the head perishes");
		game.tick(20);
		assertTrue(body.get(0).isRemoved() || body.get(0).isDying(), "and its last segment with it");
	}

	@Test
	void aGorewormLivesOnWhileItsBodyLiesInAChunkNotLoaded() {
		Mob head = (Mob) game.summon("macabre:goreworm_head", new Vec3(20.5, 64, 20.5));
		game.tick(1);
		for (GorewormBodyEntity seg : near(GorewormBodyEntity.class, head.position(), 8))
			seg.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK); // their chunk is not loaded yet
		game.tick(1);
		assertTrue(head.isAlive());
		head.discard();
	}

	@Test
	void anEyeTamesAGorehoundOneTimeInThreeAndItsOwnerSetsItsMode() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob hound = (Mob) game.summon("macabre:gorehound", new Vec3(-20.5, 64, -20.5));
		hound.setNoAi(true);
		// 30 eyes allow up to 30 tries at the one-in-three chance.
		ItemStack eyes = new ItemStack(MacabreModItems.EYE.get(), 30);
		p.setItemInHand(InteractionHand.MAIN_HAND, eyes);
		int tries = 0;
		while (hound.getPersistentData().getStringOr("gh_owner", "").isEmpty() && tries < 30) {
			game.interact(hound);
			tries++;
		}
		assertEquals(p.getUUID().toString(), hound.getPersistentData().getStringOr("gh_owner", ""));
		// Each try uses up one eye, so a hound tamed on the third try leaves 27.
		assertEquals(30 - tries, eyes.getCount(), "one eye a try");
		assertTrue(hound.isPersistenceRequired());
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// With an empty hand, the first interaction makes the hound sit and shows the mode in the
		// overlay.
		game.interact(hound);
		assertEquals("Gorehound: sitting", p.overlayMessages.get(p.overlayMessages.size() - 1).getString());
		// A second interaction changes the mode to 0, following.
		game.interact(hound);
		assertEquals(0, hound.getPersistentData().getIntOr("gh_mode", -1), "following");
		// Interacting while sneaking gives mode 2, patrolling. Sneaking is switched off again
		// straight away.
		game.setSneaking(true);
		game.interact(hound);
		game.setSneaking(false);
		assertEquals(2, hound.getPersistentData().getIntOr("gh_mode", -1), "patrolling");
		hound.discard();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void theFixsCreaturesAreSummonedByIdAndBreatherBubblesPop() {
		for (String id : new String[] {"bellows_grazer", "bloody_eagle"}) {
			LivingEntity e = (LivingEntity) game.summon("macabre:" + id, new Vec3(-40.5, 64, 0.5));
			assertTrue(e.isAlive() && e.getMaxHealth() > 0, id);
			// every macabre type can be tempted
			assertNotNull(e.getAttribute(Attributes.TEMPT_RANGE), id);
			e.discard();
		}
		// and hatched from their spawn eggs
		for (String id : new String[] {"bellows_grazer", "bloody_eagle"}) {
			game.give("macabre:" + id + "_spawn_egg", 1);
			// The egg is used on the block at (-44, 63, 0). The search box x -50..-38, y 60..70
			// covers where it hatches, and exactly one creature of the type must appear.
			game.useOn(new BlockPos(-44, 63, 0));
			var type = BuiltInRegistries.ENTITY_TYPE.getValue(StandIns.id(id));
			var hatched = level.getEntitiesOfClass(LivingEntity.class, new AABB(-50, 60, -6, -38, 70, 6), e -> e.getType() == type);
			assertEquals(1, hatched.size(), id);
			hatched.forEach(Entity::discard);
		}
		// The hand is emptied so no leftover egg is carried into later tests.
		game.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		Entity bubble = game.summon("macabre:breather_bubble", new Vec3(-40.5, 70, 0.5));
		// 100 ticks is 5 seconds at 20 ticks a second, and the bubble must still be there.
		game.tick(100);
		assertFalse(bubble.isRemoved(), "at least 5 s");
		// 228 ticks in total, and by then the bubble must be gone.
		game.tick(128);
		assertTrue(bubble.isRemoved(), "gone within 11 s");
		assertSame(MacabreModEntities.BREATHER_BUBBLE.get(), bubble.getType());
	}
}
