// Stand-in for the game's PrimitiveTopology: how vertices form primitives and how many indices they need.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
	LINES(2, 2, 2),
	LINE_STRIP(2, 1, 1),
	TRIANGLES(3, 3, 3),
	TRIANGLE_STRIP(3, 1, 1),
	TRIANGLE_FAN(3, 1, 1),
	QUADS(4, 4, 6);

	public final int primitiveLength;
	public final int primitiveStride;
	private final int indicesPerPrimitive;

	PrimitiveTopology(int primitiveLength, int primitiveStride, int indicesPerPrimitive) {
		this.primitiveLength = primitiveLength;
		this.primitiveStride = primitiveStride;
		this.indicesPerPrimitive = indicesPerPrimitive;
	}

	public int indexCount(int vertexCount) {
		if (this == QUADS) return vertexCount / 4 * 6;
		return vertexCount;
	}
}
