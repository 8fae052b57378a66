/*
 * Starts one game with its client and checks what the host reports as shown to the player, along
 * with entity status and slot tooltips. game.shown() is used as returning the lines gathered since
 * its last call, so tests call it once to drop leftovers and again after acting. All tests share
 * the one player; several put back what they changed, such as the altar block and the worn armour.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the player is shown, as the host prints it: chat, action-bar lines and sounds; entities' effects in status; slot tooltips. */
class PlayerShownTest {
	static Game game;

	@BeforeAll
	static void start() {
		// true starts the client as well, which the inventory screen and hover checks need.
		game = Game.start(true);
	}

	/** The lines shown over the next ticks. */
	static List<String> shownOver(int ticks) {
		// Gathers after every tick, so the lines of each tick in the window are kept in order.
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < ticks; i++) {
			game.tick(1);
			lines.addAll(game.shown());
		}
		return lines;
	}

	@Test
	void prayersAtTheAltarAreShownOnTheActionBarAndCommandRepliesOnlyOnce() {
		game.player().getInventory().clearContent();
		// Drops whatever earlier tests left, so the next comparison sees only the altar's lines.
		game.shown();
		BlockPos altar = game.player().blockPosition().offset(2, 0, 0);
		game.place("macabre:prayer_altar", altar);
		// The first use is made sneaking and the second standing, matching the two expected lines:
		// taking up worship, then praying.
		game.setSneaking(true);
		game.tick(1);
		game.useOn(altar);
		game.setSneaking(false);
		game.tick(1);
		game.useOn(altar);
		assertEquals(List.of("actionbar: You now worship Baal", "actionbar: You pray to Baal. (faith 1%)"), game.shown());
		// The reply comes back as the command's return value, while the next check shows nothing
		// was also pushed to the player.
		assertEquals("§7ambience cleared", game.command("/macabredev ambience stop"));
		assertEquals(List.of(), game.shown(), "the reply was the command's answer");
		// Clears the altar so later tests do not find it beside the player.
		game.place("minecraft:air", altar);
	}

	@Test
	void soundsReachThePlayerOnceLikeSubtitlesWhetherSentToAllNearbyOrToThePlayerAlone() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		assertTrue(shownOver(2).stream().anyMatch(l -> l.startsWith("sound: macabre:")), "the Pit's ambience");
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		// The ticks after returning, followed by shown(), drop the lines from the trip back.
		game.tick(2);
		game.shown();
		var whisper = net.minecraft.sounds.SoundEvents.TOTEM_USE;
		MacabreCompat.notifySound(p, whisper, SoundSource.AMBIENT, 0.9F, 1F);
		MacabreCompat.notifySound(p, whisper, SoundSource.AMBIENT, 0.9F, 1F);
		// Two identical direct sends and one world sound 100 blocks off must add up to a single
		// line keyed by the sound's registry id.
		p.level().playSound(null, p.getX() + 100, p.getY(), p.getZ(), whisper, SoundSource.AMBIENT, 1F, 1F);
		assertEquals(List.of("sound: " + BuiltInRegistries.SOUND_EVENT.getKey(whisper)), shownOver(1), "sent to the player alone, once within 3 seconds; too far to hear");
		// the crawler's borrowed sound is swapped for its own voice
		var crawler = StandIns.spawn("crawler", game.level(), p.blockPosition().offset(3, 0, 0), EntitySpawnReason.COMMAND);
		p.level().playSound(null, crawler.getX(), crawler.getY(), crawler.getZ(), BuiltInRegistries.SOUND_EVENT.getValue(StandIns.id("bloop")), SoundSource.HOSTILE, 1F, 1F);
		assertTrue(shownOver(1).contains("sound: fixmacabre:crawler"));
		crawler.discard();
		// a boss cues its line when its swing starts
		var gargamaw = StandIns.spawn("gargamaw", game.level(), p.blockPosition().offset(6, 0, 0), EntitySpawnReason.COMMAND);
		gargamaw.getPersistentData().putInt("abilityCooldown", 1000000); // a bystander: no move of his own drawn at the player within 48 blocks
		gargamaw.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
		assertTrue(shownOver(1).contains("sound: fixmacabre:audio/mobs/gargamaw/takes/attack_01"));
		gargamaw.discard();
	}

	@Test
	void statusListsTheEffectsTheMaceLandsOnItsVictim() {
		game.give("macabre:dried_mace", 1);
		LivingEntity zombie = (LivingEntity) game.summon("minecraft:zombie", game.player().position().add(0, 0, 2));
		// Up to 100 hits, each time refilling health and clearing invulnerableTime so every swing
		// lands and the zombie lives, until slowness is on it.
		for (int i = 0; i < 100 && !zombie.hasEffect(net.minecraft.world.effect.MobEffects.SLOWNESS); i++) {
			zombie.setHealth(zombie.getMaxHealth());
			zombie.invulnerableTime = 0;
			game.attack(zombie);
		}
		// The zombie's status line is found by its entity id, and orElseThrow fails the test if it
		// is missing.
		String line = game.status().lines().filter(l -> l.contains("minecraft:zombie #" + zombie.getId())).findFirst().orElseThrow();
		assertTrue(line.contains("effects [") && line.contains("minecraft:slowness 9"), line);
		zombie.discard();
	}

	@Test
	void pointingAtASlotShowsItsTooltipWithTheSetLineWhileTheSetIsWorn() {
		ServerPlayer p = game.player();
		p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MacabreModItems.BAAL_ARMOR_HELMET.get()));
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MacabreModItems.BAAL_ARMOR_CHESTPLATE.get()));
		p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MacabreModItems.BAAL_ARMOR_LEGGINGS.get()));
		p.setItemSlot(EquipmentSlot.FEET, new ItemStack(MacabreModItems.BAAL_ARMOR_BOOTS.get()));
		p.getInventory().setItem(0, new ItemStack(MacabreModItems.DEAD_CAT.get()));
		game.tick(2);
		// The screen must be opened on the client so hover positions map onto its slots.
		InventoryScreen inv = new InventoryScreen(game.client().player);
		game.client().gui.setScreen(inv);
		// the head slot at (8, 8), hotbar slot 0 at (8, 142)
		List<String> helmet = game.hover(inv.getLeftPos() + 12, inv.getTopPos() + 12).stream().map(c -> c.getString()).toList();
		// The full-set line must be the tooltip's last line, present only while all four pieces
		// are worn.
		assertTrue(helmet.get(helmet.size() - 1).startsWith("Full set: +20 Max Health"), helmet.toString());
		List<String> cat = game.hover(inv.getLeftPos() + 12, inv.getTopPos() + 146).stream().map(c -> c.getString()).toList();
		assertEquals("§8Saves left: 9/9", cat.get(cat.size() - 1));
		// A point at the screen corner, off the inventory panel, must give an empty tooltip.
		assertEquals(List.of(), game.hover(1, 1), "nothing under the mouse");
		game.client().gui.setScreen(null);
		// Takes off the armour so later tests do not get the full-set bonus.
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
			p.setItemSlot(slot, ItemStack.EMPTY);
	}
}
