// Stand-in for the game's RenderPass: records the pipeline, bindings and draw calls made on it.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

public class RenderPass implements AutoCloseable {
	/** One recorded draw: the pipeline bound at the time, the vertex buffer at slot 0, and the counts. */
	public record Draw(RenderPipeline pipeline, GpuBufferSlice vertices, int indexCount, int instanceCount,
			int firstIndex, int baseVertex, Map<String, Object> uniforms) {
	}

	public record SamplerBinding(GpuTextureView texture, GpuSampler sampler) {
	}

	private final String label;
	private final GpuTextureView colorTarget;
	private final Optional<Integer> clearColor;
	private final GpuTextureView depthTarget;
	private final OptionalDouble clearDepth;
	private RenderPipeline pipeline;
	private final Map<String, Object> uniforms = new HashMap<>();
	private final Map<Integer, GpuBufferSlice> vertexBuffers = new HashMap<>();
	private GpuBuffer indexBuffer;
	private IndexType indexType;
	private final List<Draw> draws = new ArrayList<>();
	private boolean closed;

	public RenderPass(String label, GpuTextureView colorTarget, Optional<Integer> clearColor, GpuTextureView depthTarget,
			OptionalDouble clearDepth) {
		this.label = label;
		this.colorTarget = colorTarget;
		this.clearColor = clearColor;
		this.depthTarget = depthTarget;
		this.clearDepth = clearDepth;
	}

	public void setPipeline(RenderPipeline pipeline) {
		check();
		this.pipeline = pipeline;
	}

	public void setUniform(String name, GpuBufferSlice slice) {
		check();
		uniforms.put(name, slice);
	}

	public void setUniform(String name, GpuBuffer buffer) {
		setUniform(name, buffer.slice());
	}

	public void setUniform(String name, GpuTextureView texture, GpuSampler sampler) {
		check();
		uniforms.put(name, new SamplerBinding(texture, sampler));
	}

	public void setVertexBuffer(int slot, GpuBufferSlice slice) {
		check();
		vertexBuffers.put(slot, slice);
	}

	public void setIndexBuffer(GpuBuffer buffer, IndexType type) {
		check();
		this.indexBuffer = buffer;
		this.indexType = type;
	}

	public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
		check();
		if (pipeline == null) throw new IllegalStateException("No pipeline set on pass " + label);
		if (indexBuffer == null) throw new IllegalStateException("No index buffer set on pass " + label);
		if (indexBuffer.size() < (long) (firstIndex + indexCount) * indexType.bytes) {
			throw new IllegalStateException("Index buffer too small for " + indexCount + " indices");
		}
		draws.add(new Draw(pipeline, vertexBuffers.get(0), indexCount, instanceCount, firstIndex, baseVertex, Map.copyOf(uniforms)));
	}

	public void draw(int firstVertex, int vertexCount) {
		check();
		if (pipeline == null) throw new IllegalStateException("No pipeline set on pass " + label);
		draws.add(new Draw(pipeline, vertexBuffers.get(0), vertexCount, 1, firstVertex, 0, Map.copyOf(uniforms)));
	}

	private void check() {
		if (closed) throw new IllegalStateException("Render pass " + label + " is closed");
	}

	public String label() {
		return label;
	}

	public GpuTextureView colorTarget() {
		return colorTarget;
	}

	public GpuTextureView depthTarget() {
		return depthTarget;
	}

	public Optional<Integer> clearColor() {
		return clearColor;
	}

	public OptionalDouble clearDepth() {
		return clearDepth;
	}

	public RenderPipeline pipeline() {
		return pipeline;
	}

	public Object uniform(String name) {
		return uniforms.get(name);
	}

	public List<Draw> draws() {
		return draws;
	}

	public int drawCount() {
		return draws.size();
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}
}
