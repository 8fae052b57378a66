/*
 * Checks rules tied to held items in one shared survival game: shears and loot tables, on-hit
 * effects by weapon class, refusing a pair of same-metal daggers, and the attribute values given
 * to weapons and armour. Blocks, items and victims are made through the StandIns helpers by id.
 * Each test empties the hands and slots it filled and discards the mobs it spawned.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules tied to held items: shears loot, weapon-class hit effects, paired daggers. */
class ItemRulesTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		game.player().setGameMode(GameType.SURVIVAL);
	}

	/**
	 * Spawns a victim dz blocks south of the player, with AI off so it stays put between hits.
	 * Callers use different dz values so victims do not overlap, and they must discard them.
	 */
	static Mob victim(int dz) {
		Mob m = StandIns.spawn("standin_victim", game.overworld(), game.player().blockPosition().south(dz), EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	@Test
	void shearsDropTheVegetationItselfAndLeaveOtherLootAlone() {
		Block bush = StandIns.block("standin_bush", new TallGrassBlock(BlockBehaviour.Properties.of()));
		Block rock = StandIns.block("standin_rock");
		Item bushItem = StandIns.blockItem(bush);
		StandIns.blockItem(rock);
		BlockPos pos = new BlockPos(3, 64, 3);
		ServerPlayer p = game.player();
		// Shears on a TallGrassBlock subclass must drop one of the block's own item.
		List<ItemStack> sheared = Block.getDrops(bush.defaultBlockState(), game.overworld(), pos, null, p, new ItemStack(Items.SHEARS));
		assertEquals(1, sheared.size());
		assertTrue(sheared.get(0).is(bushItem) && sheared.get(0).getCount() == 1, sheared.toString());
		// the mod's own shears count too
		List<ItemStack> mod = Block.getDrops(bush.defaultBlockState(), game.overworld(), pos, null, p, new ItemStack(MacabreShears.SALIVATING_SHEARS));
		assertTrue(mod.size() == 1 && mod.get(0).is(bushItem), mod.toString());
		// by hand: the table's loot
		List<ItemStack> hand = Block.getDrops(bush.defaultBlockState(), game.overworld(), pos, null, p, ItemStack.EMPTY);
		assertTrue(hand.size() == 1 && hand.get(0).is(Items.BONE) && hand.get(0).getCount() == 2, hand.toString());
		// not vegetation: the table's loot
		List<ItemStack> stone = Block.getDrops(rock.defaultBlockState(), game.overworld(), pos, null, p, new ItemStack(Items.SHEARS));
		assertTrue(stone.size() == 1 && stone.get(0).is(Items.DIRT), stone.toString());
	}

	@Test
	void daggerHitsMarkTheVictimSoTheNextHitIsDoubled() {
		Mob m = victim(2);
		StandIns.item("bone_dagger");
		game.give("macabre:bone_dagger", 1);
		// Twenty ticks fill the attack cooldown, so each hit is a full one.
		game.tick(20);
		float h0 = m.getHealth();
		game.attack(m);
		float first = h0 - m.getHealth();
		assertTrue(first > 0);
		assertTrue(m.hasEffect(MacabreEffects.SLASHED));
		game.tick(20);
		float h1 = m.getHealth();
		game.attack(m);
		// The second hit must deal exactly twice the first, within 1e-4; for example 3 then 6.
		assertEquals(2 * first, h1 - m.getHealth(), 1e-4);
		m.discard();
	}

	@Test
	void spearsStackCarvedUpToThreeAndMacesSlowByArmour() {
		Mob m = victim(3);
		StandIns.item("bone_spear");
		game.give("macabre:bone_spear", 1);
		m.setHealth(m.getMaxHealth());
		// Five hits, each on a refilled victim so it never dies, show Carved stops at amplifier 3
		// instead of climbing to 4.
		for (int i = 0; i < 5; i++) {
			m.setHealth(m.getMaxHealth());
			game.attack(m);
			game.tick(20);
		}
		assertEquals(3, m.getEffect(MacabreEffects.CARVED).getAmplifier());
		Mob armoured = victim(4);
		// Ten armour points must cut speed by 30%, to speed x 0.7.
		armoured.getAttribute(Attributes.ARMOR).setBaseValue(10);
		double speed = armoured.getAttributeValue(Attributes.MOVEMENT_SPEED);
		StandIns.item("bone_mace");
		game.give("macabre:bone_mace", 1);
		game.attack(armoured);
		// One tick lets the Heavy slow take effect before speed is read.
		game.tick(1);
		assertEquals(speed * 0.7, armoured.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "10 armour: 30% slower");
		armoured.removeEffect(MacabreEffects.HEAVY);
		game.tick(1);
		assertEquals(speed, armoured.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "the slow ends with the effect");
		m.discard();
		armoured.discard();
	}

	@Test
	void aPairOfTheSameMetalDaggerCannotBeUsed() {
		// the pairing rule refuses the right-click itself, whatever the dagger's own use would do
		Item dagger = StandIns.item("ferrum_dagger");
		ServerPlayer p = game.player();
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(dagger));
		p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(dagger));
		// Posting the event straight to the bus tests the rule alone. A cancelled event with a
		// PASS result means the click does nothing; with the off hand empty the same event must
		// pass uncancelled.
		var paired = new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND);
		NeoForge.EVENT_BUS.post(paired);
		assertTrue(paired.isCanceled());
		assertEquals(InteractionResult.PASS, paired.getCancellationResult());
		p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
		var single = new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND);
		NeoForge.EVENT_BUS.post(single);
		assertFalse(single.isCanceled());
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void macabreGearGetsItsFamilyStats() {
		ServerPlayer p = game.player();
		// Each row holds an item id, the expected attack damage and the expected attack speed,
		// read from the player's attributes.
		String[][] cases = {{"plasma_axe", "18", "1.0"}, {"ferrum_sword", "14", "1.6"}, {"carver", "32", "1.8"}, {"wasted_hoe", "3", "3.0"}};
		for (String[] c : cases) {
			p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(StandIns.item(c[0])));
			// One tick lets the held item's attribute modifiers apply before they are read.
			game.tick(1);
			assertEquals(Double.parseDouble(c[1]), p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6, c[0]);
			assertEquals(Double.parseDouble(c[2]), p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6, c[0]);
		}
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(StandIns.item("bone_standin")));
		game.tick(1);
		// 1 is the player's base attack damage, so an item outside the families adds nothing.
		assertEquals(1, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6, "other items untouched");
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(StandIns.item("ferrum_chestplate")));
		game.tick(1);
		// The chestplate alone must give 8 armour and 4 toughness.
		assertEquals(8, p.getAttributeValue(Attributes.ARMOR), 1e-6);
		assertEquals(4, p.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-6);
		p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, ItemStack.EMPTY);
	}

	@Test
	void bossArmourReplacesItsOwnArmourValues() {
		// the real baal helmet carries its material's armour; the rebalance replaces it with the boss values
		ServerPlayer p = game.player();
		p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(StandIns.item("baal_armor_helmet")));
		game.tick(1);
		// Values are read first and the slot is emptied before asserting, so a failed check leaves
		// no helmet on the shared player.
		double armour = p.getAttributeValue(Attributes.ARMOR), toughness = p.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, ItemStack.EMPTY);
		game.tick(1);
		assertEquals(5, armour, 1e-6);
		assertEquals(12, toughness, 1e-6);
	}
}
