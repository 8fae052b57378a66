// Stand-in for the game's GpuDevice: hands out byte-backed buffers and textures and records passes and writes.
package com.mojang.renderpearl.api.device;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class GpuDevice {
	private final List<GpuBuffer> buffers = new ArrayList<>();
	private final List<GpuTextureView> textures = new ArrayList<>();
	private final List<RenderPass> passes = new ArrayList<>();
	private int passCount;
	private long bytesWritten;

	public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
		GpuBuffer buffer = new GpuBuffer(label == null ? "buffer" : label.get(), usage, size);
		buffers.add(buffer);
		return buffer;
	}

	public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
		GpuBuffer buffer = createBuffer(label, usage, data.remaining());
		buffer.write(0, data);
		return buffer;
	}

	public GpuTextureView createTexture(String label, int width, int height) {
		GpuTextureView texture = new GpuTextureView(label, width, height);
		textures.add(texture);
		return texture;
	}

	/** A texture (usage flags, format, size, depth or layers, mip levels); views are made with createTextureView. */
	public com.mojang.renderpearl.api.textures.GpuTexture createTexture(String label, int usage, com.mojang.renderpearl.api.GpuFormat format,
			int width, int height, int depthOrLayers, int mipLevels) {
		return new com.mojang.renderpearl.api.textures.GpuTexture(label, format, width, height);
	}

	public GpuTextureView createTextureView(com.mojang.renderpearl.api.textures.GpuTexture texture) {
		GpuTextureView view = new GpuTextureView(texture);
		textures.add(view);
		return view;
	}

	public CommandEncoder createCommandEncoder() {
		return new CommandEncoder(this);
	}

	/** Passes kept for inspection; the oldest are dropped beyond this many. */
	public static final int KEPT_PASSES = 4096;

	public void recordPass(RenderPass pass) {
		if (passes.size() >= KEPT_PASSES) passes.remove(0);
		passes.add(pass);
		passCount++;
	}

	/** How many render passes were ever opened on this device. */
	public int passCount() {
		return passCount;
	}

	public void recordWrite(long bytes) {
		bytesWritten += bytes;
	}

	public List<GpuBuffer> buffers() {
		return buffers;
	}

	public List<GpuTextureView> textures() {
		return textures;
	}

	/** Every render pass opened on this device, in order. */
	public List<RenderPass> passes() {
		return passes;
	}

	public int drawCount() {
		int n = 0;
		for (RenderPass pass : passes) n += pass.drawCount();
		return n;
	}

	public long bytesWritten() {
		return bytesWritten;
	}

	public void clearRecords() {
		passes.clear();
		bytesWritten = 0;
	}
}
