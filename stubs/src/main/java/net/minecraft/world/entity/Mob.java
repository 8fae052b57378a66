// Stand-in for the game's Mob.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	protected PathNavigation navigation;
	protected net.minecraft.world.entity.ai.control.MoveControl moveControl;
	protected net.minecraft.world.entity.ai.control.LookControl lookControl;
	private final net.minecraft.world.entity.ai.sensing.Sensing sensing = new net.minecraft.world.entity.ai.sensing.Sensing(this);
	protected int xpReward;
	private LivingEntity target;
	private boolean noAi;
	private boolean persistenceRequired;
	private boolean aggressive;
	private boolean leftHanded;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private BlockPos homePosition = BlockPos.ZERO;
	private int homeRadius = -1;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.navigation = createNavigation(level);
		this.moveControl = new net.minecraft.world.entity.ai.control.MoveControl(this);
		this.lookControl = new net.minecraft.world.entity.ai.control.LookControl(this);
		if (level != null && !level.isClientSide()) registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	protected void registerGoals() { }

	protected net.minecraft.sounds.SoundEvent getAmbientSound() { return null; }
	public int getAmbientSoundInterval() { return 80; }
	private int ambientSoundTime;

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && !level().isClientSide() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -getAmbientSoundInterval();
			playAmbientSound();
		}
	}
	public void playAmbientSound() {
		net.minecraft.sounds.SoundEvent sound = getAmbientSound();
		if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
	}

	protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
	public PathNavigation getNavigation() { return navigation; }
	public net.minecraft.world.entity.ai.control.MoveControl getMoveControl() { return moveControl; }
	public net.minecraft.world.entity.ai.sensing.Sensing getSensing() { return sensing; }
	public net.minecraft.world.entity.ai.control.LookControl getLookControl() { return lookControl; }

	/** Despawns a mob far from every player unless it must persist; in peaceful, one that should goes at once. */
	public void checkDespawn() {
		if (level() instanceof net.minecraft.server.level.ServerLevel sl && sl.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
			discard();
			return;
		}
		if (persistenceRequired || requiresCustomPersistence()) return;
		net.minecraft.world.entity.player.Player nearest = level().getNearestPlayer(this, -1.0);
		if (nearest != null) {
			double d = nearest.distanceToSqr(this);
			int far = getType().getCategory().getDespawnDistance();
			// Unlike the game, which also discards a mob idle for over 600 ticks beyond the
			// no-despawn distance on a 1-in-800 roll per check, this stub despawns only past the
			// category's despawn distance.
			if (d > (double) (far * far) && removeWhenFarAway(d)) discard();
		}
	}

	public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, net.minecraft.world.level.LevelAccessor level, EntitySpawnReason reason,
			BlockPos pos, net.minecraft.util.RandomSource random) {
		BlockPos below = pos.below();
		// The game asks the block below whether this type may spawn on it; this stub accepts any
		// block with a collision shape.
		return EntitySpawnReason.isSpawner(reason) || !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
	}

	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) {
		net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent event = new net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent(this, target);
		if (!net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event).isCanceled()) this.target = event.getNewAboutToBeSetTarget();
	}
	public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.isAlive(); }
	public boolean isAggressive() { return aggressive; }
	public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
	public boolean isLeftHanded() { return leftHanded; }
	public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }

	public void setNoAi(boolean noAi) { this.noAi = noAi; }
	public boolean isNoAi() { return noAi; }
	public void setPersistenceRequired() { this.persistenceRequired = true; }
	public boolean isPersistenceRequired() { return persistenceRequired; }
	public boolean removeWhenFarAway(double distanceSqr) { return true; }
	protected boolean shouldDespawnInPeaceful() { return false; }
	public boolean requiresCustomPersistence() { return isPassenger(); }

	public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
	public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

	public void setHomeTo(BlockPos pos, int radius) { this.homePosition = pos; this.homeRadius = radius; }
	public BlockPos getHomePosition() { return homePosition; }
	public int getHomeRadius() { return homeRadius; }
	public boolean hasHome() { return homeRadius != -1; }
	public void clearHome() { homeRadius = -1; }
	public boolean isWithinHome(BlockPos pos) {
		return homeRadius == -1 || homePosition.distSqr(pos) < (double) (homeRadius * homeRadius);
	}
	public boolean isWithinHome() { return isWithinHome(blockPosition()); }

	public int getExperienceReward(ServerLevel level, Entity killer) { return xpReward; }

	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
		// The game also randomizes follow range here and makes about one mob in twenty
		// left-handed; this stub returns the data untouched.
		return data;
	}

	public boolean checkSpawnRules(net.minecraft.world.level.LevelAccessor level, EntitySpawnReason reason) { return true; }
	/** A newly spawned mob must not overlap another entity. */
	public boolean checkSpawnObstruction(net.minecraft.world.level.LevelReader level) { return level.isUnobstructed(this); }
	public boolean canBeLeashed() { return true; }
	private final java.util.Map<net.minecraft.world.level.pathfinder.PathType, Float> pathfindingMalus = new java.util.EnumMap<>(net.minecraft.world.level.pathfinder.PathType.class);
	public void setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type, float malus) { pathfindingMalus.put(type, malus); }
	public float getPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type) {
		Float m = pathfindingMalus.get(type);
		return m != null ? m : type.getMalus();
	}

	/** Melee hit with ATTACK_DAMAGE through the target's hurtServer. */
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		// Unlike the game, held-weapon enchantments add no damage, knockback or post-attack
		// effects here, and landing a knockback does not slow the attacker.
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		DamageSource source = damageSources().mobAttack(this);
		boolean hit = target.hurtServer(level, source, damage);
		if (hit) {
			double kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0;
			if (kb > 0 && target instanceof LivingEntity living) {
				living.knockback(kb * 0.5, Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0));
			}
			setLastHurtMob(target);
		}
		return hit;
	}

	public double getMeleeAttackRangeSqr(LivingEntity target) {
		double reach = getBbWidth() * 2.0F + target.getBbWidth();
		return reach * reach;
	}

	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		return distanceToSqr(target) <= getMeleeAttackRangeSqr(target);
	}

	@Override
	public final InteractionResult interact(Player player, InteractionHand hand) {
		if (!isAlive()) return InteractionResult.PASS;
		// The game handles leads and name tags before reaching mobInteract; this stub passes
		// straight to it.
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	@Override
	protected void dropEquipment(ServerLevel level) {
		super.dropEquipment(level);
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			float chance = getDropChance(slot);
			// In the game a chance of 1 or less also needs a recent player hit, and equipment
			// enchanted against dropping stays; here the roll alone decides.
			if (!stack.isEmpty() && chance > 0 && (chance > 1.0F || random.nextFloat() < chance)) {
				spawnAtLocation(level, stack);
				setItemSlot(slot, ItemStack.EMPTY);
			}
		}
	}

	protected void customServerAiStep(ServerLevel level) { }

	@Override
	public void aiStep() {
		if (!noAi && level() instanceof ServerLevel sl) serverAiStep(sl);
		if (noAi) {
			xxa = 0;
			zza = 0;
		}
		super.aiStep();
	}

	protected void serverAiStep(ServerLevel level) {
		if (target != null && (!target.isAlive() || target.isRemoved())) target = null;
		sensing.tick();
		// The game fully re-evaluates goals only every other tick and otherwise just ticks running
		// ones; here both selectors run fully each tick.
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		moveControl.tick();
		lookControl.tick();
		customServerAiStep(level);
		if (jumping && onGround()) {
			jumpFromGround();
			jumping = false;
		}
	}

	@Override
	public void travel(Vec3 input) {
		if (noAi) {
			move(MoverType.SELF, getDeltaMovement());
			Vec3 dm = getDeltaMovement();
			double y = isNoGravity() ? dm.y : dm.y - getGravity();
			setDeltaMovement(dm.x * 0.91, y * 0.98, dm.z * 0.91);
			return;
		}
		super.travel(input);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("PersistenceRequired", persistenceRequired);
		output.putBoolean("NoAI", noAi);
		output.putBoolean("LeftHanded", leftHanded);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
		noAi = input.getBooleanOr("NoAI", false);
		leftHanded = input.getBooleanOr("LeftHanded", false);
	}
}
