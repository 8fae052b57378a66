// Stand-in for the game's RenderPipelines: named pipeline records and the snippets they start from.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.renderer.oit.OitPipelines;
import net.minecraft.resources.Identifier;

public final class RenderPipelines {
	public static final RenderPipeline.Snippet GLOBALS_SNIPPET = RenderPipeline.builder()
			.withBindGroupLayout(BindGroupLayouts.GLOBALS)
			.buildSnippet();
	public static final RenderPipeline.Snippet MATRICES_PROJECTION_SNIPPET = RenderPipeline.builder(GLOBALS_SNIPPET)
			.withBindGroupLayout(BindGroupLayouts.PROJECTION)
			.withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
			.buildSnippet();
	public static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
			.withVertexShader("core/position_color")
			.withFragmentShader("core/position_color")
			.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
			.withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.buildSnippet();
	public static final RenderPipeline.Snippet WEATHER_SNIPPET = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
			.withVertexShader("core/particle")
			.withFragmentShader("core/particle")
			.withBindGroupLayout(BindGroupLayouts.SAMPLER0)
			.withBindGroupLayout(BindGroupLayouts.SAMPLER2)
			.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
			.withVertexBinding(0, DefaultVertexFormat.PARTICLE)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.buildSnippet();
	public static final RenderPipeline.Snippet ENTITY_SNIPPET = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
			.withVertexShader("core/entity")
			.withFragmentShader("core/entity")
			.withBindGroupLayout(BindGroupLayouts.SAMPLER0)
			.withBindGroupLayout(BindGroupLayouts.SAMPLER2)
			.withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.buildSnippet();

	public static final RenderPipeline GUI_TEXTURED = pipeline("gui_textured", "core/position_tex_color",
			DefaultVertexFormat.POSITION_TEX_COLOR, BlendFunction.TRANSLUCENT, Optional.empty(), true);
	public static final RenderPipeline WEATHER = pipeline("weather", "core/particle", DefaultVertexFormat.PARTICLE,
			BlendFunction.TRANSLUCENT, Optional.of(DepthStencilState.DEFAULT), false);
	public static final OitPipelines OIT_WEATHER = new OitPipelines(stage -> pipeline("oit_weather_" + stage.name().toLowerCase(),
			"core/particle", DefaultVertexFormat.PARTICLE, BlendFunction.TRANSLUCENT, Optional.of(DepthStencilState.DEFAULT), false));
	/**
	 * entity() adds no shader define and no culling setting, so these three opaque entity
	 * pipelines differ only in their location; the game's cutout pipelines also discard low-alpha
	 * pixels and its no-cull one turns face culling off.
	 */
	public static final RenderPipeline ENTITY_SOLID = entity("entity_solid", null);
	public static final RenderPipeline ENTITY_CUTOUT = entity("entity_cutout", null);
	public static final RenderPipeline ENTITY_CUTOUT_NO_CULL = entity("entity_cutout_no_cull", null);
	public static final RenderPipeline ENTITY_TRANSLUCENT = entity("entity_translucent", BlendFunction.TRANSLUCENT);
	public static final RenderPipeline EYES = entity("eyes", BlendFunction.ADDITIVE);
	public static final RenderPipeline TRANSLUCENT_PARTICLE = pipeline("translucent_particle", "core/particle",
			DefaultVertexFormat.PARTICLE, BlendFunction.TRANSLUCENT, Optional.of(DepthStencilState.DEFAULT), true);
	public static final RenderPipeline OPAQUE_PARTICLE = pipeline("opaque_particle", "core/particle",
			DefaultVertexFormat.PARTICLE, null, Optional.of(DepthStencilState.DEFAULT), true);

	public static final RenderPipeline LINES = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
			.withLocation(Identifier.withDefaultNamespace("pipeline/lines"))
			.withVertexShader("core/rendertype_lines")
			.withFragmentShader("core/rendertype_lines")
			.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
			.withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR_NORMAL)
			.withPrimitiveTopology(PrimitiveTopology.LINES)
			.withCull(false)
			.build();
	public static final RenderPipeline SOLID_BLOCK = pipeline("solid_block", "core/block", DefaultVertexFormat.BLOCK, null,
			Optional.of(DepthStencilState.DEFAULT), true);
	/**
	 * Same settings as SOLID_BLOCK apart from the name; the game's cutout block pipeline also adds
	 * an alpha cutout define.
	 */
	public static final RenderPipeline CUTOUT_BLOCK = pipeline("cutout_block", "core/block", DefaultVertexFormat.BLOCK, null,
			Optional.of(DepthStencilState.DEFAULT), true);
	public static final RenderPipeline TRANSLUCENT_BLOCK = pipeline("translucent_block", "core/block", DefaultVertexFormat.BLOCK,
			BlendFunction.TRANSLUCENT, Optional.of(DepthStencilState.DEFAULT), true);
	public static final RenderPipeline END_SKY = pipeline("end_sky", "core/position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR,
			BlendFunction.TRANSLUCENT, Optional.empty(), true);
	public static final RenderPipeline CELESTIAL = pipeline("celestial", "core/position_tex", DefaultVertexFormat.POSITION_TEX,
			BlendFunction.ADDITIVE, Optional.empty(), true);
	public static final RenderPipeline STARS = pipeline("stars", "core/stars", DefaultVertexFormat.POSITION,
			BlendFunction.ADDITIVE, Optional.empty(), true);

	private RenderPipelines() {
	}

	private static RenderPipeline entity(String name, BlendFunction blend) {
		return RenderPipeline.builder(ENTITY_SNIPPET)
				.withLocation(Identifier.withDefaultNamespace("pipeline/" + name))
				.withColorTargetState(blend == null ? ColorTargetState.DEFAULT : new ColorTargetState(blend))
				.build();
	}

	private static RenderPipeline pipeline(String name, String shader, VertexFormat format, BlendFunction blend,
			Optional<DepthStencilState> depth, boolean cull) {
		return RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
				.withLocation(Identifier.withDefaultNamespace("pipeline/" + name))
				.withVertexShader(shader)
				.withFragmentShader(shader)
				.withBindGroupLayout(BindGroupLayouts.SAMPLER0)
				.withColorTargetState(blend == null ? ColorTargetState.DEFAULT : new ColorTargetState(blend))
				.withVertexBinding(0, format)
				.withPrimitiveTopology(PrimitiveTopology.QUADS)
				.withDepthStencilState(depth)
				.withCull(cull)
				.build();
	}
}
