// Stand-in for the game's RenderType: a named key for a pipeline plus the texture it samples.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Optional;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

public class RenderType {
	private final String name;
	private final RenderPipeline pipeline;
	private final Optional<Identifier> texture;

	public RenderType(String name, RenderPipeline pipeline, Optional<Identifier> texture) {
		this.name = name;
		this.pipeline = pipeline;
		this.texture = texture;
	}

	public String name() {
		return name;
	}

	public RenderPipeline pipeline() {
		return pipeline;
	}

	public Optional<Identifier> texture() {
		return texture;
	}

	public com.mojang.renderpearl.api.pipeline.PrimitiveTopology primitiveTopology() {
		return pipeline.getPrimitiveTopology();
	}

	public com.mojang.renderpearl.api.vertex.VertexFormat format() {
		return pipeline.getVertexFormat();
	}

	/** Captures this type's state with the current model-view transform, ready to draw from buffers. */
	public PreparedRenderType prepare() {
		return new PreparedRenderType(this, new Matrix4f(RenderSystem.getModelViewStack()));
	}

	@Override
	public String toString() {
		return "RenderType[" + name + texture.map(t -> ":" + t).orElse("") + "]";
	}
}
