/*
 * Drives a server-side game through set tick counts to check what the mod's afflictions do. Acid
 * pools remove dropped items and build corrosion on a mob standing in them, the marsh stacks rigor
 * on a still player, and infection adds different effects depending on how long it lasts. A worm
 * bursts from a mob when its parasite runs out, and the dead cat item keeps a player from dying.
 * One Game and its overworld are started in start() and shared by every test, so each test works
 * at its own coordinates and removes what it spawned. Player tests get a known state from
 * survival() and leave the player in creative mode.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the world does to bodies: acid digests and corrodes, the marsh stiffens, infection and parasites worsen, the dead cat cheats death. */
class AfflictionsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * Returns the live player in a fixed state: it respawns first if an earlier test left the
	 * player dead, then clears effects and refills health so leftovers cannot change a result.
	 */
	static ServerPlayer survival() {
		ServerPlayer p = game.player().isAlive() ? game.player() : game.respawn();
		p.setGameMode(GameType.SURVIVAL);
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		return p;
	}

	@Test
	void acidDigestsDroppedItemsAndCorrodesWhatStandsInIt() {
		// Two acid blocks sit side by side and the zombie stands on the east one; dry is four
		// blocks east of pool and outside both, as the control spot.
		BlockPos pool = new BlockPos(10, 64, -10), dry = new BlockPos(14, 64, -10);
		game.place("macabre:acid_pool", pool);
		game.place("macabre:acid_pool", pool.east());
		ItemEntity bread = new ItemEntity(level, pool.getX() + 0.5, 64.1, pool.getZ() + 0.5, new ItemStack(Items.BREAD));
		ItemEntity kept = new ItemEntity(level, dry.getX() + 0.5, 64.1, dry.getZ() + 0.5, new ItemStack(Items.BREAD));
		for (ItemEntity e : new ItemEntity[] {bread, kept}) {
			// Pickup is disabled so only the acid can remove the bread.
			e.setNeverPickUp();
			level.addFreshEntity(e);
		}
		Mob zombie = EntityType.ZOMBIE.spawn(level, pool.east(), EntitySpawnReason.COMMAND);
		// Without AI the zombie stays in the acid, and 100 health keeps it alive through 90 ticks
		// of corrosion so its stacks can still be read.
		zombie.setNoAi(true);
		zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
		zombie.setHealth(100);
		ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
		zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, chest);
		// 60 and then 30 more ticks bracket the 80-tick digestion time: the bread must still exist
		// at 60 and be gone by 90.
		game.tick(60);
		assertTrue(bread.isAlive(), "not before 80 ticks in acid");
		game.tick(30);
		assertFalse(bread.isAlive(), "digested");
		assertTrue(kept.isAlive(), "outside acid it lies");
		// 10 stacks per 5 ticks: 180 after 90 ticks, at 120 and up it bites each second
		assertEquals(4, zombie.getEffect(MacabreEffects.CORRODED).getAmplifier());
		assertTrue(zombie.getHealth() < 100, "corrosion bites");
		// Armour wears in steps of two, so the damage value must be a positive even number.
		assertTrue(chest.getDamageValue() > 0 && chest.getDamageValue() % 2 == 0, "and wears armour by 2: " + chest.getDamageValue());
		// out of the acid the stacks ebb by 5 every 5 ticks
		int stacks = zombie.getPersistentData().getIntOr("macabreCorroded", 0);
		// Moves the zombie to x 14.5, z -6.5, beside the dry spot and clear of both acid blocks.
		zombie.teleportTo(dry.getX() + 0.5, 64, dry.getZ() + 3.5);
		game.tick(20);
		// 20 ticks is four 5-tick steps of 5 each, so the stored count must fall by exactly 20.
		assertEquals(stacks - 20, zombie.getPersistentData().getIntOr("macabreCorroded", 0));
		zombie.discard();
		kept.discard();
		// Flag 3 updates neighbours and notifies clients; removing both acid blocks leaves the
		// ground free for other tests.
		level.setBlock(pool, Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(pool.east(), Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void standingStillInTheMortemMarshStiffensThePlayer() {
		ServerPlayer p = survival();
		// Remembers the biome under the player so it can be put back afterwards.
		var plains = level.getBiome(p.blockPosition());
		// Puts the marsh under the player by changing the level's default biome, so the player
		// never has to move.
		level.setDefaultBiome(game.server().registryAccess().lookupOrThrow(Registries.BIOME).get(StandIns.id("mortem_marsh")).orElseThrow());
		// Ticks one at a time until rigor reaches 150. At 15 per half second that takes ten steps,
		// about 100 ticks, and the 300-tick cap makes a broken rule fail the assertion instead of
		// looping forever.
		for (int t = 0; t < 300 && p.getPersistentData().getIntOr("macabreRigor", 0) < 150; t++)
			game.tick(1);
		assertEquals(150, p.getPersistentData().getIntOr("macabreRigor", 0), "15 every half second still");
		assertEquals(2, p.getEffect(MacabreEffects.RIGOR).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		level.setDefaultBiome(plains);
		p.removeAllEffects();
		// With stored rigor and effects cleared, any RIGOR present after 10 ticks could only come
		// from the marsh rule, which the plains should not trigger.
		p.getPersistentData().putInt("macabreRigor", 0);
		game.tick(10);
		assertFalse(p.hasEffect(MacabreEffects.RIGOR), "not outside the marsh");
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void aLongInfectionWeakensStarvesAndWithers() {
		ServerPlayer p = survival();
		// The command takes seconds, so 120 means 2400 ticks: a long infection, unlike the
		// 500-tick one added below.
		game.command("/effect give @s macabre:infected 120");
		assertTrue(p.hasEffect(MacabreEffects.INFECTED));
		boolean withered = false;
		// Polls every tick across one 80-tick period so that wither is caught whenever in that
		// period it is applied.
		for (int t = 0; t < 80; t++) {
			game.tick(1);
			withered |= p.hasEffect(MobEffects.WITHER);
		}
		assertTrue(withered, "withers every 80 ticks");
		assertTrue(p.hasEffect(MobEffects.WEAKNESS) && p.hasEffect(MobEffects.HUNGER));
		p.removeAllEffects();
		p.addEffect(new MobEffectInstance(MacabreEffects.INFECTED, 500));
		game.tick(80);
		assertTrue(p.hasEffect(MobEffects.WEAKNESS));
		assertFalse(p.hasEffect(MobEffects.HUNGER) || p.hasEffect(MobEffects.WITHER), "a short one only weakens");
		p.removeAllEffects();
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void aWormBurstsFromAHostWhoseParasiteRunsOut() {
		Mob host = EntityType.ZOMBIE.spawn(level, new BlockPos(-10, 64, -10), EntitySpawnReason.COMMAND);
		host.setNoAi(true);
		Mob attacker = EntityType.ZOMBIE.spawn(level, new BlockPos(-14, 64, -10), EntitySpawnReason.COMMAND);
		attacker.setNoAi(true);
		// A 20-tick parasite runs out well inside the 40-tick polling window below.
		host.addEffect(new MobEffectInstance(MacabreEffects.PARASITE, 20));
		// The hit from the second zombie records it as the host's attacker, which the worm must
		// later target. Health is read after this hit, so only the burst's own damage is measured.
		host.hurtServer(level, level.damageSources().mobAttack(attacker), 1);
		float before = host.getHealth();
		java.util.List<com.gallatix.macabrefix.entity.MacabreCritters.BurstWormEntity> worms = java.util.List.of();
		// Stops as soon as a worm appears within four blocks, so the health check sees the burst
		// damage and not anything that happens later.
		for (int t = 0; t < 40 && worms.isEmpty(); t++) {
			game.tick(1);
			worms = level.getEntitiesOfClass(com.gallatix.macabrefix.entity.MacabreCritters.BurstWormEntity.class, new AABB(host.blockPosition()).inflate(4), e -> true);
		}
		assertEquals(1, worms.size(), "a worm bursts out when the effect runs out");
		assertEquals(before - 4, host.getHealth(), 1e-4, "4 damage as it bursts out");
		assertSame(attacker, worms.get(0).getTarget(), "it goes for whoever hurt its host");
		worms.forEach(w -> w.discard());
		attacker.discard();
		host.discard();
	}

	@Test
	void theDeadCatSavesAPlayerFromDeathAtTheCostOfAHeart() {
		ServerPlayer p = survival();
		p.getInventory().add(new ItemStack(MacabreModItems.DEAD_CAT.get()));
		// Float.MAX_VALUE kill damage would kill any player, so surviving shows that the cat took
		// the death.
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(p.isAlive(), "the cat takes the death");
		// The normal 20 max health minus one heart (2) gives 18, and health is refilled to that
		// new maximum.
		assertEquals(18, p.getMaxHealth(), 1e-4);
		assertEquals(18, p.getHealth(), 1e-4);
		assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());
		assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));
		// the ninth save, from the offhand, uses the cat up and costs another heart
		p.getInventory().clearContent();
		ItemStack old = new ItemStack(MacabreModItems.DEAD_CAT.get());
		// Writes a use count of 8 into the stack's custom data, so the next save brings it to
		// nine.
		net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, old, t -> t.putInt("macabre_deadcat_uses", 8));
		p.setItemInHand(net.minecraft.world.InteractionHand.OFF_HAND, old);
		game.tick(20);
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(p.isAlive());
		assertTrue(p.getOffhandItem().isEmpty(), "used up");
		// The second heart is gone: 18 - 2 = 16.
		assertEquals(16, p.getMaxHealth(), 1e-4);
		// a cat kept in the eye pouch also saves, and its use is written back to the pouch
		var pouch = com.gallatix.macabrefix.eye.MacabreEyeInv.load(p);
		// load and save move the pouch in and out of the player. The edit must be saved before the
		// kill, and the pouch reloaded afterwards to see the cat's new count.
		pouch.setItem(3, new ItemStack(MacabreModItems.DEAD_CAT.get()));
		com.gallatix.macabrefix.eye.MacabreEyeInv.save(p, pouch);
		game.tick(20);
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(p.isAlive());
		ItemStack kept = com.gallatix.macabrefix.eye.MacabreEyeInv.load(p).getItem(3);
		// A fresh cat records its first use as 1.
		assertEquals(1, kept.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA).copyTag().getIntOr("macabre_deadcat_uses", 0));
		// Empties the slot and saves it, so the next kill is a real death with nothing to prevent
		// it.
		pouch.setItem(3, ItemStack.EMPTY);
		com.gallatix.macabrefix.eye.MacabreEyeInv.save(p, pouch);
		// a real death clears the penalty
		game.tick(20);
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(p.isDeadOrDying());
		ServerPlayer back = game.respawn();
		// After a real death and respawn, max health is back at the full 20.
		assertEquals(20, back.getMaxHealth(), 1e-4);
		back.setGameMode(GameType.CREATIVE);
	}
}
