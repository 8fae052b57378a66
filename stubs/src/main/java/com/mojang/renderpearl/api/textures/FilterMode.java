// Stand-in for the game's FilterMode.
package com.mojang.renderpearl.api.textures;

public enum FilterMode {
	NEAREST, LINEAR
}
