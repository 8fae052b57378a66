// Stand-in for the game's GpuBuffer: a labelled byte buffer of fixed size, written by command encoders.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer implements AutoCloseable {
	public static final int USAGE_MAP_READ = 1;
	public static final int USAGE_MAP_WRITE = 2;
	public static final int USAGE_COPY_DST = 8;
	public static final int USAGE_COPY_SRC = 16;
	public static final int USAGE_VERTEX = 32;
	public static final int USAGE_INDEX = 64;
	public static final int USAGE_UNIFORM = 128;

	private final String label;
	private final int usage;
	private final ByteBuffer data;
	private boolean closed;

	public GpuBuffer(String label, int usage, long size) {
		this.label = label;
		this.usage = usage;
		this.data = ByteBuffer.allocate((int) size).order(ByteOrder.nativeOrder());
	}

	public String label() {
		return label;
	}

	public int usage() {
		return usage;
	}

	public long size() {
		return data.capacity();
	}

	/** The buffer's bytes (a duplicate view: position 0, limit = size). */
	public ByteBuffer data() {
		return data.duplicate().clear().order(data.order());
	}

	public GpuBufferSlice slice() {
		return new GpuBufferSlice(this, 0, size());
	}

	public GpuBufferSlice slice(long offset, long length) {
		if (offset < 0 || length < 0 || offset + length > size()) {
			throw new IllegalArgumentException("Slice " + offset + "+" + length + " outside buffer of " + size());
		}
		return new GpuBufferSlice(this, offset, length);
	}

	public void write(long offset, ByteBuffer src) {
		if (closed) throw new IllegalStateException("Buffer " + label + " is closed");
		ByteBuffer in = src.duplicate();
		ByteBuffer out = data.duplicate().clear();
		out.position((int) offset);
		out.put(in);
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}

	@Override
	public String toString() {
		return "GpuBuffer[" + label + ", " + size() + " bytes]";
	}
}
