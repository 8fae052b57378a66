/*
 * Before each GUI frame on the client, tests the local player against an ordered table of
 * condition procedures and draws the frame texture of every condition that holds over the full
 * screen. Each table entry pairs a predicate on the entity with a texture name, and the handler
 * turns the name into a path under textures/screens at draw time. No state is kept between frames;
 * what the procedures read from the player alone decides what is shown. More than one frame can be
 * drawn in one pass, with later table entries landing on top of earlier ones.
 */
package com.gallatix.macabre.client.screens;

import com.gallatix.macabre.procedures.Eoe10DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe11DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe12DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe13DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe2DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe3DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe4DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe5DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe6DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe7DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe8DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Eoe9DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.EoeDisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.MacabreEffectOverlayDisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Me2Procedure;
import com.gallatix.macabre.procedures.Me3Procedure;
import com.gallatix.macabre.procedures.Moe10DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe11DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe12DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe13DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe14DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe15DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe16DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe17DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe18DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe19DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe20DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe21DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe22DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe23DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe24DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe4DisplayOverlayIngameProcedure;
import com.gallatix.macabre.procedures.Moe5DisplayOverlayIngameProcedure;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * The Pit's screen effect: each display condition matches one PITEFFECT value and draws its frame
 * (textures/screens/&lt;name&gt;.png) stretched over the whole screen.
 */
@EventBusSubscriber(Dist.CLIENT)
public class MacabreEffectOverlayOverlay {
	/**
	 * List order is draw order: an entry later in the list is blitted after, and so over, an
	 * earlier one. The list holds 33 entries. Each key is a method reference from Entity to
	 * boolean, and each value is a file stem, so "moe12" becomes
	 * macabre:textures/screens/moe12.png. List.of makes the table immutable and rejects null keys
	 * or values.
	 */
	private static final List<Map.Entry<Predicate<Entity>, String>> FRAMES = List.of(
			Map.entry(MacabreEffectOverlayDisplayOverlayIngameProcedure::execute, "macabreeffectoverlay"),
			Map.entry(Me2Procedure::execute, "me2"),
			Map.entry(Me3Procedure::execute, "me3"),
			Map.entry(Moe4DisplayOverlayIngameProcedure::execute, "moe4"),
			Map.entry(Moe5DisplayOverlayIngameProcedure::execute, "moe5"),
			Map.entry(Moe10DisplayOverlayIngameProcedure::execute, "moe10"),
			Map.entry(Moe11DisplayOverlayIngameProcedure::execute, "moe11"),
			Map.entry(Moe12DisplayOverlayIngameProcedure::execute, "moe12"),
			Map.entry(Moe13DisplayOverlayIngameProcedure::execute, "moe13"),
			Map.entry(Moe14DisplayOverlayIngameProcedure::execute, "moe14"),
			Map.entry(Moe15DisplayOverlayIngameProcedure::execute, "moe15"),
			Map.entry(Moe16DisplayOverlayIngameProcedure::execute, "moe16"),
			Map.entry(Moe17DisplayOverlayIngameProcedure::execute, "moe17"),
			Map.entry(Moe18DisplayOverlayIngameProcedure::execute, "moe18"),
			Map.entry(Moe19DisplayOverlayIngameProcedure::execute, "moe19"),
			Map.entry(Moe20DisplayOverlayIngameProcedure::execute, "moe20"),
			Map.entry(Moe21DisplayOverlayIngameProcedure::execute, "moe21"),
			Map.entry(Moe22DisplayOverlayIngameProcedure::execute, "moe22"),
			Map.entry(Moe23DisplayOverlayIngameProcedure::execute, "moe23"),
			Map.entry(Moe24DisplayOverlayIngameProcedure::execute, "moe24"),
			Map.entry(EoeDisplayOverlayIngameProcedure::execute, "eoe"),
			Map.entry(Eoe2DisplayOverlayIngameProcedure::execute, "eoe2"),
			Map.entry(Eoe3DisplayOverlayIngameProcedure::execute, "eoe3"),
			Map.entry(Eoe4DisplayOverlayIngameProcedure::execute, "eoe4"),
			Map.entry(Eoe5DisplayOverlayIngameProcedure::execute, "eoe5"),
			Map.entry(Eoe6DisplayOverlayIngameProcedure::execute, "eoe6"),
			Map.entry(Eoe7DisplayOverlayIngameProcedure::execute, "eoe7"),
			Map.entry(Eoe8DisplayOverlayIngameProcedure::execute, "eoe8"),
			Map.entry(Eoe9DisplayOverlayIngameProcedure::execute, "eoe9"),
			Map.entry(Eoe10DisplayOverlayIngameProcedure::execute, "eoe10"),
			Map.entry(Eoe11DisplayOverlayIngameProcedure::execute, "eoe11"),
			Map.entry(Eoe12DisplayOverlayIngameProcedure::execute, "eoe12"),
			Map.entry(Eoe13DisplayOverlayIngameProcedure::execute, "eoe13"));

	@SubscribeEvent
	public static void eventHandler(RenderGuiEvent.Pre event) {
		Player entity = Minecraft.getInstance().player;
		// There is no player while no world is loaded; returning here means no predicate is ever
		// tested against null.
		if (entity == null)
			return;
		GuiGraphicsExtractor g = event.getGuiGraphics();
		// The width and height are GUI-scaled units. They are read once per event and shared by
		// every blit in the loop below.
		int w = g.guiWidth();
		int h = g.guiHeight();
		// The loop never stops at a match. Every entry whose predicate is true is drawn, so two
		// true conditions produce two stacked full-screen layers.
		for (Map.Entry<Predicate<Entity>, String> frame : FRAMES) {
			// The path is built from the stem on each hit, for example "eoe7" gives
			// macabre:textures/screens/eoe7.png. As with the blood overlay, zero u/v and a texture
			// size equal to the draw size stretch the whole image across the screen.
			if (frame.getKey().test(entity))
				g.blit(RenderPipelines.GUI_TEXTURED, Identifier.parse("macabre:textures/screens/" + frame.getValue() + ".png"), 0, 0, 0, 0, w, h, w, h);
		}
	}
}
