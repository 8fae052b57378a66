/*
 * Checks the rules a boss fight adds, in one shared game with a survival player. The rules covered
 * are the damage a boss ignores, debuff caps near a boss, the reset when the player dies, how loot
 * is raised and kept, and the limit on minions in one place. The setup adds a highest-priority
 * drops listener so a tagged mob yields one bone to stand for loot. clear runs after each test to
 * discard nearby entities and to put the player back at the origin, alive, at full health and with
 * no effects.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Boss fight rules: the self-damage shield, debuff caps near a boss, the reset when the last player dies. */
class BossRulesTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
		game.player().setGameMode(GameType.SURVIVAL);
		// a mob without an entity loot table drops nothing: a tagged mob drops one bone, standing in for its loot
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LivingDropsEvent e) -> {
			// Only mobs tagged standin_loot get the bone, so other deaths in these tests drop
			// nothing extra.
			if (e.getEntity().getTags().contains("standin_loot"))
				e.getDrops().add(new net.minecraft.world.entity.item.ItemEntity(level, e.getEntity().getX(), e.getEntity().getY(), e.getEntity().getZ(), new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BONE)));
		});
	}

	/** What a test left (a boss in its death animation, a move's props, a dead player) goes before the next. */
	@org.junit.jupiter.api.AfterEach
	void clear() {
		// Discards every entity except the player within 200 blocks of the player.
		level.getEntitiesOfClass(net.minecraft.world.entity.Entity.class, new net.minecraft.world.phys.AABB(game.player().blockPosition()).inflate(200), e -> e != game.player()).forEach(net.minecraft.world.entity.Entity::discard);
		// A test may leave the player dead, so it is respawned before being reset.
		ServerPlayer p = game.player().isAlive() ? game.player() : game.respawn();
		p.setGameMode(GameType.SURVIVAL);
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		p.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
		p.fallDistance = 0;
		game.teleport(0.5, 64, 0.5);
	}

	static Mob spawn(String path, int dz) {
		// Spawns dz blocks south of the player, with AI off so the mob stays where it is put.
		Mob m = StandIns.spawn(path, level, game.player().blockPosition().south(dz), EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	@Test
	void bossesIgnoreDamageFromThemselvesTheirHelpersAndTheWorldButNotFromPlayers() {
		Mob baal = spawn("baal", 5);
		Mob minion = spawn("gargamaw_minion", 7);
		DamageSources ds = level.damageSources();
		float h = baal.getHealth();
		// A hit from a minion, from the boss itself, from suffocation, from cramming, from an
		// explosion with no source and from a falling block each deals 10, and the boss's health
		// must not move.
		baal.hurtServer(level, ds.mobAttack(minion), 10);
		baal.hurtServer(level, ds.mobAttack(baal), 10);
		baal.hurtServer(level, ds.inWall(), 10);
		baal.hurtServer(level, ds.cramming(), 10);
		baal.hurtServer(level, ds.explosion(null, null), 10);
		baal.hurtServer(level, ds.fallingBlock(minion), 10);
		assertEquals(h, baal.getHealth());
		// a plain mob is not shielded
		float mh = minion.getHealth();
		// One point of suffocation lands on the plain mob, showing the shield applies only to
		// bosses.
		minion.hurtServer(level, ds.inWall(), 1);
		assertEquals(mh - 1, minion.getHealth(), 1e-4);
		baal.hurtServer(level, ds.playerAttack(game.player()), 10);
		assertTrue(baal.getHealth() < h, "a player's hit lands (less its armour)");
		baal.hurtServer(level, ds.genericKill(), Float.MAX_VALUE);
		assertFalse(baal.isAlive(), "damage that bypasses invulnerability still kills");
		minion.discard();
	}

	@Test
	void nearABossWeaknessIsCappedThenLockedOut() {
		ServerPlayer p = game.player();
		Mob boss = spawn("gomoria", 10);
		// 600 ticks at amplifier 5 is cut on the way in to 40 ticks at amplifier 1, that is,
		// Weakness II for two seconds.
		p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 5));
		MobEffectInstance w = p.getEffect(MobEffects.WEAKNESS);
		assertNotNull(w);
		assertEquals(40, w.getDuration());
		assertEquals(1, w.getAmplifier());
		// 60 ticks outlast the 40-tick capped effect, so it has run out.
		game.tick(60);
		assertFalse(p.hasEffect(MobEffects.WEAKNESS));
		p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 0));
		assertFalse(p.hasEffect(MobEffects.WEAKNESS), "locked for 100 ticks after the capped one");
		game.tick(100);
		// Blindness of 600 ticks is cut to 100 but, unlike weakness, is not locked out.
		p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 600, 0));
		assertEquals(100, p.getEffect(MobEffects.BLINDNESS).getDuration());
		p.removeAllEffects();
		// with no boss near, effects are untouched
		boss.discard();
		game.tick(1);
		p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 5));
		assertEquals(600, p.getEffect(MobEffects.WEAKNESS).getDuration());
		p.removeAllEffects();
	}

	@Test
	void aBossHealsAndForgetsWhenTheLastPlayerNearItDies() {
		ServerPlayer p = game.player().isAlive() ? game.player() : game.respawn();
		p.setGameMode(GameType.SURVIVAL);
		Mob boss = spawn("valamon", 12);
		// Half health and a set target give the reset something to undo.
		boss.setHealth(boss.getMaxHealth() / 2);
		boss.setTarget(p);
		// A second boss is killed before the player so the test can check it stays dead through
		// the reset.
		Mob slain = spawn("baal", 14);
		slain.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(p.isDeadOrDying());
		assertEquals(boss.getMaxHealth(), boss.getHealth());
		assertNull(boss.getTarget());
		assertFalse(slain.isAlive(), "a slain boss still in its death animation stays dead");
		game.respawn().setGameMode(GameType.SURVIVAL);
		boss.discard();
	}

	@Test
	void bossLootRisesOutOfAHoleAndNeverDespawns() {
		BlockPos cave = new BlockPos(40, 50, 40); // near the player, where entities tick
		for (BlockPos q : BlockPos.betweenClosed(cave.offset(-1, 0, -1), cave.offset(1, 2, 1)))
			level.setBlock(q, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		// (an animated boss's loot falls where it died, when its death animation ends: see MacabreDeath)
		Mob boss = StandIns.spawn("meshuggeneh", level, cave, EntitySpawnReason.COMMAND);
		boss.addTag("standin_loot");
		boss.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		// Drops are read with no tick in between, so the item is seen where it was placed on
		// death.
		var drops = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, boss.getBoundingBox().inflate(16), e -> true);
		assertEquals(1, drops.size());
		var drop = drops.get(0);
		// The cleared air runs from y 50 to 52, so 52 is its top, just under the rock at 53.
		assertEquals(52, drop.getY(), 1e-6, "raised through the open cave, not into the rock above it");
		assertTrue(drop.isInvulnerable());
		assertEquals(-32768, drop.getAge(), "unlimited lifetime");
		// a plain mob's loot stays where it fell
		Mob plain = StandIns.spawn("crawler", level, cave, EntitySpawnReason.COMMAND);
		plain.addTag("standin_loot");
		plain.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		game.tick(60); // its death animation
		// The plain mob's drop is the only non-invulnerable item below y 51, so it stayed on the
		// cave floor.
		assertEquals(1, level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, boss.getBoundingBox().inflate(16), e -> !e.isInvulnerable() && e.getY() < 51).size());
	}

	@Test
	void noMoreThanTwelveMinionsGatherInOnePlace() {
		BlockPos at = new BlockPos(-300, 64, 300);
		// 13 clones are spawned over 4 blocks east of the same spot; only 12 may remain within 48
		// blocks.
		for (int i = 0; i < 13; i++)
			StandIns.spawn("gomoria_clone", level, at.east(i % 4), EntitySpawnReason.COMMAND);
		assertEquals(12, level.getEntitiesOfClass(Mob.class, new net.minecraft.world.phys.AABB(at).inflate(48), e -> e.getType() == StandIns.type("gomoria_clone")).size());
	}
}
