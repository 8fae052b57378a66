/*
 * Checks server-side rules on players and mobs inside one shared game: acid rain damage, the detox
 * pool, throttled ticking of distant mobs, cancelled natural spawns and fixed boss stats. Start
 * looks up three mob types, registers the pool block and adds a listener that counts post-tick
 * events per entity in TICKS, so throttling is measured as a difference in counts. Tests change
 * weather, default biome, game mode, food, blocks and effects and undo most of them at the end,
 * since later tests run in the same world.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server-side rules on players and mobs: acid rain, detox pool, far-mob throttle, spawn guard, boss stats. */
class MobRulesTest {
	static Game game;
	static EntityType<? extends Mob> crawler, baal, gargamaw;
	/**
	 * Counts are never reset, so each test takes a count before ticking and compares the
	 * difference afterward; the map is concurrent because the listener writes while tests read.
	 */
	static final java.util.Map<net.minecraft.world.entity.Entity, Integer> TICKS = new java.util.concurrent.ConcurrentHashMap<>();

	static int ticks(Mob m) {
		// An entity that has not ticked yet counts as 0.
		return TICKS.getOrDefault(m, 0);
	}

	@BeforeAll
	static void start() {
		game = Game.start(true);
		crawler = StandIns.type("crawler");
		baal = StandIns.type("baal");
		gargamaw = StandIns.type("gargamaw");
		// not registered by the build's registers yet
		StandIns.block("detox_pool");
		NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> TICKS.merge(e.getEntity(), 1, Integer::sum));
	}

	/**
	 * The tests read a null result from this spawn as a cancelled spawn.
	 */
	static Mob spawn(EntityType<? extends Mob> type, BlockPos pos, EntitySpawnReason reason) {
		return type.spawn(game.overworld(), pos, reason);
	}

	@Test
	void acidRainBitesOnlySurvivalPlayersInRainInAcidBiomes() {
		ServerPlayer p = game.player();
		Registry<Biome> biomes = game.server().registryAccess().lookupOrThrow(Registries.BIOME);
		Holder<Biome> plains = game.overworld().getBiome(p.blockPosition());
		Holder<Biome> acid = biomes.get(Identifier.fromNamespaceAndPath("macabre", "tumor_peaks")).orElseThrow();
		ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
		p.setItemSlot(EquipmentSlot.CHEST, chest);
		game.setWeather("rain");
		p.setHealth(p.getMaxHealth());
		// creative: never bitten
		game.overworld().setDefaultBiome(acid);
		p.setGameMode(GameType.CREATIVE);
		// 1200 ticks is 30 checks of 40 ticks each, the same window the acid check below uses.
		game.tick(1200);
		assertEquals(p.getMaxHealth(), p.getHealth());
		// survival in a plain biome: never bitten
		p.setGameMode(GameType.SURVIVAL);
		game.overworld().setDefaultBiome(plains);
		game.tick(1200);
		assertEquals(p.getMaxHealth(), p.getHealth());
		assertEquals(0, chest.getDamageValue());
		// survival in the acid biome: armour wears by 5 a bite, health drops (below 18 food no natural healing undoes the bites)
		p.getFoodData().setFoodLevel(17);
		game.overworld().setDefaultBiome(acid);
		game.tick(1200);
		assertTrue(p.getHealth() < p.getMaxHealth(), "no bite in 30 checks");
		// Any wear must be a multiple of 5, since each bite wears the chestplate by 5.
		assertTrue(chest.getDamageValue() > 0 && chest.getDamageValue() % 5 == 0, "wear " + chest.getDamageValue());
		game.overworld().setDefaultBiome(plains);
		game.setWeather("clear");
		p.setGameMode(GameType.CREATIVE);
		p.setHealth(p.getMaxHealth());
		p.getFoodData().setFoodLevel(20);
	}

	@Test
	void detoxPoolClearsOneHarmfulEffectPerCheckAndDrawsIdleMobs() {
		ServerPlayer p = game.player();
		BlockPos at = new BlockPos(200, 64, 200);
		game.teleport(200.5, 64, 200.5);
		p.addEffect(new MobEffectInstance(MobEffects.POISON, 2000));
		p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 2000));
		p.addEffect(new MobEffectInstance(MobEffects.SPEED, 2000));
		// Forty ticks off the pool is one full check period, so nothing cleared here means the
		// pool is needed.
		game.tick(40);
		assertEquals(3, p.getActiveEffects().size(), "off the pool nothing is cleared");
		game.place("macabre:detox_pool", at.below());
		// A crawler 8 blocks east with AI off: any target it gains comes from the pool, not from
		// its own goals.
		Mob idle = spawn(crawler, at.east(8), EntitySpawnReason.COMMAND);
		idle.setNoAi(true);
		game.tick(40);
		// One check of 40 ticks removes one harmful effect; the next removes the other, and speed
		// is left alone.
		assertEquals(2, p.getActiveEffects().size(), "one harmful effect per check");
		assertSame(p, idle.getTarget());
		game.tick(40);
		assertEquals(1, p.getActiveEffects().size());
		assertTrue(p.hasEffect(MobEffects.SPEED), "beneficial effects stay");
		game.overworld().setBlock(at.below(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		idle.discard();
		p.removeAllEffects();
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void farMacabreMobsTickOneTickInFourExceptBosses() {
		BlockPos spawn = game.player().blockPosition();
		Mob near = spawn(crawler, spawn.east(5), EntitySpawnReason.COMMAND);
		Mob far = spawn(crawler, spawn.east(3000), EntitySpawnReason.COMMAND);
		Mob farBoss = spawn(baal, spawn.west(3000), EntitySpawnReason.COMMAND);
		for (Mob m : new Mob[] {near, far, farBoss})
			m.setNoAi(true);
		// Baselines, since TICKS already holds counts from earlier tests.
		int n0 = ticks(near), f0 = ticks(far), b0 = ticks(farBoss);
		game.tick(40);
		assertEquals(40, ticks(near) - n0);
		// A far mob ticks one tick in four, so 40 server ticks give it 10.
		assertEquals(10, ticks(far) - f0);
		assertEquals(40, ticks(farBoss) - b0, "bosses are exempt");
		near.discard();
		far.discard();
		farBoss.discard();
	}

	@Test
	void naturalMacabreSpawnsAreCancelledOutsideThePit() {
		BlockPos pos = game.player().blockPosition().north(10);
		// Natural and spawner spawns 10 blocks north of the player are cancelled outright, while a
		// spawn egg goes through.
		assertNull(spawn(crawler, pos, EntitySpawnReason.NATURAL));
		assertNull(spawn(crawler, pos, EntitySpawnReason.SPAWNER));
		Mob egg = spawn(crawler, pos, EntitySpawnReason.SPAWN_ITEM_USE);
		assertNotNull(egg, "spawn eggs pass");
		egg.discard();
	}

	@Test
	void bossesGetFixedStatsOnceOnJoin() {
		BlockPos pos = game.player().blockPosition().south(10);
		Mob b = spawn(baal, pos, EntitySpawnReason.COMMAND);
		// Baal's attack damage is set to a fixed 50 as it joins the world.
		assertEquals(50, b.getAttributeBaseValue(Attributes.ATTACK_DAMAGE));
		assertEquals(b.getMaxHealth(), b.getHealth(), "a boss at full health is healed to the new maximum");
		Mob g = spawn(gargamaw, pos, EntitySpawnReason.COMMAND);
		// Read now, before baal's maximum is overwritten with 20 below, and checked at the end.
		double baalMax = b.getAttributeBaseValue(Attributes.MAX_HEALTH), gargamawMax = g.getAttributeBaseValue(Attributes.MAX_HEALTH);
		assertEquals(0.18, g.getAttributeBaseValue(Attributes.MOVEMENT_SPEED), 1e-9, "gargamaw's speed is capped");
		// a hurt boss joining again keeps its health and is not set twice
		b.setHealth(100);
		// Joining again after its maximum is changed to 20 must leave the 20 in place, which shows
		// the fixed stats are applied once per mob.
		b.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
		game.overworld().addFreshEntity(b);
		assertEquals(20, b.getAttributeBaseValue(Attributes.MAX_HEALTH), "the fixed stats are not set again");
		Mob other = spawn(crawler, pos, EntitySpawnReason.COMMAND);
		assertEquals(20, other.getAttributeBaseValue(Attributes.MAX_HEALTH), "other mobs untouched");
		b.discard();
		g.discard();
		other.discard();
		// the fixed healths are set as the base values (the game's max_health cap applies on top of them)
		assertAll(() -> assertEquals(2800, baalMax, "baal"), () -> assertEquals(3200, gargamawMax, "gargamaw"));
	}
}
