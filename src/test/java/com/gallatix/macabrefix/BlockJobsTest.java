/*
 * Exercises generated blocks inside one started game shared by every test in the class. It places
 * each block through the game helper, acts on it as a player or through a capability, ticks the
 * world, and reads back menus, item slots and emitted particles. The setup starts the game and
 * puts the player in creative. The particle test switches to survival for its run and back to
 * creative at its end. The chest and dirt tests replace the blocks they placed once they are done.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.client.gui.ToothguiScreen;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.world.inventory.ToothguiMenu;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Generated blocks at work: the toothy chest's menu and screen, the grinning furnace, a ticking block. */
class BlockJobsTest {
	/**
	 * Shared across all tests, so state one test leaves (placed blocks, open menus, game mode) is
	 * seen by the next.
	 */
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
	}

	@Test
	void theToothyChestOpensTheToothguiMenuOnItsContents() {
		ServerPlayer p = game.player();
		BlockPos pos = p.blockPosition().north(2);
		game.place("macabre:toothy_chest", pos);
		var chest = (net.minecraft.world.Container) level.getBlockEntity(pos);
		chest.setItem(0, new ItemStack(Items.BONE, 3));
		// The hand is emptied so the use acts on the chest with nothing held.
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(pos);
		ToothguiMenu menu = assertInstanceOf(ToothguiMenu.class, p.containerMenu);
		// 63 chest slots plus the 36 slots of the player's inventory and hotbar.
		assertEquals(63 + 36, menu.slots.size());
		assertTrue(menu.getSlot(0).getItem().is(Items.BONE) && menu.getSlot(0).getItem().getCount() == 3, "bound to the chest");
		// One tick lets the opened menu reach the client before its screen is read.
		game.tick(1);
		ToothguiScreen screen = assertInstanceOf(ToothguiScreen.class, game.client().gui.screen(), "the client shows its screen");
		// a text-box update from the server lands in the open screen's menu state
		com.gallatix.macabre.init.MacabreModMenus.setText("box", "hi", p);
		// Another tick carries the text update to the client screen.
		game.tick(1);
		assertEquals("hi", screen.getMenu().getMenuState().get("text:box"));
		p.closeContainer();
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void theGrinningFurnaceSmeltsEightItemsOnOneFat() {
		BlockPos pos = new BlockPos(-60, 64, -60);
		game.place("macabre:grinning_furnace", pos);
		AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
		furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.ROTTEN_FLESH, 10));
		furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(MacabreModItems.FAT.get()));
		// 1700 ticks covers the 1600-tick burn of one fat with room to spare. A result of 8 means
		// one item per 200 ticks, the vanilla furnace's cook time.
		game.tick(1700);
		assertEquals(8, furnace.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT).getCount(), "fat burns 1600 ticks");
		assertEquals(1600, AbstractFurnaceBlockEntity.getBurnDuration(new ItemStack(MacabreModItems.FAT.get())));
		// Rotten flesh is no fuel, so 0 shows the fat rule does not spread to other items.
		assertEquals(0, AbstractFurnaceBlockEntity.getBurnDuration(new ItemStack(Items.ROTTEN_FLESH)), "other items keep their time");
	}

	@Test
	void aFurnacesItemsGoInThroughItsCapabilityAndSurviveSaveAndLoad() {
		BlockPos pos = new BlockPos(-70, 64, -60), copy = pos.east(3);
		game.place("macabre:grinning_furnace", pos);
		game.place("macabre:grinning_furnace", copy);
		// Looks up the item capability from the furnace's top face.
		var handler = net.neoforged.neoforge.capabilities.Capabilities.Item.BLOCK.getCapability(level, pos, null, null, net.minecraft.core.Direction.UP);
		assertNotNull(handler, "registered for the grinning furnace");
		// Inserted items only count once the transaction commits; try-with-resources closes it
		// either way.
		try (var tx = net.neoforged.neoforge.transfer.transaction.Transaction.openRoot()) {
			assertEquals(5, handler.insert(net.neoforged.neoforge.transfer.item.ItemResource.of(Items.ROTTEN_FLESH), 5, tx));
			tx.commit();
		}
		var furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
		assertEquals(5, furnace.getItem(AbstractFurnaceBlockEntity.SLOT_INPUT).getCount(), "the top face feeds the input");
		var loaded = (AbstractFurnaceBlockEntity) level.getBlockEntity(copy);
		// The filled furnace's save is loaded into the empty copy, so the copy's input slot shows
		// the items survive a round trip through saved data.
		loaded.loadWithComponents(furnace.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
		assertTrue(loaded.getItem(AbstractFurnaceBlockEntity.SLOT_INPUT).is(Items.ROTTEN_FLESH) && loaded.getItem(AbstractFurnaceBlockEntity.SLOT_INPUT).getCount() == 5);
	}
	@Test
	void toxicDirtBubblesOnItsScheduledTicksNearAPlayer() {
		BlockPos pos = game.player().blockPosition().below().west(3);
		game.player().setGameMode(GameType.SURVIVAL);
		// Particles from earlier tests are cleared so the counts below see only this block's
		// bubbles.
		level.particles.clear();
		game.place("macabre:toxic_dirt", pos);
		// 21 ticks reach the first scheduled tick, which emits one particle call of 25 bubbles.
		game.tick(21);
		var bubbles = level.particles.stream().filter(e -> e.particle() == MacabreModParticleTypes.ACID_BUBBLE.get()).toList();
		assertEquals(1, bubbles.size(), "the first scheduled tick");
		assertEquals(25, bubbles.get(0).count());
		game.tick(20);
		// After 41 ticks there must be at least 3 bubble calls: the first, the next scheduled tick
		// and a follow-up.
		assertTrue(level.particles.stream().filter(e -> e.particle() == MacabreModParticleTypes.ACID_BUBBLE.get()).count() >= 3, "the next tick and the delayed follow-up");
		// Stone replaces the dirt so it emits no further bubbles.
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		game.player().setGameMode(GameType.CREATIVE);
	}
}
