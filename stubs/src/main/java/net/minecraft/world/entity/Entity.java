// Stand-in for the game's Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements SyncedDataHolder {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	public double xo, yo, zo;
	public double xOld, yOld, zOld;
	private float yRot, xRot;
	public float yRotO, xRotO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB bb;
	private EntityDimensions dimensions;
	private float eyeHeight;
	public int tickCount;
	protected final RandomSource random = RandomSource.create();
	public boolean noPhysics;
	public boolean needsSync;
	public boolean horizontalCollision, verticalCollision;
	protected boolean onGround;
	private boolean noGravity;
	private boolean shiftKeyDown, sprinting, invisible, glowing, silent, invulnerable;
	protected boolean wasTouchingWater;
	public double fallDistance;
	public float moveDist, walkDist;
	private int remainingFireTicks;
	public int invulnerableTime;
	protected final SynchedEntityData entityData;
	private final Set<String> tags = new HashSet<>();
	protected CompoundTag persistentData;
	private RemovalReason removalReason;
	private Entity vehicle;
	/** Ticks before this entity may board a vehicle again (set when it leaves one). */
	protected int boardingCooldown;
	private final List<Entity> passengers = new ArrayList<>();
	private Component customName;
	private boolean customNameVisible;
	private Pose pose = Pose.STANDING;
	private InterpolationHandler interpolation;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		// Both halves are raw random longs, so the UUID has no version bits, unlike the game,
		// which marks its random entity UUIDs as version 4.
		this.uuid = new UUID(this.random.nextLong(), this.random.nextLong());
		this.dimensions = type.getDimensions();
		this.eyeHeight = this.dimensions.eyeHeight();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		this.defineSynchedData(builder);
		this.entityData = builder.build();
		this.setPos(0.0, 0.0, 0.0);
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(ValueInput input);

	protected abstract void addAdditionalSaveData(ValueOutput output);

	public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
	}

	public SynchedEntityData getEntityData() { return entityData; }

	// identity
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public Level getCommandSenderWorld() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	/**
	 * Builds a new DamageSources on each call, where the game hands out the level's shared
	 * instance.
	 */
	public DamageSources damageSources() { return new DamageSources(level.registryAccess()); }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public String getStringUUID() { return uuid.toString(); }
	public RandomSource getRandom() { return random; }
	public String getEncodeId() {
		net.minecraft.resources.Identifier key = EntityType.getKey(type);
		return key == null ? null : key.toString();
	}

	// position
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public double getX(double scale) { return position.x + getBbWidth() * scale; }
	public double getY(double scale) { return position.y + getBbHeight() * scale; }
	public double getZ(double scale) { return position.z + getBbWidth() * scale; }
	public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
	public double getRandomY() { return getY(random.nextDouble()); }
	public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
	public double getEyeY() { return position.y + eyeHeight; }
	public float getEyeHeight() { return eyeHeight; }
	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	public Vec3 getEyePosition(float partialTick) {
		double x = Mth.lerp(partialTick, xo, getX());
		double y = Mth.lerp(partialTick, yo, getY()) + eyeHeight;
		double z = Mth.lerp(partialTick, zo, getZ());
		return new Vec3(x, y, z);
	}
	public Vec3 position() { return position; }
	public Vec3 getPosition(float partialTick) {
		return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
	}
	public Vec3 oldPosition() { return new Vec3(xOld, yOld, zOld); }
	public BlockPos blockPosition() { return blockPosition; }
	public int getBlockX() { return blockPosition.getX(); }
	public int getBlockY() { return blockPosition.getY(); }
	public int getBlockZ() { return blockPosition.getZ(); }
	public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(getYRot()); }
	public BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }
	public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(getX(), getY() - 0.5, getZ()); }
	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.blockPosition = BlockPos.containing(x, y, z);
		this.bb = dimensions.makeBoundingBox(x, y, z);
	}
	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
	public final void setPosRaw(double x, double y, double z) { setPos(x, y, z); }
	public void setOldPos() {
		this.xOld = this.xo = getX();
		this.yOld = this.yo = getY();
		this.zOld = this.zo = getZ();
		this.yRotO = yRot;
		this.xRotO = xRot;
	}
	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
		setOldPos();
	}
	public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
	public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
	public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
	public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
	public void moveTo(double x, double y, double z) { snapTo(x, y, z); }
	public void moveTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
	public void teleportTo(double x, double y, double z) { snapTo(x, y, z); }
	/**
	 * Ignores relatives and setCamera and always returns true. Across levels the same object moves
	 * here, whereas the game copies a non-player into a new entity of the target level.
	 */
	public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean setCamera) {
		snapTo(x, y, z, yRot, xRot);
		if (level != this.level) {
			// into the other level's entity list (it posts EntityJoinLevelEvent); the old level drops it
			this.level = level;
			level.addFreshEntity(this);
		}
		return true;
	}
	public void absSnapTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }

	// rotation
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public float getYRot(float partialTick) { return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot); }
	public float getXRot(float partialTick) { return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot); }
	/**
	 * Returns the body yaw, and set values are dropped. The game's base Entity reports a head yaw
	 * of 0, and living entities keep their own.
	 */
	public float getYHeadRot() { return yRot; }
	public void setYHeadRot(float rot) { }
	public float getVisualRotationYInDegrees() { return yRot; }
	public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
	public Vec3 getViewVector(float partialTick) { return calculateViewVector(getXRot(partialTick), getYRot(partialTick)); }
	protected final Vec3 calculateViewVector(float xRot, float yRot) {
		float f = xRot * ((float) Math.PI / 180F);
		float f1 = -yRot * ((float) Math.PI / 180F);
		float f2 = (float) Math.cos(f1);
		float f3 = (float) Math.sin(f1);
		float f4 = (float) Math.cos(f);
		float f5 = (float) Math.sin(f);
		return new Vec3(f3 * f4, -f5, f2 * f4);
	}
	public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
		double eye = anchor == net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES ? getEyeY() : getY();
		double dx = target.x - getX(), dy = target.y - eye, dz = target.z - getZ();
		double h = Math.sqrt(dx * dx + dz * dz);
		setXRot(Mth.wrapDegrees((float) (-(Math.atan2(dy, h) * 180F / Math.PI))));
		setYRot(Mth.wrapDegrees((float) (Math.atan2(dz, dx) * 180F / Math.PI) - 90.0F));
		setYHeadRot(getYRot());
		xRotO = getXRot();
		yRotO = getYRot();
	}

	public void lookAt(Vec3 target) {
		double dx = target.x - getX(), dy = target.y - getEyeY(), dz = target.z - getZ();
		double h = Math.sqrt(dx * dx + dz * dz);
		setXRot(Mth.wrapDegrees((float) (-(Math.atan2(dy, h) * 180F / Math.PI))));
		setYRot(Mth.wrapDegrees((float) (Math.atan2(dz, dx) * 180F / Math.PI) - 90.0F));
	}

	// motion
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
	public void addDeltaMovement(Vec3 v) { this.deltaMovement = deltaMovement.add(v); }
	public void push(double x, double y, double z) { this.deltaMovement = deltaMovement.add(x, y, z); this.needsSync = true; }
	public void push(Vec3 v) { push(v.x, v.y, v.z); }
	public boolean onGround() { return onGround; }
	public void setOnGround(boolean onGround) { this.onGround = onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
	protected double getDefaultGravity() { return 0.0; }
	public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
	protected void applyGravity() {
		double g = getGravity();
		if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
	}
	public MoveSimulationType getMoveSimulationType() { return MoveSimulationType.SERVER; }
	protected InterpolationHandler createInterpolationHandler() { return null; }
	public InterpolationHandler getInterpolation() {
		if (interpolation == null) interpolation = createInterpolationHandler();
		return interpolation;
	}

	/** Moves by the given offset; without noPhysics, solid blocks stop the move axis by axis. */
	public void move(MoverType type, Vec3 movement) {
		if (noPhysics) {
			setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
			return;
		}
		// Entity colliders, the world border and stepping up onto low edges play no part here,
		// unlike the game's move.
		double dx = movement.x, dy = movement.y, dz = movement.z;
		AABB box = getBoundingBox();
		double ny = collideAxis(box, 1, dy);
		box = box.move(0, ny, 0);
		double nx = collideAxis(box, 0, dx);
		box = box.move(nx, 0, 0);
		double nz = collideAxis(box, 2, dz);
		this.horizontalCollision = nx != dx || nz != dz;
		this.verticalCollision = ny != dy;
		this.onGround = dy < 0 && ny != dy;
		double newY = getY() + ny;
		// snap onto the surface the bisection found (it stops within a hair of it)
		if (ny != dy) newY = Math.round(newY * 1.0E5) / 1.0E5;
		setPos(getX() + nx, newY, getZ() + nz);
		float horizontal = (float) Math.sqrt(nx * nx + nz * nz);
		walkDist += horizontal * 0.6F;
		moveDist += (float) Math.sqrt(nx * nx + ny * ny + nz * nz) * 0.6F;
		checkFallDamage(ny, onGround, level.getBlockState(getOnPos()), getOnPos());
		Vec3 dm = getDeltaMovement();
		setDeltaMovement(nx != dx ? 0 : dm.x, ny != dy ? 0 : dm.y, nz != dz ? 0 : dm.z);
	}

	private double collideAxis(AABB box, int axis, double d) {
		if (d == 0) return 0;
		double step = Math.signum(d) * Math.min(Math.abs(d), 0.25);
		double done = 0;
		while (Math.abs(done) < Math.abs(d)) {
			double next = Math.abs(done + step) > Math.abs(d) ? d : done + step;
			if (collidesWithBlocks(offset(box, axis, next))) {
				// bisect between the last free offset and the blocked one to find the contact
				double free = done, blocked = next;
				for (int i = 0; i < 20; i++) {
					double mid = (free + blocked) / 2;
					if (collidesWithBlocks(offset(box, axis, mid))) blocked = mid;
					else free = mid;
				}
				return Math.abs(free) < 1.0E-6 ? 0 : free;
			}
			done = next;
		}
		return done;
	}

	/** Grows the fall distance while falling; on landing the fall is handed to causeFallDamage and reset. */
	protected void checkFallDamage(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
		// The block state and position are ignored, so a landing never goes through the block as
		// the game's fallOn does. A hay bale or slime block changes nothing here.
		if (onGround) {
			if (y < 0) fallDistance -= y;
			if (fallDistance > 0.0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
			fallDistance = 0;
		} else if (y < 0) {
			fallDistance -= y;
		}
	}

	private static AABB offset(AABB box, int axis, double d) {
		return axis == 0 ? box.move(d, 0, 0) : axis == 1 ? box.move(0, d, 0) : box.move(0, 0, d);
	}

	protected boolean collidesWithBlocks(AABB box) {
		int x0 = Mth.floor(box.minX + 1.0E-7), x1 = Mth.floor(box.maxX - 1.0E-7);
		int y0 = Mth.floor(box.minY + 1.0E-7), y1 = Mth.floor(box.maxY - 1.0E-7);
		int z0 = Mth.floor(box.minZ + 1.0E-7), z1 = Mth.floor(box.maxZ - 1.0E-7);
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				for (int z = z0; z <= z1; z++) {
					BlockPos p = new BlockPos(x, y, z);
					// Any non-empty collision shape counts as the whole cell, so a slab or carpet
					// blocks like a full cube, unlike the game's per-shape collision.
					if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return true;
				}
		return false;
	}

	// dimensions
	public AABB getBoundingBox() { return bb; }
	public void setBoundingBox(AABB bb) { this.bb = bb; }
	public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
	public float getBbWidth() { return dimensions.width(); }
	public float getBbHeight() { return dimensions.height(); }
	public void refreshDimensions() {
		this.dimensions = getDimensions(getPose());
		this.eyeHeight = dimensions.eyeHeight();
		setPos(getX(), getY(), getZ());
	}
	public Pose getPose() { return pose; }
	public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }
	public boolean hasPose(Pose pose) { return this.pose == pose; }

	// ticking
	public void tick() {
		baseTick();
		if (isPassenger()) followVehicle();
		else tickMotion();
	}

	/** A passenger (ticked by the level like any entity) stays on its vehicle instead of moving itself. */
	protected void followVehicle() {
		setDeltaMovement(Vec3.ZERO);
		if (vehicle.isRemoved()) stopRiding();
		else vehicle.positionRider(this);
	}

	/** Plain entities move by their delta movement each tick (living ones move in aiStep). */
	protected void tickMotion() {
		Vec3 dm = getDeltaMovement();
		if (dm.x != 0 || dm.y != 0 || dm.z != 0) move(MoverType.SELF, dm);
	}

	/** The per-tick basics; the level calls setOldPos() and advances tickCount before tick(), as the game does. */
	public void baseTick() {
		updateFluidState();
		if (wasTouchingWater) {
			clearFire();
			fallDistance = 0; // water breaks a fall, as in the game
		}
		if (remainingFireTicks > 0) remainingFireTicks--;
		if (invulnerableTime > 0) invulnerableTime--;
		if (boardingCooldown > 0) boardingCooldown--;
		if (getY() < level.getMinY() - 64) onBelowWorld();
	}

	protected void onBelowWorld() { discard(); }

	private boolean touchingLava;

	/** Water/lava contact from the fluid in the block at the entity's feet. */
	protected void updateFluidState() {
		// Only the block at the feet is checked, not the fluid heights the game tests across the
		// whole bounding box. An entity whose feet block is dry but whose box reaches water is not
		// in water here.
		net.minecraft.world.level.material.FluidState fluid = level.getFluidState(blockPosition());
		this.wasTouchingWater = fluid.is(net.minecraft.world.level.material.Fluids.WATER) || fluid.is(net.minecraft.world.level.material.Fluids.FLOWING_WATER);
		this.touchingLava = fluid.is(net.minecraft.world.level.material.Fluids.LAVA) || fluid.is(net.minecraft.world.level.material.Fluids.FLOWING_LAVA);
		if (touchingLava && !fireImmune() && level instanceof ServerLevel sl) {
			igniteForSeconds(15.0F);
			hurtServer(sl, damageSources().lava(), 4.0F);
		}
	}

	public void rideTick() {
		setDeltaMovement(Vec3.ZERO);
		tick();
		if (vehicle != null) vehicle.positionRider(this);
	}

	// removal
	public boolean isAlive() { return !isRemoved(); }
	public final boolean isRemoved() { return removalReason != null; }
	public RemovalReason getRemovalReason() { return removalReason; }
	public void remove(RemovalReason reason) { setRemoved(reason); }
	public void setRemoved(RemovalReason reason) {
		if (this.removalReason == null) this.removalReason = reason;
		ejectPassengers();
		stopRiding();
	}
	public void onClientRemoval() { }
	public void discard() { remove(RemovalReason.DISCARDED); }
	/**
	 * Only marks the entity removed, where the game's kill also emits an entity-death game event.
	 */
	public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
	public void unsetRemoved() { this.removalReason = null; }

	// tags and data
	public Set<String> getTags() { return tags; }
	public Set<String> entityTags() { return tags; }
	public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
	public boolean removeTag(String tag) { return tags.remove(tag); }
	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	// damage
	public boolean isInvulnerable() { return invulnerable; }
	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public void setPermanentlyInvulnerable(boolean invulnerable) { setInvulnerable(invulnerable); }
	public boolean isInvulnerableToBase(DamageSource source) {
		// Lacks the game's further cases: sources tagged to bypass invulnerability, fire damage to
		// fire-immune entities and fall damage to fall-immune types are not treated specially
		// here.
		return isRemoved() || (invulnerable && !source.isCreativePlayer());
	}
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isInvulnerableToBase(source); }
	public final boolean hurtOrSimulate(DamageSource source, float amount) {
		if (level instanceof ServerLevel sl) return hurtServer(sl, source, amount);
		return hurtClient(source);
	}
	public boolean hurtClient(DamageSource source) { return false; }

	/** The older form of hurtOrSimulate. */
	public boolean hurt(DamageSource source, float amount) { return hurtOrSimulate(source, amount); }

	public int getInvulnerableTime() { return invulnerableTime; }
	public void setInvulnerableTime(int ticks) { this.invulnerableTime = ticks; }

	private int airSupply = 300;
	private int ticksFrozen;
	public int getMaxAirSupply() { return 300; }
	public int getAirSupply() { return airSupply; }
	public void setAirSupply(int air) { this.airSupply = air; }
	public int getTicksFrozen() { return ticksFrozen; }
	public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
	/**
	 * A removal reason that asks to be saved, such as unloading to a chunk, still gives false
	 * here, and a vehicle carrying one player is not excluded, unlike the game.
	 */
	public boolean shouldBeSaved() { return !isRemoved() && !isPassenger(); }
	public boolean shouldRenderAtSqrDistance(double distanceSqr) {
		double d = getBoundingBox().getSize() * 64.0;
		if (Double.isNaN(d)) d = 64.0;
		return distanceSqr < d * d;
	}

	/** Whether nothing solid lies between this entity's eyes and the other's. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level) return false;
		Vec3 from = new Vec3(getX(), getEyeY(), getZ());
		Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
		if (to.distanceTo(from) > 128.0) return false;
		return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER,
				net.minecraft.world.level.ClipContext.Fluid.NONE, this)).getType() == net.minecraft.world.phys.HitResult.Type.MISS;
	}

	/** The block this entity looks at within the given distance. */
	public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean hitFluids) {
		Vec3 from = getEyePosition(partialTick);
		Vec3 to = from.add(getViewVector(partialTick).scale(distance));
		return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
				hitFluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
	}
	public boolean isOnFire() { return remainingFireTicks > 0; }
	public int getRemainingFireTicks() { return remainingFireTicks; }
	public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
	public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
	public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
	public void clearFire() { remainingFireTicks = 0; }
	public boolean fireImmune() { return type.fireImmune(); }
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
	public boolean isPickable() { return false; }
	public boolean isPushable() { return false; }
	public boolean isAttackable() { return true; }
	public boolean canBeCollidedWith(Entity other) { return false; }
	public void playerTouch(net.minecraft.world.entity.player.Player player) { }

	/** Called when a player starts/stops seeing this entity (boss bars hook in here). */
	public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }
	public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

	protected void playStepSound(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) { }

	public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
		if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
	}

	public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
	public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
		return net.minecraft.world.InteractionResult.PASS;
	}
	/** Pushes this entity and the other apart when they overlap. */
	public void push(Entity other) {
		if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
		double dx = other.getX() - getX(), dz = other.getZ() - getZ();
		double max = Math.max(Math.abs(dx), Math.abs(dz));
		if (max < 0.01) return;
		double d = Math.sqrt(max);
		dx /= d;
		dz /= d;
		double f = Math.min(1.0, 1.0 / d) * 0.05;
		dx *= f;
		dz *= f;
		if (!isVehicle() && isPushable()) push(-dx, 0.0, -dz);
		if (!other.isVehicle() && other.isPushable()) other.push(dx, 0.0, dz);
	}

	private boolean isPassengerOfSameVehicle(Entity other) {
		return vehicle != null && vehicle == other.vehicle;
	}

	// flags
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
	/**
	 * Reads the shift key rather than the crouching pose the game checks.
	 */
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSteppingCarefully() { return shiftKeyDown; }
	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
	public boolean isInvisible() { return invisible; }
	public void setInvisible(boolean invisible) { this.invisible = invisible; }
	public boolean isCurrentlyGlowing() { return glowing; }
	public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
	public boolean isSilent() { return silent; }
	public void setSilent(boolean silent) { this.silent = silent; }
	public boolean isSpectator() { return false; }
	public boolean isInWater() { return wasTouchingWater; }
	/** True when the fluid at the entity's feet is of the given loader fluid type. */
	public boolean isInFluidType(net.neoforged.neoforge.fluids.FluidType type) {
		net.minecraft.world.level.material.FluidState f = level.getFluidState(blockPosition());
		return !f.isEmpty() && f.getType().getFluidType() == type;
	}
	/** True when the fluid at the entity's eyes is of the given loader fluid type. */
	public boolean isEyeInFluidType(net.neoforged.neoforge.fluids.FluidType type) {
		net.minecraft.world.level.material.FluidState f = level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ()));
		return !f.isEmpty() && f.getType().getFluidType() == type;
	}
	public boolean canDrownInFluidType(net.neoforged.neoforge.fluids.FluidType type) { return type.canDrown(); }
	/**
	 * Rain and bubble columns do not count here, unlike the game.
	 */
	public boolean isInWaterOrRain() { return wasTouchingWater; }
	/**
	 * This is water contact at the feet, where the game tests the fluid at eye height.
	 */
	public boolean isUnderWater() { return wasTouchingWater; }
	public boolean isInLava() { return touchingLava; }
	/**
	 * Always false here, while the game's swimming state can be set and is kept.
	 */
	public boolean isSwimming() { return false; }
	/**
	 * Only water counts here; the game also counts lava.
	 */
	public boolean isInLiquid() { return wasTouchingWater; }
	public void setTouchingWater(boolean touching) { this.wasTouchingWater = touching; }

	// riding
	public Entity getVehicle() { return vehicle; }
	public boolean isPassenger() { return vehicle != null; }
	public boolean isVehicle() { return !passengers.isEmpty(); }
	public List<Entity> getPassengers() { return List.copyOf(passengers); }
	public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
	public Entity getControllingPassenger() { return null; }
	public boolean hasPassenger(Entity e) { return passengers.contains(e); }
	public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
	protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
	/** True on the side that runs this entity's movement (the server, for every entity but a client's own player). */
	public boolean isLocalInstanceAuthoritative() { return !level.isClientSide(); }
	/** Adds the input, turned by the entity's yaw and scaled by speed, to its motion. */
	public void moveRelative(float speed, Vec3 input) {
		double len = input.lengthSqr();
		if (len < 1.0E-7) return;
		Vec3 in = (len > 1.0 ? input.normalize() : input).scale(speed);
		float sin = (float) Math.sin(getYRot() * (Math.PI / 180.0));
		float cos = (float) Math.cos(getYRot() * (Math.PI / 180.0));
		setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
	}
	public boolean isPushedByFluid() { return true; }
	/** True when the block at the entity's eyes is a solid, full block (the entity would suffocate). */
	public boolean isInWall() {
		if (noPhysics) return false;
		// Tests only the single block at the eye point, while the game checks every block
		// overlapping a small box around the eyes.
		BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
		net.minecraft.world.level.block.state.BlockState st = level.getBlockState(eye);
		return !st.isAir() && st.isSuffocating(level, eye);
	}
	/** Whether the entity may be moved from one level to another. */
	public boolean canTeleport(Level from, Level to) { return true; }
	public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }
	public boolean startRiding(Entity vehicle, boolean force) { return startRiding(vehicle, force, true); }
	/**
	 * sendEvent is ignored, and the vehicle is never asked whether it takes another passenger,
	 * unlike the game.
	 */
	public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
		if (vehicle == this || vehicle == this.vehicle) return false;
		if (!force && !canRide(vehicle)) return false;
		if (isPassenger()) stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		vehicle.positionRider(this);
		return true;
	}
	public void stopRiding() { removeVehicle(); }
	public void removeVehicle() {
		if (vehicle != null) {
			Entity v = vehicle;
			vehicle = null;
			v.passengers.remove(this);
			boardingCooldown = 60;
		}
	}
	/** Where a passenger leaving this vehicle is put: on top of it, unless a vehicle says otherwise. */
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), getBoundingBox().maxY, getZ()); }
	public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }
	protected void positionRider(Entity passenger) {
		// The passenger always goes to the top of the vehicle's box, without the game's per-type
		// passenger attachment points.
		passenger.setPos(getX(), getY() + getBbHeight(), getZ());
	}
	public void positionRider(Entity passenger, MoveFunction fn) { fn.accept(passenger, getX(), getY() + getBbHeight(), getZ()); }

	@FunctionalInterface
	public interface MoveFunction {
		void accept(Entity entity, double x, double y, double z);
	}

	// distances
	public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
	public double distanceToSqr(double x, double y, double z) {
		double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
		return dx * dx + dy * dy + dz * dz;
	}
	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
	public boolean closerThan(Entity other, double d) { return distanceToSqr(other) < d * d; }

	// names
	public Component getName() { return customName != null ? customName : getTypeName(); }
	protected Component getTypeName() { return type.getDescription(); }
	public Component getDisplayName() { return getName(); }
	public Component getCustomName() { return customName; }
	public boolean hasCustomName() { return customName != null; }
	public void setCustomName(Component name) { this.customName = name; }
	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
	public String getScoreboardName() { return getStringUUID(); }
	public void sendSystemMessage(Component message) { }

	// drops
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
		return item;
	}
	public ItemEntity spawnAtLocation(ServerLevel level, net.minecraft.world.level.ItemLike item) {
		return spawnAtLocation(level, new ItemStack(item.asItem()));
	}

	// save / load
	public boolean save(ValueOutput output) {
		if (isRemoved() || getEncodeId() == null) return false;
		output.putString("id", getEncodeId());
		saveWithoutId(output);
		return true;
	}

	/**
	 * The keys differ from the game's save layout, which uses lists named Pos, Motion, Rotation
	 * and Tags and an int-array UUID. Custom name, air, frozen ticks and passengers are not saved
	 * here, so these records do not match the game's data.
	 */
	public void saveWithoutId(ValueOutput output) {
		output.putDouble("PosX", getX());
		output.putDouble("PosY", getY());
		output.putDouble("PosZ", getZ());
		output.putDouble("MotionX", deltaMovement.x);
		output.putDouble("MotionY", deltaMovement.y);
		output.putDouble("MotionZ", deltaMovement.z);
		output.putFloat("YRot", yRot);
		output.putFloat("XRot", xRot);
		output.putDouble("fall_distance", fallDistance);
		output.putInt("Fire", remainingFireTicks);
		output.putBoolean("OnGround", onGround);
		output.putBoolean("Invulnerable", invulnerable);
		output.putBoolean("NoGravity", noGravity);
		output.putBoolean("Silent", silent);
		output.putBoolean("Glowing", glowing);
		output.putString("UUID", uuid.toString());
		output.putInt("TagCount", tags.size());
		int i = 0;
		for (String tag : tags) output.putString("Tag" + i++, tag);
		if (persistentData != null) output.store("NeoForgeData", CompoundTag.CODEC, persistentData);
		saveAttachments(output);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		setPos(input.getDoubleOr("PosX", getX()), input.getDoubleOr("PosY", getY()), input.getDoubleOr("PosZ", getZ()));
		setOldPos();
		setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
		setYRot(input.getFloatOr("YRot", yRot));
		setXRot(input.getFloatOr("XRot", xRot));
		fallDistance = input.getDoubleOr("fall_distance", 0);
		remainingFireTicks = input.getIntOr("Fire", 0);
		onGround = input.getBooleanOr("OnGround", false);
		invulnerable = input.getBooleanOr("Invulnerable", false);
		noGravity = input.getBooleanOr("NoGravity", false);
		silent = input.getBooleanOr("Silent", false);
		glowing = input.getBooleanOr("Glowing", false);
		String u = input.getStringOr("UUID", "");
		if (!u.isEmpty()) uuid = UUID.fromString(u);
		int n = input.getIntOr("TagCount", 0);
		tags.clear();
		for (int i = 0; i < n; i++) tags.add(input.getStringOr("Tag" + i, ""));
		input.read("NeoForgeData", CompoundTag.CODEC).ifPresent(t -> this.persistentData = t);
		loadAttachments(input);
		readAdditionalSaveData(input);
	}

	/** Copies the state the game's network sync carries (the client's mirror entities use it). */
	public void syncFrom(Entity source) {
		this.xo = source.xo;
		this.yo = source.yo;
		this.zo = source.zo;
		this.xOld = source.xOld;
		this.yOld = source.yOld;
		this.zOld = source.zOld;
		setPos(source.getX(), source.getY(), source.getZ());
		this.yRot = source.yRot;
		this.xRot = source.xRot;
		this.yRotO = source.yRotO;
		this.xRotO = source.xRotO;
		this.deltaMovement = source.deltaMovement;
		this.onGround = source.onGround;
		this.tickCount = source.tickCount;
		this.moveDist = source.moveDist;
		this.walkDist = source.walkDist;
		this.shiftKeyDown = source.shiftKeyDown;
		this.sprinting = source.sprinting;
		this.invisible = source.invisible;
		this.noGravity = source.noGravity;
		this.remainingFireTicks = source.remainingFireTicks;
		this.pose = source.pose;
		if (source.removalReason != null) this.removalReason = source.removalReason;
		this.tags.clear();
		this.tags.addAll(source.tags);
		if (source.getClass() == getClass()) {
			List<SynchedEntityData.DataValue<?>> values = source.entityData.getNonDefaultValues();
			if (values != null) entityData.assignValues(values);
		}
	}

	public <T> T getCapability(net.neoforged.neoforge.capabilities.EntityCapability<T, Void> capability) {
		return capability.getCapability(this, null);
	}

	public <T, C> T getCapability(net.neoforged.neoforge.capabilities.EntityCapability<T, C> capability, C context) {
		return capability.getCapability(this, context);
	}

	public float getViewYRot(float partialTick) { return getYRot(partialTick); }
	public float getViewXRot(float partialTick) { return getXRot(partialTick); }

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getName().getString() + "/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
	}

	public enum RemovalReason {
		KILLED(true, false),
		DISCARDED(true, false),
		UNLOADED_TO_CHUNK(false, true),
		UNLOADED_WITH_PLAYER(false, false),
		CHANGED_DIMENSION(false, false);

		private final boolean destroy;
		private final boolean save;

		RemovalReason(boolean destroy, boolean save) {
			this.destroy = destroy;
			this.save = save;
		}

		public boolean shouldDestroy() { return destroy; }
		public boolean shouldSave() { return save; }
	}
}
