// Stand-in for the game's WorldOpenFlows: opening a saved world. The headless client has one world, already open.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;

public class WorldOpenFlows {
	private static final List<String> OPENED = new ArrayList<>();
	private final Minecraft minecraft;

	public WorldOpenFlows(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Records the request and closes the menu screen, since the client already shows the host's world. */
	public void openWorld(String levelId, Runnable onCancel) {
		OPENED.add(levelId);
		this.minecraft.gui.setScreen(null);
	}

	public static List<String> opened() {
		return OPENED;
	}
}
