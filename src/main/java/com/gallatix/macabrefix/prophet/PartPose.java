/*
 * Builds a GeckoLib animation controller that plays a part's clip for its current pose. Each frame
 * it reads the part id and pose from the suppliers and forms a clip name from them. Only grip
 * parts may play grab or spread; every other part or pose falls back to idle.
 */
package com.gallatix.macabrefix.prophet;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Chooses which of a part’s own animations plays for its current pose. Only parts in
 * {@code GRIPS} have clips other than {@value #IDLE}.
 */
public final class PartPose {
    public static final String IDLE = "idle";
    public static final String GRAB = "grab";
    public static final String SPREAD = "spread";

    private static final Set<String> GRIPS = Set.of("baal_hand", "baal_pillar", "dg_claw",
        "dg_wing", "garg_hand_l", "garg_hand_r", "garg_maw", "gomoria_hand", "gomoria_heads",
        "valamon_hand");

    private static final Map<String, RawAnimation> CLIPS = new HashMap<>();

    private PartPose() {
    }

    public static <T extends GeoAnimatable> AnimationController<T> controller(T animatable,
                                                                              Supplier<String> part,
                                                                              Supplier<String> pose) {
        // A controller named "life" with an 8-tick blend, so a pose change eases into the new
        // clip.
        return new AnimationController<>("life", 8, state -> {
            String id = part.get();
            String want = pose.get();
            // "baal_hand" with pose "grab" gives "baal_hand.grab"; "valamon_sickle" with "grab",
            // or any part with another pose, gives "<id>.idle".
            String clip = id + "."
                + (GRIPS.contains(id) && (GRAB.equals(want) || SPREAD.equals(want)) ? want : IDLE);
            // Each clip name gets one RawAnimation, built once and reused by every controller this
            // class creates.
            return state.setAndContinue(CLIPS.computeIfAbsent(clip,
                c -> RawAnimation.begin().thenPlay(c)));
        });
    }
}
