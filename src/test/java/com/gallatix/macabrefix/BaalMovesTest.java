package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Baal's moves (ProphetMoves family 0), each drawn by his own tick and run to its end against a survival player 8 blocks away. */
class BaalMovesTest {
	static Game game;
	static ServerLevel level;
	static ServerPlayer p;
	static final List<Float> hits = new ArrayList<>();
	static final Set<String> props = new TreeSet<>();
	static int arena;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
		// the boss aura's 1-point pulse every 40 ticks (MacabreInflammation) is not the move's
		NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> {
			if (e.getEntity() == p && !(level.getGameTime() % 40 == 0 && e.getNewDamage() == 1f && e.getSource().getEntity() == null))
				hits.add(e.getNewDamage());
		});
	}

	/** Fresh flat ground: the player at its centre, the boss 8 blocks south facing him, his own draws held off. */
	static Mob boss(String path) {
		// whatever a failed check left behind goes first (a left boss would take the next forced draw)
		level.getEntitiesOfClass(Entity.class, new AABB(arena - 100, 0, -100, arena + 100, 200, 100), e -> e != p).forEach(Entity::discard);
		arena += 200;
		game.teleport(arena + 0.5, 64, 0.5);
		p.setHealth(1000);
		p.removeAllEffects();
		p.setDeltaMovement(0, 0, 0);
		game.tick(5);
		hits.clear();
		props.clear();
		Mob b = StandIns.spawn(path, level, new BlockPos(arena, 64, 8), EntitySpawnReason.COMMAND);
		b.setNoAi(true);
		b.setYRot(180);
		b.setYHeadRot(180);
		b.setYBodyRot(180);
		b.getPersistentData().putInt("abilityCooldown", 1000000);
		return b;
	}

	/** His next draw is move n: his own tick writes the world number and the engine starts the move. */
	static Move cast(Mob b, int n) {
		NumberAbilityProcedure.force(0, n);
		b.getPersistentData().putInt("abilityCooldown", 0);
		game.tick(1);
		b.getPersistentData().putInt("abilityCooldown", 1000000);
		return ProphetMoves.running(b);
	}

	static int finish(Mob b) {
		int t = 0;
		for (; t < 400 && ProphetMoves.busy(b); t++) {
			game.tick(1);
			level.getEntitiesOfClass(Entity.class, new AABB(b.blockPosition()).inflate(60), e -> e != p && e != b).forEach(e -> props.add(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()));
		}
		return t;
	}

	/** Damage the move dealt; an aura pulse just before a hit eats up to 1 of it (invulnerability ticks). */
	static float taken() {
		return 1 + (float) hits.stream().mapToDouble(Float::doubleValue).sum();
	}

	static void clean(Mob b) {
		b.discard();
		level.getEntitiesOfClass(Entity.class, new AABB(b.blockPosition()).inflate(80), e -> e != p).forEach(Entity::discard);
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
		for (Object[] m : MOVES) {
			Mob b = boss("baal");
			Move move = cast(b, (int) m[0]);
			assertNotNull(move, "move " + m[0]);
			assertEquals(m[1], move.getClass().getSimpleName());
			finish(b);
			assertTrue(taken() >= (float) m[2], m[1] + " hits the player: " + hits);
			if (m[3] != null)
				assertTrue(props.contains(m[3]), m[1] + " shows " + m[3] + ": " + props);
			switch ((int) m[0]) {
				case 8 -> assertTrue(BlockPos.betweenClosedStream(b.blockPosition().offset(-26, -1, -26), b.blockPosition().offset(26, -1, 26)).anyMatch(q -> level.getBlockState(q).isAir()), "the beam crumbles ground for good");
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
		cast(b, 12);
		finish(b);
		assertTrue(taken() < 18, "no line of sight to the core: " + hits);
		clean(b);
		b = boss("baal");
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
