// Stand-in for the loader's FMLEnvironment: the side this game runs on, set by the loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.DEDICATED_SERVER;

	public static Dist getDist() {
		return dist;
	}
}
