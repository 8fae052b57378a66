/*
 * Starts one shared game in creative and checks that items do their jobs when the player uses
 * them. It covers a wing toggle kept as a synced player variable, a pack that opens into armour, a
 * soup's effects and a spawn egg. It also checks that the creative tabs show every entry the tab
 * source file accepts. That test reads the source file at runtime and resolves each matched field
 * by reflection. Tests share the player and level, so each clears the hand, inventory, effects or
 * game mode it changed.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Generated items at work: right-click and food procedures, spawn eggs, the creative tabs. */
class ItemJobsTest {
	/**
	 * Set once in start and shared by every test, so each test must undo its own changes.
	 */
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		// Creative is the default mode; tests that need survival switch to it and back.
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void marrowWingsToggleThePlayersVariableWhichReachesTheClientAndSurvivesRespawn() {
		ServerPlayer p = game.player();
		p.getAbilities().flying = true; // in creative flight the glide of MarrowWingsFlight leaves the click to the item
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MacabreModItems.MARROW_WINGS.get()));
		game.use();
		assertTrue(p.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive, "the right-click procedure switched them on");
		// A vertical velocity of exactly 1 is the launch set by the right-click procedure.
		assertEquals(1, p.getDeltaMovement().y, 1e-9, "and launched the player");
		// One tick lets the server send the variable to the client's copy of the player.
		game.tick(1);
		assertTrue(game.client().player.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive, "synced to the client");
		// A second entity 6 blocks east shows that the attachment is not shared between entities.
		Mob other = StandIns.spawn("crawler", level, p.blockPosition().east(6), EntitySpawnReason.COMMAND);
		assertFalse(other.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive, "kept per entity");
		other.discard();
		// A genericKill of Float.MAX_VALUE makes the death certain before respawn.
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		// respawn returns a new player object, so creative mode and flight are set again, for the
		// same reason as before the first click.
		ServerPlayer back = game.respawn();
		back.setGameMode(GameType.CREATIVE);
		back.getAbilities().flying = true;
		game.tick(1);
		assertTrue(back.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive, "kept through respawn");
		back.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MacabreModItems.MARROW_WINGS.get()));
		// The second click, on the respawned player, must switch the wings off on both the server
		// and the client.
		game.use();
		game.tick(1);
		assertFalse(back.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive);
		assertFalse(game.client().player.getData(MacabreModVariables.PLAYER_VARIABLES).wingsActive);
		back.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void theBaalPackOpensIntoTheFourArmourPieces() {
		ServerPlayer p = game.player();
		p.getInventory().clearContent();
		// items left lying about by earlier tests are not the pack's
		level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, p.getBoundingBox().inflate(3), e -> true).forEach(Entity::discard);
		game.give("macabre:baal_pack", 1);
		game.use();
		assertTrue(p.getMainHandItem().isEmpty(), "the pack is used up");
		var drops = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, p.getBoundingBox().inflate(3), e -> true);
		// The registry paths are sorted, so the comparison does not depend on drop order.
		var ids = drops.stream().map(e -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).sorted().toList();
		assertEquals(java.util.List.of("baal_armor_boots", "baal_armor_chestplate", "baal_armor_helmet", "baal_armor_leggings"), ids);
		drops.forEach(Entity::discard);
		// opened from the off hand, it leaves what the main hand holds
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 5));
		p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MacabreModItems.BAAL_PACK.get()));
		game.use();
		assertEquals(5, p.getMainHandItem().getCount(), "the main hand's bones are kept");
		assertTrue(p.getOffhandItem().isEmpty(), "the pack in the off hand is used up");
		p.getInventory().clearContent();
	}

	@Test
	void brainSoupGivesItsThreeEffectsWhenEaten() {
		ServerPlayer p = game.player();
		// Survival with food level 4 makes the soup edible; the 40 ticks cover the time it takes
		// to eat.
		p.setGameMode(GameType.SURVIVAL);
		p.getFoodData().setFoodLevel(4);
		game.give("macabre:brain_soup", 1);
		game.use();
		game.tick(40);
		// Creative is restored before the asserts, so a failing check does not leave the shared
		// player in survival.
		p.setGameMode(GameType.CREATIVE);
		// Amplifier 1 is Speed II.
		assertEquals(1, p.getEffect(MobEffects.SPEED).getAmplifier());
		assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE) && p.hasEffect(MobEffects.JUMP_BOOST));
		p.removeAllEffects();
		p.getFoodData().setFoodLevel(20);
	}

	@Test
	void spawnEggsSpawnTheirMobOnABlock() {
		// Aims at the block one below and three east of the player, so the mob appears on its top
		// face inside the 3-block search box.
		BlockPos ground = game.player().blockPosition().below().east(3);
		game.give("macabre:witness_spawn_egg", 1);
		game.useOn(ground);
		var witnesses = level.getEntitiesOfClass(Entity.class, new AABB(ground).inflate(3), e -> e.getType() == MacabreModEntities.WITNESS.get());
		assertEquals(1, witnesses.size());
		witnesses.forEach(Entity::discard);
	}

	@Test
	void theCreativeTabsListEveryEntryTheirFileAdds() throws Exception {
		// every tabData.accept(MacabreModItems.X / MacabreModBlocks.X) of the file is shown by a tab (the fix moves some to its utility tab)
		String src = java.nio.file.Files.readString(java.nio.file.Path.of("src/main/java/com/gallatix/macabre/init/MacabreModTabs.java"));
		// Group 1 (ModItems or ModBlocks) picks the class and group 2 is the field name.
		var accepted = java.util.regex.Pattern.compile("tabData\\.accept\\(Macabre(ModItems|ModBlocks)\\.([A-Z0-9_]+)").matcher(src).results().toList();
		// Pins the number of accept calls, so any added or removed call fails here until the count
		// is updated.
		assertEquals(579, accepted.size());
		java.util.Set<net.minecraft.world.item.Item> shown = new java.util.HashSet<>();
		for (var tab : net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB)
			tab.getDisplayItems().forEach(st -> shown.add(st.getItem()));
		java.util.List<String> missing = new java.util.ArrayList<>();
		for (var m : accepted) {
			Class<?> file = m.group(1).equals("ModItems") ? MacabreModItems.class : com.gallatix.macabre.init.MacabreModBlocks.class;
			// Each field is a static DeferredHolder, so get(null) reads it without an instance and
			// the holder's get returns the registered object.
			Object value = ((net.neoforged.neoforge.registries.DeferredHolder<?, ?>) file.getField(m.group(2)).get(null)).get();
			// Blocks are checked through their item form; a block with no item gives AIR.
			net.minecraft.world.item.Item item = value instanceof net.minecraft.world.level.block.Block b ? b.asItem() : (net.minecraft.world.item.Item) value;
			// AIR counts as missing even if a tab lists it, so an entry with no real item is
			// reported by its field name.
			if (!shown.contains(item) || item == Items.AIR)
				missing.add(m.group(2));
		}
		assertEquals(java.util.List.of(), missing);
	}
}
