/*
 * Before each GUI frame, asks a procedure whether the local player qualifies and, if so, stretches
 * one blood texture across the whole GUI area.
 */
package com.gallatix.macabre.client.screens;

import com.gallatix.macabre.procedures.BloodDisplayOverlayIngameProcedure;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Blood over the whole screen while the player is in the Pit with 4 health or less.
 */
@EventBusSubscriber(Dist.CLIENT)
public class BloodOverlay {
	@SubscribeEvent
	public static void eventHandler(RenderGuiEvent.Pre event) {
		Player entity = Minecraft.getInstance().player;
		// The player is null when no world is loaded, so the null test must come first and the
		// procedure is never handed null.
		if (entity == null || !BloodDisplayOverlayIngameProcedure.execute(entity))
			return;
		GuiGraphicsExtractor g = event.getGuiGraphics();
		int w = g.guiWidth();
		int h = g.guiHeight();
		// The u/v start at 0 and the texture size equals the draw size, so the whole image is
		// stretched over the screen. For example, at a 480x270 GUI the texture is treated as
		// 480x270 and drawn from corner (0,0), whatever its real pixel size.
		g.blit(RenderPipelines.GUI_TEXTURED, Identifier.parse("macabre:textures/screens/blood.png"), 0, 0, 0, 0, w, h, w, h);
	}
}
