/*
 * Drives one started game, with its client, through the mod's client-side output and checks what
 * comes out. Each test changes something on the server player or a stack, ticks, and then reads
 * one of four things: the client's last frame, a tooltip and durability bar, the registered armour
 * textures, or what a renderer submits. All tests share the one game, so each puts back what it
 * changed (Pit variables, health, game mode, the helmet slot). Creative is the baseline, and a
 * test that needs real damage switches to survival and back.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generated client side at work: the Pit HUD frames, the blood overlay, the boss armour's animation trigger. */
class GenClientTest {
	/**
	 * Shared by every test in the class and started once before any of them.
	 */
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		// Creative is the mode every test returns the player to when it finishes.
		game.player().setGameMode(GameType.CREATIVE);
	}

	/**
	 * Ticks once so a synced change reaches the client, then lists the screen textures blitted in
	 * that frame by their short names. It cuts the 25-character prefix "macabre:textures/screens/"
	 * and the last four characters, so a blit of screens/me2 plus its four-character suffix yields
	 * "me2". An empty list means no HUD screen texture was drawn.
	 */
	static List<String> screens() {
		game.tick(1);
		return game.client().lastFrame().blits().stream().map(Object::toString).filter(t -> t.startsWith("macabre:textures/screens/")).map(t -> t.substring(25, t.length() - 4)).toList();
	}

	@Test
	void everyPitEffectFrameHasItsOverlayAndFramesSixToNineNone() {
		var vars = game.player().getData(MacabreModVariables.PLAYER_VARIABLES);
		List<String> wrong = new ArrayList<>();
		for (int frame = 1; frame <= 37; frame++) {
			// Maps each frame to its overlay name. Frame 1 gives macabreeffectoverlay, 2 and 3
			// give me2 and me3, and 4 to 24 give moe plus the frame. Frame 25 gives eoe, and 26 to
			// 37 give eoe plus the frame minus 24, so frame 30 expects eoe6.
			String expected = frame == 1 ? "macabreeffectoverlay" : frame <= 3 ? "me" + frame : frame <= 24 ? "moe" + frame : frame == 25 ? "eoe" : "eoe" + (frame - 24);
			// For frames six to nine, no screen texture may be drawn at all.
			List<String> want = frame >= 6 && frame <= 9 ? List.of() : List.of(expected);
			vars.PITEFFECT = frame;
			// Without marking the data dirty, the change is not sent and the client keeps drawing
			// the old frame.
			vars.markSyncDirty();
			List<String> shown = screens();
			// Mismatches are collected rather than asserted at once, so one run reports every
			// wrong frame.
			if (!shown.equals(want))
				wrong.add(frame + ": " + shown);
		}
		// The reset comes before the assertions, so a failure cannot leave an overlay behind for
		// later tests.
		vars.PITEFFECT = 0;
		vars.markSyncDirty();
		assertEquals(List.of(), wrong);
		// With PITEFFECT back at 0, nothing is drawn.
		assertEquals(List.of(), screens());
	}

	@Test
	void theBloodOverlayShowsInThePitAtFourHealthOrLess() {
		ServerPlayer p = game.player();
		// Survival mode, because the overlay rule is checked against the player's real health.
		p.setGameMode(GameType.SURVIVAL);
		var vars = p.getData(MacabreModVariables.PLAYER_VARIABLES);
		// A health of 4 must show blood once the player is in the Pit, and 5 must not.
		p.setHealth(4F);
		assertEquals(List.of(), screens(), "not in the Pit");
		vars.ENTERPIT = true;
		vars.markSyncDirty();
		assertEquals(List.of("blood"), screens());
		p.setHealth(5F);
		assertEquals(List.of(), screens(), "above four");
		vars.ENTERPIT = false;
		vars.markSyncDirty();
		// Restores full health and creative mode for the other tests.
		p.setHealth(p.getMaxHealth());
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void aBossArmourPiecesAnimationRequestIsTakenOnce() {
		ServerPlayer p = game.player();
		ItemStack helmet = new ItemStack(MacabreModItems.BAAL_ARMOR_HELMET.get());
		CompoundTag tag = new CompoundTag();
		// Stores an animation request under the helmet's custom data.
		tag.putString("geckoAnim", "idle");
		helmet.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		p.setItemSlot(EquipmentSlot.HEAD, helmet);
		// Two ticks give the worn piece's tick a chance to consume the request.
		game.tick(2);
		// A used-up request reads as an empty string, while "?" would mean the key is missing
		// altogether.
		assertEquals("", p.getItemBySlot(EquipmentSlot.HEAD).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("geckoAnim", "?"), "the request is used up");
		// (the client copies the server player after the server tick, so it never sees the request: the client half stays untested)
		p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
	}

	@Test
	void theDeadCatsTooltipCountsTheSavesLeft() {
		ItemStack cat = new ItemStack(MacabreModItems.DEAD_CAT.get());
		CompoundTag tag = new CompoundTag();
		// Three recorded uses must leave six saves out of nine.
		tag.putInt("macabre_deadcat_uses", 3);
		cat.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		var lines = cat.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(game.server().registryAccess()), game.client().player, net.minecraft.world.item.TooltipFlag.NORMAL);
		assertEquals("\u00a78Saves left: 6/9", lines.get(lines.size() - 1).getString());
		assertTrue(cat.isBarVisible());
		// At three uses the bar is nine wide.
		assertEquals(9, cat.getBarWidth());
		// Twelve uses is more than nine, and the count left is held at zero rather than going
		// negative.
		tag.putInt("macabre_deadcat_uses", 12);
		cat.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		lines = cat.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(game.server().registryAccess()), game.client().player, net.minecraft.world.item.TooltipFlag.NORMAL);
		assertEquals("\u00a78Saves left: 0/9", lines.get(lines.size() - 1).getString(), "never below none");
	}

	@Test
	void theFlatArmourSetsDrawTheirOuterLayerAndTheLeggingsTheInner() {
		List<String> wrong = new ArrayList<>();
		int sets = 0;
		// Walks every item that has registered client extensions and keeps only the mod's armour
		// pieces, chosen by id suffix.
		for (var e : net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent.items().entrySet()) {
			String id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(e.getKey()).toString();
			if (!id.startsWith("macabre:") || !(id.endsWith("_helmet") || id.endsWith("_chestplate") || id.endsWith("_leggings") || id.endsWith("_boots")))
				continue;
			var texture = e.getValue().getArmorTexture(new ItemStack(e.getKey()), null, null, null);
			if (texture == null)
				continue; // a GeckoLib armour piece: drawn by its renderer
			// Counting helmets counts the flat sets, one helmet to each set.
			sets += id.endsWith("_helmet") ? 1 : 0;
			// Leggings must use a texture ending in layer_2.png and the other pieces layer_1.png,
			// all under the mod's armour texture folder.
			if (!texture.toString().startsWith("macabre:textures/models/armor/") || !texture.getPath().endsWith(id.endsWith("_leggings") ? "layer_2.png" : "layer_1.png"))
				wrong.add(id + " " + texture);
		}
		assertEquals(List.of(), wrong);
		assertEquals(5, sets, "abhorrent, blood clot, ferrum, plasma, skinsuit");
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void everyGeckoItemIsDrawnByItsRendererInHandOrWorn() {
		List<String> failed = new ArrayList<>();
		int drawn = 0;
		for (var item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
			String id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item).toString();
			// Only the mod's items that are GeoItems are checked.
			if (!id.startsWith("macabre:") || !(item instanceof com.geckolib.animatable.GeoItem))
				continue;
			ItemStack stack = new ItemStack(item);
			var provider = com.geckolib.animatable.client.GeoRenderProvider.of(item);
			var collector = new net.minecraft.client.renderer.SubmitNodeCollector();
			try {
				// An item with an equippable component is drawn as worn in its slot; otherwise its
				// item renderer is tried.
				var slot = item.components().get(DataComponents.EQUIPPABLE) == null ? null : item.components().get(DataComponents.EQUIPPABLE).slot();
				var armour = slot == null ? null : (com.geckolib.renderer.GeoArmorRenderer) provider.getGeoArmorRenderer(stack, slot);
				if (armour != null)
					armour.submit(stack, slot, new net.minecraft.client.renderer.entity.state.HumanoidRenderState(), new com.mojang.blaze3d.vertex.PoseStack(), collector,
							new net.minecraft.client.renderer.state.level.CameraRenderState());
				else if (provider.getGeoItemRenderer() != null)
					provider.getGeoItemRenderer().submit(stack, 0, 0F, 15728880, new com.mojang.blaze3d.vertex.PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
				else {
					failed.add(id + " has no renderer");
					continue;
				}
				// A renderer that runs without throwing but submits nothing also counts as a
				// failure.
				if (collector.submissions().isEmpty())
					failed.add(id + " drew nothing");
				drawn++;
			} catch (RuntimeException e) {
				failed.add(id + " " + e);
			}
		}
		assertEquals(List.of(), failed);
		// More than twenty items must actually draw, so a scan that finds nothing cannot pass.
		assertTrue(drawn > 20, "drew " + drawn);
	}
}
