// Stand-in for the game's AbstractArrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;
	private boolean inGround;
	protected int inGroundTime;
	private int life;
	public Pickup pickup = Pickup.DISALLOWED;
	public int shakeTime;
	private ItemStack pickupItemStack = ItemStack.EMPTY;
	private ItemStack firedFromWeapon;
	private boolean critArrow;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
		this(type, level);
		this.pickupItemStack = pickupItem == null || pickupItem.isEmpty() ? getDefaultPickupItem() : pickupItem.copy();
		this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
		setPos(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, firedFromWeapon);
		setOwner(owner);
		if (owner instanceof Player player) pickup = player.hasInfiniteMaterials() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
	}

	/**
	 * Defines no synced data, unlike the game, which syncs the crit flag and pierce level to
	 * clients. Here those fields stay on this copy only.
	 */
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	protected abstract ItemStack getDefaultPickupItem();

	protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
	public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
	public ItemStack getWeaponItem() { return firedFromWeapon; }
	public void setBaseDamage(double damage) { this.baseDamage = damage; }
	public double getBaseDamage() { return baseDamage; }
	public void setCritArrow(boolean crit) { this.critArrow = crit; }
	public boolean isCritArrow() { return critArrow; }
	public boolean isInGround() { return inGround; }
	private byte pierceLevel;
	public byte getPierceLevel() { return pierceLevel; }
	public void setPierceLevel(byte level) { this.pierceLevel = level; }

	/** Pushes the hit entity along the arrow's flight. */
	protected void doKnockback(LivingEntity target, DamageSource source) {
		Vec3 push = getDeltaMovement().multiply(1.0, 0.0, 1.0);
		// Always pushes with strength 0.6. The game's arrow pushes only by the knockback
		// enchantment of the weapon it was fired from.
		if (push.lengthSqr() > 0.0) target.knockback(0.6, -push.x, -push.z);
	}

	@Override
	protected double getDefaultGravity() { return 0.05; }

	@Override
	protected void tickMotion() {
	}

	@Override
	public void tick() {
		baseTick();
		if (shakeTime > 0) shakeTime--;
		if (inGround) {
			inGroundTime++;
			if (!level().isClientSide() && ++life >= 1200) discard();
			return;
		}
		inGroundTime = 0;
		Vec3 motion = getDeltaMovement();
		HitResult hit = level().isClientSide() ? null : findHit(motion);
		if (hit != null) {
			hitTargetOrDeflectSelf(hit);
			if (isRemoved()) return;
			if (hit instanceof BlockHitResult) return;
		}
		setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
		double h = motion.horizontalDistance();
		setYRot((float) (Mth.atan2(motion.x, motion.z) * 180.0F / (float) Math.PI));
		setXRot((float) (Mth.atan2(motion.y, h) * 180.0F / (float) Math.PI));
		float drag = isInWater() ? 0.6F : 0.99F;
		setDeltaMovement(motion.scale(drag));
		applyGravity();
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		super.onHitEntity(hit);
		Entity target = hit.getEntity();
		double speed = getDeltaMovement().length();
		int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
		if (critArrow) damage += random.nextInt(damage / 2 + 2);
		Entity owner = getOwner();
		DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
		if (!(level() instanceof ServerLevel sl)) return;
		if (target.hurtServer(sl, source, damage)) {
			if (target instanceof LivingEntity living) {
				if (pierceLevel <= 0) living.setArrowCount(living.getArrowCount() + 1);
				doKnockback(living, source);
				doPostHurtEffects(living);
			}
			// Removed after any hit that deals damage, even with a pierce level above zero. In the
			// game a piercing arrow flies on through that many targets.
			discard();
		} else {
			setDeltaMovement(getDeltaMovement().scale(-0.1));
			setYRot(getYRot() + 180.0F);
		}
	}

	@Override
	protected void onHitBlock(BlockHitResult hit) {
		super.onHitBlock(hit);
		Vec3 loc = hit.getLocation();
		setPos(loc.x, loc.y, loc.z);
		setDeltaMovement(Vec3.ZERO);
		inGround = true;
		shakeTime = 7;
		critArrow = false;
	}

	protected void doPostHurtEffects(LivingEntity target) { }

	@Override
	public void playerTouch(Player player) {
		if (level().isClientSide() || !inGround || shakeTime > 0) return;
		boolean taken = switch (pickup) {
			case ALLOWED -> player.getInventory().add(getPickupItem());
			case CREATIVE_ONLY -> player.hasInfiniteMaterials();
			default -> false;
		};
		if (taken) {
			player.take(this, 1);
			discard();
		}
	}

	@Override
	public boolean isAttackable() { return false; }

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putDouble("damage", baseDamage);
		output.putBoolean("inGround", inGround);
		output.putShort("life", (short) life);
		output.putInt("pickup", pickup.ordinal());
		output.putBoolean("crit", critArrow);
		if (!pickupItemStack.isEmpty()) output.store("item", ItemStack.CODEC, pickupItemStack);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		baseDamage = input.getDoubleOr("damage", 2.0);
		inGround = input.getBooleanOr("inGround", false);
		life = input.getShortOr("life", (short) 0);
		pickup = Pickup.values()[Math.floorMod(input.getIntOr("pickup", 0), Pickup.values().length)];
		critArrow = input.getBooleanOr("crit", false);
		pickupItemStack = input.read("item", ItemStack.CODEC).orElse(getDefaultPickupItem());
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
