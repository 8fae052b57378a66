// Stand-in for the game's ChunkStatus (every chunk of the flat world is complete).
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
	public static final ChunkStatus EMPTY = new ChunkStatus("empty");
	public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts");
	public static final ChunkStatus STRUCTURE_REFERENCES = new ChunkStatus("structure_references");
	public static final ChunkStatus FEATURES = new ChunkStatus("features");
	public static final ChunkStatus FULL = new ChunkStatus("full");

	private final String name;

	private ChunkStatus(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
