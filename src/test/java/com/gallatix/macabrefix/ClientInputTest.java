/*
 * Drives the headless client with simulated key presses and holds, then checks the server player
 * and world. It covers the inventory key and the dead cat's use bar, swapping hands, dropping,
 * walking with footsteps and dread's reversal, dashing, sprint thirst, the intestine conveyor,
 * reeling in the grappling hook, and the client-side armour tick. reset() runs before each test
 * and puts the shared player at the overworld origin, facing yaw 0, with no items, effects or
 * velocity, so movement can be measured along z. hold() is the helper for held keys and the tests
 * call it after reset.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.item.BaalArmorItem;
import host.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client's keys as the game handles them: inventory, swap hands, drop, held movement and attack keys, and the client's own player tick. */
class ClientInputTest {
	/**
	 * Started once and shared by all tests; reset() brings the player back to a known state before
	 * each one.
	 */
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	@BeforeEach
	void reset() {
		ServerPlayer p = game.player();
		p.getInventory().clearContent();
		p.removeAllEffects();
		// At yaw 0 the player faces +z, which the walking, conveyor and hook asserts measure
		// along.
		p.setYRot(0);
		p.setDeltaMovement(0, 0, 0);
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(2);
	}

	/**
	 * Presses every key, failing at once if holdKey reports that a key could not be pressed, and
	 * holds them for the given ticks. It then releases them and runs one extra tick, so the
	 * release is processed before the caller measures.
	 */
	static void hold(int ticks, int... keys) {
		for (int k : keys)
			assertTrue(game.holdKey(k, true));
		game.tick(ticks);
		for (int k : keys)
			game.holdKey(k, false);
		game.tick(1);
	}

	@Test
	void theInventoryKeyOpensTheInventoryWhereTheDeadCatShowsItsBarAndClosesItAgain() {
		Minecraft mc = game.client();
		ItemStack cat = new ItemStack(MacabreModItems.DEAD_CAT.get());
		// The stack records one use under macabre_deadcat_uses in its custom data, and the bar
		// drawn over the slot reflects that count.
		CompoundTag tag = new CompoundTag();
		tag.putInt("macabre_deadcat_uses", 1);
		cat.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		game.player().getInventory().add(cat);
		game.tick(1);
		// The first press opens the inventory after a tick. The same key closes it again further
		// down, with no tick in between.
		assertTrue(game.pressKey(69));
		game.tick(1);
		InventoryScreen inv = assertInstanceOf(InventoryScreen.class, mc.gui.screen());
		var image = mc.renderFrame(1F);
		// hotbar slot 0 sits at (8, 142) in the screen; the bar runs along its foot, 12 of 13 pixels for 8 saves of 9
		int x = inv.getLeftPos() + 8, y = inv.getTopPos() + 142 + 13;
		// The bar colour must appear at x+2 and x+13 and stop at x+14. x+2 to x+13 inclusive is 12
		// pixels, matching 13 × 8 / 9 ≈ 11.6 rounded up to 12.
		assertEquals(0xFF8B0A50, image.getRGB(x + 2, y));
		assertEquals(0xFF8B0A50, image.getRGB(x + 13, y));
		assertNotEquals(0xFF8B0A50, image.getRGB(x + 14, y));
		assertTrue(game.pressKey(69));
		assertNull(mc.gui.screen(), "the key closes it again");
	}

	@Test
	void theSwapKeyPutsTheDaggerInTheOffHandFromWhichUseThrowsIt() {
		game.give("macabre:dried_dagger", 1);
		// The given dagger starts in the main hand. The swap key moves it to the off hand and
		// leaves the main hand empty, as the next two asserts check.
		game.pressKey(70);
		game.tick(1);
		assertTrue(game.player().getMainHandItem().isEmpty());
		assertEquals("dried_dagger", BuiltInRegistries.ITEM.getKey(game.player().getOffhandItem().getItem()).getPath());
		// With the main hand empty, use acts on the off-hand dagger. Exactly one projectile within
		// 4 blocks shows that it was thrown once.
		game.use();
		assertEquals(1, game.level().getEntitiesOfClass(com.gallatix.macabre.entity.DaggerInvProjEntity.class, game.player().getBoundingBox().inflate(4), e -> true).size());
	}

	@Test
	void theDropKeyThrowsOneOwnedByThePlayerAndTheAltarTakesAThrownEffigy() {
		ServerPlayer p = game.player();
		BlockPos altar = p.blockPosition().offset(0, 0, 2);
		game.place("macabre:altar_messiah", altar);
		game.give("macabre:flesh_effigy", 1);
		// Takes the current message count so that only messages arriving after the throw are
		// searched.
		int seen = p.overlayMessages.size();
		game.pressKey(81);
		game.tick(1);
		assertTrue(p.getMainHandItem().isEmpty());
		// The first item entity found within 4 blocks is taken as the thrown effigy, and its owner
		// must be the server player.
		ItemEntity thrown = game.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4), e -> true).get(0);
		assertSame(p, thrown.getOwner());
		// Twenty ticks give the dropped effigy time to reach the altar 2 blocks ahead before the
		// messages are searched.
		game.tick(20);
		assertTrue(p.overlayMessages.subList(seen, p.overlayMessages.size()).stream().anyMatch(c -> c.getString().contains("The altar drinks from you")));
		// Removes the altar, so later tests in the shared world don't meet it.
		game.place("minecraft:air", altar);
	}

	@Test
	void heldMovementKeysWalkThePlayerWithFootstepsOnFleshAndDreadTurnsThemAround() {
		ServerPlayer p = game.player();
		// Eight flesh blocks under the path along +z cover the forward walk, so its footsteps land
		// on flesh.
		for (int z = 0; z < 8; z++)
			game.place("macabre:compressed_flesh", p.blockPosition().offset(0, -1, z));
		Minecraft mc = game.client();
		// Counts the slime_block_step sounds heard so far, because the played list keeps earlier
		// sounds.
		long wet = mc.getSoundManager().played().stream().filter(s -> s.getIdentifier().getPath().equals("slime_block_step")).count();
		double z0 = p.getZ();
		hold(10, 87);
		assertTrue(p.getZ() > z0 + 1.5, "W walks forward (+z at yaw 0): " + p.getZ());
		assertTrue(mc.getSoundManager().played().stream().filter(s -> s.getIdentifier().getPath().equals("slime_block_step")).count() > wet, "wet steps on flesh");
		// With dread, the same held key must move the player more than one block toward −z.
		p.addEffect(new MobEffectInstance(MacabreModMobEffects.DREAD, 200));
		double z1 = p.getZ();
		hold(10, 87);
		assertTrue(p.getZ() < z1 - 1.0, "with dread W walks back: " + p.getZ());
		double y = p.getY();
		game.holdKey(32, true);
		game.tick(3);
		// The jump key must still raise the player by more than 0.3 in three ticks without putting
		// them into a sneak.
		assertTrue(p.getY() > y + 0.3, "with dread the jump key still jumps");
		assertFalse(p.isShiftKeyDown());
		// This key was held outside hold(), so it is released here by hand.
		game.holdKey(32, false);
	}

	@Test
	void sneakAndAMoveKeyHeldDashWithTheCharm() {
		ServerPlayer p = game.player();
		// The dash charm goes into the inventory, not a hand.
		p.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("dash_charm"))));
		game.tick(20);
		hold(3, 340, 87);
		// macabre_dash_cd holds the tick count of the last dash. -1 when the tag is absent fails
		// the check, and a gap of at most 4 ticks to tickCount places the dash inside this hold.
		int at = p.getPersistentData().getIntOr("macabre_dash_cd", -1);
		assertTrue(at > 0 && p.tickCount - at <= 4, "dashed at " + at + " now " + p.tickCount);
	}

	@Test
	void sprintingInThePitThirstsFasterThanWalking() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(2);
		hold(10, 87);
		// The thirst exhaustion accumulated in persistent data after walking is the reference for
		// the sprint.
		float walked = p.getPersistentData().getFloatOr("macabreThirstExh", 0);
		hold(10, 341, 87);
		assertFalse(p.isSprinting(), "released");
		// Only the growth during the sprint hold counts. At 0.02 a tick over 10 held ticks the
		// sprint part alone reaches 0.2, and the walking done with it pushes the total above 0.2.
		float sprinted = p.getPersistentData().getFloatOr("macabreThirstExh", 0) - walked;
		assertTrue(sprinted > 0.2F, "sprinting adds 0.02 a tick: " + sprinted + " after " + walked);
	}

	@Test
	void theIntestineConveyorCarriesThePlayer() {
		ServerPlayer p = game.player();
		BlockPos under = p.blockPosition().below();
		// The block under the player and four around it keep the player on intestine while being
		// carried north.
		for (BlockPos at : new BlockPos[] {under, under.east(), under.south(), under.south().east(), under.north()})
			game.place("macabre:intestine", at);
		double z = p.getZ();
		game.tick(20);
		assertTrue(p.getZ() < z - 1.0, "carried north: " + p.getZ());
		for (BlockPos at : new BlockPos[] {under, under.east(), under.south(), under.south().east(), under.north()})
			game.place("minecraft:stone", at);
	}

	@Test
	void holdingAttackReelsThePlayerToTheHook() {
		ServerPlayer p = game.player();
		BlockPos wall = p.blockPosition().offset(0, 0, 8);
		// A two-block stone wall 8 blocks ahead at +z gives the hook a surface to catch.
		game.level().setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
		game.level().setBlock(wall.above(), Blocks.STONE.defaultBlockState(), 3);
		game.give("macabre:grappling_hook", 1);
		game.use();
		// Ten ticks after use let the hook fly before the reel starts.
		game.tick(10);
		double z = p.getZ();
		hold(10, net.minecraft.client.KeyMapping.MOUSE_LEFT);
		// Holding attack for ten ticks must pull the player more than 4 blocks toward the wall.
		assertTrue(p.getZ() > z + 4, "reeled toward the wall: " + p.getZ());
		game.level().setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
		game.level().setBlock(wall.above(), Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void theClientsOwnPlayerTicksOnTheClientWhereTheArmourPlaysItsRequest() {
		ServerPlayer p = game.player();
		ItemStack helmet = new ItemStack(MacabreModItems.BAAL_ARMOR_HELMET.get());
		CompoundTag tag = new CompoundTag();
		tag.putString("geckoAnim", "idle");
		helmet.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		// animationprocedure belongs to the item, which all its stacks share. It is set to "empty"
		// first, so a change to "idle" can only come from the client tick below.
		BaalArmorItem item = (BaalArmorItem) helmet.getItem();
		item.animationprocedure = "empty";
		p.setItemSlot(EquipmentSlot.HEAD, helmet);
		// the client receives the piece before the server's player tick uses the request up
		game.client().tick();
		assertEquals("idle", item.animationprocedure);
		// The helmet is taken off so later tests run without it.
		p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
	}
}
