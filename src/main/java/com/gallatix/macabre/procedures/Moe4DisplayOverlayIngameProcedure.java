/*
 * Returns true only when the entity's PITEFFECT player variable equals exactly 4. A null entity or
 * any other value gives false.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;

public class Moe4DisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).PITEFFECT == 4) {
			return true;
		}
		return false;
	}
}
