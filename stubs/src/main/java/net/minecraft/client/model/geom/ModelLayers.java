// Stand-in for the game's ModelLayers: the names of vanilla model layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

/**
 * This holds only three of the game's many layer names.
 */
public final class ModelLayers {
	public static final ModelLayerLocation PLAYER = create("player", "main");
	public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = new ArmorModelSet<>(
			create("player", "helmet"), create("player", "chestplate"), create("player", "leggings"), create("player", "boots"));
	public static final ModelLayerLocation ELYTRA = create("elytra", "main");

	private ModelLayers() {
	}

	private static ModelLayerLocation create(String model, String layer) {
		return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
	}
}
