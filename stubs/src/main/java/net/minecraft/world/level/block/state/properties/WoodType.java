// Stand-in for the game's WoodType.
package net.minecraft.world.level.block.state.properties;

/**
 * Only four wood types, each holding just a name and a block set.
 */
public record WoodType(String name, BlockSetType setType) {
	public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
	public static final WoodType SPRUCE = new WoodType("spruce", BlockSetType.SPRUCE);
	public static final WoodType DARK_OAK = new WoodType("dark_oak", BlockSetType.DARK_OAK);
	public static final WoodType CRIMSON = new WoodType("crimson", BlockSetType.CRIMSON);
}
