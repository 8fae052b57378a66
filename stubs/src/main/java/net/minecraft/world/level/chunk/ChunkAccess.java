// Stand-in for the game's ChunkAccess: a 16-wide column view onto its level.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

public abstract class ChunkAccess implements BlockGetter {
	/**
	 * In the game each chunk holds its own structure references, but here they are kept per level
	 * and chunk position, so every ChunkAccess for one position shares them.
	 */
	private static final Map<Level, Map<Long, Map<Structure, LongSet>>> REFERENCES = new java.util.WeakHashMap<>();
	protected final Level level;
	protected final ChunkPos chunkPos;

	protected ChunkAccess(Level level, ChunkPos pos) {
		this.level = level;
		this.chunkPos = pos;
	}

	public ChunkPos getPos() {
		return chunkPos;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Reads and writes go straight to the level, because the chunk stores no blocks of its
		// own.
		return level.getBlockState(pos);
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return level.getBlockEntity(pos);
	}

	public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
		BlockState old = level.getBlockState(pos);
		level.setBlock(pos, state, flags);
		return old;
	}

	@Override
	public int getMinY() {
		return level.getMinY();
	}

	@Override
	public int getHeight() {
		return level.getHeight();
	}

	/** The heightmap value of a column of this chunk (x and z may be local or world coordinates). */
	public int getHeight(Heightmap.Types type, int x, int z) {
		return level.getHeight(type, chunkPos.getMinBlockX() + (x & 15), chunkPos.getMinBlockZ() + (z & 15));
	}

	private Map<Structure, LongSet> references() {
		return REFERENCES.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(chunkPos.toLong(), k -> new HashMap<>());
	}

	public LongSet getReferencesForStructure(Structure structure) {
		return references().getOrDefault(structure, new LongOpenHashSet());
	}

	public void addReferenceForStructure(Structure structure, long startChunk) {
		references().computeIfAbsent(structure, s -> new LongOpenHashSet()).add(startChunk);
	}
}
