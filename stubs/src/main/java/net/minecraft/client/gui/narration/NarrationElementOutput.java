// Stand-in for the game's NarrationElementOutput: collects what a widget would narrate.
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class NarrationElementOutput {
	private final List<Component> parts = new ArrayList<>();

	public void add(Component text) {
		this.parts.add(text);
	}

	public List<Component> parts() {
		return this.parts;
	}
}
