// Stand-in for the game's EntityModelSet: bakes model layers from the definitions it holds; unknown layers bake blank.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private final Map<ModelLayerLocation, Supplier<ModelPart>> definitions = new HashMap<>();

	public EntityModelSet() {
		definitions.put(ModelLayers.PLAYER, EntityModelSet::humanoid);
	}

	/** The plain humanoid body: head, body, two arms and two legs, each one box (model pixels). */
	private static ModelPart humanoid() {
		Map<String, ModelPart> parts = new java.util.LinkedHashMap<>();
		parts.put("head", part(0, 0, 0, new ModelPart.Cube(-4, -8, -4, 4, 0, 4)));
		parts.put("body", part(0, 0, 0, new ModelPart.Cube(-4, 0, -2, 4, 12, 2)));
		parts.put("right_arm", part(-5, 2, 0, new ModelPart.Cube(-3, -2, -2, 1, 10, 2)));
		parts.put("left_arm", part(5, 2, 0, new ModelPart.Cube(-1, -2, -2, 3, 10, 2)));
		parts.put("right_leg", part(-1.9F, 12, 0, new ModelPart.Cube(-2, 0, -2, 2, 12, 2)));
		parts.put("left_leg", part(1.9F, 12, 0, new ModelPart.Cube(-2, 0, -2, 2, 12, 2)));
		return new ModelPart(java.util.List.of(), parts);
	}

	private static ModelPart part(float x, float y, float z, ModelPart.Cube cube) {
		ModelPart part = new ModelPart(java.util.List.of(cube), Map.of());
		part.x = x;
		part.y = y;
		part.z = z;
		part.storeInitialPose();
		return part;
	}

	/** A model set baking the given layer definitions (as collected by EntityRenderersEvent.RegisterLayerDefinitions). */
	public static EntityModelSet fromDefinitions(Map<ModelLayerLocation, ? extends Supplier<LayerDefinition>> layers) {
		EntityModelSet set = new EntityModelSet();
		layers.forEach(set::registerLayerDefinition);
		return set;
	}

	public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
		definitions.put(location, () -> definition.get().bakeRoot());
	}

	public void register(ModelLayerLocation location, Supplier<ModelPart> definition) {
		definitions.put(location, definition);
	}

	public boolean has(ModelLayerLocation location) {
		return definitions.containsKey(location);
	}

	public ModelPart bakeLayer(ModelLayerLocation location) {
		Supplier<ModelPart> definition = definitions.get(location);
		return definition == null ? ModelPart.empty() : definition.get();
	}
}
