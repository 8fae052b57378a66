/*
 * Runs Morphegor's numbered moves through the arena helpers inherited from ProphetArena: cast
 * picks the move, finish plays it out, and the player p, the damage log (taken, hits) and the
 * props seen are read afterwards. The first test walks the MOVES table row by row, giving each row
 * a fresh boss and calling clean at the end. It checks the move's class name, the least damage
 * taken, an expected prop and a few per-number effects. The other two tests check the damage
 * multipliers left by move 20 and by killing the brain spawned by move 25.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Morphegor's moves, whole and split (ProphetMoves family 4), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class MorphegorMovesTest extends ProphetArena {
	/**
	 * Fixes the family argument of the arena's cast at 4, so callers here pass only the boss and
	 * the move number.
	 */
	static Move cast(Mob b, int n) {
		return cast(4, b, n);
	}

	/** form, n, move, least damage the standing player takes, a prop the move shows (or null). */
	static final Object[][] MOVES = {
			{"morphegor", 9, "Mitosis", 0f, "prophet_echo"}, {"morphegor", 10, "FleshTear", 12f, null}, {"morphegor", 11, "CellDivision", 7f, null},
			{"morphegor", 12, "Dissociation", 4f, null}, {"morphegor", 17, "MorphegorDissociate", 8f, "prophet_part"},
			{"morphegor", 19, "FalseMemory", 0f, "prophet_object"}, {"morphegor", 21, "IntrusiveThought", 16f, "prophet_object"},
			{"morphegor", 22, "ThoughtBeforeFlesh", 0f, "prophet_object"},
			{"morphegor_split", 13, "Hallucinations", 8f, null}, {"morphegor_split", 14, "PsychicScream", 6f, null},
			{"morphegor_split", 15, "Shatter", 14f, null}, {"morphegor_split", 16, "Reassembly", 12f, null},
			{"morphegor_split", 18, "MorphegorSplitSmash", 20f, "prophet_part"}, {"morphegor_split", 23, "TwoWounds", 0f, "prophet_object"},
			{"morphegor_split", 24, "Gestation", 0f, "prophet_object"}, {"morphegor_split", 25, "CerebralMolt", 0f, "prophet_object"},
			{"morphegor_split", 26, "Schism", 0f, null}, {"morphegor_split", 27, "NoCentre", 10f, "prophet_object"}};

	@Test
	void eachNumberDrawnStartsItsMoveWhichLandsOnAStandingPlayer() {
		for (Object[] m : MOVES) {
			Mob b = boss((String) m[0]);
			// A null result means the number drew no move, which the next line reports with that
			// number.
			Move move = cast(b, (int) m[1]);
			assertNotNull(move, "move " + m[1]);
			assertEquals(m[2], move.getClass().getSimpleName());
			// Damage and props are read only after the move has run to its end, so hits from its
			// later phases count.
			finish(b);
			// The column is a lower bound, so rows with 0f pass on any damage and rely on the prop
			// or switch checks instead.
			assertTrue(taken() >= (float) m[3], m[2] + " hits the player: " + hits);
			if (m[4] != null)
				assertTrue(props.contains(m[4]), m[2] + " shows " + m[4] + ": " + props);
			switch ((int) m[1]) {
				case 14, 21 -> assertTrue(p.hasEffect(MobEffects.NAUSEA));
				// The player stands 8 away, so a jump of 6 further from him leaves the boss about
				// 14 away, over the 12 checked.
				case 19 -> assertTrue(b.distanceTo(p) > 12, "he jumps 6 away from the target");
				case 24 -> assertTrue(props.contains("limp") || props.contains("split"), "surviving sacs hatch");
				case 25 -> assertTrue(b.position().distanceTo(new net.minecraft.world.phys.Vec3(arena + 0.5, 64, 8.5)) > 12, "his brain reached the husk: he moved there");
				case 26 -> {
					float h = b.getHealth();
					b.hurtServer(level, level.damageSources().magic(), 10);
					// 10 magic damage must remove exactly 17 health, that is 10 × 1.7.
					assertEquals(17, h - b.getHealth(), 0.01f, "he stood still between the marks: exposed x1.7");
				}
				default -> {
				}
			}
			clean(b);
		}
	}

	@Test
	void stolenInstinctLearnsTheFirstKindOfHitAndThenShrugsItOff() {
		Mob b = boss("morphegor");
		// A 40 base attack makes melee hits large enough for the ratio checks below; it is set
		// back to 1 at the end.
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(40);
		game.teleport(arena + 0.5, 64, 5.5);
		// Waiting 20 ticks before each melee hit lets the boss's hurt-invulnerability lapse, so
		// every hit lands in full.
		game.tick(20);
		float h = b.getHealth();
		game.attack(b);
		float plain = h - b.getHealth();
		game.tick(20);
		cast(b, 20);
		game.tick(2);
		h = b.getHealth();
		game.attack(b);
		// The first hit after move 20 must cost exactly the baseline measured before the cast.
		assertEquals(plain, h - b.getHealth(), 0.01f, "the first hit passes and is learned");
		game.tick(20);
		h = b.getHealth();
		game.attack(b);
		float learned = h - b.getHealth();
		// The window 0.1–0.25 brackets ×0.2 with room for armour; with plain = 30, learned must
		// fall between 3 and 7.5.
		assertTrue(learned > 0.1f * plain && learned < 0.25f * plain, "melee learned: x0.2 (before armour): " + learned + " of " + plain);
		h = b.getHealth();
		// Cleared so the magic hit right after the melee hit is not absorbed by invulnerability
		// frames.
		b.invulnerableTime = 0;
		b.hurtServer(level, level.damageSources().magic(), 40);
		// A different damage kind is amplified instead: 40 magic removes 64.
		assertEquals(1.6f * 40, h - b.getHealth(), 0.05f, "another kind: x1.6");
		p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
		clean(b);
	}

	@Test
	void killingTheCrawlingBrainCostsHimAndExposesHim() {
		Mob b = boss("morphegor_split");
		cast(b, 25);
		game.tick(10);
		// Takes the first ProphetObjectEntity within 30 blocks of the boss as the brain that move
		// 25 spawned.
		var brain = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(30)).get(0);
		float h = b.getHealth();
		brain.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		game.tick(1);
		// Killing the brain must cost the boss exactly a tenth of his max health.
		assertEquals(0.1f * b.getMaxHealth(), h - b.getHealth(), 0.01f, "10% for the lost brain");
		assertFalse(ProphetMoves.busy(b));
		game.tick(20);
		h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		// 10 magic damage removes 16 once he is exposed, that is ×1.6.
		assertEquals(16, h - b.getHealth(), 0.01f, "exposed x1.6");
		clean(b);
	}
}
