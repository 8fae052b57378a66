/*
 * Returns the animation name from the world's map variables. "tentacle" takes priority over "eye",
 * and "empty" is returned when neither flag is set.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.level.LevelAccessor;

public class TheHollowManPlayReturnedAnimationProcedure {
	public static String execute(LevelAccessor world) {
		if (MacabreModVariables.MapVariables.get(world).hollowtentacles) {
			return "tentacle";
		} else if (MacabreModVariables.MapVariables.get(world).holloweyes) {
			return "eye";
		}
		return "empty";
	}
}
