// Stand-in for the game's RenderSystem: the one device, model-view stack, shared index buffers and uniform writers.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Matrix4fc;

public final class RenderSystem {
	private static final GpuDevice DEVICE = new GpuDevice();
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
	private static final Matrix4f PROJECTION = new Matrix4f();
	private static final Map<PrimitiveTopology, AutoStorageIndexBuffer> SEQUENTIAL = new EnumMap<>(PrimitiveTopology.class);
	private static final Set<RenderPipeline> COMPILED = new LinkedHashSet<>();
	private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
	private static final SamplerCache SAMPLERS = new SamplerCache();

	private RenderSystem() {
	}

	/**
	 * Always answers here, unlike the game, which throws if asked before the device is
	 * initialized.
	 */
	public static GpuDevice getDevice() {
		return DEVICE;
	}

	public static Matrix4fStack getModelViewStack() {
		return MODEL_VIEW;
	}

	public static Matrix4f getModelViewMatrixCopy() {
		return new Matrix4f(MODEL_VIEW);
	}

	public static void setProjectionMatrix(Matrix4fc projection) {
		PROJECTION.set(projection);
	}

	public static Matrix4f getProjectionMatrixCopy() {
		return new Matrix4f(PROJECTION);
	}

	public static RenderPipeline getCompiledPipeline(RenderPipeline pipeline) {
		COMPILED.add(pipeline);
		return pipeline;
	}

	/** Every pipeline that has been asked for in compiled form. */
	public static Set<RenderPipeline> compiledPipelines() {
		return COMPILED;
	}

	public static void bindDefaultUniforms(RenderPass pass) {
		pass.setUniform("Projection", matrixSlice("Projection", PROJECTION));
		pass.setUniform("Globals", new GpuBuffer("Globals", GpuBuffer.USAGE_UNIFORM, 16).slice());
	}

	public static DynamicUniforms getDynamicUniforms() {
		return DYNAMIC_UNIFORMS;
	}

	public static SamplerCache getSamplerCache() {
		return SAMPLERS;
	}

	public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
		return SEQUENTIAL.computeIfAbsent(topology, AutoStorageIndexBuffer::new);
	}

	static GpuBufferSlice matrixSlice(String label, Matrix4fc m) {
		ByteBuffer bytes = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
		for (float f : m.get(new float[16])) bytes.putFloat(f);
		bytes.flip();
		GpuBuffer buffer = new GpuBuffer(label, GpuBuffer.USAGE_UNIFORM, 64);
		buffer.write(0, bytes);
		return buffer.slice();
	}

	/** Writes per-draw transforms into small uniform buffers. */
	public static final class DynamicUniforms {
		private int written;

		public GpuBufferSlice writeTransform(Matrix4fc modelView) {
			written++;
			return matrixSlice("DynamicTransforms", modelView);
		}

		/** A transform with a colour modulator (RGBA) written after the matrix. */
		public GpuBufferSlice writeTransform(Matrix4fc modelView, org.joml.Vector4fc colorModulator) {
			written++;
			ByteBuffer bytes = ByteBuffer.allocate(80).order(ByteOrder.nativeOrder());
			for (float f : modelView.get(new float[16])) bytes.putFloat(f);
			bytes.putFloat(colorModulator.x()).putFloat(colorModulator.y()).putFloat(colorModulator.z()).putFloat(colorModulator.w());
			bytes.flip();
			GpuBuffer buffer = new GpuBuffer("DynamicTransforms", GpuBuffer.USAGE_UNIFORM, 80);
			buffer.write(0, bytes);
			return buffer.slice();
		}

		public int writtenCount() {
			return written;
		}
	}

	public static final class SamplerCache {
		private final Map<FilterMode, GpuSampler> clamp = new EnumMap<>(FilterMode.class);
		private final Map<FilterMode, GpuSampler> repeat = new EnumMap<>(FilterMode.class);

		public GpuSampler getClampToEdge(FilterMode filter) {
			return clamp.computeIfAbsent(filter, f -> new GpuSampler(f, true));
		}

		public GpuSampler getRepeat(FilterMode filter) {
			return repeat.computeIfAbsent(filter, f -> new GpuSampler(f, false));
		}
	}

	/** A shared index buffer that lists vertices in draw order for a topology, grown on demand. */
	public static final class AutoStorageIndexBuffer {
		private final PrimitiveTopology topology;
		private GpuBuffer buffer;
		private IndexType type = IndexType.SHORT;
		private int indexCount;

		AutoStorageIndexBuffer(PrimitiveTopology topology) {
			this.topology = topology;
		}

		public boolean hasStorage(int count) {
			return count <= indexCount;
		}

		public GpuBuffer getBuffer(int count) {
			if (buffer == null || !hasStorage(count)) {
				int size = Math.max(count, Math.max(6, indexCount * 2));
				int vertices = topology == PrimitiveTopology.QUADS ? size / 6 * 4 + 4 : size;
				type = IndexType.least(vertices);
				ByteBuffer bytes = ByteBuffer.allocate(size * type.bytes).order(ByteOrder.nativeOrder());
				for (int i = 0; i < size; i++) {
					int index = topology == PrimitiveTopology.QUADS ? quadIndex(i) : i;
					if (type == IndexType.SHORT) bytes.putShort((short) index);
					else bytes.putInt(index);
				}
				bytes.flip();
				if (buffer != null) buffer.close();
				buffer = new GpuBuffer("Auto storage index buffer " + topology, GpuBuffer.USAGE_INDEX, bytes.remaining());
				buffer.write(0, bytes);
				indexCount = size;
			}
			return buffer;
		}

		public GpuBuffer getBuffer() {
			if (buffer == null) return getBuffer(6);
			return buffer;
		}

		public IndexType type() {
			return type;
		}

		private static int quadIndex(int i) {
			int quad = i / 6;
			int[] order = {0, 1, 2, 2, 3, 0};
			return quad * 4 + order[i % 6];
		}
	}
}
