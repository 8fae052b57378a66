// Stand-in for the game's BlendFactor.
package com.mojang.renderpearl.api.pipeline;

public enum BlendFactor {
	ZERO, ONE, SRC_COLOR, ONE_MINUS_SRC_COLOR, DST_COLOR, ONE_MINUS_DST_COLOR,
	SRC_ALPHA, ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA
}
