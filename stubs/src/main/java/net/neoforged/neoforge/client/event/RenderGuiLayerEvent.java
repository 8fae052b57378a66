// Stand-in for the loader's RenderGuiLayerEvent: posted around each HUD layer; cancel Pre to skip the layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
	private final GuiGraphicsExtractor guiGraphics;
	private final DeltaTracker partialTick;
	private final Identifier name;

	protected RenderGuiLayerEvent(GuiGraphicsExtractor guiGraphics, DeltaTracker partialTick, Identifier name) {
		this.guiGraphics = guiGraphics;
		this.partialTick = partialTick;
		this.name = name;
	}

	public GuiGraphicsExtractor getGuiGraphics() {
		return this.guiGraphics;
	}

	public DeltaTracker getPartialTick() {
		return this.partialTick;
	}

	public Identifier getName() {
		return this.name;
	}

	public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
		public Pre(GuiGraphicsExtractor guiGraphics, DeltaTracker partialTick, Identifier name) {
			super(guiGraphics, partialTick, name);
		}
	}

	public static class Post extends RenderGuiLayerEvent {
		public Post(GuiGraphicsExtractor guiGraphics, DeltaTracker partialTick, Identifier name) {
			super(guiGraphics, partialTick, name);
		}
	}
}
