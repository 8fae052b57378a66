// Stand-in for GeckoLib's RawAnimation: an ordered list of animation stages (play, loop, hold, wait).
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
	public static final String WAIT = "internal.wait";

	public enum LoopType {
		PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
	}

	/** One stage: the clip name, how it repeats, and (for waits) how many ticks it lasts. */
	public record Stage(String name, LoopType loopType, int additionalTicks) {
	}

	private final List<Stage> stages = new ArrayList<>();

	private RawAnimation() {
	}

	public static RawAnimation begin() {
		return new RawAnimation();
	}

	public static RawAnimation copyOf(RawAnimation other) {
		RawAnimation copy = begin();
		copy.stages.addAll(other.stages);
		return copy;
	}

	public RawAnimation thenPlay(String animationName) {
		return then(animationName, LoopType.PLAY_ONCE);
	}

	public RawAnimation thenLoop(String animationName) {
		return then(animationName, LoopType.LOOP);
	}

	public RawAnimation thenPlayAndHold(String animationName) {
		return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
	}

	public RawAnimation thenPlayXTimes(String animationName, int times) {
		// The last repeat holds its final frame in this stub, unlike GeckoLib, which gives the
		// last repeat its default loop type so it follows the animation's own loop setting.
		for (int i = 0; i < times; i++) then(animationName, i == times - 1 ? LoopType.HOLD_ON_LAST_FRAME : LoopType.PLAY_ONCE);
		return this;
	}

	public RawAnimation thenWait(int ticks) {
		stages.add(new Stage(WAIT, LoopType.PLAY_ONCE, ticks));
		return this;
	}

	public RawAnimation then(String animationName, LoopType loopType) {
		stages.add(new Stage(animationName, loopType, 0));
		return this;
	}

	public List<Stage> getAnimationStages() {
		return stages;
	}

	public int getStageCount() {
		return stages.size();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RawAnimation r && r.stages.equals(stages);
	}

	@Override
	public int hashCode() {
		return stages.hashCode();
	}

	@Override
	public String toString() {
		return "RawAnimation" + stages;
	}
}
