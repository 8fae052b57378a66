// Stand-in for the game's RenderTypes: factories of named render types, one instance per texture.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private static final Map<String, RenderType> CACHE = new HashMap<>();

	private RenderTypes() {
	}

	private static RenderType textured(String name, RenderPipeline pipeline, Identifier texture) {
		return CACHE.computeIfAbsent(name + "/" + texture, k -> new RenderType(name, pipeline, Optional.of(texture)));
	}

	public static RenderType entitySolid(Identifier texture) {
		return textured("entity_solid", RenderPipelines.ENTITY_SOLID, texture);
	}

	public static RenderType entityCutout(Identifier texture) {
		return textured("entity_cutout", RenderPipelines.ENTITY_CUTOUT, texture);
	}

	public static RenderType entityCutoutNoCull(Identifier texture) {
		return textured("entity_cutout_no_cull", RenderPipelines.ENTITY_CUTOUT_NO_CULL, texture);
	}

	public static RenderType entityTranslucent(Identifier texture) {
		return textured("entity_translucent", RenderPipelines.ENTITY_TRANSLUCENT, texture);
	}

	public static RenderType entityCutoutCull(Identifier texture) {
		return textured("entity_cutout_cull", RenderPipelines.ENTITY_CUTOUT, texture);
	}

	public static RenderType entityTranslucent(Identifier texture, boolean affectsOutline) {
		return affectsOutline ? entityTranslucent(texture) : textured("entity_translucent_no_outline", RenderPipelines.ENTITY_TRANSLUCENT, texture);
	}

	/**
	 * The emissive type here draws with the plain translucent pipeline, whereas the game gives
	 * entityTranslucentEmissive its own emissive pipeline, so stub output does not show emissive
	 * lighting.
	 */
	public static RenderType entityTranslucentEmissive(Identifier texture) {
		return textured("entity_translucent_emissive", RenderPipelines.ENTITY_TRANSLUCENT, texture);
	}

	public static RenderType eyes(Identifier texture) {
		return textured("eyes", RenderPipelines.EYES, texture);
	}

	public static RenderType lines() {
		return CACHE.computeIfAbsent("lines", k -> new RenderType("lines", RenderPipelines.LINES, java.util.Optional.empty()));
	}
}
