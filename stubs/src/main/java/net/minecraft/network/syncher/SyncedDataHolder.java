// Stand-in for the game's SyncedDataHolder (an object whose synced data can change, such as an entity).
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
	void onSyncedDataUpdated(EntityDataAccessor<?> accessor);

	default void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {
	}
}
