// Stand-in for the game's StructurePiecesBuilder.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

/**
 * Only collects pieces; the game's builder also tracks their bounding box.
 */
public class StructurePiecesBuilder {
	private final List<StructurePiece> pieces = new ArrayList<>();

	public void addPiece(StructurePiece piece) {
		pieces.add(piece);
	}

	public boolean isEmpty() {
		return pieces.isEmpty();
	}

	public List<StructurePiece> getPieces() {
		return List.copyOf(pieces);
	}
}
