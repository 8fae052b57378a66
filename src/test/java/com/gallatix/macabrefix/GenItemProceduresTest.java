/*
 * Has the player right-click, attack, eat and equip the mod's items, and checks what each item's
 * procedures do: damage, effects, cooldowns, durability, particles, dropped items and spawned
 * entities. The tests read the item given by game.give from the main hand, then act with game.use,
 * game.attack or game.useOn. After each test, reset clears sneaking, effects, inventory and
 * armour, restores health and creative mode, brings the player home, and removes nearby entities
 * and recorded particles, since all tests share one game. The particles helper sums the counts of
 * recorded sends by type, so a test can check a burst's exact size.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generated items' own procedures: right-click attacks, on-hit effects, food, packs, the abhorrent set. */
class GenItemProceduresTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@AfterEach
	void reset() {
		ServerPlayer p = game.player();
		// Sneaking is cleared first because several tests use an item's sneaking variant.
		game.setSneaking(false);
		p.setGameMode(GameType.CREATIVE);
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		p.getInventory().clearContent();
		// The four armour slots are emptied as well, so a set worn in one test does not carry over
		// to the next.
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
			p.setItemSlot(slot, ItemStack.EMPTY);
		game.teleport(0.5, 64, 0.5);
		level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(40), e -> e != p).forEach(Entity::discard);
		// Particles are recorded for the level, so clearing them keeps each test's counts its own.
		level.particles.clear();
	}

	/** A plain monster that stands still. */
	static Mob dummy(BlockPos at) {
		Mob m = StandIns.mob("gen_dummy").spawn(level, at, EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	/**
	 * Sums counts, not entries, so one send of 300 spores counts as 300.
	 */
	static long particles(net.minecraft.core.particles.ParticleOptions type) {
		return level.particles.stream().filter(e -> e.particle() == type).mapToLong(e -> e.count()).sum();
	}

	@Test
	void theCleaveBleedsWhatStandsAheadAndLaunchesItAndSneakingSlamsTheGround() {
		ServerPlayer p = game.player();
		p.setYRot(180F); // facing north
		Mob ahead = dummy(p.blockPosition().north(2));
		game.give("macabre:the_cleave", 1);
		game.use();
		ItemStack cleave = p.getMainHandItem();
		// The mob ahead must lose exactly 15 health from full.
		assertEquals(ahead.getMaxHealth() - 15F, ahead.getHealth(), 1e-3, "15 bleeding damage");
		// One use costs one point of durability.
		assertEquals(1, cleave.getDamageValue());
		assertTrue(p.getCooldowns().isOnCooldown(cleave));
		double y0 = ahead.getY();
		game.tick(8);
		// The mob started two blocks north, so past 2.5 blocks north of the player and over a
		// block higher means it was thrown.
		assertTrue(ahead.getY() > y0 + 1 && ahead.getZ() < p.getZ() - 2.5, "launched up and north: " + ahead.position());
		ahead.discard();
		// sneaking: a leap, then a blast at the use point and a wave entity above it
		game.teleport(300.5, 64, 300.5);
		// The wait lets the cooldown set by the first use run out, so the second use goes through.
		game.tick(61);
		game.setSneaking(true);
		game.use();
		// The leap sets the vertical speed to exactly 1.2 within the use call itself.
		assertEquals(1.2, p.getDeltaMovement().y, 1e-9, "the leap");
		game.tick(4);
		// Four ticks later, the ground block under the use point at y 63 must be air.
		assertTrue(level.getBlockState(new BlockPos(300, 63, 300)).isAir(), "the blast broke the ground");
		assertFalse(level.getEntitiesOfClass(Entity.class, new AABB(new BlockPos(300, 66, 300)).inflate(12), e -> e.getType() == MacabreModEntities.WAVEENTITY.get()).isEmpty(), "the wave entity");
	}

	@Test
	void theRagebladeShootsASmiteAndSneakingDrainsTheMobsAroundOncePerRound() {
		ServerPlayer p = game.player();
		p.setYRot(0F);
		game.give("macabre:rageblade", 1);
		game.use();
		ItemStack blade = p.getMainHandItem();
		assertEquals(1, level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(4), e -> e.getType() == MacabreModEntities.SMITE_PROJ.get()).size(), "the smite projectile");
		// One shot costs ten durability.
		assertEquals(10, blade.getDamageValue());
		assertTrue(p.getCooldowns().isOnCooldown(blade));
		// Removes the smite and everything else, so the drain sees only the new dummy.
		level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(40), e -> e != p).forEach(Entity::discard);
		// sneaking near a mob: seven rounds of bleeding on the mob, each with a burst of spores
		p.getCooldowns().removeCooldown(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(blade.getItem()));
		// Survival mode, so the check that the user takes no damage is meaningful.
		p.setGameMode(GameType.SURVIVAL);
		Mob near = dummy(p.blockPosition().east(4));
		game.setSneaking(true);
		game.use();
		assertTrue(near.getHealth() < near.getMaxHealth(), "the mob bleeds");
		assertEquals(p.getMaxHealth(), p.getHealth(), 1e-3, "the user does not");
		game.tick(32);
		// Seven rounds of 300 spores make 2100, all sent within 32 ticks.
		assertEquals(7 * 300, particles(ParticleTypes.CRIMSON_SPORE));
	}

	@Test
	void cripplerPoisonsAndDoubleslitCrampsItsTargetLaterAndSometimesHealsTheAttacker() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob target = dummy(p.blockPosition().east(2));
		game.give("macabre:crippler", 1);
		// Up to 80 hits until poison shows. Health and invulnerability are reset each time so
		// every hit lands and the target survives.
		for (int i = 0; i < 80 && !target.hasEffect(MobEffects.POISON); i++) {
			target.setHealth(target.getMaxHealth());
			target.invulnerableTime = 0;
			game.attack(target);
		}
		assertEquals(5, target.getEffect(MobEffects.POISON).getAmplifier(), "one hit in five poisons");
		target.removeAllEffects();
		game.give("macabre:doubleslit", 1);
		target.setHealth(target.getMaxHealth());
		target.invulnerableTime = 0;
		game.attack(target);
		float afterHit = target.getHealth();
		assertTrue(afterHit < target.getMaxHealth());
		// At 29 ticks the health must be unchanged; at 31 ticks it must be 7 lower.
		game.tick(29);
		assertEquals(afterHit, target.getHealth(), 1e-3, "not yet");
		game.tick(2);
		assertEquals(afterHit - 7F, target.getHealth(), 1e-3, "7 cramming damage 30 ticks on");
		// The same hit loop, now waiting for regeneration on the attacker.
		for (int i = 0; i < 80 && !p.hasEffect(MobEffects.REGENERATION); i++) {
			target.setHealth(target.getMaxHealth());
			target.invulnerableTime = 0;
			game.attack(target);
		}
		assertEquals(2, p.getEffect(MobEffects.REGENERATION).getAmplifier(), "one hit in five heals the attacker");
		// At least 30 orange bubbles must have been sent over these hits.
		assertTrue(particles(MacabreModParticleTypes.ORANGE_BUBBLE.get()) >= 30);
	}

	@Test
	void heartburgerGivesHasteWaterBreathingAndStrengthWhenEaten() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// A food level of 4 leaves the survival player hungry enough to eat.
		p.getFoodData().setFoodLevel(4);
		game.give("macabre:heartburger", 1);
		game.use();
		// Forty ticks give the eating time to finish.
		game.tick(40);
		assertEquals(1, p.getEffect(MobEffects.HASTE).getAmplifier());
		assertTrue(p.hasEffect(MobEffects.WATER_BREATHING) && p.hasEffect(MobEffects.STRENGTH));
		// Food goes back to full for later tests.
		p.getFoodData().setFoodLevel(20);
	}

	@Test
	void theValamonPackOpensIntoTheFourArmourPieces() {
		ServerPlayer p = game.player();
		game.give("macabre:valamon_pack", 1);
		game.use();
		assertTrue(p.getMainHandItem().isEmpty(), "the pack is used up");
		// Sorted paths of every dropped item within three blocks, so the order of the drops does
		// not matter.
		var ids = level.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(3), e -> true).stream()
				.map(e -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).sorted().toList();
		assertEquals(java.util.List.of("valamon_armor_boots", "valamon_armor_chestplate", "valamon_armor_helmet", "valamon_armor_leggings"), ids);
		// The second opening uses the pack from the off hand while five bones sit in the main
		// hand.
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 5));
		p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MacabreModItems.VALAMON_PACK.get()));
		game.use();
		assertEquals(5, p.getMainHandItem().getCount(), "opened from the off hand, it leaves the main hand's bones");
		assertTrue(p.getOffhandItem().isEmpty());
		p.getInventory().clearContent();
	}

	@Test
	void theFullAbhorrentSetGivesItsBonusAndFlagAndTheSwordBurstsOnlyThen() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.give("macabre:abhorrent_sword", 1);
		game.use();
		// Without the set, the sword sends no acid bubbles.
		assertEquals(0, particles(MacabreModParticleTypes.ACID_BUBBLE.get()), "no set: no burst");
		p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MacabreModItems.ABHORRENT_ARMOR_HELMET.get()));
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MacabreModItems.ABHORRENT_ARMOR_CHESTPLATE.get()));
		p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MacabreModItems.ABHORRENT_ARMOR_LEGGINGS.get()));
		// Two ticks let the worn pieces' ticks run.
		game.tick(2);
		assertFalse(p.hasEffect(MobEffects.SPEED), "three pieces: nothing");
		assertFalse(p.getData(MacabreModVariables.PLAYER_VARIABLES).bloodarmor);
		p.setItemSlot(EquipmentSlot.FEET, new ItemStack(MacabreModItems.ABHORRENT_ARMOR_BOOTS.get()));
		game.tick(2);
		assertEquals(1, p.getEffect(MobEffects.SPEED).getAmplifier(), "the chestplate's tick");
		assertTrue(p.hasEffect(MobEffects.JUMP_BOOST) && p.hasEffect(MobEffects.SLOW_FALLING));
		assertTrue(p.getData(MacabreModVariables.PLAYER_VARIABLES).bloodarmor, "the set flag");
		game.use();
		// All 200 acid bubbles come from one use.
		assertEquals(200, particles(MacabreModParticleTypes.ACID_BUBBLE.get()), "the sword's burst");
		// and the set cancels fall damage
		float before = p.getHealth();
		// A 20-block fall must cost no health while the full set is worn.
		p.causeFallDamage(20, 1F, level.damageSources().fall());
		assertEquals(before, p.getHealth(), 1e-3);
	}

	@Test
	void theModsEffectsAreGivenByIdWithTheEffectCommand() {
		ServerPlayer p = game.player();
		// Each mod effect is given by its id for ten seconds.
		game.command("/effect give @s macabre:macabre 10");
		game.command("/effect give @s macabre:dread 10");
		// The effects are looked up by registry id to confirm the command granted the mod's own
		// effects.
		assertTrue(p.hasEffect(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(StandIns.id("macabre")).orElseThrow()));
		assertTrue(p.hasEffect(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(StandIns.id("dread")).orElseThrow()));
	}

	@Test
	void everySpawnEggSpawnsTheMobItIsNamedFor() {
		java.util.List<String> wrong = new java.util.ArrayList<>();
		int eggs = 0;
		// The block at y 63 is the ground each egg is used on.
		BlockPos ground = new BlockPos(12, 63, 12);
		for (var item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
			var id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item);
			if (!id.getNamespace().equals("macabre") || !id.getPath().endsWith("_spawn_egg"))
				continue;
			eggs++;
			game.give(id.toString(), 1);
			game.useOn(ground);
			var spawned = level.getEntitiesOfClass(Entity.class, new AABB(ground).inflate(4), e -> e != game.player());
			var ids = spawned.stream().map(e -> net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()).distinct().toList();
			// The egg's path minus "_spawn_egg" must name a spawned type, so an egg named
			// x_spawn_egg needs an entity x nearby.
			if (!ids.contains(id.getPath().replace("_spawn_egg", "")))
				wrong.add(id.getPath() + " -> " + ids);
			// Clearing 40 blocks around the ground lets the next egg's check see only its own
			// spawn.
			level.getEntitiesOfClass(Entity.class, new AABB(ground).inflate(40), e -> e != game.player()).forEach(Entity::discard);
		}
		assertEquals(java.util.List.of(), wrong);
		// More than 60 eggs must be found, so a scan that matches nothing cannot pass.
		assertTrue(eggs > 60, eggs + " eggs");
	}
}
