/*
 * Checks the altar and several other blocks and items in a server-only game. Items dropped on the
 * altar are eaten and repaid as other drops, a thrown effigy starts a ritual tied to its thrower,
 * and sneak-using the altar trades stored escapes from death for loot. Leaves fall after their own
 * log is broken, and the organ and decor blocks, a custom crafting recipe, the Hubris weapon and
 * the autopsy menu are each tested for their behaviour. The helpers items, loot and drop spawn or
 * find item entities near a position, and most results are read by counting those entities. Every
 * test uses its own coordinates, and most remove what they produce so the shared overworld stays
 * usable.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModBlocks;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The altar that eats and repays, falling leaves, the organ blocks, bone decor loot, grafted sticks and Hubris in hand. */
class AltarAndBlocksTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * Counts only live entities, so items the altar has already eaten are left out.
	 */
	static List<ItemEntity> items(BlockPos at, double r, Item item) {
		return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(r), e -> e.isAlive() && e.getItem().is(item));
	}

	/** Items the altar spewed from the program's dun loot table (the mod's own items, hubris aside). */
	static List<ItemEntity> loot(BlockPos at) {
		// Altar loot is told apart from the inputs by its macabre namespace; Hubris is excluded
		// because the altar also produces it from a seed.
		return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3), e -> e.isAlive() && !e.getItem().is(MacabreHubris.HUBRIS)
				&& BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getNamespace().equals("macabre"));
	}

	/**
	 * Spawns the stack one block above the centre of the altar so it lands on it. Pickup is
	 * disabled so the player cannot take it first.
	 */
	static ItemEntity drop(BlockPos altar, ItemStack stack) {
		ItemEntity e = new ItemEntity(level, altar.getX() + 0.5, altar.getY() + 1.0, altar.getZ() + 0.5, stack);
		e.setNeverPickUp();
		level.addFreshEntity(e);
		return e;
	}

	@Test
	void theAltarTurnsASeedIntoHubrisSpewsLootForABossHeartAndIgnoresDirt() {
		BlockPos altar = new BlockPos(12, 64, 12);
		game.place("macabre:altar_messiah", altar);
		ItemEntity dirt = drop(altar, new ItemStack(Items.DIRT));
		drop(altar, new ItemStack(MacabreHubris.SEED_OF_HUBRIS));
		// 9 ticks is enough for the altar to take a dropped item.
		game.tick(9);
		assertEquals(1, items(altar, 3, MacabreHubris.HUBRIS).size(), "hubris pops out");
		assertTrue(items(altar, 3, MacabreHubris.SEED_OF_HUBRIS).isEmpty());
		assertTrue(dirt.isAlive(), "dirt is ignored");
		// after its 200-tick rest it eats a boss heart whole and spews five items of its loot
		ItemEntity heart = drop(altar, new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("baal_heart"))));
		// The heart waits 100 ticks and then 110 more, which puts the 200-tick rest after the seed
		// between the two checks.
		game.tick(100);
		assertTrue(heart.isAlive(), "still resting");
		game.tick(110);
		assertFalse(heart.isAlive());
		assertEquals(5, loot(altar).size(), "five of the dun loot");
		// Clears every item within 4 blocks, including the dirt and the loot, so later tests do
		// not count them.
		level.getEntitiesOfClass(ItemEntity.class, new AABB(altar).inflate(4), e -> true).forEach(ItemEntity::discard);
	}

	@Test
	void anEffigyThrownOnTheAltarStartsARitualThatBreaksWhenTheThrowerWalksOff() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(-12, 64, 12);
		game.place("macabre:altar_messiah", altar);
		game.teleport(-11.5, 64, 14.5);
		// The thrower ties the ritual to this player, and the altar then watches that player's
		// distance.
		ItemEntity effigy = new ItemEntity(level, altar.getX() + 0.5, 65, altar.getZ() + 0.5, new ItemStack(MacabreFleshDuplicate.EFFIGY));
		effigy.setThrower(p);
		effigy.setNeverPickUp();
		level.addFreshEntity(effigy);
		// Records the current message count so the altar's first message is read at that index,
		// whatever earlier tests added.
		int before = p.overlayMessages.size();
		game.tick(9);
		assertFalse(effigy.isAlive(), "taken");
		assertEquals("§4The altar drinks from you. Stay close..", p.overlayMessages.get(before).getString());
		// Moving from z 14.5 to 30.5 takes the player 16 blocks further off, which breaks the
		// ritual within 2 ticks.
		game.teleport(-11.5, 64, 30.5);
		game.tick(2);
		assertEquals("§7The ritual breaks.", p.overlayMessages.get(p.overlayMessages.size() - 1).getString());
		assertEquals(1, items(altar, 3, MacabreFleshDuplicate.EFFIGY).size(), "the effigy comes back");
		items(altar, 3, MacabreFleshDuplicate.EFFIGY).forEach(ItemEntity::discard);
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void sneakUsingTheAltarClaimsTheEscapesFromDeathForLoot() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(12, 64, -12);
		game.place("macabre:altar_messiah", altar);
		// An empty hand makes this a bare-handed use rather than an offering.
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// If useOn returns an empty result, the comparison is made against an empty string and the
		// assertion fails.
		assertEquals("§4Feed it flesh..", game.useOn(altar).isEmpty() ? "" : p.overlayMessages.get(p.overlayMessages.size() - 1).getString());
		// getCompoundOrEmpty can return a new tag that is not attached to the data, so the edited
		// compound is put back explicitly.
		CompoundTag persisted = p.getPersistentData().getCompoundOrEmpty("PlayerPersisted");
		persisted.putInt("embrace_count", 2);
		p.getPersistentData().put("PlayerPersisted", persisted);
		game.useOn(altar);
		assertEquals("§4Feed it flesh.. §8(2 unoffered escapes from death - sneak to offer)", p.overlayMessages.get(p.overlayMessages.size() - 1).getString());
		game.setSneaking(true);
		game.useOn(altar);
		game.setSneaking(false);
		assertEquals("§4It savours your 2 brushes with death..", p.overlayMessages.get(p.overlayMessages.size() - 1).getString());
		int n = loot(altar).size();
		// Two escapes at 1 to 3 items each gives between 2 and 6 items.
		assertTrue(n >= 2 && n <= 6, "1 to 3 items an escape: " + n);
		assertEquals(0, MacabreEmbrace.unclaimed(p));
		loot(altar).forEach(ItemEntity::discard);
	}

	@Test
	void breakingAMacabreLogLetsItsLeavesFallButNotThoseOfAnotherTree() {
		// Two identical trees stand 20 blocks apart; only the first loses its log, and the second
		// is the control.
		BlockPos log = new BlockPos(30, 64, 30), other = new BlockPos(50, 64, 30);
		game.place("macabre:soaked_log", log);
		game.place("macabre:soaked_log", other);
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++) {
				game.place("macabre:soaked_leaves", log.offset(dx, 1, dz));
				game.place("macabre:soaked_leaves", other.offset(dx, 1, dz));
			}
		// The vines sit two blocks east at leaf height, just past the 3x3 leaf square.
		game.place("macabre:soaked_vines", log.offset(2, 1, 0));
		ServerPlayer p = game.player();
		// The log is broken in survival so the break counts as a real player break; creative mode
		// is restored right after.
		p.setGameMode(GameType.SURVIVAL);
		game.breakBlock(log);
		p.setGameMode(GameType.CREATIVE);
		assertTrue(level.getBlockState(log.offset(2, 1, 0)).isAir(), "vines go at once");
		assertTrue(level.getBlockState(log.above()).is(MacabreModBlocks.SOAKED_LEAVES.get()), "leaves wait");
		// Waits 125 ticks for the delayed leaves to fall.
		game.tick(125);
		assertTrue(level.getBlockState(log.above()).isAir() && level.getBlockState(log.offset(1, 1, 1)).isAir(), "then fall");
		assertTrue(level.getBlockState(other.above()).is(MacabreModBlocks.SOAKED_LEAVES.get()), "another tree's leaves stay");
	}

	@Test
	void organBlocksGlowAndDecorOriginalsDropTheirPlaceableItem() {
		game.command("/setblock 5 64 -40 macabre:neuron_node");
		assertEquals(6, level.getBlockState(new BlockPos(5, 64, -40)).getLightEmission());
		int n = 0;
		// Each listed name must resolve to a block registered under that same id and to a
		// BlockItem for that block. The final count fixes the list at 41 names.
		for (String name : MacabreBlocks.names()) {
			var block = BuiltInRegistries.BLOCK.getValue(StandIns.id(name));
			assertEquals(StandIns.id(name), BuiltInRegistries.BLOCK.getKey(block), name);
			assertTrue(BuiltInRegistries.ITEM.getValue(StandIns.id(name)) instanceof net.minecraft.world.item.BlockItem bi && bi.getBlock() == block, "its item: " + name);
			n++;
		}
		assertEquals(41, n);
		BlockPos skull = new BlockPos(7, 64, -40);
		game.place("macabre:skull_1", skull);
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.breakBlock(skull);
		p.setGameMode(GameType.CREATIVE);
		// Breaking skull_1 must drop the skull_1_placed item instead of the block's normal loot.
		assertEquals(1, items(skull, 2, BuiltInRegistries.ITEM.getValue(StandIns.id("skull_1_placed"))).size(), "the placeable skull instead of its loot");
	}

	@Test
	void twoDifferentMacabrePlanksMakeFourGraftedSticks() {
		// The recipe is built by parsing an empty JSON object with the serializer's codec, so it
		// takes no fields.
		var recipe = (net.minecraft.world.item.crafting.CraftingRecipe) BuiltInRegistries.RECIPE_SERIALIZER.getValue(StandIns.id("grafted_stick")).codec().codec()
				.parse(com.mojang.serialization.JsonOps.INSTANCE, new com.google.gson.JsonObject()).getOrThrow();
		ItemStack soaked = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("soaked_planks")));
		ItemStack teething = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("teething_planks")));
		// The two planks sit in opposite corners of a 3x3 grid, so the match cannot depend on them
		// touching.
		CraftingInput two = CraftingInput.of(3, 3, List.of(soaked, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, teething));
		assertTrue(recipe.matches(two, level));
		ItemStack out = recipe.assemble(two);
		assertEquals("macabre:grafted_stick", BuiltInRegistries.ITEM.getKey(out.getItem()).toString());
		assertEquals(4, out.getCount());
		assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(soaked, soaked.copy())), level), "two of the same plank");
		assertFalse(recipe.matches(CraftingInput.of(3, 1, List.of(soaked, teething, soaked.copy())), level), "three items");
	}

	@Test
	void hubrisStrikesOnRightClickThenCoolsDownAndItsBeamCostsMore() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		ItemStack hubris = new ItemStack(MacabreHubris.HUBRIS);
		p.setItemInHand(InteractionHand.MAIN_HAND, hubris);
		// One tick lets the held item's attribute modifiers take effect.
		game.tick(1);
		// The player's base attack damage of 1 plus 63 gives 64.
		assertEquals(64, p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), 1e-6, "+63 in the main hand");
		game.use();
		assertEquals(1, hubris.getDamageValue());
		assertTrue(p.getCooldowns().isOnCooldown(hubris));
		game.use();
		assertEquals(1, hubris.getDamageValue(), "no second strike while cooling down");
		ItemStack other = new ItemStack(MacabreHubris.HUBRIS);
		// Cooldowns are keyed by the item's id, so the new stack would share the first stack's
		// cooldown; clearing it lets the beam fire.
		p.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(MacabreHubris.HUBRIS));
		p.setItemInHand(InteractionHand.MAIN_HAND, other);
		game.setSneaking(true);
		p.setXRot(-90); // the beam carves 150 blocks along the look for 60 ticks: up, it leaves the ground of the other tests
		game.use();
		game.setSneaking(false);
		assertEquals(10, other.getDamageValue(), "the beam");
		// Waits out the beam before levelling the look and emptying the hand.
		game.tick(60);
		p.setXRot(0);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void theAutopsyTraySortsShiftClickedCuresFromToolsAndRefusesUnknownButtons() {
		ServerPlayer p = game.player();
		BlockPos table = new BlockPos(-30, 64, -30);
		game.place("macabre:autopsy_table", table);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		p.getInventory().clearContent();
		game.useOn(table);
		var menu = assertInstanceOf(AutopsyMenu.class, p.containerMenu);
		assertEquals(8 + 36, menu.slots.size(), "5 tools, 3 cures, then the player's inventory");
		// Slots 9 and 10 are the first main-inventory slots, just past the hotbar.
		p.getInventory().setItem(9, new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("coagulant"))));
		p.getInventory().setItem(10, new ItemStack(Items.IRON_SWORD));
		// Menu slots from index 8 up are the player's inventory, and each filled one is
		// shift-clicked into the tray.
		for (int i = 8; i < menu.slots.size(); i++)
			if (menu.getSlot(i).hasItem())
				menu.quickMoveStack(p, i);
		assertTrue(menu.getSlot(5).getItem().is(BuiltInRegistries.ITEM.getValue(StandIns.id("coagulant"))), "the cure to the cure slots");
		assertTrue(menu.getSlot(0).getItem().is(Items.IRON_SWORD), "the tool to the tool slots");
		// Shift-clicking tool slot 0 sends the sword back to the player.
		menu.quickMoveStack(p, 0);
		assertTrue(menu.getSlot(0).getItem().isEmpty() && p.getInventory().countItem(Items.IRON_SWORD) == 1, "back to the player");
		// Button ids start at EXCISE_BASE and pick an organ; adding ORGANS itself names no organ,
		// so the menu must refuse the click.
		assertFalse(menu.clickMenuButton(p, AutopsyMenu.EXCISE_BASE + MacabreImplants.ORGANS), "no such organ");
		p.closeContainer();
		p.getInventory().clearContent();
	}
}
