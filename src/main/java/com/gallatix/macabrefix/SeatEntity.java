package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Invisible anchor a player rides while sitting on furniture; it goes away once nobody sits on it. */
public class SeatEntity extends Entity {
	/** Set by MacabreSeat.Common when the entity type registers. */
	public static EntityType<SeatEntity> TYPE;
	/** Blocks that can be sat on. */
	public static final TagKey<Block> SITTABLE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("macabre", "sittable"));

	public SeatEntity(EntityType<SeatEntity> type, Level level) {
		super(type, level);
		this.noPhysics = true;
		this.setNoGravity(true);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.level().isClientSide() && !this.isVehicle())
			this.discard();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}
}
