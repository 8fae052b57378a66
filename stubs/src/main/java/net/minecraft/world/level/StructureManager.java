// Stand-in for the game's StructureManager (the level's structure starts; the flat world records none of its own).
package net.minecraft.world.level;

public class StructureManager {
	private final LevelAccessor level;

	public StructureManager(LevelAccessor level) {
		this.level = level;
	}

	public LevelAccessor level() {
		return level;
	}
}
