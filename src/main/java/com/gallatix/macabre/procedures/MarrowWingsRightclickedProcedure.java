/*
 * Toggles the entity's wingsActive flag in its attached player variables and syncs the change;
 * switching wings on also launches the entity straight up.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class MarrowWingsRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).wingsActive) {
			{
				MacabreModVariables.PlayerVariables _vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
				_vars.wingsActive = false;
				// Sync after the write so other sides see the new flag.
				_vars.syncPlayerVariables(entity);
			}
		} else if (!(entity.getData(MacabreModVariables.PLAYER_VARIABLES)).wingsActive) {
			{
				MacabreModVariables.PlayerVariables _vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
				_vars.wingsActive = true;
				_vars.syncPlayerVariables(entity);
			}
			// Replaces all velocity, dropping any horizontal motion, with 1 upward.
			entity.setDeltaMovement(new Vec3(0, 1, 0));
		}
	}
}
