/*
 * Runs gear and severing checks on one game started without a client. Before each test the player
 * is reset to full health in survival mode at spawn, facing south and level (yaw 0, pitch 0), with
 * an empty inventory and no effects. After each test, every non-player entity within 200 blocks is
 * discarded. dummy and hitUntil work together: the dummy has no AI, and before each hit hitUntil
 * moves it back to its spot, heals it and clears its hurt cooldown. This lets an effect that
 * triggers only by chance be retried many times without the mob dying or drifting off the look
 * ray.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.gear.BoomerangItem;
import com.gallatix.macabrefix.sever.MacabreSever;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tier weapons, boomerangs, the grappling hook, plasma durability and limb severing, on a server without a client (melee aims by the look ray). */
class SubGearSeverTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	@BeforeEach
	void survival() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// An empty inventory leaves slot 0 free, and the mace test reads slot 0 after /give.
		p.getInventory().clearContent();
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		game.teleport(0.5, 64, 0.5);
		p.setYRot(0);
		p.setXRot(0);
	}

	@AfterEach
	void clear() {
		// The 400 by 400 column catches thrown daggers, spears, boomerangs and hooks, so none
		// carry into the next test.
		level.getEntitiesOfClass(Entity.class, new AABB(-200, -64, -200, 200, 320, 200), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
	}

	/** A still dummy south of the player that is healed after every hit, so it takes many. */
	static Mob dummy(String id, double dz) {
		// dz is the distance south of the player's spot, at the same x and height, so the level
		// look ray meets the mob.
		Mob m = (Mob) game.summon(id, new Vec3(0.5, 64, 0.5 + dz));
		m.setNoAi(true);
		m.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(40);
		// Yaw 180 turns the mob north to face the player. The body rotation is set too, so the
		// body agrees with the head.
		m.setYRot(180);
		m.yBodyRot = 180;
		return m;
	}

	/** Up to n melee hits on the mob (healed each time) until the condition holds. */
	static boolean hitUntil(Mob m, int n, java.util.function.BooleanSupplier done) {
		// The start position is recorded so knockback from each hit is undone before the next one.
		Vec3 at = m.position();
		for (int i = 0; i < n && !done.getAsBoolean(); i++) {
			m.setPos(at);
			m.setDeltaMovement(Vec3.ZERO);
			m.setHealth(m.getMaxHealth());
			// Clearing invulnerableTime stops the next hit from being ignored by the hurt
			// cooldown. The 12 ticks before each attack space the blows apart.
			m.invulnerableTime = 0;
			game.tick(12);
			game.attack(m);
		}
		// The condition is checked once more after the loop, so one met by the last hit still
		// counts. false means n hits were not enough.
		return done.getAsBoolean();
	}

	@Test
	void tierWeaponsAreGivenAndAMaceStunsNowAndThen() {
		game.command("/give @s macabre:dried_mace");
		ItemStack mace = game.player().getInventory().getItem(0);
		assertEquals("dried_mace", BuiltInRegistries.ITEM.getKey(mace.getItem()).getPath());
		// 358 and 764 are the expected maximum durabilities of the dried mace and the brittle
		// spear.
		assertEquals(358, mace.getMaxDamage());
		assertEquals(764, new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("brittle_spear"))).getMaxDamage());
		game.player().setItemInHand(InteractionHand.MAIN_HAND, mace);
		Mob cow = dummy("minecraft:cow", 2);
		assertTrue(hitUntil(cow, 60, () -> cow.hasEffect(MobEffects.SLOWNESS)), "a stun in 60 hits");
		// The stun is spotted by slowness; amplifier 9 is slowness level 10. Weakness and
		// blindness must come with it.
		assertEquals(9, cow.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertTrue(cow.hasEffect(MobEffects.WEAKNESS) && cow.hasEffect(MobEffects.BLINDNESS));
		assertTrue(mace.getDamageValue() > 0, "the mace wears");
	}

	@Test
	void aDaggerMakesItsVictimBleedInPulses() {
		game.give("macabre:dried_dagger", 1);
		Mob cow = dummy("minecraft:cow", 2);
		boolean bled = false;
		// Unlike hitUntil, this loop does not pin the cow in place. After each blow it runs 12
		// single ticks and clears the hurt cooldown every tick, so bleed damage is not blocked. A
		// bleed counts only if health falls below the value measured just after the blow.
		for (int i = 0; i < 60 && !bled; i++) {
			cow.setHealth(cow.getMaxHealth());
			cow.invulnerableTime = 0;
			game.tick(12);
			game.attack(cow);
			float after = cow.getHealth();
			for (int t = 0; t < 12; t++) {
				cow.invulnerableTime = 0;
				game.tick(1);
			}
			bled = cow.getHealth() < after;
		}
		assertTrue(bled, "bleed pulses in 60 hits");
	}

	@Test
	void aSpearHitNowAndThenFiresAPiercingSpearOnThroughTheVictim() {
		game.give("macabre:dried_spear", 1);
		Mob cow = dummy("minecraft:cow", 2);
		// A spear counts if any spear projectile lies within 20 blocks of the cow's box.
		java.util.function.BooleanSupplier spear = () -> !level.getEntitiesOfClass(com.gallatix.macabre.entity.SpearProjectileEntity.class, cow.getBoundingBox().inflate(20), e -> true).isEmpty();
		assertTrue(hitUntil(cow, 60, spear), "a spear in 60 hits");
	}

	@Test
	void anOffHandDaggerIsThrownAndWears() {
		ServerPlayer p = game.player();
		ItemStack dagger = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("dried_dagger")));
		p.setItemInHand(InteractionHand.OFF_HAND, dagger);
		game.use();
		assertEquals(1, level.getEntitiesOfClass(com.gallatix.macabre.entity.DaggerInvProjEntity.class, p.getBoundingBox().inflate(5), e -> true).size());
		// The wear lands on the very stack held in the off hand, so one throw costs exactly one
		// point.
		assertEquals(1, dagger.getDamageValue());
	}

	@Test
	void aThrownBoomerangHitsAMobAndComesBackToTheHand() {
		ServerPlayer p = game.player();
		ItemStack boom = game.give("macabre:ferrum_boomerang", 1);
		Mob cow = dummy("minecraft:cow", 6);
		game.use();
		assertTrue(p.getMainHandItem().isEmpty(), "the hand is emptied");
		boolean back = false;
		// Up to 220 ticks are allowed for the flight out and back. The loop stops once the main
		// hand holds a boomerang again.
		for (int i = 0; i < 220 && !back; i++) {
			game.tick(1);
			back = p.getMainHandItem().getItem() instanceof BoomerangItem;
		}
		assertTrue(back, "back in hand");
		assertTrue(cow.getHealth() < cow.getMaxHealth(), "the cow was hit");
		assertTrue(p.getMainHandItem().getDamageValue() > 0, "a landed hit wears it");
	}

	@Test
	void theGrapplingHookSticksInABlockAndSavesItsOwnerFromFalling() {
		ServerPlayer p = game.player();
		// A 7 by 7 stone roof at y 74, ten blocks above the player's feet, gives the hook
		// something to hit when it is fired straight up at pitch -90.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				level.setBlock(new BlockPos(x, 74, z), Blocks.STONE.defaultBlockState(), 3);
		game.give("macabre:grappling_hook", 1);
		p.setXRot(-90);
		game.use();
		var hooks = level.getEntitiesOfClass(com.gallatix.macabrefix.gear.GrappleHookEntity.class, p.getBoundingBox().inflate(64), e -> true);
		assertEquals(1, hooks.size());
		game.tick(8);
		assertTrue(hooks.get(0).isAlive());
		assertTrue(hooks.get(0).getY() > 70 && hooks.get(0).getY() < 74.5, "stuck under the roof at " + hooks.get(0).getY());
		game.teleport(0.5, 70, 0.5);
		// A fall distance of 6 would cost health on landing, since fall damage starts past 3
		// blocks, unless the stuck hook prevents it.
		p.fallDistance = 6;
		game.tick(20);
		assertEquals(p.getMaxHealth(), p.getHealth(), "no fall damage while hooked");
		game.use();
		assertTrue(hooks.get(0).isRemoved(), "using again takes it back");
		// a hook that finds nothing reels back to the hand; one whose owner lets go of the hook goes
		p.setXRot(0);
		// Aiming level, there is no roof in reach, so this hook should find nothing and be gone
		// within 80 ticks.
		game.use();
		var miss = level.getEntitiesOfClass(com.gallatix.macabrefix.gear.GrappleHookEntity.class, p.getBoundingBox().inflate(64), e -> true).get(0);
		game.tick(80);
		assertTrue(miss.isRemoved(), "reeled back in");
		game.use();
		var dropped = level.getEntitiesOfClass(com.gallatix.macabrefix.gear.GrappleHookEntity.class, p.getBoundingBox().inflate(64), e -> true).get(0);
		// Emptying the main hand while this third hook is out should remove the hook on the next
		// tick.
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.tick(1);
		assertTrue(dropped.isRemoved(), "no hook held");
		// The roof is cleared here because clear only discards entities, not blocks.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				level.setBlock(new BlockPos(x, 74, z), Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void plasmaGearGetsItsRebalancedDurability() {
		assertEquals(2886, new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("plasma_sword"))).getMaxDamage());
		ItemStack helmet = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("plasma_armor_helmet")));
		// The helmet's expected durability comes from ArmorType's helmet formula for a base of 82.
		assertEquals(net.minecraft.world.item.equipment.ArmorType.HELMET.getDurability(82), helmet.getMaxDamage());
	}

	@Test
	void heavyBlowsSeverTheLimbTheAttackerLooksAtAndItsLossSlows() {
		ServerPlayer p = game.player();
		game.give("macabre:brittle_mace", 1);
		Mob pepsin = dummy("macabre:pepsin", 2.5);
		// Pitch 35 tips the look ray down onto the pepsin's lower part. Masks 2 and 4 are bits 1
		// and 2, the two legs.
		p.setXRot(35);
		// a blow severs one time in five (33 % at 80 health), so 40 blows all missed one run in ten thousand
		assertTrue(hitUntil(pepsin, 60, () -> MacabreSever.severed(pepsin) != 0), "a sever in 60 blows");
		int mask = MacabreSever.severed(pepsin);
		assertTrue(mask == 2 || mask == 4, "a leg: " + mask);
		assertTrue(pepsin.hasEffect(MobEffects.SLOWNESS), "a lost leg slows");
		// its only head gone, it bleeds out
		Mob leuko = dummy("macabre:leukocyte", 3);
		p.setXRot(0);
		assertTrue(hitUntil(leuko, 60, () -> MacabreSever.severed(leuko) != 0));
		// Mask 1 is bit 0, the leukocyte's head, reached with level aim.
		assertEquals(1, MacabreSever.severed(leuko), "its head");
		float h = leuko.getHealth();
		// Forty-one ticks pass with no hit, so any health lost in them comes from bleeding.
		game.tick(41);
		assertTrue(leuko.getHealth() < h, "it bleeds");
	}
}
