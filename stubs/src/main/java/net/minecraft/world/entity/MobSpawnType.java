// Stand-in for the game's older MobSpawnType (now EntitySpawnReason).
package net.minecraft.world.entity;

public enum MobSpawnType {
	NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, JOCKEY, EVENT, CONVERSION, REINFORCEMENT,
	TRIGGERED, BUCKET, SPAWN_EGG, COMMAND, DISPENSER, PATROL, TRIAL_SPAWNER;

	/** The current form of this reason. */
	public EntitySpawnReason reason() {
		return this == SPAWN_EGG ? EntitySpawnReason.SPAWN_ITEM_USE : EntitySpawnReason.valueOf(name());
	}
}
