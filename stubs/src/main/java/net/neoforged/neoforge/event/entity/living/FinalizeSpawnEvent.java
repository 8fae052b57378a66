// Stand-in for the loader's FinalizeSpawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends LivingEvent implements ICancellableEvent {
	private final Mob mob;
	private final ServerLevelAccessor level;
	private final double x, y, z;
	private DifficultyInstance difficulty;
	private final EntitySpawnReason spawnType;
	private SpawnGroupData spawnData;
	private boolean spawnCancelled;

	/**
	 * This stub takes no spawner and has no getSpawner, which the loader's event offers.
	 */
	public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z, DifficultyInstance difficulty,
			EntitySpawnReason spawnType, SpawnGroupData spawnData) {
		super(mob);
		this.mob = mob;
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
		this.difficulty = difficulty;
		this.spawnType = spawnType;
		this.spawnData = spawnData;
	}

	@Override
	public Mob getEntity() { return mob; }
	public ServerLevelAccessor getLevel() { return level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public DifficultyInstance getDifficulty() { return difficulty; }
	public void setDifficulty(DifficultyInstance difficulty) { this.difficulty = difficulty; }
	public EntitySpawnReason getSpawnType() { return spawnType; }
	public SpawnGroupData getSpawnData() { return spawnData; }
	public void setSpawnData(SpawnGroupData data) { this.spawnData = data; }
	public boolean isSpawnCancelled() { return spawnCancelled; }
	public void setSpawnCancelled(boolean cancel) { this.spawnCancelled = cancel; }
}
