/*
 * Runs Gargamaw's numbered moves in the arena provided by ProphetArena and checks the damage,
 * props and effects each leaves. cast forces move n of family 3 on a boss, finish runs the move to
 * its end, and taken, hits and props report what reached the player and what appeared. clean
 * removes the boss. One test loops over the whole MOVES table. A second measures how devoured mobs
 * change the regurgitation move's cues. The third covers the furnace move misfiring when its wrist
 * dies.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Gargamaw's moves (ProphetMoves family 3), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class GargamawMovesTest extends ProphetArena {
	/**
	 * Fixes the family at 3, so callers pass only the boss and the move number.
	 */
	static Move cast(Mob b, int n) {
		return cast(3, b, n);
	}

	/** n, move, least damage the standing player takes, a prop the move shows (or null). */
	static final Object[][] MOVES = {
			{11, "BileFlood", 5f, null}, {12, "MaggotSwarm", 4f, null}, {13, "GutTentacles", 7f, null},
			{14, "GargamawFeast", 12f, "prophet_part"}, {15, "GargamawSuction", 14f, "area_effect_cloud"}, {16, "LastSupper", 0f, "item_display"},
			{17, "InsideConsumer", 10f, "prophet_object"}, {18, "RancidCommunion", 0f, "block_display"}, {19, "Fatberg", 10f, "block_display"},
			{20, "BelchingFurnace", 3f, "prophet_object"}, {21, "ThreeHands", 0f, "prophet_part"}, {22, "MealBeneath", 0f, "prophet_object"},
			{23, "EatsTheHost", 0f, null}, {24, "MawWithoutEnd", 10f, "prophet_part"}};

	@Test
	void eachNumberDrawnStartsItsMoveWhichLandsOnAStandingPlayer() {
		for (Object[] m : MOVES) {
			// Each row gets a fresh boss, so no row's health or effects carry over to the next.
			Mob b = boss("gargamaw");
			// Starting at half health lets heals and self-costs be measured. LastSupper should
			// reach 0.5 + 5 × 4% = 0.70, MealBeneath 0.5 + 5% = 0.55, and EatsTheHost 0.5 - 5 × 3%
			// = 0.35.
			b.setHealth(b.getMaxHealth() / 2);
			Move move = cast(b, (int) m[0]);
			assertNotNull(move, "move " + m[0]);
			// The move's class simple name must equal the table's name, so renaming a move class
			// breaks this check.
			assertEquals(m[1], move.getClass().getSimpleName());
			finish(b);
			assertTrue(taken() >= (float) m[2], m[1] + " hits the player: " + hits);
			// The props check runs only for rows that name a prop.
			if (m[3] != null)
				assertTrue(props.contains(m[3]), m[1] + " shows " + m[3] + ": " + props);
			// Moves without a case here are checked only for damage and props.
			switch ((int) m[0]) {
				case 11 -> assertTrue(p.hasEffect(MobEffects.POISON) && p.getEffect(MobEffects.SLOWNESS).getAmplifier() == 2);
				case 12 -> assertEquals(1, p.getEffect(MobEffects.HUNGER).getAmplifier());
				case 14 -> assertTrue(p.hasEffect(com.gallatix.macabrefix.MacabreEffects.CORRODED), "the acid beam corrodes");
				case 17 -> assertTrue(p.hasEffect(MobEffects.DARKNESS), "swallowed");
				case 16 -> assertEquals(0.7f * b.getMaxHealth(), b.getHealth(), 1f, "five clean organs eaten: 4% each");
				case 22 -> assertEquals(0.55f * b.getMaxHealth(), b.getHealth(), 1f, "no bulge cut: he heals 5%");
				case 23 -> {
					assertEquals(0.35f * b.getMaxHealth(), b.getHealth(), 1f, "5 self-bites of 3%");
					assertTrue(b.hasEffect(MobEffects.STRENGTH) && b.hasEffect(MobEffects.SPEED));
				}
				default -> {
				}
			}
			// Cleaning up before the next boss spawns keeps one row's boss and props out of the
			// next row's checks.
			clean(b);
		}
	}

	@Test
	void mobsDevouredAddVolleysToRegurgitateAndNoGriefingChewsNoBlocks() {
		// Mob griefing is off, so the bite move must leave the ground beneath the boss untouched.
		// It is switched back on at the end.
		level.getGameRules().set(GameRules.MOB_GRIEFING, false, game.server());
		Mob b = boss("gargamaw");
		var fx = com.gallatix.macabrefix.deadgod.DgFx.Msg.TYPE.id();
		// Network.count is a running total of messages sent with this id, so the difference across
		// a cast gives the cues that cast sent.
		int sent = host.loading.Network.count(fx);
		// A first cast of move 10, with nothing eaten yet, gives the plain cue count.
		cast(b, 10);
		finish(b);
		int plain = host.loading.Network.count(fx) - sent;
		clean(b);

		b = boss("gargamaw");
		Mob[] crawlers = new Mob[2];
		for (int i = 0; i < 2; i++) {
			// The two crawlers spawn two blocks north of the boss, one block apart, with AI off so
			// only move 9 moves them.
			crawlers[i] = StandIns.spawn("crawler", level, b.blockPosition().offset(i, 0, -2), EntitySpawnReason.COMMAND);
			crawlers[i].setNoAi(true);
		}
		cast(b, 9);
		finish(b);
		assertTrue(taken() >= 4, "pulled in and bitten: " + hits);
		assertFalse(crawlers[0].isAlive() || crawlers[1].isAlive(), "both crawlers eaten");
		// Every block in the 33 × 33 layer one below the boss must still be non-air.
		assertTrue(BlockPos.betweenClosedStream(b.blockPosition().offset(-16, -1, -16), b.blockPosition().offset(16, -1, 16)).noneMatch(q -> level.getBlockState(q).isAir()), "no griefing: no block chewed");
		// The hits recorded during the bite are cleared before the regurgitation casts.
		hits.clear();
		sent = host.loading.Network.count(fx);
		cast(b, 10);
		finish(b);
		// 2 meals a crawler: 14 chunks, each drawn by a cue; 10 chunks and their bile puddles (one when three land at once) make 13 at most
		assertTrue(plain <= 13 && host.loading.Network.count(fx) - sent >= 14, "cues " + plain + " then " + (host.loading.Network.count(fx) - sent));
		// a chunk falls up to 3.5 beside its aim and lands on what is within 1.3: some in ten casts
		for (int i = 0; i < 10 && !(taken() >= 6 && p.hasEffect(MobEffects.POISON)); i++) {
			cast(b, 10);
			finish(b);
		}
		assertTrue(taken() >= 6 && p.hasEffect(MobEffects.POISON), "of the chunks thrown round him some land: " + hits);
		clean(b);
		level.getGameRules().set(GameRules.MOB_GRIEFING, true, game.server());
	}

	@Test
	void aWristKilledWhileTheFurnaceBuildsMakesItMisfire() {
		Mob b = boss("gargamaw");
		cast(b, 20);
		game.tick(5);
		// The wrist is the first prophet object found within 10 blocks of the boss, 5 ticks into
		// the move. The 1000 damage kills it outright.
		var wrist = level.getEntitiesOfClass(com.gallatix.macabrefix.prophet.ProphetObjectEntity.class, new AABB(b.blockPosition()).inflate(10)).get(0);
		wrist.hurtServer(level, level.damageSources().playerAttack(p), 1000);
		assertFalse(wrist.isAlive());
		float h = b.getHealth();
		finish(b);
		// The misfire must cost him 6% of max health, measured from the health read just before
		// finish.
		assertEquals(0.06f * b.getMaxHealth(), h - b.getHealth(), 0.01f, "the misfire costs him 6%");
		assertTrue(taken() < 3, "no beam: " + hits);
		game.tick(20);
		h = b.getHealth();
		b.hurtServer(level, level.damageSources().magic(), 10);
		// After 20 more ticks, 10 magic damage takes 15 health, which is 10 × 1.5 while he is
		// exposed.
		assertEquals(15, h - b.getHealth(), 0.01f, "exposed x1.5");
		clean(b);
	}
}
