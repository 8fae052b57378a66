// Stand-in for the loader's ModelEvent: mod-bus events around the client's model bake.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
	protected ModelEvent() {
	}

	/** Fired once the models are baked; listeners may replace entries of the result's maps. */
	public static class ModifyBakingResult extends ModelEvent implements IModBusEvent {
		private final ModelBakery.BakingResult bakingResult;

		/** On the current bake (ModelManager.bakingResult()). */
		public ModifyBakingResult() {
			this(ModelManager.bakingResult());
		}

		public ModifyBakingResult(ModelBakery.BakingResult bakingResult) {
			this.bakingResult = bakingResult;
		}

		public ModelBakery.BakingResult getBakingResult() {
			return bakingResult;
		}
	}
}
