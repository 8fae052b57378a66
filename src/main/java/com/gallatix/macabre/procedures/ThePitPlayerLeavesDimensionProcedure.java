/*
 * Clears the player's ENTERPIT flag on leaving the pit dimension and marks the data for syncing. A
 * null entity is ignored.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.world.entity.Entity;

public class ThePitPlayerLeavesDimensionProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			MacabreModVariables.PlayerVariables _vars = entity.getData(MacabreModVariables.PLAYER_VARIABLES);
			_vars.ENTERPIT = false;
			// Without markSyncDirty, the cleared flag would change only on the server copy and
			// would not be sent out.
			_vars.markSyncDirty();
		}
	}
}
