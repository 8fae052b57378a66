// Stand-in for the game's BufferBuilder: collects vertices and packs them in the format's byte layout on build().
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
	private static final class Vertex {
		float x, y, z, u, v, nx, ny, nz;
		int color = 0xFFFFFFFF;
		int uv1;
		int uv2;
	}

	private final ByteBufferBuilder bytes;
	private final PrimitiveTopology topology;
	private final VertexFormat format;
	private final List<Vertex> vertices = new ArrayList<>();
	private boolean building = true;

	public BufferBuilder(ByteBufferBuilder bytes, PrimitiveTopology topology, VertexFormat format) {
		this.bytes = bytes;
		this.topology = topology;
		this.format = format;
	}

	private Vertex current() {
		if (!building) throw new IllegalStateException("Not building");
		if (vertices.isEmpty()) throw new IllegalStateException("Not filling a vertex");
		return vertices.get(vertices.size() - 1);
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		if (!building) throw new IllegalStateException("Not building");
		Vertex v = new Vertex();
		v.x = x;
		v.y = y;
		v.z = z;
		vertices.add(v);
		return this;
	}

	@Override
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		Vertex c = current();
		c.u = u;
		c.v = v;
		return this;
	}

	@Override
	public VertexConsumer setUv1(int u, int v) {
		current().uv1 = (u & 0xFFFF) | (v & 0xFFFF) << 16;
		return this;
	}

	@Override
	public VertexConsumer setUv2(int u, int v) {
		current().uv2 = (u & 0xFFFF) | (v & 0xFFFF) << 16;
		return this;
	}

	@Override
	public VertexConsumer setNormal(float x, float y, float z) {
		Vertex c = current();
		c.nx = x;
		c.ny = y;
		c.nz = z;
		return this;
	}

	public int vertexCount() {
		return vertices.size();
	}

	public VertexFormat format() {
		return format;
	}

	public PrimitiveTopology topology() {
		return topology;
	}

	/** Packs the vertices into the byte buffer; null when nothing was added. */
	public MeshData build() {
		if (!building) throw new IllegalStateException("Not building");
		building = false;
		if (vertices.isEmpty()) return null;
		int start = bytes.position();
		List<Vector3f> positions = new ArrayList<>(vertices.size());
		for (Vertex v : vertices) {
			ByteBuffer out = bytes.reserve(format.getVertexSize());
			for (VertexFormat.Element e : format.getElements()) {
				switch (e) {
					case POSITION -> out.putFloat(v.x).putFloat(v.y).putFloat(v.z);
					case COLOR -> out.put((byte) (v.color >> 16)).put((byte) (v.color >> 8)).put((byte) v.color).put((byte) (v.color >>> 24));
					case UV0 -> out.putFloat(v.u).putFloat(v.v);
					case UV1 -> out.putShort((short) v.uv1).putShort((short) (v.uv1 >>> 16));
					case UV2 -> out.putShort((short) v.uv2).putShort((short) (v.uv2 >>> 16));
					case NORMAL -> out.put(normal(v.nx)).put(normal(v.ny)).put(normal(v.nz)).put((byte) 0);
				}
			}
			positions.add(new Vector3f(v.x, v.y, v.z));
		}
		int count = vertices.size();
		MeshData.DrawState state = new MeshData.DrawState(format, count, topology.indexCount(count), topology, IndexType.least(count));
		return new MeshData(bytes.take(start), state, positions, bytes::release);
	}

	public MeshData buildOrThrow() {
		MeshData mesh = build();
		if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
		return mesh;
	}

	private static byte normal(float f) {
		return (byte) ((int) (Math.max(-1.0F, Math.min(1.0F, f)) * 127.0F) & 0xFF);
	}
}
