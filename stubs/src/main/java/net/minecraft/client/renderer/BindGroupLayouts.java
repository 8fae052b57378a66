// Stand-in for the game's BindGroupLayouts: the named uniform/sampler groups pipelines bind.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.BindGroupLayout;

public final class BindGroupLayouts {
	public static final BindGroupLayout GLOBALS = new BindGroupLayout("Globals");
	public static final BindGroupLayout PROJECTION = new BindGroupLayout("Projection");
	public static final BindGroupLayout DYNAMIC_TRANSFORMS = new BindGroupLayout("DynamicTransforms");
	public static final BindGroupLayout SAMPLER0 = new BindGroupLayout("Sampler0");
	public static final BindGroupLayout SAMPLER1 = new BindGroupLayout("Sampler1");
	public static final BindGroupLayout SAMPLER2 = new BindGroupLayout("Sampler2");

	private BindGroupLayouts() {
	}
}
