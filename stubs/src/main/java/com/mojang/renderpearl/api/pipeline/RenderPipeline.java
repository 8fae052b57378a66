// Stand-in for the game's RenderPipeline: a plain record of the shaders, formats and states a pipeline asks for.
package com.mojang.renderpearl.api.pipeline;

import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
	private final Identifier location;
	private final String vertexShader;
	private final String fragmentShader;
	private final ColorTargetState colorTargetState;
	private final Optional<DepthStencilState> depthStencilState;
	private final boolean cull;
	private final List<BindGroupLayout> bindGroupLayouts;
	private final Map<Integer, VertexFormat> vertexBindings;
	private final PrimitiveTopology primitiveTopology;

	private RenderPipeline(Builder b) {
		this.location = b.location;
		this.vertexShader = b.vertexShader;
		this.fragmentShader = b.fragmentShader;
		this.colorTargetState = b.colorTargetState == null ? ColorTargetState.DEFAULT : b.colorTargetState;
		this.depthStencilState = b.depthStencilState == null ? Optional.of(DepthStencilState.DEFAULT) : b.depthStencilState;
		this.cull = b.cull == null || b.cull;
		this.bindGroupLayouts = List.copyOf(b.bindGroupLayouts);
		this.vertexBindings = Map.copyOf(b.vertexBindings);
		this.primitiveTopology = b.primitiveTopology == null ? PrimitiveTopology.TRIANGLES : b.primitiveTopology;
	}

	public static Builder builder(Snippet... snippets) {
		Builder b = new Builder();
		for (Snippet s : snippets) b.apply(s.settings);
		return b;
	}

	public Identifier getLocation() {
		return location;
	}

	public String getVertexShader() {
		return vertexShader;
	}

	public String getFragmentShader() {
		return fragmentShader;
	}

	public ColorTargetState getColorTargetState() {
		return colorTargetState;
	}

	public Optional<DepthStencilState> getDepthStencilState() {
		return depthStencilState;
	}

	public boolean isCull() {
		return cull;
	}

	public List<BindGroupLayout> getBindGroupLayouts() {
		return bindGroupLayouts;
	}

	public Map<Integer, VertexFormat> getVertexBindings() {
		return vertexBindings;
	}

	public VertexFormat getVertexFormat() {
		return vertexBindings.get(0);
	}

	public PrimitiveTopology getPrimitiveTopology() {
		return primitiveTopology;
	}

	@Override
	public String toString() {
		return "RenderPipeline[" + location + "]";
	}

	/** A reusable set of partial settings that builders start from. */
	public static final class Snippet {
		private final Builder settings;

		private Snippet(Builder settings) {
			this.settings = settings;
		}
	}

	public static final class Builder {
		private Identifier location;
		private String vertexShader;
		private String fragmentShader;
		private ColorTargetState colorTargetState;
		private Optional<DepthStencilState> depthStencilState;
		private Boolean cull;
		private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
		private final Map<Integer, VertexFormat> vertexBindings = new LinkedHashMap<>();
		private PrimitiveTopology primitiveTopology;

		private Builder() {
		}

		private void apply(Builder o) {
			if (o.location != null) location = o.location;
			if (o.vertexShader != null) vertexShader = o.vertexShader;
			if (o.fragmentShader != null) fragmentShader = o.fragmentShader;
			if (o.colorTargetState != null) colorTargetState = o.colorTargetState;
			if (o.depthStencilState != null) depthStencilState = o.depthStencilState;
			if (o.cull != null) cull = o.cull;
			bindGroupLayouts.addAll(o.bindGroupLayouts);
			vertexBindings.putAll(o.vertexBindings);
			if (o.primitiveTopology != null) primitiveTopology = o.primitiveTopology;
		}

		public Builder withLocation(Identifier location) {
			this.location = location;
			return this;
		}

		public Builder withVertexShader(String shader) {
			this.vertexShader = shader;
			return this;
		}

		public Builder withFragmentShader(String shader) {
			this.fragmentShader = shader;
			return this;
		}

		public Builder withColorTargetState(ColorTargetState state) {
			this.colorTargetState = state;
			return this;
		}

		public Builder withDepthStencilState(Optional<DepthStencilState> state) {
			this.depthStencilState = state;
			return this;
		}

		public Builder withDepthStencilState(DepthStencilState state) {
			return withDepthStencilState(Optional.ofNullable(state));
		}

		public Builder withCull(boolean cull) {
			this.cull = cull;
			return this;
		}

		public Builder withBindGroupLayout(BindGroupLayout layout) {
			if (!bindGroupLayouts.contains(layout)) bindGroupLayouts.add(layout);
			return this;
		}

		public Builder withVertexBinding(int slot, VertexFormat format) {
			vertexBindings.put(slot, format);
			return this;
		}

		public Builder withPrimitiveTopology(PrimitiveTopology topology) {
			this.primitiveTopology = topology;
			return this;
		}

		public Snippet buildSnippet() {
			Builder copy = new Builder();
			copy.apply(this);
			return new Snippet(copy);
		}

		public RenderPipeline build() {
			if (location == null) throw new IllegalStateException("Render pipeline has no location");
			return new RenderPipeline(this);
		}
	}
}
