// Stand-in for the game's StagedVertexBuffer: only its ExecuteInfo (what to draw from which buffers) is used.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

public final class StagedVertexBuffer {
	private StagedVertexBuffer() {
	}

	public record ExecuteInfo(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, IndexType indexType, int baseVertex,
			int firstIndex, int indexCount, PrimitiveTopology topology) {
	}
}
