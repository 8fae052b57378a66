// Stand-in for the game's Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
	private Entity owner;
	private UUID ownerUUID;
	private boolean leftOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
		this.ownerUUID = owner == null ? null : owner.getUUID();
	}

	public Entity getOwner() { return owner; }

	public boolean ownedBy(Entity entity) { return entity != null && entity.getUUID().equals(ownerUUID); }

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 v = new Vec3(x, y, z).normalize().add(
				random.nextGaussian() * 0.0075 * inaccuracy,
				random.nextGaussian() * 0.0075 * inaccuracy,
				random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
		setDeltaMovement(v);
		double h = v.horizontalDistance();
		setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
		setXRot((float) (Mth.atan2(v.y, h) * 180.0F / (float) Math.PI));
		yRotO = getYRot();
		xRotO = getXRot();
	}

	public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
		float f = -Mth.sin(yRot * ((float) Math.PI / 180F)) * Mth.cos(xRot * ((float) Math.PI / 180F));
		float f1 = -Mth.sin((xRot + roll) * ((float) Math.PI / 180F));
		float f2 = Mth.cos(yRot * ((float) Math.PI / 180F)) * Mth.cos(xRot * ((float) Math.PI / 180F));
		shoot(f, f1, f2, velocity, inaccuracy);
		Vec3 sm = shooter.getDeltaMovement();
		setDeltaMovement(getDeltaMovement().add(sm.x, shooter.onGround() ? 0.0 : sm.y, sm.z));
	}

	protected boolean canHitEntity(Entity target) {
		if (!target.isAlive() || !target.isPickable() || target.isSpectator()) return false;
		return target != owner || leftOwner;
	}

	/** Posts ProjectileImpactEvent, then dispatches to onHitEntity/onHitBlock unless cancelled. */
	protected void hitTargetOrDeflectSelf(HitResult hit) {
		// No deflection happens in this stub; in the game a hit entity can deflect the projectile
		// before onHit runs.
		if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) return;
		onHit(hit);
	}

	protected void onHit(HitResult hit) {
		if (hit instanceof EntityHitResult eh) onHitEntity(eh);
		else if (hit instanceof BlockHitResult bh) onHitBlock(bh);
	}

	protected void onHitEntity(EntityHitResult hit) { }

	protected void onHitBlock(BlockHitResult hit) { }

	/** Finds what the next move hits: the nearest entity in the swept box, else a solid block. */
	protected HitResult findHit(Vec3 motion) {
		AABB swept = getBoundingBox().expandTowards(motion).inflate(1.0);
		Entity best = null;
		double bestDist = Double.MAX_VALUE;
		Vec3 from = position();
		for (Entity e : level().getEntities(this, swept)) {
			if (!canHitEntity(e)) continue;
			if (!e.getBoundingBox().inflate(0.3).intersects(getBoundingBox().expandTowards(motion))) continue;
			double d = e.distanceToSqr(from);
			if (d < bestDist) { bestDist = d; best = e; }
		}
		if (owner != null && !leftOwner && !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox())) leftOwner = true;
		if (best != null) return new EntityHitResult(best);
		Vec3 to = from.add(motion);
		int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
		for (int i = 1; i <= steps; i++) {
			Vec3 p = from.add(motion.scale(i / (double) steps));
			BlockPos pos = BlockPos.containing(p);
			if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) {
				return new BlockHitResult(p, faceAgainst(motion), pos, false);
			}
		}
		return null;
	}

	private static Direction faceAgainst(Vec3 m) {
		double ax = Math.abs(m.x), ay = Math.abs(m.y), az = Math.abs(m.z);
		if (ay >= ax && ay >= az) return m.y < 0 ? Direction.UP : Direction.DOWN;
		if (ax >= az) return m.x < 0 ? Direction.EAST : Direction.WEST;
		return m.z < 0 ? Direction.SOUTH : Direction.NORTH;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return !isInvulnerableToBase(source);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		if (ownerUUID != null) output.putString("Owner", ownerUUID.toString());
		output.putBoolean("LeftOwner", leftOwner);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		String o = input.getStringOr("Owner", "");
		// Only the UUID is restored, and getOwner still gives null after loading. The game looks
		// the owner up by this UUID instead.
		if (!o.isEmpty()) ownerUUID = UUID.fromString(o);
		leftOwner = input.getBooleanOr("LeftOwner", false);
	}
}
