/*
 * Reads whirlpoolSize from the MacabreModVariables.MapVariables instance fetched for the given
 * world.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.level.LevelAccessor;

public class WhirlpoolSizeProcedure {
	public static double execute(LevelAccessor world) {
		return (MacabreModVariables.MapVariables.get(world).whirlpoolSize);
	}
}
