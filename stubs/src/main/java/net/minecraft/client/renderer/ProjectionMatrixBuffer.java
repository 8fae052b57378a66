// Stand-in for the game's ProjectionMatrixBuffer: one uniform buffer holding the latest projection matrix.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class ProjectionMatrixBuffer implements AutoCloseable {
	private final GpuBuffer buffer;
	private final Matrix4f last = new Matrix4f();

	public ProjectionMatrixBuffer(String label) {
		this.buffer = new GpuBuffer(label + " projection", GpuBuffer.USAGE_UNIFORM, 64);
	}

	public GpuBufferSlice getBuffer(Matrix4fc projection) {
		last.set(projection);
		ByteBuffer bytes = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
		for (float f : projection.get(new float[16])) bytes.putFloat(f);
		bytes.flip();
		buffer.write(0, bytes);
		return buffer.slice();
	}

	public Matrix4f lastMatrix() {
		return new Matrix4f(last);
	}

	@Override
	public void close() {
		buffer.close();
	}
}
