/*
 * Checks smelting and 2x2 crafting by driving one shared game with the player's own clicks and key
 * presses. It also asks the recipe manager directly for the other smelting recipes. The menu tests
 * move hotbar stacks into menu slots with click, tick the game, then read counts from the open
 * screen's menu. The fuel test skips the menu and fills furnace block entities through the furnace
 * helper. Every test uses the static game, level and player set up once, and each starts with an
 * emptied inventory.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import host.Game;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The grinning furnace's menu smelts the mod's raw items on its fuels; the inventory's 2x2 grid crafts grafted sticks. */
class FurnaceAndCraftingTest {
	/**
	 * One game is started for the whole class and reused by every test, so blocks placed by one
	 * test remain in the world for the next.
	 */
	static Game game;
	static ServerLevel level;
	static ServerPlayer player;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		player = game.player();
	}

	@BeforeEach
	void emptyHands() {
		// Each test fills hotbar slots 0 and 1 itself, so stacks left by an earlier test are
		// cleared first.
		player.getInventory().clearContent();
	}

	/** A left click (button 0) or right click (1) on the slot at (x, y) of the screen's image. */
	private static void click(AbstractContainerScreen<?> screen, int x, int y, int button) {
		// Adding 8 to each coordinate aims at the middle of a 16-pixel slot whose top-left corner
		// is (x, y) inside the screen's image. The assert fails the test if game.click returns
		// false.
		assertTrue(game.click(screen.getLeftPos() + x + 8, screen.getTopPos() + y + 8, button));
	}

	@Test
	void theGrinningFurnaceOpensOnUseAndOneFatSmeltsEightRawFerrum() {
		BlockPos pos = player.blockPosition().east(2);
		game.place("macabre:grinning_furnace", pos);
		// Ten raw ferrum against one fat means the fat runs out first, which should leave 2 of the
		// 10 in the input slot.
		player.getInventory().setItem(0, new ItemStack(MacabreModItems.RAW_FERRUM.get(), 10));
		player.getInventory().setItem(1, new ItemStack(MacabreModItems.FAT.get()));
		game.useOn(pos);
		game.tick(1);
		FurnaceScreen screen = assertInstanceOf(FurnaceScreen.class, game.client().gui.screen(), "its furnace menu opens");
		// Each left click picks up a whole hotbar stack and the next click drops it. The ferrum
		// goes from (8, 142) into the input slot, then the fat goes from (26, 142) into the fuel
		// slot below it.
		click(screen, 8, 142, 0);
		click(screen, 56, 17, 0);
		click(screen, 26, 142, 0);
		click(screen, 56, 53, 0);
		// One tick lets the furnace take its fuel before isLit is read.
		game.tick(1);
		FurnaceMenu menu = screen.getMenu();
		assertTrue(menu.isLit(), "the fat lights it");
		// This makes 1 + 199 = 200 ticks since the fuel went in, which is the time one item takes,
		// so the first ingot is due now.
		game.tick(199);
		assertTrue(menu.getSlot(FurnaceMenu.RESULT_SLOT).getItem().is(MacabreModItems.FERRUM_INGOT.get()), "an ingot after 200 ticks");
		// That is 200 + 1500 = 1700 ticks in all. Eight items at 200 ticks each need 1600 ticks,
		// so the fat's burn must have ended after the eighth item, leaving 10 - 8 = 2 raw ferrum
		// and an unlit furnace.
		game.tick(1500);
		assertEquals(8, menu.getSlot(FurnaceMenu.RESULT_SLOT).getItem().getCount(), "one fat smelts 8");
		assertEquals(2, menu.getSlot(FurnaceMenu.INGREDIENT_SLOT).getItem().getCount());
		assertFalse(menu.isLit());
		game.pressKey(256);
	}

	@Test
	void scorchingAcidSmeltsFourFleshDoesNotBurnAndEachRawItemHasItsRecipe() {
		// Two furnaces at separate spots each get 10 raw blood clot and one unit of the fuel under
		// test, and both run over the same ticks.
		AbstractFurnaceBlockEntity acid = furnace(new BlockPos(-40, 64, -40), MacabreModItems.SCORCHING_ACID.get());
		AbstractFurnaceBlockEntity flesh = furnace(new BlockPos(-44, 64, -40), MacabreModItems.FLESH.get());
		// 900 ticks allows at most four results at 200 ticks each, because a fifth would need
		// 1000.
		game.tick(900);
		assertEquals(4, acid.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).getCount(), "scorching acid smelts 4");
		assertTrue(acid.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).is(MacabreModItems.BLOOD_CLOT_INGOT.get()));
		assertTrue(flesh.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).isEmpty(), "flesh is no fuel");
		// The flesh is still in the fuel slot at its full count of 1, so it was never burned.
		assertEquals(1, flesh.getItem(AbstractFurnaceBlockEntity.SLOT_FUEL).getCount());
		Item[][] recipes = {{MacabreModItems.RAW_FERRUM.get(), MacabreModItems.FERRUM_INGOT.get()}, {MacabreModItems.RAW_PLASMA.get(), MacabreModItems.PLASMA.get()}};
		// For each raw and cooked pair, the smelting recipe for the raw item is looked up and
		// assembled. orElseThrow fails the test when no recipe matches, and the raw item's name
		// labels a wrong output.
		for (Item[] r : recipes)
			assertTrue(RecipeManager.getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(new ItemStack(r[0])), level).orElseThrow()
					.assemble(new SingleRecipeInput(new ItemStack(r[0]))).is(r[1]), r[0].toString());
	}

	/**
	 * Places a furnace block and sets its slots straight on the block entity, skipping the menu.
	 * The cast assumes the placed block has a furnace block entity.
	 */
	private static AbstractFurnaceBlockEntity furnace(BlockPos pos, Item fuel) {
		game.place("macabre:grinning_furnace", pos);
		AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
		furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(MacabreModItems.RAW_BLOOD_CLOT.get(), 10));
		furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(fuel));
		return furnace;
	}

	@Test
	void twoDifferentPlanksInTheInventoryGridCraftFourGraftedSticks() {
		// Two of each plank are given, so one of each should stay in the grid after a single
		// craft.
		player.getInventory().setItem(0, new ItemStack(MacabreModItems.SOAKED_PLANKS.get(), 2));
		player.getInventory().setItem(1, new ItemStack(MacabreModItems.TEETHING_PLANKS.get(), 2));
		// The key press must be handled, and after one tick the inventory screen must be showing.
		assertTrue(game.pressKey(69));
		game.tick(1);
		InventoryScreen inv = assertInstanceOf(InventoryScreen.class, game.client().gui.screen());
		// The soaked planks go to the top-left grid slot (98, 18) and the teething planks to the
		// bottom-right slot (116, 36), which is CRAFT_SLOT_START + 3, so the two sit on a
		// diagonal.
		click(inv, 8, 142, 0);
		click(inv, 98, 18, 0);
		click(inv, 26, 142, 0);
		click(inv, 116, 36, 0);
		InventoryMenu menu = inv.getMenu();
		ItemStack result = menu.getSlot(InventoryMenu.RESULT_SLOT).getItem();
		assertTrue(result.is(MacabreCrafting.GRAFTED_STICK) && result.getCount() == 4, result.toString());
		// Clicking the result at (154, 28) puts the 4 sticks on the cursor and uses up one of each
		// plank, leaving 1 in each grid slot.
		click(inv, 154, 28, 0);
		assertTrue(menu.getCarried().is(MacabreCrafting.GRAFTED_STICK) && menu.getCarried().getCount() == 4, "taken");
		assertEquals(1, menu.getSlot(InventoryMenu.CRAFT_SLOT_START).getItem().getCount(), "one of each input is used up");
		assertEquals(1, menu.getSlot(InventoryMenu.CRAFT_SLOT_START + 3).getItem().getCount());
		assertTrue(game.pressKey(69));
	}

	@Test
	void twoOfTheSamePlankCraftNothing() {
		player.getInventory().setItem(0, new ItemStack(MacabreModItems.SOAKED_PLANKS.get(), 2));
		assertTrue(game.pressKey(69));
		game.tick(1);
		InventoryScreen inv = assertInstanceOf(InventoryScreen.class, game.client().gui.screen());
		// The stack of 2 is picked up whole. Each right click then drops one plank, one in the
		// top-left grid slot and one beside it, which empties the cursor.
		click(inv, 8, 142, 0);
		click(inv, 98, 18, 1);
		click(inv, 116, 18, 1);
		assertEquals(1, inv.getMenu().getSlot(InventoryMenu.CRAFT_SLOT_START + 1).getItem().getCount());
		// Two identical planks side by side match no recipe, so the result slot stays empty.
		assertTrue(inv.getMenu().getSlot(InventoryMenu.RESULT_SLOT).getItem().isEmpty());
		assertTrue(game.pressKey(69));
	}
}
