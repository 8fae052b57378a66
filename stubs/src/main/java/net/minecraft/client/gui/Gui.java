// Stand-in for the game's Gui: the in-game HUD and the current screen.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
	private final Minecraft minecraft;
	public final Hud hud = new Hud();
	private final BossHealthOverlay bossOverlay;
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
		this.bossOverlay = new BossHealthOverlay(minecraft);
	}

	public BossHealthOverlay getBossOverlay() {
		return this.bossOverlay;
	}

	public Screen screen() {
		return this.screen;
	}

	/** Opens the screen (null closes): ScreenEvent.Opening / Closing, the old one's removed(), the new one's init. */
	public void setScreen(Screen screen) {
		Screen old = this.screen;
		if (screen != null) {
			ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, screen));
			if (opening.isCanceled()) return;
			screen = opening.getNewScreen();
		}
		if (old != null && old != screen) {
			NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
			old.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.added();
			screen.init(this.minecraft.getWindowWidth(), this.minecraft.getWindowHeight());
		}
	}

	public void tick() {
		if (this.screen != null) this.screen.tick();
	}

	/** Draws the HUD unless hidden: RenderGuiEvent.Pre (cancellable), each vanilla layer inside RenderGuiLayerEvent.Pre/Post, RenderGuiEvent.Post. */
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		if (this.hud.isHidden()) return;
		if (NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, deltaTracker)).isCanceled()) return;
		for (Identifier layer : VanillaGuiLayers.ORDER) {
			if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, deltaTracker, layer)).isCanceled()) continue;
			extractLayer(graphics, layer);
			NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, deltaTracker, layer));
		}
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
	}

	/** The vanilla layers with their sprites (blank here): crosshair, hotbar with its items, hearts by health, food by food level. */
	private void extractLayer(GuiGraphicsExtractor graphics, Identifier layer) {
		int w = graphics.guiWidth(), h = graphics.guiHeight();
		LocalPlayer player = this.minecraft.player;
		if (layer.equals(VanillaGuiLayers.CROSSHAIR)) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/crosshair"), (w - 15) / 2, (h - 15) / 2, 15, 15);
		} else if (layer.equals(VanillaGuiLayers.HOTBAR)) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar"), w / 2 - 91, h - 22, 182, 22);
			if (player == null) return;
			// Only the main bar is drawn here; the game also draws the offhand slot when it holds
			// an item, and each stack's count and durability bar.
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar_selection"),
					w / 2 - 92 + player.getInventory().getSelectedSlot() * 20, h - 23, 24, 23);
			for (int i = 0; i < 9; i++) {
				ItemStack stack = player.getInventory().getItem(i);
				if (!stack.isEmpty()) graphics.item(stack, w / 2 - 88 + i * 20, h - 19);
			}
		} else if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH)) {
			if (player == null || this.minecraft.gameMode == null || !this.minecraft.gameMode.canHurtPlayer()) return;
			// Absorption, poison, wither, frozen and hardcore hearts and the low-health shake are
			// left out here, unlike the game.
			int health = (int) Math.ceil(player.getHealth());
			int hearts = (int) Math.ceil(player.getMaxHealth() / 2.0f);
			for (int i = 0; i < hearts; i++) {
				int x = w / 2 - 91 + (i % 10) * 8, y = h - 39 - (i / 10) * 10;
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/heart/container"), x, y, 9, 9);
				if (i * 2 + 1 < health) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/heart/full"), x, y, 9, 9);
				else if (i * 2 + 1 == health) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/heart/half"), x, y, 9, 9);
			}
		} else if (layer.equals(VanillaGuiLayers.BOSS_OVERLAY)) {
			this.bossOverlay.extractRenderState(graphics);
		} else if (layer.equals(VanillaGuiLayers.FOOD_LEVEL)) {
			if (player == null || this.minecraft.gameMode == null || !this.minecraft.gameMode.canHurtPlayer()) return;
			// Hunger-effect icons and the shake at zero saturation are left out here, unlike the
			// game.
			int food = player.getFoodData().getFoodLevel();
			for (int i = 0; i < 10; i++) {
				int x = w / 2 + 91 - i * 8 - 9, y = h - 39;
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/food_empty"), x, y, 9, 9);
				if (i * 2 + 1 < food) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/food_full"), x, y, 9, 9);
				else if (i * 2 + 1 == food) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/food_half"), x, y, 9, 9);
			}
		}
	}

	/** Whether the HUD is shown (F1 hides it). */
	public static class Hud {
		private boolean hidden;

		public boolean isHidden() {
			return this.hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public void toggle() {
			this.hidden = !this.hidden;
		}
	}
}
