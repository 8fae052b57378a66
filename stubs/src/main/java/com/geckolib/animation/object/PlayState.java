// Stand-in for GeckoLib's PlayState: what an animation predicate answers.
package com.geckolib.animation.object;

public enum PlayState {
	CONTINUE, STOP
}
