// Stand-in for the game's SavedData.
package net.minecraft.world.level.saveddata;

import net.minecraft.server.level.ServerLevel;

public abstract class SavedData {
	private boolean dirty;

	public void setDirty() {
		setDirty(true);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** What a saved data's constructor and codec may read. */
	public record Context(ServerLevel level, long worldSeed) {
	}
}
