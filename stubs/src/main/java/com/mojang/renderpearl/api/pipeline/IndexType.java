// Stand-in for the game's IndexType (16- or 32-bit indices).
package com.mojang.renderpearl.api.pipeline;

public enum IndexType {
	SHORT(2), INT(4);

	public final int bytes;

	IndexType(int bytes) {
		this.bytes = bytes;
	}

	public static IndexType least(int vertexCount) {
		return (vertexCount & 0xFFFF0000) != 0 ? INT : SHORT;
	}
}
