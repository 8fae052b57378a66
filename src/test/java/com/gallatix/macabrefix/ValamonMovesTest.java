/*
 * Forces each of Valamon's moves by number using the inherited arena helpers. For each one the
 * test summons the boss, casts the move, runs it to its end with finish, and checks what taken(),
 * hits and props recorded before clean removes the boss. The main test walks the MOVES table and
 * then the low-health case for 24. The other tests cover the ricochet against a wall, cutting
 * strands, the Headless skull and the Hook Waltz anchor.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Valamon's moves (ProphetMoves family 2), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class ValamonMovesTest extends ProphetArena {
	/**
	 * Fixes the family at 2, so callers give only the move number.
	 */
	static Move cast(Mob b, int n) {
		return cast(2, b, n);
	}

	/** n, move, least damage the standing player takes, a prop the move shows (or null), least ticks it runs. */
	static final Object[][] MOVES = {
			{9, "Frenzy", 0f, null, 60}, {10, "BoneEruption", 12f, null, 30}, {11, "RageQuake", 0f, null, 79}, {12, "Ricochet", 16f, null, 0},
			{13, "LashOut", 0f, null, 40}, {14, "ValamonHand", 6f, "prophet_part", 0}, {15, "ValamonCage", 0f, "prophet_part", 190},
			{16, "ButchersMeasure", 8f, null, 14}, {18, "UnfinishedCorpse", 9f, "prophet_object", 0}, {19, "Harvest", 0f, "prophet_object", 0},
			{20, "HookWaltz", 0f, "prophet_object", 100}, {21, "Headless", 0f, "prophet_object", 0}, {22, "SkinTheField", 13f, "block_display", 0},
			{23, "Honing", 9f, null, 0}, {24, "ButchersMeasure", 8f, null, 14}};

	@Test
	void eachNumberDrawnStartsItsMoveWhichLandsOnAStandingPlayer() {
		// Cleared so the voice check after the loop sees only sounds from these moves.
		level.sounds.clear();
		for (Object[] m : MOVES) {
			Mob b = boss("valamon");
			if ((int) m[0] == 19) // a piece scattered past 12.7 blocks cannot crawl back in time: a fixed scatter
				b.getRandom().setSeed(19);
			Move move = cast(b, (int) m[0]);
			assertNotNull(move, "move " + m[0]);
			assertEquals(m[1], move.getClass().getSimpleName());
			assertTrue(finish(b) >= (int) m[4], m[1] + " runs its course");
			assertTrue(taken() >= (float) m[2], m[1] + " hits the player: " + hits);
			if (m[3] != null)
				assertTrue(props.contains(m[3]), m[1] + " shows " + m[3] + ": " + props);
			if ((int) m[0] == 19)
				assertTrue(b.hasEffect(MobEffects.RESISTANCE) && b.hasEffect(MobEffects.STRENGTH), "the ribs and guts crawled back into him");
			clean(b);
		}
		// The sound list is copied before streaming.
		assertTrue(java.util.List.copyOf(level.sounds).stream().anyMatch(s -> String.valueOf(s.sound()).contains("audio/mobs/valamon/takes/")), "his moves are voiced");
		Mob b = boss("valamon");
		// 25% health is below the 30% mark, so number 24 draws NeverFinished instead of
		// ButchersMeasure.
		b.setHealth(b.getMaxHealth() * 0.25f);
		game.teleport(arena + 0.5, 64, 3.5);
		assertEquals("NeverFinished", cast(b, 24).getClass().getSimpleName(), "24 below 30% health");
		finish(b);
		assertTrue(taken() >= 15, "a marked cut within 7: " + hits);
		clean(b);
	}

	@Test
	void theRicochetReboundsOffAWallBetweenHimAndThePlayer() {
		Mob b = boss("valamon");
		// Builds a stone wall 9 blocks wide and 7 high at z = 4, between the boss and the player.
		for (int x = -4; x <= 4; x++)
			for (int y = 64; y <= 70; y++)
				level.setBlock(new net.minecraft.core.BlockPos(arena + x, y, 4), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		cast(b, 12);
		// nearest tracks the lowest z he reaches, and after tracks his largest rebound from that
		// point. For example, reaching z 5 and then flying back to z 7.5 gives after = 2.5. The
		// loop stops at 40 ticks or as soon as the move ends.
		double nearest = b.getZ(), after = 0;
		for (int t = 0; t < 40 && ProphetMoves.busy(b); t++) {
			game.tick(1);
			nearest = Math.min(nearest, b.getZ());
			after = Math.max(after, b.getZ() - nearest);
		}
		assertTrue(nearest < 6, "he reaches the wall: " + nearest);
		assertTrue(after > 2, "and flies back off it: " + after);
		clean(b);
	}

	@Test
	void hangingSentenceHitsTheHeldPlayerUnlessTheStrandIsCut() {
		Mob b = boss("valamon");
		cast(b, 17);
		finish(b);
		// First run, strand left alone: the held player takes at least 22 damage.
		assertTrue(taken() >= 22, "the sickle falls on him: " + hits);
		clean(b);

		b = boss("valamon");
		cast(b, 17);
		game.tick(5);
		Entity strand = game.nearestEntity(20, e -> e instanceof com.gallatix.macabrefix.prophet.ProphetObjectEntity);
		// An attack damage of 40 lets a single hit cut the strand.
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(40);
		game.attack(strand);
		assertFalse(strand.isAlive(), "the strand is cut");
		finish(b);
		assertTrue(taken() < 22, "empty slam: " + hits);
		// Damage is measured once right after the slam and again 100 ticks later. The first must
		// be 1.7 times the second. For example, 10 damage after the exposure ends means 17 right
		// after the slam.
		float h = b.getHealth();
		game.attack(b);
		float exposed = h - b.getHealth();
		game.tick(100);
		h = b.getHealth();
		game.attack(b);
		// Attack damage is set back to 1 so later tests do not hit with 40.
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
		assertEquals(1.7f * (h - b.getHealth()), exposed, 0.05f, "exposed x1.7 after the slam");
		clean(b);
	}

	@Test
	void headlessPassesSkullHitsToHimAndBlocksTheRest() {
		Mob b = boss("valamon");
		cast(b, 21);
		game.tick(5);
		float h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		assertEquals(h, b.getHealth(), "direct hits blocked while the skull lives");
		var objects = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(20));
		// The skull is taken to be the object with the most max health, and the strand the one
		// with the least.
		var skull = objects.stream().max(java.util.Comparator.comparing(o -> o.getMaxHealth())).get();
		var strand = objects.stream().min(java.util.Comparator.comparing(o -> o.getMaxHealth())).get();
		skull.hurtServer(level, level.damageSources().magic(), 10);
		float once = h - b.getHealth();
		assertEquals(10, once, 0.01f, "a hit on the skull reaches him");
		game.tick(20);
		// A player attack of 100 kills the strand in one blow.
		strand.hurtServer(level, level.damageSources().playerAttack(p), 100);
		assertFalse(strand.isAlive(), "the strand cut: he is blind");
		h = b.getHealth();
		skull.hurtServer(level, level.damageSources().magic(), 10);
		assertEquals(2 * once, h - b.getHealth(), 0.01f, "blind: skull hits reach him doubled");
		clean(b);
	}

	@Test
	void killingTheHookWaltzAnchorEndsItAndExposesHim() {
		Mob b = boss("valamon");
		cast(b, 20);
		game.tick(10);
		// The first object found is treated as the anchor. Hitting it for 1000 kills it.
		var anchor = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(30)).get(0);
		anchor.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		game.tick(1);
		assertFalse(ProphetMoves.busy(b), "flung off the broken anchor");
		float h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		// A 10-point magic hit takes 16 health, which is 1.6 times the hit.
		assertEquals(16, h - b.getHealth(), 0.01f, "exposed x1.6");
		clean(b);
	}
}
