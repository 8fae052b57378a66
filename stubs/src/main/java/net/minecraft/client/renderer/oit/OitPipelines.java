// Stand-in for the game's set of per-stage pipelines used by order-independent transparency.
package net.minecraft.client.renderer.oit;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public final class OitPipelines {
	private final Map<OitStage, RenderPipeline> pipelines = new EnumMap<>(OitStage.class);

	public OitPipelines(Function<OitStage, RenderPipeline> factory) {
		for (OitStage stage : OitStage.values()) pipelines.put(stage, factory.apply(stage));
	}

	public RenderPipeline getPipeline(OitStage stage) {
		return pipelines.get(stage);
	}
}
