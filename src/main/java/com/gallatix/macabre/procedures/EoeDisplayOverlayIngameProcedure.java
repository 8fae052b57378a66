/*
 * Tests whether the entity's PITEFFECT player variable equals 25, returning true on a match and
 * false otherwise.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;

public class EoeDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		// A null entity gives false before player data is read.
		if (entity == null)
			return false;
		if ((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).PITEFFECT == 25) {
			return true;
		}
		return false;
	}
}
