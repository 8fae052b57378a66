package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the Pit does to a player: the parasite in the pack, thirst, drinking, and the rot of what is brought in. */
class ParasiteAndThirstTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		StandIns.item("liver");
	}

	/** Each test starts with the player alive and standing at the spawn (a player respawned or moved lands on its next ticks). */
	@BeforeEach
	void standAtSpawn() {
		if (!game.player().isAlive())
			game.respawn();
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		for (int i = 0; i < 5 && !game.player().onGround(); i++)
			game.tick(1);
	}

	static String overlay(ServerPlayer p) {
		return p.overlayMessages.isEmpty() ? "" : p.overlayMessages.get(p.overlayMessages.size() - 1).getString();
	}

	static List<MacabreParasitePet.PetSlot> bag(ServerPlayer p) {
		return p.inventoryMenu.slots.stream().filter(s -> s instanceof MacabreParasitePet.PetSlot).map(s -> (MacabreParasitePet.PetSlot) s).toList();
	}

	static void toPit(ServerPlayer p) {
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
	}

	@Test
	void theParasiteBondsKeepsABagEatsOrgansGnawsWhenHungryAndIsRetchedOutWithItsBag() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		List<MacabreParasitePet.PetSlot> bag = bag(p);
		assertEquals(12, bag.size(), "the bag's slots are in the inventory menu");
		assertFalse(bag.get(0).isActive(), "hidden while detached");
		// its clock looks at the game time on the player's whole seconds (tickCount % 20): bonded on one, each meal is due on one
		while (p.tickCount % 20 != 0)
			game.tick(1);
		ItemStack embryo = game.give("macabre:parasite_embryo", 1);
		game.use();
		assertEquals(1, MacabreParasitePet.state(p));
		assertTrue(embryo.isEmpty());
		assertTrue(overlay(p).contains("burrows into your pack"));
		game.give("macabre:parasite_embryo", 1);
		game.use();
		assertTrue(overlay(p).contains("already feeding"));
		assertEquals(1, p.getMainHandItem().getCount(), "a second one is refused");
		p.getInventory().clearContent();
		// the bag: storage takes anything but the embryo, food only organs
		Slot store = bag.get(0), food = bag.get(8);
		assertTrue(store.isActive());
		assertFalse(store.mayPlace(new ItemStack(MacabreParasitePet.EMBRYO)));
		assertFalse(food.mayPlace(new ItemStack(Items.BREAD)));
		assertTrue(food.mayPlace(new ItemStack(StandIns.item("liver"))));
		store.set(new ItemStack(Items.BREAD, 3));
		food.set(new ItemStack(StandIns.item("liver"), 1));
		game.tick(1200);
		assertTrue(food.getItem().isEmpty(), "a meal a minute");
		assertEquals(1, MacabreParasitePet.state(p));
		game.tick(1220);
		assertEquals(2, MacabreParasitePet.state(p), "nothing left to eat");
		assertTrue(overlay(p).contains("starts on you"));
		game.tick(3600);
		assertEquals(18, p.getMaxHealth(), 1e-6, "one heart gnawed away");
		// retched out: the embryo carries the bag
		p.setHealth(18);
		ClientPacketDistributor.sendToServer(new MacabreParasitePet.VomitMsg());
		game.tick(1);
		assertEquals(0, MacabreParasitePet.state(p));
		assertTrue(p.getHealth() <= 14.5F, "retching hurts: " + p.getHealth());
		assertTrue(p.hasEffect(MobEffects.NAUSEA));
		List<ItemEntity> out = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4), e -> e.getItem().is(MacabreParasitePet.EMBRYO));
		assertEquals(1, out.size());
		ItemStack thrown = out.get(0).getItem();
		out.get(0).discard();
		assertTrue(store.getItem().isEmpty(), "the bag left with it");
		game.tick(620);
		assertEquals(20, p.getMaxHealth(), 1e-6, "detached, the gnawed heart mends");
		// bonding that embryo brings its bag back; dying drops it again with the bag
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, thrown);
		game.use();
		assertEquals(1, MacabreParasitePet.state(p));
		assertEquals(3, store.getItem().getCount(), "the bag came back: " + store.getItem());
		p.setHealth(20);
		p.hurtServer((ServerLevel) p.level(), p.level().damageSources().genericKill(), Float.MAX_VALUE);
		List<ItemEntity> drops = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4), e -> e.getItem().is(MacabreParasitePet.EMBRYO));
		assertEquals(1, drops.size(), "the parasite is among the drops");
		drops.forEach(Entity::discard);
		ServerPlayer back = game.respawn();
		assertEquals(0, MacabreParasitePet.state(back));
		// with keepInventory the parasite stays bonded through death: the respawned player is a clone
		game.give("macabre:parasite_embryo", 1);
		game.use();
		back.getInventory().clearContent();
		var rules = back.level().getGameRules();
		rules.set(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY, true);
		back.hurtServer((ServerLevel) back.level(), back.level().damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(back.level().getEntitiesOfClass(ItemEntity.class, back.getBoundingBox().inflate(4), e -> e.getItem().is(MacabreParasitePet.EMBRYO)).isEmpty(), "nothing dropped");
		back = game.respawn();
		rules.set(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY, false);
		assertEquals(1, MacabreParasitePet.state(back), "still bonded");
		ClientPacketDistributor.sendToServer(new MacabreParasitePet.VomitMsg());
		game.tick(1);
		back.level().getEntitiesOfClass(ItemEntity.class, back.getBoundingBox().inflate(4)).forEach(Entity::discard);
		back.removeAllEffects();
		back.setHealth(back.getMaxHealth());
		back.setGameMode(GameType.CREATIVE);
	}

	@Test
	void thirstDrainsOnlyInThePitItsLackSicknessAndFoodDrinkAndWaterRefillIt() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		assertEquals(20, MacabreThirst.getThirst(p));
		p.setSprinting(true);
		game.tick(400);
		assertEquals(20, MacabreThirst.getThirst(p), "no drain in the Overworld");
		toPit(p);
		p = game.player();
		p.setSprinting(true);
		game.tick(400);
		assertEquals(19, MacabreThirst.getThirst(p), "8 exhaustion of sprinting is one point");
		p.setSprinting(false);
		// sick with thirst: one effect every 200 ticks at stage 1
		MacabreThirst.setThirst(p, 5);
		// the effects of thirst as they are given (the Pit's own slowness may hide a weaker one)
		var pool = List.of(MobEffects.SLOWNESS, MobEffects.BLINDNESS, MobEffects.NAUSEA, MobEffects.WEAKNESS);
		List<MobEffectInstance> given = new java.util.ArrayList<>();
		ServerPlayer drinker = p;
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.living.MobEffectEvent.Added e) -> {
			if (e.getEntity() == drinker && pool.contains(e.getEffectInstance().getEffect()) && e.getEffectInstance().getDuration() == 100)
				given.add(e.getEffectInstance());
		});
		game.tick(200);
		assertEquals(1, given.size(), "one effect within 200 ticks at stage 1");
		assertEquals(0, given.get(0).getAmplifier());
		p.removeAllEffects();
		// eating bread: +0.5; the eyeball cocktail: +6
		MacabreThirst.setThirst(p, 10);
		p.getFoodData().setFoodLevel(4);
		game.give("minecraft:bread", 1);
		game.use();
		game.tick(40);
		assertEquals(10.5, MacabreThirst.getThirst(p), 0.05, "a food's half point");
		game.give("macabre:eyeball_cocktail", 1);
		game.use();
		game.tick(40);
		assertEquals(16.5, MacabreThirst.getThirst(p), 0.05, "the cocktail's six");
		// water at the feet: a sip with an empty hand, a blood bottle filled from it
		BlockPos feet = p.blockPosition();
		ServerLevel pit = (ServerLevel) p.level();
		pit.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
		p.setXRot(90);
		p.getInventory().clearContent();
		game.tick(1);
		assertEquals("cancelled by the client", game.use(), "the client sends a sip instead");
		game.tick(1);
		assertEquals(18.5, MacabreThirst.getThirst(p), 0.05, "a sip");
		game.give("macabre:blood_glass_bottle", 1);
		game.tick(1);
		game.use();
		assertTrue(p.getInventory().contains(new ItemStack(MacabreCrafting.BLOOD_BOTTLE)), "filled");
		// away from water the blood bottle is drunk
		pit.setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
		MacabreThirst.setThirst(p, 10);
		ItemStack bottle = game.give("macabre:blood_bottle", 1);
		game.tick(1);
		game.use();
		assertEquals(13, MacabreThirst.getThirst(p), 0.05);
		assertEquals(1, bottle.getDamageValue());
		p.setXRot(0);
		p.removeAllEffects();
		p.getInventory().clearContent();
		p.setGameMode(GameType.CREATIVE);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
	}

	@Test
	void thePitsAirRotsFoodToFleshAndTaggedItemsToAshButNotItsOwnOrSafeFood() {
		ServerPlayer p = game.player();
		p.getInventory().clearContent();
		p.setGameMode(GameType.SURVIVAL);
		p.getInventory().setItem(0, new ItemStack(Items.BREAD, 5));
		p.getInventory().setItem(1, new ItemStack(Items.TORCH, 2));
		p.getInventory().setItem(2, new ItemStack(Items.ROTTEN_FLESH, 1));
		p.getInventory().setItem(3, new ItemStack(Items.DIAMOND, 1));
		p.getInventory().setItem(4, new ItemStack(MacabreParasitePet.EMBRYO, 1));
		toPit(p);
		assertEquals(new ItemStack(MacabrePitRot.DECOMPOSED_FLESH, 5).toString(), p.getInventory().getItem(0).toString());
		assertEquals(new ItemStack(MacabrePitRot.ASH, 2).toString(), p.getInventory().getItem(1).toString());
		assertTrue(p.getInventory().getItem(2).is(Items.ROTTEN_FLESH), "safe food");
		assertTrue(p.getInventory().getItem(3).is(Items.DIAMOND));
		assertTrue(p.getInventory().getItem(4).is(MacabreParasitePet.EMBRYO), "the mod's own");
		assertTrue(overlay(p).contains("rots what you brought"));
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		// creative players keep their food
		p.setGameMode(GameType.CREATIVE);
		p.getInventory().setItem(0, new ItemStack(Items.BREAD, 5));
		toPit(p);
		assertTrue(p.getInventory().getItem(0).is(Items.BREAD));
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		p.getInventory().clearContent();
	}

	@Test
	void thrownAshHurtsWhatItHitsByOne() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// the lob scatters (a Gaussian of 0.05 on each axis) and takes on a falling thrower's fall: thrown standing from
		// three blocks away, no draw of a practical size takes it to the ground before the target
		var target = StandIns.spawn("standin_ash_target", game.overworld(), p.blockPosition().south(3), net.minecraft.world.entity.EntitySpawnReason.COMMAND);
		target.setNoAi(true);
		p.setYRot(0);
		p.setXRot(0);
		ItemStack ash = game.give("macabre:ash", 2);
		game.use();
		assertEquals(1, ash.getCount(), "one thrown");
		game.tick(20);
		assertEquals(target.getMaxHealth() - 1, target.getHealth(), 1e-6);
		target.discard();
		p.getInventory().clearContent();
		p.setGameMode(GameType.CREATIVE);
	}
}
