// Stand-in for the game's BlendFunction (source/destination factors for colour and alpha).
package com.mojang.renderpearl.api.pipeline;

public record BlendFunction(BlendFactor sourceColor, BlendFactor destColor, BlendFactor sourceAlpha, BlendFactor destAlpha) {
	public static final BlendFunction TRANSLUCENT = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA,
			BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);
	public static final BlendFunction LIGHTNING = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE);
	public static final BlendFunction ADDITIVE = new BlendFunction(BlendFactor.ONE, BlendFactor.ONE);

	public BlendFunction(BlendFactor source, BlendFactor dest) {
		this(source, dest, source, dest);
	}
}
