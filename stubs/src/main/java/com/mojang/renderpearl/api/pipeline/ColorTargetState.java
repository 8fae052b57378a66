// Stand-in for the game's ColorTargetState: the blend (none = overwrite), target format and colour write mask.
package com.mojang.renderpearl.api.pipeline;

import com.mojang.renderpearl.api.GpuFormat;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blendFunction, GpuFormat format, int writeMask) {
	public static final int WRITE_ALL = 0xF;
	public static final ColorTargetState DEFAULT = new ColorTargetState(Optional.empty(), GpuFormat.RGBA8_UNORM, WRITE_ALL);

	public ColorTargetState(BlendFunction blend) {
		this(Optional.ofNullable(blend), GpuFormat.RGBA8_UNORM, WRITE_ALL);
	}
}
