// Stand-in for the loader's RegisterRenderPipelinesEvent: collects the mod's render pipelines.
package net.neoforged.neoforge.client.event;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderPipelinesEvent extends Event implements IModBusEvent {
	private static final List<RenderPipeline> PIPELINES = new ArrayList<>();

	public RegisterRenderPipelinesEvent() {
	}

	public void registerPipeline(RenderPipeline pipeline) {
		if (!PIPELINES.contains(pipeline)) PIPELINES.add(pipeline);
	}

	public static List<RenderPipeline> pipelines() {
		return PIPELINES;
	}
}
