// Stand-in for the game's MapColor.
package net.minecraft.world.level.material;

public class MapColor {
	/**
	 * Holds only the colors declared below, so other ids fall back to NONE; the game fills ids up
	 * to 61.
	 */
	private static final MapColor[] BY_ID = new MapColor[64];
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor GRASS = new MapColor(1, 0x7FB238);
	public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor WATER = new MapColor(12, 0x4040FF);
	public static final MapColor WOOD = new MapColor(13, 0x8F7748);
	public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
	public static final MapColor DIRT = new MapColor(10, 0x976D4D);
	public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
	public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
	public static final MapColor PLANT = new MapColor(7, 0x007C00);
	public static final MapColor NETHER = new MapColor(35, 0x700200);
	public static final MapColor FIRE = new MapColor(4, 0xFF0000);
	public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
	public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
	public static final MapColor TERRACOTTA_BROWN = new MapColor(47, 0x4C3223);
	public static final MapColor CRIMSON_STEM = new MapColor(54, 0x943F61);
	public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);
	public static final MapColor COLOR_PINK = new MapColor(20, 0xF27FA5);
	public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE5E533);
	public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
	public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);
	public static final MapColor TERRACOTTA_WHITE = new MapColor(36, 0xD1B1A1);
	public static final MapColor TERRACOTTA_GREEN = new MapColor(49, 0x4C522A);
	public static final MapColor CRIMSON_HYPHAE = new MapColor(55, 0x5C1212);

	public final int id;
	public final int col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
		BY_ID[id] = this;
	}

	public static MapColor byId(int id) {
		// Out-of-range ids give NONE in this stub; the game's byId throws for them.
		MapColor c = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
		return c != null ? c : NONE;
	}

	public int calculateARGBColor(Brightness brightness) {
		if (this == NONE)
			return 0;
		int m = brightness.modifier;
		int r = (col >> 16 & 255) * m / 255, g = (col >> 8 & 255) * m / 255, b = (col & 255) * m / 255;
		return 0xFF000000 | r << 16 | g << 8 | b;
	}

	public enum Brightness {
		LOW(180), NORMAL(220), HIGH(255), LOWEST(135);

		public final int modifier;

		Brightness(int modifier) {
			this.modifier = modifier;
		}
	}
}
