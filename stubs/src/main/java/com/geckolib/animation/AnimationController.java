// Stand-in for GeckoLib's AnimationController: runs its predicate, keeps the current RawAnimation, its stage and triggers.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.AnimationTest;

import java.util.HashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationTest<A> state);
	}

	public enum State {
		RUNNING, TRANSITIONING, PAUSED, STOPPED
	}

	private final String name;
	private int transitionTicks;
	private final AnimationStateHandler<T> handler;
	private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	private RawAnimation currentRawAnimation;
	private RawAnimation triggeredAnimation;
	private String triggeredName;
	private PlayState lastPlayState;
	private State state = State.STOPPED;
	private int stageIndex;
	private double stageStartTick;
	private double lastTick;
	private boolean needsReset;
	private boolean finished;
	/** Clip lengths in ticks, by clip name; clips with no known length last no time (their files are missing). */
	private final Map<String, Double> clipLengths = new HashMap<>();

	public AnimationController(AnimationStateHandler<T> handler) {
		this("base_controller", 0, handler);
	}

	public AnimationController(String name, AnimationStateHandler<T> handler) {
		this(name, 0, handler);
	}

	public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
		this.name = name;
		this.transitionTicks = transitionTicks;
		this.handler = handler;
	}

	public String getName() {
		return name;
	}

	public int transitionTicks() {
		return transitionTicks;
	}

	public AnimationController<T> setTransitionTicks(int ticks) {
		this.transitionTicks = ticks;
		return this;
	}

	public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
		triggerableAnimations.put(name, animation);
		return this;
	}

	public AnimationController<T> setClipLength(String clip, double ticks) {
		clipLengths.put(clip, ticks);
		return this;
	}

	public boolean tryTriggerAnimation(String animName) {
		RawAnimation anim = triggerableAnimations.get(animName);
		if (anim == null) return false;
		triggeredAnimation = anim;
		triggeredName = animName;
		needsReset = true;
		return true;
	}

	public void stopTriggeredAnimation() {
		triggeredAnimation = null;
		triggeredName = null;
	}

	public boolean isPlayingTriggeredAnimation() {
		return triggeredAnimation != null;
	}

	public String getTriggeredAnimationName() {
		return triggeredName;
	}

	public void setAnimation(RawAnimation animation) {
		if (animation == null || animation.getStageCount() == 0) {
			stop();
			return;
		}
		if (needsReset || !animation.equals(currentRawAnimation)) {
			currentRawAnimation = animation;
			stageIndex = 0;
			stageStartTick = lastTick;
			finished = false;
			needsReset = false;
			state = transitionTicks > 0 ? State.TRANSITIONING : State.RUNNING;
		}
	}

	public void stop() {
		currentRawAnimation = null;
		finished = false;
		state = State.STOPPED;
	}

	/** Forces the current animation to start over on the next process. */
	public void reset() {
		needsReset = true;
	}

	public RawAnimation getCurrentRawAnimation() {
		return currentRawAnimation;
	}

	public AnimationPoint getCurrentAnimationPoint() {
		if (currentRawAnimation == null || finished) return null;
		return new AnimationPoint(currentRawAnimation.getAnimationStages().get(stageIndex), stageIndex, stageStartTick);
	}

	public PlayState getPlayState() {
		return lastPlayState;
	}

	public State getAnimationState() {
		return state;
	}

	public boolean hasAnimationFinished() {
		return finished;
	}

	/** Runs the predicate (or the triggered animation) for this tick and moves through the stages. */
	public void process(T animatable, double tick, boolean moving) {
		lastTick = tick;
		if (triggeredAnimation != null) {
			setAnimation(triggeredAnimation);
			lastPlayState = PlayState.CONTINUE;
		} else {
			lastPlayState = handler.handle(new AnimationTest<>(animatable, this, moving, tick));
			if (lastPlayState == PlayState.STOP) {
				stop();
				return;
			}
		}
		advance(tick);
	}

	private void advance(double tick) {
		if (currentRawAnimation == null || finished) return;
		if (state == State.TRANSITIONING && tick - stageStartTick >= transitionTicks) {
			state = State.RUNNING;
			stageStartTick += transitionTicks;
		}
		while (state == State.RUNNING) {
			RawAnimation.Stage stage = currentRawAnimation.getAnimationStages().get(stageIndex);
			if (stage.loopType() != RawAnimation.LoopType.PLAY_ONCE) return;
			// This stub takes lengths only from setClipLength, whereas GeckoLib reads each clip's
			// length from its loaded animation file; a play-once clip that was never given a
			// length ends on the first tick after its stage starts.
			double length = RawAnimation.WAIT.equals(stage.name()) ? stage.additionalTicks() : clipLengths.getOrDefault(stage.name(), 0.0);
			if (tick - stageStartTick <= length && length > 0 || tick <= stageStartTick) return;
			stageStartTick += length;
			if (stageIndex + 1 < currentRawAnimation.getStageCount()) {
				stageIndex++;
			} else {
				finished = true;
				if (triggeredAnimation != null) stopTriggeredAnimation();
				return;
			}
		}
	}
}
