// Stand-in for the game's ItemEntity.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private static final int LIFETIME = 6000;
	private static final int INFINITE_PICKUP_DELAY = 32767;
	private static final int INFINITE_LIFETIME = -32768;

	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;
	private int health = 5;
	private UUID thrower;
	private UUID target;
	public final float bobOffs;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
		this.bobOffs = random.nextFloat() * (float) Math.PI * 2.0F;
		setYRot(random.nextFloat() * 360.0F);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(dx, dy, dz);
		setItem(stack);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { this.item = stack; }
	public int getAge() { return age; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }
	public void setNoPickUpDelay() { pickupDelay = 0; }
	public void setNeverPickUp() { pickupDelay = INFINITE_PICKUP_DELAY; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public boolean hasPickUpDelay() { return pickupDelay > 0; }
	public void setUnlimitedLifetime() { age = INFINITE_LIFETIME; }
	public void setExtendedLifetime() { age = -6000; }
	public void makeFakeItem() { setNeverPickUp(); age = LIFETIME - 1; }
	public void setThrower(Entity entity) { this.thrower = entity.getUUID(); }
	public Entity getOwner() {
		if (thrower == null || !(level() instanceof ServerLevel sl)) return null;
		return sl.getEntity(thrower);
	}
	public void setTarget(UUID target) { this.target = target; }

	@Override
	protected double getDefaultGravity() { return 0.04; }

	@Override
	public void tick() {
		if (item.isEmpty()) {
			discard();
			return;
		}
		// Unlike the game, this tick never merges with nearby item stacks or floats in water.
		baseTick();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		float friction = onGround() ? 0.6F * 0.98F : 0.98F;
		Vec3 dm = getDeltaMovement();
		setDeltaMovement(dm.x * friction, dm.y * 0.98, dm.z * friction);
		if (onGround() && getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
		if (age != INFINITE_LIFETIME) age++;
		if (!level().isClientSide() && age >= LIFETIME) discard();
	}

	@Override
	protected void tickMotion() {
	}

	@Override
	public void playerTouch(Player player) {
		if (level().isClientSide() || pickupDelay > 0) return;
		if (target != null && !target.equals(player.getUUID())) return;
		int count = item.getCount();
		if (player.getInventory().add(item)) {
			player.take(this, count);
			discard();
		} else if (item.getCount() < count) {
			player.take(this, count - item.getCount());
		}
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableToBase(source)) return false;
		// Any item takes this damage here; the game spares items that resist the source, such as
		// fire-proof ones.
		health = (int) (health - amount);
		if (health <= 0) discard();
		return true;
	}

	@Override
	public boolean isAttackable() { return false; }

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putShort("Health", (short) health);
		output.putShort("Age", (short) age);
		output.putShort("PickupDelay", (short) pickupDelay);
		// Thrower and target are not saved here, unlike the game, so they are lost on reload.
		if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		health = input.getShortOr("Health", (short) 5);
		age = input.getShortOr("Age", (short) 0);
		pickupDelay = input.getShortOr("PickupDelay", (short) 0);
		setItem(input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
		if (item.isEmpty()) discard();
	}

	@Override
	public void syncFrom(Entity source) {
		super.syncFrom(source);
		if (source instanceof ItemEntity other) {
			this.item = other.item.copy();
			this.age = other.age;
		}
	}
}
