// Stand-in for the game's FluidModel: the sprites and tint a fluid is drawn with.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

public final class FluidModel {
	public record Unbaked(Material still, Material flow, Material overlay, FluidTintSource tint) {
	}

	private final Unbaked definition;

	public FluidModel(Unbaked definition) {
		this.definition = definition;
	}

	public Unbaked definition() {
		return definition;
	}
}
