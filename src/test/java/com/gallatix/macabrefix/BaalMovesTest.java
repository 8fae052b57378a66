/*
 * Checks Baal's prophet moves through the arena helpers inherited from ProphetArena. For each
 * move, a fresh boss is made, a numbered draw is cast, the move is run to its end, and the damage
 * and props it left are read back before the boss is cleaned away. The MOVES table drives one loop
 * test. A second test covers draws whose outcome depends on a wall or on the boss's health.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Baal's moves (ProphetMoves family 0), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class BaalMovesTest extends ProphetArena {
	/**
	 * Fixes the family to 0, so every call here draws from Baal's set; n is the draw number that
	 * picks the move.
	 */
	static Move cast(Mob b, int n) {
		return cast(0, b, n);
	}

	/** n, move, least damage the standing player takes, a prop the move shows (or null). */
	static final Object[][] MOVES = {
			{8, "Unmaking", 6f, null}, {9, "Collapse", 20f, null}, {10, "Entropy", 10f, null}, {11, "RuinRain", 9f, "block_display"},
			{12, "HeatDeath", 18f, null}, {13, "BaalClap", 12f, "prophet_part"}, {14, "BaalBarrage", 10f, "prophet_part"},
			{15, "FuneralOrbit", 5f, "block_display"}, {16, "Cathedral", 16f, "prophet_object"}, {17, "EarthRemembers", 12f, null},
			{18, "HeavenFalls", 11f, "prophet_object"}, {19, "WeightOfTheWorld", 3f, "prophet_object"}, {20, "Heartbeat", 6f, "prophet_object"},
			{21, "HeldOpen", 12f, "block_display"}, {22, "WorldBends", 14f, "prophet_part"}};

	@Test
	void eachNumberDrawnStartsItsMoveWhichLandsOnAStandingPlayer() {
		// Each row gets its own boss and ends with clean, so the damage and props of one move are
		// not counted toward the next.
		for (Object[] m : MOVES) {
			Mob b = boss("baal");
			Move move = cast(b, (int) m[0]);
			assertNotNull(move, "move " + m[0]);
			assertEquals(m[1], move.getClass().getSimpleName());
			finish(b);
			assertTrue(taken() >= (float) m[2], m[1] + " hits the player: " + hits);
			// A null fourth column means the move is not checked for any prop.
			if (m[3] != null)
				assertTrue(props.contains(m[3]), m[1] + " shows " + m[3] + ": " + props);
			switch ((int) m[0]) {
				// Unmaking must leave at least one air block in the 53 by 53 square one layer
				// under the boss, that is, offsets -26 to 26 on each axis.
				case 8 -> assertTrue(BlockPos.betweenClosedStream(b.blockPosition().offset(-26, -1, -26), b.blockPosition().offset(26, -1, 26)).anyMatch(q -> level.getBlockState(q).isAir()), "the beam crumbles ground for good");
				// Amplifier 1 is Wither II, so Collapse must apply the second level rather than
				// the first.
				case 9 -> assertEquals(1, p.getEffect(MobEffects.WITHER).getAmplifier());
				case 10 -> assertTrue(p.hasEffect(MobEffects.WITHER) && p.hasEffect(MobEffects.SLOWNESS));
				default -> {
				}
			}
			clean(b);
		}
	}

	@Test
	void heatDeathSparesAPlayerBehindAWallAndFirstTouchNeedsHimLow() {
		Mob b = boss("baal");
		// a wall between the player and the core
		BlockPos.betweenClosed(new BlockPos(arena - 3, 64, 2), new BlockPos(arena + 3, 75, 2)).forEach(q -> level.setBlock(q, Blocks.STONE.defaultBlockState(), 3));
		// Draw 12 is HeatDeath, whose 18-point minimum in the table is the bar the walled player
		// must stay under.
		cast(b, 12);
		finish(b);
		assertTrue(taken() < 18, "no line of sight to the core: " + hits);
		clean(b);
		b = boss("baal");
		// The same draw 23 gives a different move by health: FuneralOrbit at full health,
		// FirstTouch at a quarter.
		assertEquals("FuneralOrbit", cast(b, 23).getClass().getSimpleName(), "at full health 23 is the orbit");
		clean(b);
		b = boss("baal");
		b.setHealth(b.getMaxHealth() * 0.25f);
		assertEquals("FirstTouch", cast(b, 23).getClass().getSimpleName());
		finish(b);
		assertTrue(taken() >= 12, "the slam reaches everyone on the ground within 16: " + hits);
		clean(b);
	}
}
