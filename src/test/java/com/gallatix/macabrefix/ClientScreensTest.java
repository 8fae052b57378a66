/*
 * Opens the mod's screens on the headless client, either by using blocks, items or entities as
 * play would or by setting the screen directly. It then inspects the rendered frame: blitted
 * textures, drawn texts, tooltip lines and pixel colours. Clicks and scrolls go through game.click
 * and game.scroll at fixed offsets from each screen's left and top, so the asserts pin the layout
 * to those offsets. Implant counts, effects and the parasite's state are read back from the server
 * player to prove that a control's action reached the server. The tests share one game and player,
 * so they close screens, discard spawned entities and clear implants and effects they set.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.client.AutopsyScreen;
import com.gallatix.macabrefix.client.GorenomiconClient;
import com.gallatix.macabrefix.client.GorenomiconScreen;
import com.gallatix.macabrefix.client.TransmutationScreen;
import host.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's screens on the headless client, opened as the game opens them, and their controls. */
class ClientScreensTest {
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	/**
	 * Builds a one-item stack of the item registered under StandIns.id(path).
	 */
	static ItemStack stack(String path) {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id(path)));
	}

	/**
	 * Saves the current frame to target/client-<name>.png.
	 */
	static void shot(String name) {
		game.screenshot(Path.of("target/client-" + name + ".png"));
	}

	@Test
	void theAltarTransmutesAnOrganAndTheAutopsyTableReadsTreatsAndCutsItOut() {
		ServerPlayer p = game.player();
		Minecraft mc = game.client();
		BlockPos altar = new BlockPos(2, 64, 2);
		game.place("macabre:transmutation_altar", altar);
		game.useOn(altar);
		game.tick(1);
		assertInstanceOf(TransmutationScreen.class, mc.gui.screen());
		// Before any faith or implants are set, the altar screen must show "No prophet".
		assertTrue(mc.lastFrame().texts().contains("No prophet"), "no prophet yet: " + mc.lastFrame().texts());
		p.closeContainer();
		game.tick(1);
		// Writes the faith straight into the persisted tag: prophet baal at 50. Together with
		// three implants, the altar then opens with a prophet and organs to count.
		CompoundTag faith = MacabreFaith.persisted(p);
		faith.putString("faith_prophet", "baal");
		faith.putInt("faith", 50);
		for (MacabreImplants.Organ o : List.of(MacabreImplants.Organ.HEART, MacabreImplants.Organ.BRAIN, MacabreImplants.Organ.EYES))
			MacabreImplants.set(p, o, true, "baal");
		game.useOn(altar);
		game.tick(1);
		TransmutationScreen t = assertInstanceOf(TransmutationScreen.class, mc.gui.screen());
		// The liver placed in the menu's slot 0 is what the Implant button at (130, 125)
		// transmutes, raising the count from 3 to 4.
		p.containerMenu.getSlot(0).set(stack("liver"));
		game.click(t.getLeftPos() + 130, t.getTopPos() + 125, 0);
		game.tick(1);
		assertEquals(4, MacabreImplants.count(p), "the Implant button transmuted the liver");
		// Hovering at (30, 60) from the screen's corner brings up the summary tooltip read below.
		mc.moveMouse(t.getLeftPos() + 30, t.getTopPos() + 60);
		shot("transmutation");
		String summary = mc.lastFrame().tooltipLines().stream().map(c -> c.getString()).toList().toString();
		assertTrue(summary.contains("+16% speed, +16% jump"), summary);
		assertTrue(mc.lastFrame().texts().contains("Baal"), mc.lastFrame().texts().toString());
		p.closeContainer();
		game.tick(1);

		// Infected and hemorrhage, each for 6000 ticks, give the table afflictions to report and
		// to treat.
		p.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.get(StandIns.id("infected")).orElseThrow(), 6000));
		p.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.get(StandIns.id("hemorrhage")).orElseThrow(), 6000));
		BlockPos table = new BlockPos(4, 64, 2);
		game.place("macabre:autopsy_table", table);
		game.useOn(table);
		game.tick(1);
		AutopsyScreen a = assertInstanceOf(AutopsyScreen.class, mc.gui.screen());
		// Shears go in slot 0 and the coagulant in slot 5 before the clicks. Operate later must
		// have used the coagulant to clear hemorrhage.
		p.containerMenu.getSlot(0).set(new ItemStack(Items.SHEARS));
		p.containerMenu.getSlot(5).set(stack("coagulant"));
		game.tick(1);
		shot("autopsy");
		List<String> texts = mc.lastFrame().texts();
		// "4/11" is the implant count after the liver was transmuted.
		assertTrue(texts.containsAll(List.of("STATUS:", "necrotic", "acute", "severe", "4/11")), texts.toString());
		assertTrue(texts.stream().anyMatch(s -> s.startsWith("SEPSIS")), texts.toString());
		int l = a.getLeftPos(), top = a.getTopPos();
		// A downward scroll over the notes must be consumed, showing that the notes overflow and
		// scroll.
		assertTrue(game.scroll(l + 200, top + 40, -1), "the overflowing notes scroll");
		// the kidneys hold no implant: the click falls to the container and cuts nothing
		game.click(l + 42, top + 53, 0);
		game.tick(1);
		assertEquals(4, MacabreImplants.count(p));
		// the liver's red square
		game.click(l + 37, top + 47, 0);
		game.tick(1);
		// The liver's bit must be cleared from the implant mask, and the count drops from 4 to 3.
		assertEquals(0, MacabreImplants.mask(p) & MacabreImplants.Organ.LIVER.bit(), "the liver is cut out");
		assertEquals(3, MacabreImplants.count(p));
		// The Operate button at (20, 110).
		game.click(l + 20, top + 110, 0);
		game.tick(1);
		assertFalse(p.hasEffect(BuiltInRegistries.MOB_EFFECT.get(StandIns.id("hemorrhage")).orElseThrow()), "Operate used the coagulant");
		p.closeContainer();
		p.removeAllEffects();
		// Clears every organ, so later tests start without implants.
		for (MacabreImplants.Organ o : MacabreImplants.Organ.values())
			MacabreImplants.set(p, o, false, "");
		game.tick(1);
	}

	@Test
	void theAltarsProphetNameIsDrawnInItsInk() {
		Minecraft mc = game.client();
		BlockPos altar = new BlockPos(6, 64, 2);
		game.place("macabre:transmutation_altar", altar);
		game.useOn(altar);
		game.tick(1);
		TransmutationScreen t = assertInstanceOf(TransmutationScreen.class, mc.gui.screen());
		var image = mc.renderFrame(1F);
		int inked = 0;
		// Scans the name band, x 7 to 168 and y 5 to 13 from the screen's corner, counting pixels
		// of exactly 0xFFC8C0B8. One such pixel is enough to show that the name was drawn in that
		// ink.
		for (int x = 7; x < 169; x++)
			for (int y = 5; y < 14; y++)
				if (image.getRGB(t.getLeftPos() + x, t.getTopPos() + y) == 0xFFC8C0B8) inked++;
		assertTrue(inked > 0, "the name band shows the prophet's name");
		game.player().closeContainer();
		game.tick(1);
	}

	@Test
	void theEyeStorageShowsItsTitleAndInventoryLabels() {
		Minecraft mc = game.client();
		var inv = mc.player.getInventory();
		// Set directly on the client with container id 8 and the client's own inventory; only the
		// drawn labels are checked.
		mc.gui.setScreen(new com.gallatix.macabrefix.eye.client.MacabreEyeScreen(new com.gallatix.macabrefix.eye.MacabreEyeMenu(8, inv), inv,
				net.minecraft.network.chat.Component.translatable("container.macabre.eye_inv")));
		mc.renderFrame(1F);
		assertTrue(mc.lastFrame().texts().containsAll(List.of("Eye Inventory", "Inventory")), mc.lastFrame().texts().toString());
		mc.gui.setScreen(null);
	}

	@Test
	void aHitMobEntersTheGorenomiconWhichOpensOnItsPage() {
		ServerPlayer p = game.player();
		Minecraft mc = game.client();
		var pepsin = StandIns.spawn("pepsin", game.overworld(), new BlockPos(0, 64, 3), EntitySpawnReason.COMMAND);
		pepsin.setNoAi(true); // its bite and spit would corrode the player, an affliction the autopsy test then reads
		// Hitting the pepsin records its discovery, which the client must hold after one tick and
		// count as new.
		game.attack(pepsin);
		game.tick(1);
		assertTrue(GorenomiconClient.DISCOVERED.contains("macabre:pepsin"), "the discovery reached the client");
		assertTrue(GorenomiconClient.isNew("macabre:pepsin"), "found after login: new");
		game.give("macabre:gorenomicon", 1);
		game.tick(1);
		game.use();
		game.tick(1);
		assertInstanceOf(GorenomiconScreen.class, mc.gui.screen());
		shot("gorenomicon");
		List<String> texts = mc.lastFrame().texts();
		assertTrue(texts.contains("Pepsin"), texts.toString());
		assertTrue(texts.stream().anyMatch(s -> s.contains("Enzyme Spit")), texts.toString());
		// "? ? ?" marks an undiscovered entry, and the count line must match "1 of N found".
		assertTrue(texts.contains("? ? ?") && texts.stream().anyMatch(t -> t.matches("1 of \\d+ found")), texts.toString());
		// the undiscovered row below takes the click and selects nothing
		GorenomiconScreen book = (GorenomiconScreen) mc.gui.screen();
		// The book is 384 by 240 and is scaled to fit the screen minus 4 pixels, but never above
		// 1. For example, a 300-wide screen gives 296 / 384 ≈ 0.77 if the height allows it.
		float scale = Math.min(1F, Math.min((book.width - 4) / 384F, (book.height - 4) / 240F));
		// The click lands 60 by 52 book pixels, scaled, inside the centred book, on the
		// undiscovered row.
		assertTrue(game.click((int) ((book.width - 384 * scale) / 2) + 60 * scale, (int) ((book.height - 240 * scale) / 2) + 52 * scale, 0));
		game.tick(1);
		assertTrue(mc.lastFrame().texts().stream().anyMatch(s -> s.contains("Enzyme Spit")), "Pepsin stays selected");
		// Scrolling right of the gutter moves the page text and left of it the list; each scroll
		// must be consumed.
		assertTrue(game.scroll(book.width - 20, book.height / 2.0, -1), "the wheel scrolls the page text");
		assertTrue(game.scroll(20, book.height / 2.0, -1), "and left of the gutter the list");
		assertFalse(mc.isPaused(), "the book does not pause the game");
		// Closing the book with this key must mark Pepsin as seen.
		game.pressKey(256);
		assertFalse(GorenomiconClient.isNew("macabre:pepsin"), "closing marks it seen");
		pepsin.discard();
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void theCatalystOpensARetexturedEnchantingScreen() {
		Minecraft mc = game.client();
		BlockPos at = new BlockPos(-3, 64, 2);
		game.place("macabre:grafted_catalyst", at);
		game.useOn(at);
		game.tick(1);
		var screen = assertInstanceOf(net.minecraft.client.gui.screens.inventory.EnchantmentScreen.class, mc.gui.screen());
		assertInstanceOf(GraftedCatalystMenu.class, screen.getMenu());
		shot("catalyst");
		// Exactly two blits of catalyst.png are expected: the sheet over the background and the
		// patch over the empty fuel slot.
		long sheets = mc.lastFrame().blits().stream().filter(t -> t.toString().equals("macabre:textures/gui/catalyst.png")).count();
		assertEquals(2, sheets, "the sheet over the background and the empty fuel slot's patch");
		game.player().closeContainer();
		game.tick(1);
		// a plain enchanting menu keeps the vanilla art
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.EnchantmentScreen(new net.minecraft.world.inventory.EnchantmentMenu(5, mc.player.getInventory()), mc.player.getInventory(), net.minecraft.network.chat.Component.empty()));
		mc.renderFrame(1F);
		assertTrue(mc.lastFrame().blits().stream().noneMatch(t -> t.toString().equals("macabre:textures/gui/catalyst.png")));
		mc.gui.setScreen(null);
	}

	@Test
	void anEmptyHandOpensTheConstructsBackpackScreen() {
		Minecraft mc = game.client();
		var construct = StandIns.spawn("human_construct", game.overworld(), new BlockPos(-2, 64, -3), EntitySpawnReason.COMMAND);
		// The hand is emptied first, since the backpack screen is meant for an empty hand.
		game.player().setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.tick(1);
		game.interact(construct);
		game.tick(1);
		assertInstanceOf(com.gallatix.macabrefix.client.ConstructScreen.class, mc.gui.screen());
		shot("construct");
		assertTrue(mc.lastFrame().texts().contains("Backpack"), mc.lastFrame().texts().toString());
		game.player().closeContainer();
		construct.discard();
		game.tick(1);
	}

	@Test
	void aMacabreTradersScreenGetsItsOwnBackground() {
		Minecraft mc = game.client();
		var trader = StandIns.spawn("victim_vil", game.overworld(), new BlockPos(3, 64, -3), EntitySpawnReason.COMMAND);
		var zombie = net.minecraft.world.entity.EntityType.ZOMBIE.spawn(game.overworld(), new BlockPos(-3, 64, -3), EntitySpawnReason.COMMAND);
		game.tick(1);
		// the traders of this build open no trade of their own: the trading screen opens as the game opens it after the click
		java.util.function.Supplier<net.minecraft.client.gui.screens.inventory.MerchantScreen> trade = () -> new net.minecraft.client.gui.screens.inventory.MerchantScreen(
				new net.minecraft.world.inventory.MerchantMenu(7, mc.player.getInventory()), mc.player.getInventory(), trader.getDisplayName());
		// The background follows the entity last interacted with: after the trader the macabre
		// villager art must show, and after the zombie it must not.
		game.interact(trader);
		mc.gui.setScreen(trade.get());
		shot("trader");
		assertTrue(mc.lastFrame().blits().stream().anyMatch(t -> t.toString().equals("macabre:textures/gui/villager.png")));
		mc.gui.setScreen(null);
		game.interact(zombie);
		mc.gui.setScreen(trade.get());
		mc.renderFrame(1F);
		assertTrue(mc.lastFrame().blits().stream().noneMatch(t -> t.toString().equals("macabre:textures/gui/villager.png")), "another mob's trade keeps the vanilla art");
		mc.gui.setScreen(null);
		trader.discard();
		zombie.discard();
	}

	@Test
	void aBondedParasiteGetsItsPanelAndRetchButtonInTheInventory() {
		Minecraft mc = game.client();
		ServerPlayer p = game.player();
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
		mc.renderFrame(1F);
		// Before bonding, the inventory must draw no parasite panel.
		assertTrue(mc.lastFrame().blits().stream().noneMatch(t -> t.toString().equals("fixmacabre:textures/gui/parasite_panel.png")), "no parasite, no panel");
		mc.gui.setScreen(null);
		game.give("macabre:parasite_embryo", 1);
		game.tick(1);
		game.use();
		game.tick(1);
		// Using the embryo bonds it. State 1 is checked on both the server player and the client
		// player, so the client has the state the panel needs.
		assertEquals(1, MacabreParasitePet.state(p), "bonded");
		assertEquals(1, MacabreParasitePet.state(mc.player), "bonded, as the client sees it");
		var inv = new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player);
		mc.gui.setScreen(inv);
		// The mouse at 80 left and 20 above the inventory hovers the panel for the tooltip checked
		// below.
		mc.moveMouse(inv.getLeftPos() - 80, inv.getTopPos() - 20);
		shot("parasite");
		assertTrue(mc.lastFrame().blits().stream().anyMatch(t -> t.toString().equals("fixmacabre:textures/gui/parasite_panel.png")));
		assertTrue(mc.lastFrame().blits().stream().anyMatch(t -> t.toString().equals("fixmacabre:textures/gui/parasite_animated.png")));
		assertTrue(mc.lastFrame().tooltipLines().stream().anyMatch(c -> c.getString().contains("Fed. Keep organs in its column.")), mc.lastFrame().tooltipLines().toString());
		// Retch sits under the panel
		game.click(inv.getLeftPos() - 72 + 3 + 10, inv.getTopPos() + 88 + 5, 0);
		game.tick(1);
		// The Retch click must set the server's parasite state back to 0.
		assertEquals(0, MacabreParasitePet.state(p), "Retch reached the server: the parasite is out");
		mc.gui.setScreen(null);
		// Health and effects are reset after the retch, so later tests start from full health.
		p.setHealth(p.getMaxHealth());
		p.removeAllEffects();
	}

	@Test
	void theDevMarkerFilesOpenTheWorldConfirmPromptsAndListTheTab() throws Exception {
		Minecraft mc = game.client();
		// Marker files in the working directory: devcheck_client names the world for the title
		// screen to open, and devcheck_tabs asks for the creative tab listing.
		Path client = Path.of("devcheck_client"), tabs = Path.of("devcheck_tabs");
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		java.io.PrintStream err = System.err;
		// An array, so the confirm callback's lambda can record the answer.
		boolean[] confirmed = {false};
		try {
			java.nio.file.Files.writeString(client, "pit_world\n");
			mc.gui.setScreen(new net.minecraft.client.gui.screens.TitleScreen());
			assertTrue(net.minecraft.client.gui.screens.worldselection.WorldOpenFlows.opened().contains("pit_world"), "the title screen opened the named world");
			// stderr goes into log, so the devcheck lines can be searched after the try.
			System.setErr(new java.io.PrintStream(log, true));
			mc.gui.setScreen(new net.minecraft.client.gui.screens.ConfirmScreen(yes -> confirmed[0] = yes, net.minecraft.network.chat.Component.literal("Old world"), net.minecraft.network.chat.Component.empty()));
			game.tick(1);
			java.nio.file.Files.writeString(tabs, "");
			game.tick(1);
		} finally {
			// Restored in finally, so stderr, the marker files and the open screen are put back
			// even when a step throws.
			System.setErr(err);
			java.nio.file.Files.deleteIfExists(client);
			java.nio.file.Files.deleteIfExists(tabs);
			mc.gui.setScreen(null);
		}
		assertTrue(confirmed[0], "the prompt was answered yes");
		String out = log.toString();
		assertTrue(out.contains("[devcheck] confirming Old world: Yes"), out);
		// The listing line for macabre_items must start with blood_clot_armor_helmet, followed by
		// a space.
		assertTrue(out.contains("[devcheck] client tab macabre_items: blood_clot_armor_helmet "), out);
	}
}
