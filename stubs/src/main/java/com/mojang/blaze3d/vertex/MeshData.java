// Stand-in for the game's MeshData: the vertex bytes a BufferBuilder produced plus its draw state.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.List;

import org.joml.Vector3f;

public class MeshData implements AutoCloseable {
	public record DrawState(VertexFormat format, int vertexCount, int indexCount, PrimitiveTopology primitiveTopology,
			IndexType indexType) {
	}

	private final ByteBuffer vertexBuffer;
	private final DrawState drawState;
	private final List<Vector3f> positions;
	private final Runnable onClose;
	private boolean closed;

	public MeshData(ByteBuffer vertexBuffer, DrawState drawState, List<Vector3f> positions, Runnable onClose) {
		this.vertexBuffer = vertexBuffer;
		this.onClose = onClose;
		this.drawState = drawState;
		this.positions = List.copyOf(positions);
	}

	public ByteBuffer vertexBuffer() {
		if (closed) throw new IllegalStateException("MeshData is closed");
		return vertexBuffer.duplicate().order(vertexBuffer.order());
	}

	public DrawState drawState() {
		return drawState;
	}

	/** The positions of the vertices submitted, in order. */
	public List<Vector3f> positions() {
		return positions;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		if (!closed)
			onClose.run();
		closed = true;
	}
}
