/*
 * Returns true only when the entity's PITEFFECT player variable equals 3. A null entity or any
 * other value returns false.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;

public class Me3Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).PITEFFECT == 3) {
			return true;
		}
		return false;
	}
}
