/*
 * Kills bosses the way a summon followed by /kill would, then reads the item entities near each
 * death spot. The checks are that the loot table drops a heart and a trophy, one of each. kill
 * returns the death position, and items searches within 8 blocks of it for a given item id. Ticks
 * in between let death animations and delayed drops finish. The Gomoria test also follows its
 * heart onto an altar, and the Morphegor test waits for the split the whole form turns into, then
 * kills that for the loot.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The bosses' entity loot tables: rolled on death into the drops the boss-loot keeper gathers, each heart and trophy once. */
class BossLootTablesTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/** Summons the boss as the player does and kills it at once, as /kill does; gives where it died. */
	static Vec3 kill(String path, BlockPos at) {
		Entity boss = game.summon("macabre:" + path, Vec3.atBottomCenterOf(at));
		boss.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(((LivingEntity) boss).isDeadOrDying());
		return boss.position();
	}

	/**
	 * Matches the registry key against the id StandIns.id builds, so only live drops of that exact
	 * item within 8 blocks count.
	 */
	static List<ItemEntity> items(Vec3 at, String item) {
		return level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(8),
				e -> e.isAlive() && BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).equals(StandIns.id(item)));
	}

	@Test
	void aGomoriaKilledInAPitLeavesItsHeartAndTrophyTogetherForGoodAndTheHeartFeedsTheAltar() {
		BlockPos floor = new BlockPos(20, 62, 20);
		// Clearing the floor block and the one above it opens a pit, so the boss dies below ground
		// level.
		level.setBlock(floor, Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(floor.above(), Blocks.AIR.defaultBlockState(), 3);
		Vec3 at = kill("gomoria", floor);
		game.tick(60); // its death animation, then the held drops
		List<ItemEntity> hearts = items(at, "gomoria_heart"), trophies = items(at, "gomoria_trophy");
		assertEquals(1, hearts.size());
		assertEquals(1, trophies.size());
		for (ItemEntity drop : List.of(hearts.get(0), trophies.get(0))) {
			// Both drops share the death spot's x and z, so they lie together rather than
			// scattered.
			assertEquals(at.x, drop.getX(), 1e-6);
			assertEquals(at.z, drop.getZ(), 1e-6);
			assertTrue(drop.isInvulnerable());
			// -32768 is the age at which a vanilla item entity never despawns.
			assertEquals(-32768, drop.getAge(), "never despawns");
		}
		BlockPos altar = new BlockPos(28, 64, 20);
		game.place("macabre:altar_messiah", altar);
		// The heart is moved to one block above the altar's centre for the altar to take.
		hearts.get(0).setPos(altar.getX() + 0.5, altar.getY() + 1.0, altar.getZ() + 0.5);
		game.tick(20);
		assertFalse(hearts.get(0).isAlive(), "eaten");
		// Five live item entities must be within 3 blocks of the altar once the heart is gone.
		assertEquals(5, level.getEntitiesOfClass(ItemEntity.class, new AABB(altar).inflate(3), e -> e.isAlive()).size(), "five of the dun loot fly out");
	}

	@Test
	void baalAndValamonDropOneHeartAndOneTrophyEachThoughTheirDeathProceduresDropSomeToo() {
		Vec3 baal = kill("baal", new BlockPos(-30, 64, 30)), valamon = kill("valamon", new BlockPos(-30, 64, -30));
		game.tick(70); // the procedures drop 60 ticks after death
		assertEquals(1, items(baal, "baal_heart").size());
		assertEquals(1, items(baal, "baal_trophy").size());
		assertEquals(1, items(valamon, "valamon_heart").size());
		assertEquals(1, items(valamon, "valamon_trophy").size());
	}

	@Test
	void gargamawAndTheSplitThatTheWholeMorphegorFallsIntoEndTheirFightsWithHeartAndTrophy() {
		Vec3 gargamaw = kill("gargamaw", new BlockPos(30, 64, -30)), whole = kill("morphegor", new BlockPos(0, 64, -40));
		// the split is looked at on the tick it comes, before its own AI walks it off
		List<Entity> splits = List.of();
		// Polls for up to 60 ticks, stopping on the first tick a live split is within 8 blocks of
		// the whole form's death spot.
		for (int t = 0; t < 60 && splits.isEmpty(); t++) {
			game.tick(1);
			splits = level.getEntitiesOfClass(Entity.class, new AABB(whole, whole).inflate(8), e -> e.isAlive() && e.getType() == com.gallatix.macabre.init.MacabreModEntities.MORPHEGOR_SPLIT.get());
		}
		assertEquals(1, splits.size(), "the whole form falls into its split");
		assertEquals(1, items(gargamaw, "gargamaw_heart").size());
		assertEquals(1, items(gargamaw, "gargamaw_trophy").size());
		// The whole form leaves no heart or trophy; only its split does.
		assertTrue(items(whole, "morphegor_heart").isEmpty());
		assertTrue(items(whole, "morphegor_trophy").isEmpty());
		splits.get(0).hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		Vec3 split = splits.get(0).position();
		game.tick(60);
		assertEquals(1, items(split, "morphegor_heart").size());
		assertEquals(1, items(split, "morphegor_trophy").size());
	}
}
