/*
 * Drives boss fights in one shared game. Helpers put a survival player at full health at a chosen
 * spot, spawn mobs by path with AI off, and measure the loss from one hit. Each test sets its
 * fight far from the others, at 300 or 600 blocks out along an axis. The tests cover armour-set
 * damage scaling and tooltip, the Dead God's ability deck and egg, the Hollow Man's telegraph and
 * cooldown, the pull on a distant player, the boss health buff and death particles, and the pulse
 * and launch helpers.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Boss fights: damage by set, the set tooltip, the Dead God's and the Hollow Man's abilities, the pull on far players, health, the death fanfare. */
class BossFightTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	/**
	 * Reuses the player while alive, else respawns it, then moves it and refills its health, so a
	 * test starts from full health in survival.
	 */
	static ServerPlayer survival(double x, double z) {
		ServerPlayer p = game.player().isAlive() ? game.player() : game.respawn();
		p.setGameMode(GameType.SURVIVAL);
		game.teleport(x, 64, z);
		p.setHealth(p.getMaxHealth());
		return p;
	}

	static Mob spawn(String path, BlockPos pos) {
		// AI is off, so the mob stays put and only the test's own calls act on it.
		Mob m = StandIns.spawn(path, level, pos, EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	static float hit(ServerPlayer p, Mob by, float amount) {
		// Health is refilled and invulnerableTime zeroed before each hit, so the returned loss is
		// this hit alone. Without the reset, a hit inside the invulnerability window of the
		// previous one would be reduced or dropped.
		p.setHealth(p.getMaxHealth());
		p.invulnerableTime = 0;
		p.hurtServer(level, level.damageSources().mobAttack(by), amount);
		return p.getMaxHealth() - p.getHealth();
	}

	@Test
	void aFullBossSetTakesMoreFromItsOwnBossAndLessFromOthers() {
		ServerPlayer p = survival(300.5, 0.5);
		Mob baal = spawn("baal", new BlockPos(303, 64, 0)), minion = spawn("gargamaw_minion", new BlockPos(300, 64, 3)), crawler = spawn("crawler", new BlockPos(297, 64, 0));
		// Expected losses from a 4-point hit: 4 with no set, 5 = 4 × 1.25 from the set's own boss,
		// and 3.4 = 4 × 0.85 from another family's minion.
		assertEquals(4, hit(p, baal, 4), 1e-4, "no set worn: unscaled");
		var vars = p.getData(MacabreModVariables.PLAYER_VARIABLES);
		// The worn-set flag is set directly in the player's attached data rather than by equipping
		// armour.
		vars.baalArmor = true;
		assertEquals(5, hit(p, baal, 4), 1e-4, "own boss +25%");
		assertEquals(3.4, hit(p, minion, 4), 1e-4, "another family's minion -15%");
		assertEquals(4, hit(p, crawler, 4), 1e-4, "a plain mob is not scaled");
		// The id baalx begins with baal but is not Baal's family, so the hit must stay unscaled.
		Mob lookalike = spawn("baalx", new BlockPos(300, 64, -3));
		assertEquals(4, hit(p, lookalike, 4), 1e-4, "nor one whose id only starts like a family's");
		lookalike.discard();
		vars.baalArmor = false;
		for (Mob m : new Mob[] {baal, minion, crawler})
			m.discard();
	}

	@Test
	void bossArmourShowsItsFullSetBonusOnlyWhileTheSetIsWorn() {
		ServerPlayer p = game.player();
		Item helmet = MacabreModItems.BAAL_ARMOR_HELMET.get();
		List<Component> before = new ItemStack(helmet).getTooltipLines(Item.TooltipContext.of(game.server().registryAccess()), game.client().player, TooltipFlag.NORMAL);
		p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(helmet));
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MacabreModItems.BAAL_ARMOR_CHESTPLATE.get()));
		p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MacabreModItems.BAAL_ARMOR_LEGGINGS.get()));
		p.setItemSlot(EquipmentSlot.FEET, new ItemStack(MacabreModItems.BAAL_ARMOR_BOOTS.get()));
		// Two ticks let the equipment change reach the client player that the tooltip is built
		// for.
		game.tick(2);
		List<Component> lines = new ItemStack(helmet).getTooltipLines(Item.TooltipContext.of(game.server().registryAccess()), game.client().player, TooltipFlag.NORMAL);
		// Exactly one extra line appears, and the assert below expects it to be the last.
		assertEquals(before.size() + 1, lines.size(), lines.toString());
		assertEquals("Full set: +20 Max Health, +200% Movement Speed, Reduced Gravity", lines.get(lines.size() - 1).getString());
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
			p.setItemSlot(slot, ItemStack.EMPTY);
		game.tick(2);
		assertEquals(before.size(), new ItemStack(helmet).getTooltipLines(Item.TooltipContext.of(game.server().registryAccess()), game.client().player, TooltipFlag.NORMAL).size());
	}

	@Test
	void theDeadGodCastsAProphetAbilityEveryTwoSecondsAndLeavesItsEgg() {
		ServerPlayer p = survival(-300.5, 0.5);
		level.particles.clear(); // an earlier test's shadow particles
		Mob god = StandIns.spawn("dead_god", level, new BlockPos(-300, 64, 12), EntitySpawnReason.COMMAND);
		var d = god.getPersistentData();
		// Ticks until two abilities have been dealt, giving up after 1200 ticks (60 seconds) so a
		// stalled deck fails the assert rather than hanging.
		for (int t = 0; t < 1200 && d.getIntOr("dg_cursor", 0) < 2; t++)
			game.tick(1);
		assertEquals(2, d.getIntOr("dg_cursor", 0), "abilities are dealt from the shuffled deck");
		assertEquals(38, d.getIntArray("dg_order").orElseThrow().length);
		assertTrue(level.particles.stream().anyMatch(e -> e.particle() == MacabreNewContent.SHADOW_GREY));
		BlockPos at = god.blockPosition();
		// A generic kill of Float.MAX_VALUE ends the god in one hit, after which its block
		// position must hold the egg.
		god.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(level.getBlockState(at).is(MacabreDeadGodEgg.EGG));
		level.setBlock(at, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void theHollowManTelegraphsThenFiresAnAbilityAtANearPlayer() {
		survival(0.5, -300.5);
		Mob hollow = StandIns.spawn("the_hollow_man", level, new BlockPos(0, 64, -290), EntitySpawnReason.COMMAND);
		var d = hollow.getPersistentData();
		// The world number is zeroed first, so any value found later was written during this
		// fight.
		MacabreModVariables.MapVariables.get(level).hollow = 0;
		int fired = -1;
		for (int t = 0; t < 200 && fired < 0; t++) {
			game.tick(1);
			// A cooldown above 20 marks the tick an ability fired; the loop gives up after 200
			// ticks.
			if (d.getIntOr("hm_cd", 0) > 20)
				fired = t;
		}
		assertTrue(fired >= 0, "an ability fired and set the cooldown");
		int ability = d.getIntOr("hm_pending", 0);
		assertTrue(ability > 0, "after a telegraph");
		if (ability < 10) // (from 10 they run as a prophet move)
			assertEquals(ability, MacabreModVariables.MapVariables.get(level).hollow, "the others go through the world number to his hurt procedure");
		hollow.discard();
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void aBossPullsAPlayerWhoKeepsAwayAndNeverACreativeOne() {
		ServerPlayer p = survival(600.5, 0.5);
		// a rift's blast would kill a bare 20-health player, whom the move then lets go
		p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
		p.setHealth(1000);
		Mob boss = spawn("gomoria", new BlockPos(600, 64, 25));
		// Sums the STARTED counts under keys 1, 2 and 3, so a new pull is seen whichever key it is
		// counted under.
		int started = MacabreBossPull.STARTED.get(1) + MacabreBossPull.STARTED.get(2) + MacabreBossPull.STARTED.get(3);
		p.setGameMode(GameType.CREATIVE);
		// 60 ticks in creative must start no pull, even with the boss 25 blocks away.
		game.tick(60);
		assertEquals(started, MacabreBossPull.STARTED.get(1) + MacabreBossPull.STARTED.get(2) + MacabreBossPull.STARTED.get(3), "creative: never");
		p.setGameMode(GameType.SURVIVAL);
		// 41 survival ticks are enough for the four far checks in a row, which must start exactly
		// one pull.
		game.tick(41);
		assertEquals(started + 1, MacabreBossPull.STARTED.get(1) + MacabreBossPull.STARTED.get(2) + MacabreBossPull.STARTED.get(3), "four far checks in a row");
		// the tether hauls the player toward the boss (the client moves it), a rift puts them side by side
		boolean together = false;
		for (int t = 0; t < 100 && !together; t++) {
			game.tick(1);
			Vec3 toBoss = boss.position().subtract(p.position()).multiply(1, 0, 1).normalize();
			// Together means within 20 blocks, or moving horizontally toward the boss faster than
			// 1 block per tick. The y parts are zeroed on both vectors so height is ignored.
			together = p.distanceTo(boss) < 20 || p.getDeltaMovement().multiply(1, 0, 1).dot(toBoss) > 1;
		}
		// Max health goes back to 20 before the assert, so a failure does not leave the 1000 base
		// for later tests.
		p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
		assertTrue(together, "brought together: " + p.distanceTo(boss));
		boss.discard();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void bossesGetTheHealthBonusAndDieWithAFanfare() {
		survival(0.5, 600.5);
		Mob baal = spawn("baal", new BlockPos(0, 64, 606));
		var buff = baal.getAttribute(Attributes.MAX_HEALTH).getModifier(StandIns.id("boss_hp_buff"));
		assertNotNull(buff);
		assertEquals(MacabreFixConfig.bossHealthBonus(), buff.amount());
		assertEquals(baal.getMaxHealth(), baal.getHealth(), "full on its first spawn");
		assertNull(spawn("crawler", new BlockPos(0, 64, 603)).getAttribute(Attributes.MAX_HEALTH).getModifier(StandIns.id("boss_hp_buff")), "not for other mobs");
		level.particles.clear();
		level.sounds.clear();
		baal.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		// The death fanfare is checked as a BAAL_PART particle call with a count of exactly 140.
		assertTrue(level.particles.stream().anyMatch(e -> e.particle() == MacabreModParticleTypes.BAAL_PART.get() && e.count() == 140));
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void aBossPulseBleedsAllButItsAlliesHealsItPerHitAndLaunchesByKnockbackResistance() {
		// no move calls pulse yet, so it is called as a move would
		Mob boss = spawn("gomoria", new BlockPos(-600, 64, 0));
		boss.setHealth(100);
		Mob[] zombies = new Mob[3];
		for (int i = 0; i < 3; i++)
			zombies[i] = spawn("crawler", new BlockPos(-602 + 2 * i, 64, 2));
		Mob ally = spawn("gomoria_clone", new BlockPos(-600, 64, -2));
		MobEffectInstance slow = new MobEffectInstance(MobEffects.SLOWNESS, 40);
		Vec3 centre = boss.position();
		// The three crawlers are hit and the ally is excluded by the predicate, so 3 is returned.
		// Each crawler loses 5 and gets slowness, and each hit gives the boss 1 back, taking it
		// from 100 to 103.
		assertEquals(3, BossMoves.pulse(level, boss, 0, centre, 4, 5, 1, e -> e == ally, slow));
		assertEquals(103, boss.getHealth(), 1e-4, "one point of lifesteal a hit");
		for (Mob z : zombies)
			assertTrue(z.getHealth() == z.getMaxHealth() - 5 && z.hasEffect(MobEffects.SLOWNESS));
		assertEquals(ally.getMaxHealth(), ally.getHealth(), "allies are spared");
		zombies[0].getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0.5);
		// With knockback resistance 0.5, the horizontal push of 1 halves to 0.5 on x and z, while
		// the vertical 1 is untouched.
		BossMoves.launch(zombies[0], 1, 1, 1);
		assertEquals(new Vec3(0.5, 1, 0.5), zombies[0].getDeltaMovement(), "vertical push is never resisted");
		boss.discard();
		// Once the caster is discarded, pulse returns -1, here with a null filter and a null
		// effect.
		assertEquals(-1, BossMoves.pulse(level, boss, 0, centre, 4, 5, 1, null, null), "a gone caster pulses nothing");
		for (Mob m : zombies)
			m.discard();
		ally.discard();
	}
}
