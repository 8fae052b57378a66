// Stand-in for the game's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
	public LevelChunk(Level level, int chunkX, int chunkZ) {
		super(level, new ChunkPos(chunkX, chunkZ));
	}

	public Level getLevel() {
		return level;
	}
}
