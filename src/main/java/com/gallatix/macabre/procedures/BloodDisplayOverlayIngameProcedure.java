/*
 * Returns true only when the player variables have ENTERPIT set and health is 4 or less. A
 * non-living entity counts as -1 health and so passes the health test.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BloodDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return entity.getData(MacabreModVariables.PLAYER_VARIABLES).ENTERPIT && (entity instanceof LivingEntity _livEnt ? (float) _livEnt.getHealth() : -1) <= 4;
	}
}
