// Stand-in for the game's BackupConfirmScreen: asks whether to back up a world before opening it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class BackupConfirmScreen extends Screen {
	private final Runnable onCancel;
	private final Listener onProceed;
	private final Component description;

	public BackupConfirmScreen(Runnable onCancel, Listener onProceed, Component title, Component description) {
		super(title);
		this.onCancel = onCancel;
		this.onProceed = onProceed;
		this.description = description;
	}

	@Override
	protected void init() {
		// The eraseCache flag is always false, because there is no erase-cache checkbox as the
		// game has. The labels are fixed English text rather than translated.
		addRenderableWidget(Button.builder(Component.literal("Backup and load"), b -> this.onProceed.proceed(true, false)).bounds(this.width / 2 - 155, 100, 150, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Load"), b -> this.onProceed.proceed(false, false)).bounds(this.width / 2 + 5, 100, 150, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onCancel.run()).bounds(this.width / 2 - 75, 124, 150, 20).build());
	}

	public Component getDescription() {
		return this.description;
	}

	@FunctionalInterface
	public interface Listener {
		void proceed(boolean backup, boolean eraseCache);
	}
}
