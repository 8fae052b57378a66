// Stand-in for the game's FallingBlockEntity: a block that falls and is placed where it lands (or dropped as an item).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
	/**
	 * Defaults to stone here; the game's falling block defaults to sand, also when none is saved.
	 */
	private BlockState blockState = Blocks.STONE.defaultBlockState();
	public int time;
	public boolean dropItem = true;
	private boolean cancelDrop;
	private boolean hurtEntities;
	private int fallDamageMax = 40;
	private float fallDamagePerDistance;

	public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
		super(type, level);
	}

	private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
		this(EntityType.FALLING_BLOCK, level);
		this.blockState = state;
		setPos(x, y, z);
		setDeltaMovement(Vec3.ZERO);
		setOldPos();
	}

	/** Turns the block at pos into a falling entity. */
	public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
		FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
		level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
		level.addFreshEntity(e);
		return e;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public BlockState getBlockState() { return blockState; }
	public void setHurtsEntities(float perDistance, int max) {
		this.hurtEntities = true;
		this.fallDamagePerDistance = perDistance;
		this.fallDamageMax = max;
	}
	public void disableDrop() { cancelDrop = true; }

	@Override
	protected double getDefaultGravity() { return 0.04; }

	@Override
	protected void tickMotion() {
	}

	@Override
	public void tick() {
		if (blockState.isAir()) {
			discard();
			return;
		}
		baseTick();
		time++;
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (level().isClientSide()) return;
		BlockPos pos = blockPosition();
		if (onGround()) {
			setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
			BlockState there = level().getBlockState(pos);
			// Only replaceability is checked here; the game also requires that the block can
			// survive at that spot.
			if (there.canBeReplaced() && level().setBlock(pos, blockState, Block.UPDATE_ALL)) {
				discard();
			} else {
				discard();
				// Neither drop in this tick checks the entity-drops game rule, as the game does.
				if (dropItem && !cancelDrop && level() instanceof ServerLevel sl) spawnAtLocation(sl, new ItemStack(blockState.getBlock().asItem()));
			}
		} else if (time > 100 && (pos.getY() <= level().getMinY() || pos.getY() > level().getMaxY()) || time > 600) {
			if (dropItem && level() instanceof ServerLevel sl) spawnAtLocation(sl, new ItemStack(blockState.getBlock().asItem()));
			discard();
		}
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		if (!hurtEntities || !(level() instanceof ServerLevel sl)) return false;
		int d = (int) Math.ceil(fallDistance - 1.0);
		if (d < 0) return false;
		float damage = Math.min((float) Math.floor(d * fallDamagePerDistance), fallDamageMax);
		// Creative and spectator players are not excluded here, unlike the game.
		for (Entity e : level().getEntities(this, getBoundingBox(), x -> x instanceof net.minecraft.world.entity.LivingEntity)) {
			e.hurtServer(sl, damageSources().fallingBlock(this), damage);
		}
		return false;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

	@Override
	public boolean isAttackable() { return false; }

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.store("BlockState", BlockState.CODEC, blockState);
		output.putInt("Time", time);
		output.putBoolean("DropItem", dropItem);
		output.putBoolean("HurtEntities", hurtEntities);
		output.putFloat("FallHurtAmount", fallDamagePerDistance);
		output.putInt("FallHurtMax", fallDamageMax);
		output.putBoolean("CancelDrop", cancelDrop);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		blockState = input.read("BlockState", BlockState.CODEC).orElse(Blocks.STONE.defaultBlockState());
		time = input.getIntOr("Time", 0);
		dropItem = input.getBooleanOr("DropItem", true);
		hurtEntities = input.getBooleanOr("HurtEntities", false);
		fallDamagePerDistance = input.getFloatOr("FallHurtAmount", 0.0F);
		fallDamageMax = input.getIntOr("FallHurtMax", 40);
		cancelDrop = input.getBooleanOr("CancelDrop", false);
	}

	@Override
	public void syncFrom(Entity source) {
		super.syncFrom(source);
		if (source instanceof FallingBlockEntity f) this.blockState = f.blockState;
	}
}
