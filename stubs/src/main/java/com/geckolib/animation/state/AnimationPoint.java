// Stand-in for GeckoLib's AnimationPoint: the stage a controller is playing and when it started.
package com.geckolib.animation.state;

import com.geckolib.animation.RawAnimation;

public record AnimationPoint(RawAnimation.Stage animation, int stageIndex, double startTick) {
}
