/*
 * Keeps a mob flattened and without AI until a non-creative, non-spectator player touches it from
 * level or above. It then wakes, hurts and slows that player, and targets them. One synced flag
 * ties the state together: setDormant changes the flag, the AI and the hitbox, and clients resize
 * when the flag arrives. A killing blow while awake is absorbed by returning it to dormancy. The
 * flag is saved and restored with the entity.
 */
package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabre.init.MacabreModMobEffects;
import com.geckolib.animation.state.AnimationTest;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Teethcrawler — lies dormant (no AI, flattened hitbox) until a player steps
 * onto it, then wakes and ambushes that player. The dormant state is a synced
 * data value so the client resizes the body too.
 */
public class TeethcrawlerEntity extends TurboMob {

	/**
	 * Defaults to true in defineSynchedData. The server writes it only through setDormant, and
	 * clients react in onSyncedDataUpdated.
	 */
	public static final EntityDataAccessor<Boolean> DORMANT = SynchedEntityData.defineId(TeethcrawlerEntity.class, EntityDataSerializers.BOOLEAN);

	public TeethcrawlerEntity(EntityType<? extends TeethcrawlerEntity> type, Level level) {
		super(type, level);
		// Matches the dormant default, so a new crawler has no AI until woken.
		setNoAi(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DORMANT, true);
	}

	public boolean dormant() {
		return entityData.get(DORMANT);
	}

	private void setDormant(boolean d) {
		entityData.set(DORMANT, d);
		// AI follows the flag, and refreshDimensions applies the new height on the server side.
		setNoAi(d);
		refreshDimensions();
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
		super.onSyncedDataUpdated(key);
		if (DORMANT.equals(key)) refreshDimensions();
	}

	@Override
	protected EntityDimensions getDefaultDimensions(Pose pose) {
		EntityDimensions d = super.getDefaultDimensions(pose);
		// A dormant body keeps its full width at 45% height; e.g. a body 1.0 tall lies 0.45 tall.
		return dormant() ? EntityDimensions.scalable(d.width(), d.height() * 0.45f) : d;
	}

	@Override
	public void tick() {
		super.tick();
		// Checked only on the server, only while dormant, and only on even ticks.
		if (level().isClientSide() || !dormant() || tickCount % 2 != 0) return;
		// a player touching it and not standing below it wakes it
		for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.1, 0.5, 0.1),
				e -> e.isAlive() && !e.isCreative() && !e.isSpectator())) {
			// Skips players more than 0.2 below its feet; the first remaining player wakes it.
			if (p.getY() < getY() - 0.2) continue;
			wake(p);
			return;
		}
	}

	private void wake(Player p) {
		// Must come before setTarget below, because setTarget drops any target while dormant.
		setDormant(false);
		setAnimation("rise");
		ServerLevel level = (ServerLevel) level();
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_FANGS_ATTACK, SoundSource.HOSTILE, 1.4f, 0.6f);
		level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(blockPosition().below())),
				getX(), getY() + 0.2, getZ(), 20, 0.4, 0.1, 0.4, 0.1);
		p.hurtServer((ServerLevel) p.level(), damageSources().mobAttack(this), 6f);
		// Slowness amplifier 2 for 40 ticks, then hemorrhage for 80 ticks.
		p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 2));
		p.addEffect(new MobEffectInstance(MacabreModMobEffects.HEMORRHAGE, 80, 0));
		setTarget(p);
	}

	/** A blow that would kill it while awake instead sends it back dormant at
	 *  half health. */
	@Override
	public boolean hurtServer(ServerLevel macabreLevel, DamageSource source, float amount) {
		// Compares the raw amount with current health; e.g. at health 4, a 5-point hit triggers
		// it. It only applies while awake, so a lethal hit on a dormant crawler goes to super, as
		// does damage tagged to bypass invulnerability.
		if (!level().isClientSide() && !dormant() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !(amount < getHealth())) {
			setDormant(true);
			setHealth(getMaxHealth() * 0.5f);
			setTarget(null);
			setAnimation("hurt");
			((ServerLevel) level()).playSound(null, getX(), getY(), getZ(), SoundEvents.SKELETON_DEATH, SoundSource.HOSTILE, 1.0f, 0.6f);
			return true; // absorb the killing blow
		}
		return super.hurtServer(macabreLevel, source, amount);
	}

	/** No targeting while dormant. */
	@Override
	public void setTarget(LivingEntity target) {
		super.setTarget(dormant() ? null : target);
	}

	@Override
	protected String loopClip(AnimationTest<?> state) {
		return (!dormant() && state.isMoving()) ? "walk" : "idle";
	}

	@Override
	public void addAdditionalSaveData(ValueOutput tag) {
		super.addAdditionalSaveData(tag);
		tag.putBoolean("Dormant", dormant());
	}

	@Override
	public void readAdditionalSaveData(ValueInput tag) {
		super.readAdditionalSaveData(tag);
		// The flag is applied only when the key is present. Otherwise the crawler keeps the
		// dormant default and its no-AI state from the constructor.
		tag.read("Dormant", Codec.PASSTHROUGH).ifPresent(v -> setDormant(tag.getBooleanOr("Dormant", false)));
	}
}
