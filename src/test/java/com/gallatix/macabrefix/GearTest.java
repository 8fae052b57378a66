/*
 * Uses the mod's gear on a survival player in one shared game. It reads back overlay messages,
 * chain links, attributes, creative tab contents and menu slots. lastOverlay and anchors query
 * fresh on each call. Nothing is reset between tests, so tests discard the mobs and anchors they
 * create.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.entity.ChainAnchorEntity;
import host.Game;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's own items and effects in a survival player's hands: grafted chain, antiseptic, effects, bone decor, utility tab. */
class GearTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		// Survival is set once for the class, so used items lose count as they would in play.
		game.player().setGameMode(GameType.SURVIVAL);
	}

	static String lastOverlay() {
		List<?> o = game.player().overlayMessages;
		// Returns the text of the newest overlay message, or "" if the list is empty.
		return o.isEmpty() ? "" : ((net.minecraft.network.chat.Component) o.get(o.size() - 1)).getString();
	}

	static List<ChainAnchorEntity> anchors() {
		// Returns every chain anchor within 200 blocks of the origin across the full height, with
		// no filter.
		return level.getEntitiesOfClass(ChainAnchorEntity.class, new AABB(-200, -64, -200, 200, 320, 200), e -> true);
	}

	@Test
	void graftedChainsStringBlocksWithinSixteenAndLeadMobs() {
		ServerPlayer p = game.player();
		// give returns the stack itself, so its count shows how many chains have been used.
		ItemStack chain = game.give("macabre:grafted_chain", 2);
		BlockPos a = new BlockPos(2, 63, 2);
		game.useOn(a);
		assertTrue(lastOverlay().contains("Chain anchored"), lastOverlay());
		// 20 blocks from the first anchor is too far. The attempt is refused and the new anchor
		// removed, leaving one.
		game.useOn(a.east(20));
		assertTrue(lastOverlay().contains("Too far"), lastOverlay());
		assertEquals(1, anchors().size(), "the far anchor is discarded");
		// 10 blocks is within range, so the pair is strung and one chain is spent.
		game.useOn(a.east(10));
		assertTrue(lastOverlay().contains("Chain strung"), lastOverlay());
		assertEquals(1, chain.getCount(), "one chain per strung pair");
		List<ChainAnchorEntity> pair = anchors();
		assertEquals(2, pair.size());
		// The anchors are linked by entity id: the first one listed has the second one's id as its
		// partner.
		assertEquals(pair.get(1).getId(), pair.get(0).getPartner());
		// a mob: chained to the player, then hitched to a block
		Mob mob = StandIns.spawn("crawler", level, p.blockPosition().north(3), EntitySpawnReason.COMMAND);
		mob.setNoAi(true);
		// Using the last chain on the mob creates a lead anchor whose partner is the mob and whose
		// holder is the player.
		game.interact(mob);
		assertEquals(0, chain.getCount());
		ChainAnchorEntity lead = anchors().stream().filter(e -> e.getPartner() == mob.getId()).findFirst().orElseThrow();
		assertEquals(p.getId(), lead.getHolder());
		// The first stack is now empty, so a fresh chain is put in hand for the use on a block.
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("grafted_chain"))));
		game.useOn(a.south(4));
		assertTrue(lastOverlay().contains("Hitched"), lastOverlay());
		// A holder of -1 means the lead is tied to the block and no longer held by the player.
		assertEquals(-1, lead.getHolder());
		anchors().forEach(e -> e.discard());
		mob.discard();
	}

	@Test
	void antisepticCuresInfectionAndCorrosionAndIsKeptWhenNothingIsCured() {
		ServerPlayer p = game.player();
		ItemStack bottle = game.give("macabre:antiseptic", 2);
		// With no effect to cure, the bottle is not used up.
		game.use();
		assertEquals(2, bottle.getCount(), "nothing to cure");
		p.addEffect(new MobEffectInstance(MacabreEffects.INFECTED, 600));
		p.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 600));
		game.use();
		assertFalse(p.hasEffect(MacabreEffects.INFECTED));
		assertFalse(p.hasEffect(MacabreEffects.CORRODED));
		assertEquals(1, bottle.getCount());
	}

	@Test
	void carvedCutsArmourAndRigorCutsSpeed() {
		Mob m = StandIns.spawn("crawler", level, new BlockPos(30, 64, 30), EntitySpawnReason.COMMAND);
		// Base armour is set to 10 so the effect's cut shows as 8, two points off. Speed is read
		// before the effects so it can be compared with 0.85 times itself.
		m.getAttribute(Attributes.ARMOR).setBaseValue(10);
		double speed = m.getAttributeValue(Attributes.MOVEMENT_SPEED);
		m.addEffect(new MobEffectInstance(MacabreEffects.CARVED, 200));
		m.addEffect(new MobEffectInstance(MacabreEffects.RIGOR, 200));
		assertEquals(8, m.getAttributeValue(Attributes.ARMOR), 1e-6);
		assertEquals(speed * 0.85, m.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		m.removeAllEffects();
		// Removing the effects brings armour back to 10, which shows the cut came from the effect
		// alone.
		assertEquals(10, m.getAttributeValue(Attributes.ARMOR), 1e-6);
		m.discard();
	}

	@Test
	void placedBoneDecorPopsWhenItsSupportGoes() {
		BlockPos pos = new BlockPos(-20, 64, -20);
		game.place("macabre:skull_1_placed", pos);
		assertFalse(level.getBlockState(pos).isAir());
		// Two ticks with stone underneath must leave the skull standing.
		game.tick(2);
		assertFalse(level.getBlockState(pos).isAir(), "stands on stone");
		// Flag 3 updates neighbours, so the skull reacts within this call with no tick in between.
		level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 3);
		assertTrue(level.getBlockState(pos).isAir(), "the skull pops");
	}

	@Test
	void theUtilityTabListsTheRegisteredUtilityItems() {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(StandIns.id("macabre_utility"));
		// Items are joined by registry path in display order, so the exact string checks both
		// which items are listed and in what order.
		String items = tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).collect(Collectors.joining(","));
		assertEquals("salivating_shears,gorenomicon,antiseptic,parasite_embryo,flesh_effigy,crude_duplicate,vermifuge,coagulant,sedative,splint_paste,suture,relaxant,neutralizer,blood_glass_bottle,macabre_bowl,organ_slop,diagnosis_page,autopsy_table,bile_bucket,purge_fluid_bucket,cerebrospinal_fluid_bucket,grafted_chain,scorching_torch,grappling_hook,small_sack,medium_sack,big_sack,skinray_embryo,flesh_mass_embryo,construct_embryo", items);
		assertEquals(StandIns.id("salivating_shears"), BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
	}

	@Test
	void theConstructMenuShowsAndSavesTheMobsGearAndPack() {
		ServerPlayer p = game.player();
		Mob m = StandIns.spawn("crawler", level, new BlockPos(-40, 64, 40), EntitySpawnReason.COMMAND);
		m.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(net.minecraft.world.item.Items.IRON_CHESTPLATE));
		MacabreConstruct.open(p, m);
		var menu = assertInstanceOf(com.gallatix.macabrefix.construct.ConstructMenu.class, p.containerMenu);
		assertTrue(menu.getSlot(1).getItem().is(net.minecraft.world.item.Items.IRON_CHESTPLATE));
		// the client's copy finds the same mob from the id sent with the menu
		assertSame(m, new com.gallatix.macabrefix.construct.ConstructMenu(1, p.getInventory(), p.lastMenuData).getConstruct());
		// Emptying chest slot 1 and filling pack slot 7 before closing should write both changes
		// back to the mob.
		menu.getSlot(1).set(ItemStack.EMPTY);
		menu.getSlot(7).set(new ItemStack(net.minecraft.world.item.Items.BONE, 5));
		p.closeContainer();
		assertTrue(m.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).isEmpty());
		// Reopening builds a new menu, so slot 7 reads the pack back from the mob.
		MacabreConstruct.open(p, m);
		ItemStack packed = p.containerMenu.getSlot(7).getItem();
		assertTrue(packed.is(net.minecraft.world.item.Items.BONE) && packed.getCount() == 5, "the pack is kept: " + packed);
		p.closeContainer();
		m.discard();
	}
}
