// Stand-in for the game's ByteBufferBuilder: a growable heap byte buffer (nothing native to free).
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferBuilder implements AutoCloseable {
	private ByteBuffer buffer;
	private boolean closed;
	/** Meshes built from this buffer and not closed yet; when the last closes, its space is written again. */
	private int open;

	public ByteBufferBuilder(int capacity) {
		this.buffer = ByteBuffer.allocate(Math.max(capacity, 16)).order(ByteOrder.nativeOrder());
	}

	public static ByteBufferBuilder exactlySized(int capacity) {
		return new ByteBufferBuilder(capacity);
	}

	/** Makes room for {@code bytes} more bytes and returns the buffer positioned at the write point. */
	ByteBuffer reserve(int bytes) {
		if (closed) throw new IllegalStateException("ByteBufferBuilder is closed");
		if (buffer.remaining() < bytes) {
			int cap = buffer.capacity();
			while (cap - buffer.position() < bytes) cap *= 2;
			ByteBuffer bigger = ByteBuffer.allocate(cap).order(ByteOrder.nativeOrder());
			buffer.flip();
			bigger.put(buffer);
			buffer = bigger;
		}
		return buffer;
	}

	/** Hands out the bytes written since the last take and starts a new region. */
	ByteBuffer take(int start) {
		open++;
		ByteBuffer out = buffer.duplicate().order(ByteOrder.nativeOrder());
		out.limit(buffer.position());
		out.position(start);
		return out.slice().order(ByteOrder.nativeOrder());
	}

	/** A mesh taken from this buffer is closed. */
	void release() {
		if (open > 0 && --open == 0)
			buffer.clear();
	}

	int position() {
		return buffer.position();
	}

	public int capacity() {
		return buffer.capacity();
	}

	public void clear() {
		buffer.clear();
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}
}
