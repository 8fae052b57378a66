// Stand-in for the game's SoundType.
package net.minecraft.world.level.block;

/**
 * Holds only a name, a volume and a pitch. The game's SoundType also carries break, step, place,
 * hit and fall sound events, so no sound can be played from these constants.
 */
public class SoundType {
	public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
	public static final SoundType WOOD = new SoundType("wood", 1.0F, 1.0F);
	public static final SoundType GRAVEL = new SoundType("gravel", 1.0F, 1.0F);
	public static final SoundType GRASS = new SoundType("grass", 1.0F, 1.0F);
	public static final SoundType SAND = new SoundType("sand", 1.0F, 1.0F);
	public static final SoundType SNOW = new SoundType("snow", 1.0F, 1.0F);
	public static final SoundType SLIME_BLOCK = new SoundType("slime_block", 1.0F, 1.0F);
	public static final SoundType HONEY_BLOCK = new SoundType("honey_block", 1.0F, 1.0F);
	public static final SoundType WET_GRASS = new SoundType("wet_grass", 1.0F, 1.0F);
	public static final SoundType SOUL_SAND = new SoundType("soul_sand", 1.0F, 1.0F);
	public static final SoundType NYLIUM = new SoundType("nylium", 1.0F, 1.0F);
	public static final SoundType BASALT = new SoundType("basalt", 1.0F, 1.0F);
	public static final SoundType BONE_BLOCK = new SoundType("bone_block", 1.0F, 1.0F);
	public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block", 1.0F, 1.0F);
	public static final SoundType WOOL = new SoundType("wool", 1.0F, 1.0F);
	public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks", 1.0F, 1.0F);
	public static final SoundType GLASS = new SoundType("glass", 1.0F, 1.0F);
	public static final SoundType NETHERRACK = new SoundType("netherrack", 1.0F, 1.0F);
	public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt", 1.0F, 1.0F);
	public static final SoundType COBWEB = new SoundType("cobweb", 1.0F, 1.0F);
	public static final SoundType WEEPING_VINES = new SoundType("weeping_vines", 1.0F, 1.0F);
	public static final SoundType LANTERN = new SoundType("lantern", 1.0F, 1.0F);
	public static final SoundType EMPTY = new SoundType("empty", 1.0F, 1.0F);

	private final String name;
	public final float volume;
	public final float pitch;

	public SoundType(String name, float volume, float pitch) {
		this.name = name;
		this.volume = volume;
		this.pitch = pitch;
	}

	public float getVolume() {
		return volume;
	}

	public float getPitch() {
		return pitch;
	}

	@Override
	public String toString() {
		return "SoundType{" + name + "}";
	}
}
