// Stand-in for the loader's VanillaGuiLayers: the ids of the game's HUD layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;
import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
	public static final Identifier CAMERA_OVERLAYS = Identifier.withDefaultNamespace("camera_overlays");
	public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
	public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
	public static final Identifier PLAYER_HEALTH = Identifier.withDefaultNamespace("player_health");
	public static final Identifier ARMOR_LEVEL = Identifier.withDefaultNamespace("armor_level");
	public static final Identifier FOOD_LEVEL = Identifier.withDefaultNamespace("food_level");
	public static final Identifier VEHICLE_HEALTH = Identifier.withDefaultNamespace("vehicle_health");
	public static final Identifier AIR_LEVEL = Identifier.withDefaultNamespace("air_level");
	public static final Identifier EXPERIENCE_BAR = Identifier.withDefaultNamespace("experience_bar");
	public static final Identifier BOSS_OVERLAY = Identifier.withDefaultNamespace("boss_overlay");
	public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
	public static final List<Identifier> ORDER = List.of(CAMERA_OVERLAYS, CROSSHAIR, HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL,
			VEHICLE_HEALTH, AIR_LEVEL, EXPERIENCE_BAR, BOSS_OVERLAY, CHAT);

	/**
	 * The loader names more HUD layers than these eleven, among them the scoreboard sidebar, tab
	 * list and titles.
	 */
	private VanillaGuiLayers() {
	}
}
