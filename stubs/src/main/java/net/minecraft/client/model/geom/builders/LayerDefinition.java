// Stand-in for the game's LayerDefinition: a model layer's definition, baked into a fresh ModelPart tree on demand.
package net.minecraft.client.model.geom.builders;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
	private final Supplier<ModelPart> root;

	public LayerDefinition(Supplier<ModelPart> root) {
		this.root = root;
	}

	public ModelPart bakeRoot() {
		ModelPart part = root.get();
		return part == null ? ModelPart.empty() : part;
	}
}
