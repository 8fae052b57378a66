// Stand-in for the game's Screenshot: saves the current frame as PNG under gameDirectory/screenshots.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public final class Screenshot {
	private Screenshot() {
	}

	/** The headless frame is the client's GUI image, so that is what gets written; the callback gets the outcome message. */
	public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> callback) {
		File file = new File(new File(gameDirectory, "screenshots"), name);
		try {
			Minecraft.getInstance().saveScreenshot(file.toPath());
			callback.accept(Component.literal("Saved screenshot as " + file.getName()));
		} catch (IOException e) {
			callback.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
		}
	}
}
