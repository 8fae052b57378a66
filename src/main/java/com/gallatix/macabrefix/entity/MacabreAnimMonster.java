package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreDeath;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Base for GeckoLib-animated monsters that play one-shot clips (synced from the server or
 * predicted on the client) over a looping locomotion clip.
 */
public abstract class MacabreAnimMonster extends Monster implements GeoEntity {
	public static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(MacabreAnimMonster.class, EntityDataSerializers.STRING);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	public String animationprocedure = "empty";
	private String started = "empty";
	private String seen = null;
	private int seq;
	private boolean restart;
	//previous tick's swing state, used to detect the start of a new swing
	private boolean swung;

	protected MacabreAnimMonster(EntityType<? extends MacabreAnimMonster> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ANIMATION, "");
	}

	public void setAnimation(String animation) {
		String clip = mapClip(animation);
		if (clip == null || level().isClientSide())
			return;
		// The increasing suffix changes the synced value even when the same clip is requested
		// twice, so clients replay it. Requests made on the client, or mapped to null, are
		// dropped.
		this.entityData.set(ANIMATION, clip + "#" + (++seq));
	}

	/**
	 * Maps a requested clip to the clip that is actually played, or returns {@code null} to drop it.
	 */
	protected String mapClip(String clip) {
		return clip;
	}

	/**
	 * Looping clip shown when no one-shot is playing. Defaults to walk/idle.
	 */
	protected String loopClip(AnimationTest<?> state) {
		return state.isMoving() ? "walk" : "idle";
	}

	/** Clip played for a melee swing. */
	protected String attackClip() {
		return "attack";
	}

	/**
	 * Blend ticks: 3 for hurt and attack, 4 for death, 8 for everything else.
	 */
	protected int transition(String clip) {
		if (clip.startsWith("hurt") || clip.startsWith("attack"))
			return 3;
		if (clip.startsWith("death"))
			return 4;
		return 8;
	}

	@Override
	public void tick() {
		super.tick();
		//animation state is only driven on the client
		if (!level().isClientSide())
			return;

		//a changed synced value starts its clip; the "#seq" suffix makes repeated clips distinct
		String clipValue = this.entityData.get(ANIMATION);
		// The first value seen is only recorded, so a clip synced before this client tracked the
		// mob is not replayed.
		if (seen == null)
			seen = clipValue;
		else if (!clipValue.equals(seen)) {
			seen = clipValue;
			// Values without a suffix, such as the initial "", are used whole. An empty name is
			// ignored by start.
			int hash = clipValue.indexOf('#');
			start(hash < 0 ? clipValue : clipValue.substring(0, hash));
		}
		//a newly started swing plays the attack clip
		if (this.isSwinging() && !this.swung)
			start(attackClip());
		this.swung = this.isSwinging();
		//start the death clip as soon as the mob is dying
		if (this.isDeadOrDying() && !this.animationprocedure.startsWith("death"))
			start("death");
	}

	/** Starts a one-shot, restarting it even if the clip name repeats (rapid re-swings). */
	private void start(String clip) {
		if (clip.isEmpty())
			return;
		//once a death clip is playing, only another death clip may replace it
		if (this.animationprocedure.startsWith("death") && !clip.startsWith("death"))
			return;
		this.animationprocedure = clip;
		this.restart = true;
	}

	/**
	 * Lets {@link MacabreDeath} handle the death ticks: the default handling runs when it returns 0,
	 * otherwise the death timer is held and experience is dropped when it returns 2.
	 */
	@Override
	protected void tickDeath() {
		int action = MacabreDeath.deathTick(this);
		if (action == 0) {
			super.tickDeath();
			return;
		}
		// Holding deathTime at 0 keeps the default removal from running while MacabreDeath is in
		// control.
		this.deathTime = 0;
		if (action == 2 && this.level() instanceof ServerLevel serverLevel)
			this.dropExperience(serverLevel, this);
	}

	private PlayState predicate(AnimationTest<MacabreAnimMonster> event) {
		AnimationController<MacabreAnimMonster> controller = event.controller();
		if (!this.animationprocedure.equals("empty")) {
			// restart lets the same clip name play again from the start.
			if (this.restart || !this.animationprocedure.equals(this.started)) {
				this.restart = false;
				// Swing and death clips reach here without mapping, so they are mapped now. A null
				// result falls back to the loop; the recursion ends because the procedure is now
				// "empty".
				String mapped = mapClip(this.animationprocedure);
				if (mapped == null) {
					this.animationprocedure = "empty";
					this.started = "empty";
					return predicate(event);
				}
				this.animationprocedure = mapped;
				//death clips hold their final frame instead of returning to the rest pose
				controller.setTransitionTicks(transition(mapped));
				// Reset so a repeated clip plays from its first frame instead of continuing.
				controller.reset();
				controller.setAnimation(mapped.startsWith("death")
						? RawAnimation.begin().thenPlayAndHold(mapped)
						: RawAnimation.begin().thenPlay(mapped));
				this.started = mapped;
				return PlayState.CONTINUE;
			} else if (controller.hasAnimationFinished() && !this.started.startsWith("death")) {
				this.animationprocedure = "empty";
				this.started = "empty";
			} else {
				//still playing out the current one-shot
				return PlayState.CONTINUE;
			}
		}

		String loop = loopClip(event);
		controller.setTransitionTicks(transition(loop));
		return event.setAndContinue(RawAnimation.begin().thenLoop(loop));
	}


	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController<>("movement", 8, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
