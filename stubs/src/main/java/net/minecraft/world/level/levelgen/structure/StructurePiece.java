// Stand-in for the game's StructurePiece: a part of a structure with its box; postProcess places its blocks in one chunk's box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
	protected final StructurePieceType type;
	protected int genDepth;
	protected BoundingBox boundingBox;

	protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
		this.type = type;
		this.genDepth = genDepth;
		this.boundingBox = boundingBox;
	}

	/** Reads the box ("BB") and depth ("GD") a piece saved. */
	protected StructurePiece(StructurePieceType type, CompoundTag tag) {
		this(type, tag.getIntOr("GD", 0), box(tag.getIntArray("BB").orElse(new int[6])));
	}

	/**
	 * A missing or wrong-length "BB" array gives a one-block box at the origin here, where the
	 * game refuses the tag with an exception.
	 */
	private static BoundingBox box(int[] a) {
		return a.length == 6 ? new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
	}

	public StructurePieceType getType() {
		return type;
	}

	public int getGenDepth() {
		return genDepth;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public final CompoundTag createTag(StructurePieceSerializationContext context) {
		// Unlike the game's createTag, no "id" naming the piece type and no "O" orientation are
		// written.
		CompoundTag tag = new CompoundTag();
		tag.put("BB", new IntArrayTag(boundingBox.toArray()));
		tag.putInt("GD", genDepth);
		addAdditionalSaveData(context, tag);
		return tag;
	}

	protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

	public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);
}
