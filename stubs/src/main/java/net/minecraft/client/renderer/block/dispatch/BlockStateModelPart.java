// Stand-in for the game's BlockStateModelPart: one part of a block-state model, its quads by face (null = unculled).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.core.Direction;

public interface BlockStateModelPart {
	List<BakedQuad> getQuads(Direction side);
}
