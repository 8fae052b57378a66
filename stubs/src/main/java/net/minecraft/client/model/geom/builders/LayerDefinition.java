// Stand-in for the game's LayerDefinition: a model layer's definition, baked into a fresh ModelPart tree on demand.
package net.minecraft.client.model.geom.builders;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
	private final Supplier<ModelPart> root;

	public LayerDefinition(Supplier<ModelPart> root) {
		this.root = root;
	}

	/** A layer baked from the mesh's part tree; the texture size only scales UVs, which blank textures ignore. */
	public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
		return new LayerDefinition(() -> mesh.getRoot().bake());
	}

	public ModelPart bakeRoot() {
		ModelPart part = root.get();
		return part == null ? ModelPart.empty() : part;
	}
}
