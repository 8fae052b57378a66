// Stand-in for the game's BlockSetType.
package net.minecraft.world.level.block.state.properties;

/** The family of a door, trapdoor, button or plate: its name and whether a hand can open it. */
public record BlockSetType(String name, boolean canOpenByHand) {
	public static final BlockSetType OAK = new BlockSetType("oak", true);
	public static final BlockSetType SPRUCE = new BlockSetType("spruce", true);
	public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak", true);
	public static final BlockSetType CRIMSON = new BlockSetType("crimson", true);
	public static final BlockSetType STONE = new BlockSetType("stone", true);
	public static final BlockSetType IRON = new BlockSetType("iron", false);
}
