// Stand-in for the game's BlockColors: the block tint table the client hands to block model renderers.
package net.minecraft.client.color.block;

public class BlockColors {
	public BlockColors() {
	}
}
