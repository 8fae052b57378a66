/*
 * Keeps the germ's merge size in synced entity data so clients can read it. setMergeSize is the
 * one write path, and it clamps the value. The size round-trips through save data under the key
 * MergeSize, with load reusing the same clamp. init sets its type to spawn on the ground under the
 * standard monster spawn rules.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreNewContent;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * The mortem germ: a drifting cloud of contagion. Its drift, merging and burst are run by
 * MacabreMobAI; the germ itself only carries its merge size (1 to 5), synced and saved.
 */
public class GermEntity extends MacabreAnimMonster {
	/**
	 * defineSynchedData must register this accessor, with its start value of 1, before get or set
	 * is used on it.
	 */
	public static final EntityDataAccessor<Integer> MERGE_SIZE = SynchedEntityData.defineId(GermEntity.class, EntityDataSerializers.INT);

	public GermEntity(EntityType<GermEntity> type, Level level) {
		super(type, level);
		this.xpReward = 2;
		// With gravity off, the germ stays at whatever height it is moved to instead of falling.
		this.setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(MERGE_SIZE, 1);
	}

	public int getMergeSize() {
		return this.entityData.get(MERGE_SIZE);
	}

	public void setMergeSize(int size) {
		// Clamping example: 0 becomes 1, 7 becomes 5 and 3 stays 3, so out-of-range values never
		// reach the synced data.
		this.entityData.set(MERGE_SIZE, Math.max(1, Math.min(5, size)));
	}

	@Override
	public void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("MergeSize", getMergeSize());
	}

	@Override
	public void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A save without the key loads as 1, and a stored 9 comes back as 5 because it passes
		// through setMergeSize.
		setMergeSize(input.getIntOr("MergeSize", 1));
	}

	/**
	 * Attack damage is 0, so an ordinary attack scaled by this attribute deals nothing.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.2D)
				.add(Attributes.MAX_HEALTH, 6.0D)
				.add(Attributes.ATTACK_DAMAGE, 0.0D)
				.add(Attributes.FOLLOW_RANGE, 16.0D);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
		event.register(MacabreNewContent.GERM, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}
}
