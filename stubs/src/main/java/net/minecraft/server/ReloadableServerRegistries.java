// Stand-in for the game's ReloadableServerRegistries: the server's reloadable data (loot tables) looked up by key.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
	public static class Holder {
		private final RegistryAccess registryAccess;

		public Holder(RegistryAccess registryAccess) {
			this.registryAccess = registryAccess;
		}

		/** The loot table with this key, or the empty table when none is loaded. */
		public LootTable getLootTable(ResourceKey<LootTable> key) {
			LootTable table = registryAccess.lookupOrThrow(Registries.LOOT_TABLE).getValue(key);
			return table != null ? table : LootTable.EMPTY;
		}
	}
}
