// Stand-in for the game's baked block quad: four positions (block-local), packed u/v per vertex, its face, tint index and material.
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc[] positions, long[] packedUVs, Direction direction, int tintIndex, MaterialInfo materialInfo) {
	/** The layer the quad is drawn in and the light it gives off itself. */
	public record MaterialInfo(ChunkSectionLayer layer, int lightEmission) {
	}

	public Vector3fc position(int vertex) {
		return positions[vertex];
	}

	public long packedUV(int vertex) {
		return packedUVs[vertex];
	}
}
