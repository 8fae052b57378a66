/*
 * Drives Gomoria's moves in an inherited arena. Each test spawns a fresh boss, forces a move by
 * its drawn number through cast, and lets it play out with finish or explicit ticks. It then
 * checks the player's hit log, the props shown, status effects and the boss's own state before
 * clean removes her. The MOVES table feeds the first test; the others follow moves whose outcome
 * turns on what the player does mid-move. The arena's game, level and player are shared, so
 * sneaking, rotation, attack damage and the world number are put back before a test ends.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.network.MacabreModVariables.MapVariables;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Gomoria's moves (ProphetMoves family 1), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class GomoriaMovesTest extends ProphetArena {
	/**
	 * Fixes the family argument at 1, so callers pass only Gomoria's move number; the table test
	 * treats a null result as a number that started no move.
	 */
	static Move cast(Mob b, int n) {
		return cast(1, b, n);
	}

	/** n, move, least damage the standing player takes, a prop the move shows (or null). */
	static final Object[][] MOVES = {
			{8, "Litany", 12f, null}, {10, "Censer", 14f, null}, {12, "Excommunication", 22f, null},
			{13, "GomoriaChoir", 8f, "prophet_part"}, {14, "GomoriaGhosts", 4f, "gomoria_ghost_head"}, {15, "ThreeSins", 8f, "prophet_object"},
			{16, "Congregation", 7f, "prophet_object"}, {17, "Absolution", 0f, "prophet_object"}, {18, "UnbornSaint", 0f, "gomoria_clone"},
			{19, "Pilgrimage", 0f, "prophet_object"}, {20, "RefusingHead", 14f, "prophet_object"}, {21, "Rosary", 14f, "prophet_part"},
			{22, "Burial", 12f, "prophet_part"}, {23, "HandmadeGod", 13f, "prophet_part"}};

	@Test
	void eachNumberDrawnStartsItsMoveWhichLandsOnAStandingPlayer() {
		// A fresh boss for each row keeps one move's leftovers out of the next row's checks.
		// Column 2 is only a floor, so extra hits from the same move still pass.
		for (Object[] m : MOVES) {
			Mob b = boss("gomoria");
			Move move = cast(b, (int) m[0]);
			assertNotNull(move, "move " + m[0]);
			assertEquals(m[1], move.getClass().getSimpleName());
			finish(b);
			if ((int) m[0] == 14)
				game.tick(120); // the heads outlive the move that sent them
			assertTrue(taken() >= (float) m[2], m[1] + " hits the player: " + hits);
			if (m[3] != null)
				assertTrue(props.contains(m[3]), m[1] + " shows " + m[3] + ": " + props);
			// Only Censer (10) and RefusingHead (20) have a lasting status effect to check; every
			// other number falls through to the empty default.
			switch ((int) m[0]) {
				case 10 -> assertTrue(p.hasEffect(MobEffects.BLINDNESS));
				case 20 -> assertTrue(p.hasEffect(MobEffects.WEAKNESS));
				default -> {
				}
			}
			clean(b);
		}
	}

	@Test
	void haloSparesAKneelingPlayerAndSermonSilencesItemUse() {
		Mob b = boss("gomoria");
		// Sneaking through all of move 9 counts as kneeling. It is switched off before the second
		// cast, so that cast runs against a standing player.
		game.setSneaking(true);
		cast(b, 9);
		finish(b);
		game.setSneaking(false);
		assertFalse(p.hasEffect(MobEffects.WITHER), "kneeling at tick 55 spares him: " + hits);
		cast(b, 9);
		finish(b);
		assertTrue(taken() >= 7, "standing: " + hits);
		// Amplifier 1 is Wither II and 2 is Slowness III, the penalty for standing.
		assertEquals(1, p.getEffect(MobEffects.WITHER).getAmplifier());
		assertEquals(2, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		clean(b);

		b = boss("gomoria");
		// Food level 4 leaves the survival player hungry enough to eat, and the four loaves give a
		// count to watch.
		p.getFoodData().setFoodLevel(4);
		game.give("minecraft:bread", 4);
		cast(b, 11);
		game.tick(20);
		assertTrue(taken() >= 3, "the pulse hurts: " + hits);
		// The pulse has landed by tick 20, so this use falls inside the silence. Forty ticks is
		// long enough for a normal eat, so a count still at 4 means the use was refused.
		game.use();
		game.tick(40);
		assertEquals(4, p.getMainHandItem().getCount(), "silenced: he cannot eat");
		finish(b);
		// Forty-one ticks after the move ends puts the player past the 40-tick silence that
		// follows the last pulse, so the next use eats one loaf (4 to 3).
		game.tick(41);
		game.use();
		game.tick(40);
		assertEquals(3, p.getMainHandItem().getCount(), "40 ticks after the last pulse he eats again");
		clean(b);
	}

	@Test
	void freeingTheRefusingHeadExposesHerAndHoldsBackHerNextMove() {
		Mob b = boss("gomoria");
		float h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		// The loss to 10 magic damage before any move; it is the baseline for the 1.4 multiplier
		// checked later.
		float plain = h - b.getHealth();
		cast(b, 20);
		game.tick(5);
		// Attack damage 100 lets one hit break each binding object within 10 blocks. It goes back
		// to 1 so later hits in the shared arena are not inflated.
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(100);
		for (Entity o : level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(10)))
			game.attack(o);
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
		game.tick(2);
		assertFalse(ProphetMoves.busy(b), "three bindings cut: the move ends");
		h = b.getHealth();
		// Clearing invulnerableTime lets this second magic hit land so soon after the first
		// instead of being swallowed by hurt immunity.
		b.invulnerableTime = 0;
		b.hurtServer(level, level.damageSources().magic(), 10);
		// For example, if plain was 10, the exposed hit must take 14.
		assertEquals(1.4f * plain, h - b.getHealth(), 0.01f, "exposed x1.4");
		// World number 8 (Litany) is set while she is held, to prove the hold ignores the shared
		// trigger.
		MapVariables.get(level).gomoriaNumber = 8;
		game.tick(20);
		assertFalse(ProphetMoves.busy(b), "held: a world number starts nothing");
		// 20 + 85 = 105 ticks after the bindings were cut, past the 100-tick hold, so the
		// still-set number can start a move. It is cleared at once so no later test sees it.
		game.tick(85);
		MapVariables.get(level).gomoriaNumber = 0;
		assertTrue(ProphetMoves.busy(b), "after 100 ticks her moves start again");
		// Staying under RefusingHead's table floor of 14 shows its end-of-move blast never fired.
		assertTrue(taken() < 14, "no blast at the end: " + hits);
		clean(b);
	}

	@Test
	void theFleshHeadSmitesAStepButNotTheStillnessAfterIt() {
		Mob b = boss("gomoria");
		p.setYRot(180); // his back to her: the watching head sees no sin
		cast(b, 15);
		// Ticks one at a time, up to 400 ticks or until the move ends, so the player's motion can
		// be set between ticks.
		for (int t = 1; t < 400 && ProphetMoves.busy(b); t++) {
			// From tick 92 the player is pushed east each tick until the first hit is logged, then
			// left to stand. Exactly one logged hit means standing still afterwards drew none.
			if (t >= 92 && hits.isEmpty())
				p.setDeltaMovement(0.2, p.getDeltaMovement().y, 0); // a walk in the third head's turn, until smitten
			game.tick(1);
		}
		p.setYRot(0);
		clean(b);
		assertEquals(1, hits.size(), "one smite for the walk, none while he stands and drops back from it: " + hits);
		assertTrue(taken() >= 8, "the smite: " + hits);
	}

	@Test
	void absolutionBanksTheDamageUntilItsOrganIsKilled() {
		Mob b = boss("gomoria");
		cast(b, 17);
		// Five ticks give the move time to raise its organ before the bank is tested.
		game.tick(5);
		float h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		assertEquals(h, b.getHealth(), "banked in the organ");
		// The organ is the object more than 3 blocks above the boss; get(0) fails the test if none
		// is there.
		var organ = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(10), o -> o.getY() > b.getY() + 3).get(0);
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(200);
		// The 20 ticks let the player's attack recharge, so the 200-damage hit lands in full.
		game.tick(20);
		game.attack(organ);
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
		assertFalse(organ.isAlive());
		// 10 banked times 1.5 gives 15 health lost at once when the organ dies.
		assertEquals(15, h - b.getHealth(), 0.01f, "the organ pays out 1.5 times the bank");
		game.tick(20);
		// Twenty ticks later the same 10 magic damage must cost 13, the x1.3 exposure.
		h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		assertEquals(13, h - b.getHealth(), 0.01f, "exposed x1.3");
		clean(b);
	}

	@Test
	void aCutKnotCostsHerAndTheUnbornSaintShrugsOffItsFirstHit() {
		Mob b = boss("gomoria");
		cast(b, 16);
		game.tick(10);
		// The first prop object within 30 blocks of her is taken as the knot.
		var knot = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(30)).get(0);
		float h = b.getHealth();
		knot.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		assertFalse(knot.isAlive());
		// For example, a boss with 500 max health loses 10 when the knot is cut.
		assertEquals(0.02f * b.getMaxHealth(), h - b.getHealth(), 0.01f, "a cut knot costs her 2%");
		clean(b);

		b = boss("gomoria");
		cast(b, 18);
		game.tick(10);
		var saint = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(30)).get(0);
		saint.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		// Full health after a 1000-damage hit shows that hit was cancelled, not just reduced.
		assertEquals(saint.getMaxHealth(), saint.getHealth(), "the first hit knocks it down and is cancelled");
		assertTrue(b.hasEffect(MobEffects.STRENGTH), "while it rises she grows strong");
		// Twenty ticks let the saint rise, so the second hit counts and kills it.
		game.tick(20);
		saint.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		assertFalse(saint.isAlive());
		// One tick lets the boss lose her Strength before it is checked.
		game.tick(1);
		assertFalse(b.hasEffect(MobEffects.STRENGTH), "killing it takes her Strength");
		clean(b);
	}
}
