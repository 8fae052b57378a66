// Stand-in for the game's CommandEncoder: writes bytes into buffers and opens recorded render passes.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public class CommandEncoder {
	private final GpuDevice device;

	public CommandEncoder(GpuDevice device) {
		this.device = device;
	}

	public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
		if (data.remaining() > slice.length()) {
			throw new IllegalArgumentException("Cannot write " + data.remaining() + " bytes into a slice of " + slice.length());
		}
		slice.buffer().write(slice.offset(), data);
		device.recordWrite(data.remaining());
	}

	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, Optional<Integer> clearColor,
			GpuTextureView depthTexture, OptionalDouble clearDepth) {
		RenderPass pass = new RenderPass(label.get(), colorTexture, clearColor, depthTexture, clearDepth);
		device.recordPass(pass);
		return pass;
	}

	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, Optional<Integer> clearColor) {
		return createRenderPass(label, colorTexture, clearColor, null, OptionalDouble.empty());
	}

	/** Copies a region (mip level, destination x/y, source x/y, width, height); the stand-in counts it on the destination. */
	public void copyTextureToTexture(com.mojang.renderpearl.api.textures.GpuTexture source, com.mojang.renderpearl.api.textures.GpuTexture destination,
			int mipLevel, int destX, int destY, int sourceX, int sourceY, int width, int height) {
		if (source.isClosed() || destination.isClosed()) throw new IllegalStateException("copy with a closed texture");
		destination.receiveCopy();
	}
}
