/*
 * Checks the game's own player rules as they apply to the mod's content, on one game shared by the
 * class. Before each test the player is reset to survival, full health, empty hands and not
 * sneaking, at the origin. After each test, open menus and screens are closed and every non-player
 * entity near the origin is removed. Tests place blocks and spawn mobs directly, then act through
 * the game's use, click, teleport, command and relog calls. They read results from the server-side
 * player, its menus and the client screen. Blocks a test places are broken or set back to air
 * before it ends.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs that rest on the game's own rules for players: dismounting, tools' tags, menus closing, advancements, game mode, relog, the hopper. */
class GameRulesTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@BeforeEach
	void survival() {
		// Earlier tests switch game mode, fill the inventory, take damage or leave the player
		// sneaking. This resets all of that and runs one tick before the test begins.
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.getInventory().clearContent();
		p.setHealth(p.getMaxHealth());
		game.setSneaking(false);
		game.teleport(0.5, 64, 0.5);
		game.tick(1);
	}

	@AfterEach
	void clear() {
		// The server-side menu and the client screen are cleared separately, so a test that fails
		// halfway leaves neither side showing a menu.
		game.player().closeContainer();
		game.client().gui.setScreen(null);
		// The box spans 100 blocks each way from the origin and the full build height, so mobs and
		// corpses spawned here are discarded while the player is kept.
		level.getEntitiesOfClass(Entity.class, new AABB(-100, -64, -100, 100, 320, 100), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
	}

	@Test
	void aBrainmiteThrownOffBySneakingWaitsBeforeItRidesThePlayerAgain() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.CREATIVE);
		Mob mite = StandIns.spawn("brainmite", level, p.blockPosition(), EntitySpawnReason.COMMAND);
		// With AI off the mite stays where it spawned, on the player, so any boarding comes from
		// that contact.
		mite.setNoAi(true);
		// it lets go by itself now and then (0.5% a tick, by Math.random): a boarding is seen in the tick it happens
		assertTrue(StandIns.ridesInTick(game, mite, p), "it latched on when it touched the player");
		// The mite can let go in the same tick it boarded, so it is seated again by force to give
		// the sneak something to throw.
		if (mite.getVehicle() != p)
			mite.startRiding(p, true); // it let go by itself at once: seated again for the throw
		// One tick of sneaking throws the mite. Sneaking is then turned off so the later ticks do
		// not keep throwing it.
		game.setSneaking(true);
		game.tick(1);
		game.setSneaking(false);
		assertNull(mite.getVehicle(), "thrown off");
		// After 50 ticks the mite must still be off even though it lies beside the player, which
		// shows the boarding cooldown is still running.
		game.tick(50);
		assertNull(mite.getVehicle(), "it lands by the player but may not board again yet: " + mite.position());
		boolean rides = false;
		// This allows up to 15 more ticks, 51 to 66 after the throw, and stops at the first tick
		// the mite boards.
		for (int t = 0; t < 15 && !rides; t++)
			rides = StandIns.ridesInTick(game, mite, p);
		assertTrue(rides, "after the game's boarding cooldown it rides again");
	}

	@Test
	void theAutopsyTableExcisesAnImplantWithAnIronSword() {
		ServerPlayer p = game.player();
		BlockPos table = new BlockPos(3, 64, 0);
		level.setBlock(table, StandIns.block("autopsy_table").defaultBlockState(), 3);
		// An implant is put in the lungs so there is one to remove. The count is read afterwards
		// so the assert does not depend on implants left by earlier tests.
		MacabreImplants.set(p, MacabreImplants.Organ.LUNGS, true, "baal");
		int before = MacabreImplants.count(p);
		MacabreAutopsy.openTable(p, table);
		// The sword is placed straight into the table's slot 0, where the tool for the excision
		// goes.
		p.containerMenu.getSlot(0).set(new ItemStack(Items.IRON_SWORD));
		// Button ids start at 1 for the first organ, so 1 + LUNGS.ordinal() selects the lungs.
		p.containerMenu.clickMenuButton(p, 1 + MacabreImplants.Organ.LUNGS.ordinal());
		assertEquals(before - 1, MacabreImplants.count(p), "the lungs come out");
		// A new sword has 0 damage, so a damage value of 1 means exactly one use.
		assertEquals(1, p.containerMenu.getSlot(0).getItem().getDamageValue(), "the sword wears");
		level.setBlock(table, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void anOpenMenuClosesOnceItsChestIsBrokenOrItsCorpseIsLeftBehind() {
		ServerPlayer p = game.player();
		BlockPos chest = new BlockPos(2, 64, 2);
		level.setBlock(chest, StandIns.block("toothy_chest").defaultBlockState(), 3);
		game.useOn(chest);
		game.tick(1);
		assertInstanceOf(com.gallatix.macabre.world.inventory.ToothguiMenu.class, p.containerMenu);
		assertNotNull(game.client().gui.screen());
		// The chest is broken while its menu is open. One tick later the player must be back on
		// the inventory menu.
		game.breakBlock(chest);
		game.tick(1);
		assertSame(p.inventoryMenu, p.containerMenu, "the game's player tick closes it");
		assertNull(game.client().gui.screen(), "and the client's screen with it");

		// The corpse is spawned two blocks east of the player with AI off, so it stays put.
		Mob corpse = StandIns.spawn("player_corpse", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		corpse.setNoAi(true);
		game.interact(corpse);
		game.tick(1);
		assertInstanceOf(com.gallatix.macabrefix.construct.ConstructMenu.class, p.containerMenu);
		// Moving from x 0.5 to 20.5 puts the player about 18 blocks from the corpse.
		game.teleport(20.5, 64, 0.5);
		game.tick(1);
		assertSame(p.inventoryMenu, p.containerMenu, "nine blocks away the corpse's menu closes");
	}

	@Test
	void enteringThePitGrantsAch1AndOpensTheEyeStorage() {
		ServerPlayer p = game.player();
		// The advancement is fetched by id and must start undone, so the teleport is what grants
		// it.
		var ach = game.server().getAdvancements().get(StandIns.id("ach_1"));
		assertFalse(p.getAdvancements().getOrStartProgress(ach).isDone());
		// The criterion completes during the teleport itself, with no tick in between.
		game.teleport("macabre:the_pit", 0.5, 80, 0.5);
		assertTrue(p.getAdvancements().getOrStartProgress(ach).isDone(), "its changed_dimension criterion");
		var mc = game.client();
		// The inventory screen is set on the client directly and then clicked at (160, 70) from
		// its top-left corner, where the eye button is expected.
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
		var inv = (net.minecraft.client.gui.screens.inventory.InventoryScreen) mc.gui.screen();
		game.click(inv.getLeftPos() + 160, inv.getTopPos() + 70, 0);
		game.tick(1);
		assertInstanceOf(com.gallatix.macabrefix.eye.MacabreEyeMenu.class, p.containerMenu, "the eye button opens the storage");
		// The menu is closed and the player returns to the overworld, so later tests find the
		// player in the dimension that level refers to.
		p.closeContainer();
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
	}

	@Test
	void gamemodeAndRelogKeepThePlayersDataThroughTheSaveAndTheLogoutHandlers() {
		// The command's feedback text is compared, so a failed mode change shows its message in
		// the assert.
		assertEquals("Set own game mode to Creative Mode", game.command("/gamemode creative"));
		assertTrue(game.player().isCreative());
		ServerPlayer p = game.player();
		game.give("macabre:parasite_embryo", 1);
		// Using the embryo in hand bonds the parasite, which sets its state to 1.
		game.use();
		assertEquals(1, MacabreParasitePet.state(p), "bonded");
		// The pet's storage is the first PetSlot in the player's inventory menu. orElseThrow fails
		// the test if there is none.
		Slot bag = p.inventoryMenu.slots.stream().filter(s -> s instanceof MacabreParasitePet.PetSlot).findFirst().orElseThrow();
		bag.set(new ItemStack(Items.DIAMOND, 3));
		// The two bones become the held stack whose count is read back after the relog.
		game.give("minecraft:bone", 2);
		// relog returns a new player object. The old one must be removed, and the new one must
		// carry the game mode, inventory, parasite state and bag contents.
		ServerPlayer back = game.relog();
		assertNotSame(p, back);
		assertTrue(p.isRemoved());
		assertTrue(back.isCreative(), "the game mode");
		assertEquals(2, back.getMainHandItem().getCount(), "the inventory");
		assertEquals(1, MacabreParasitePet.state(back), "the parasite's attribute");
		Slot again = back.inventoryMenu.slots.stream().filter(s -> s instanceof MacabreParasitePet.PetSlot).findFirst().orElseThrow();
		assertEquals(3, again.getItem().getCount(), "the bag its logout handler saved");
		// The server's first listed player must be the new object, not the removed one.
		assertSame(back, game.server().getPlayerList().getPlayers().get(0));
		// The mode is set back to survival through the command, checked by its feedback, even
		// though the next setup also sets survival.
		assertEquals("Set own game mode to Survival Mode", game.command("/gamemode survival"));
	}

	@Test
	void aHopperFilledThroughItsScreenFeedsTheTurretOneItemEveryEightTicks() {
		// The hopper sits directly above the turret so that it pushes its items down into it.
		BlockPos turret = new BlockPos(3, 64, 3), hopperAt = turret.above();
		level.setBlock(turret, StandIns.block("abhorrent_turret").defaultBlockState(), 3);
		level.setBlock(hopperAt, Blocks.HOPPER.defaultBlockState(), 3);
		var hopper = (net.minecraft.world.Container) level.getBlockEntity(hopperAt);
		game.give("macabre:scorching_acid", 3);
		game.useOn(hopperAt);
		game.tick(1);
		var screen = assertInstanceOf(net.minecraft.client.gui.screens.inventory.HopperScreen.class, game.client().gui.screen());
		// Hotbar slots in the hopper screen start at x 8 and are 18 apart, at y 109. The held slot
		// index picks which one to click, and the extra 8 aims at the slot's middle.
		int held = game.player().getInventory().getSelectedSlot();
		game.click(screen.getLeftPos() + 8 + held * 18 + 8, screen.getTopPos() + 109 + 8, 0);
		// The hopper's first slot is at (44, 20). Dropping the carried stack there puts all 3 acid
		// in it.
		game.click(screen.getLeftPos() + 44 + 8, screen.getTopPos() + 20 + 8, 0);
		assertEquals(3, hopper.getItem(0).getCount(), "in the hopper's first slot");
		// The first transfer happens on the very next tick.
		game.tick(1);
		assertEquals(2, hopper.getItem(0).getCount(), "one pushed down into the turret");
		// Nothing moves for 7 more ticks, then the following tick sends the second item, so items
		// move every 8 ticks.
		game.tick(7);
		assertEquals(2, hopper.getItem(0).getCount(), "cooling down");
		game.tick(1);
		assertEquals(1, hopper.getItem(0).getCount());
		// The zombie stands 7 blocks south of the turret, at (3.5, 10.5), and must be hurt within
		// 2 ticks.
		LivingEntity zombie = (LivingEntity) game.summon("minecraft:zombie", new net.minecraft.world.phys.Vec3(3.5, 64, 10.5));
		game.tick(2);
		assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "the fed turret fires");
		level.setBlock(hopperAt, Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(turret, Blocks.AIR.defaultBlockState(), 3);
	}
}
