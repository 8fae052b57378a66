package com.gallatix.macabrefix.client;

import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.joml.Quaternionf;

/**
 * Procedural body lean from the entity's real motion. It rocks the model only;
 * roll and pitch are driven by acceleration and turn-rate, plus a small sway
 * from the walk cycle.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreGait {
    private MacabreGait() {
    }

    /** Floating / fixed mobs that simply should not lean. */
    private static final Set<String> SKIP = Set.of("marrow", "marrow_night", "bloody_eagle", "prophet_object", "gomoria_ghost_head",
            "prophet_head", "prophet_echo", "seat", "shadow", "meshuggeneh", "player_corpse");

    /**
     * Cached per entity type, compared by identity, so the registry lookup and name checks run
     * once per type rather than every frame.
     */
    private static final Map<EntityType<?>, Boolean> WALKERS = new IdentityHashMap<>();

    private static boolean walker(LivingEntity entity) {
        return WALKERS.computeIfAbsent(entity.getType(), type -> {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            // Only types registered under the "macabre" namespace lean; a type with no registry
            // key never does.
            return id != null && "macabre".equals(id.getNamespace()) && !SKIP.contains(id.getPath())
                    // Segmented / multi-piece bodies are excluded from the whole-model lean.
                    && !id.getPath().startsWith("goreworm") && !id.getPath().startsWith("fingercrawler");
        });
    }

    /**
     * Weak keys let an entity's spring state be dropped once nothing else holds the entity.
     */
    private static final Map<LivingEntity, State> STATES = new WeakHashMap<>();

    /** Last tick seen and the position / facing it described. */
    private static final class State {
        /**
         * MIN_VALUE marks a state that has never been advanced, which forces a reset on first
         * sight.
         */
        int tick = Integer.MIN_VALUE;
        double lx;
        double lz;
        float yaw;
        float speed;      // smoothed ground speed, blocks per tick
        float prevSpeed;
        float acc;        // smoothed acceleration
        float turn;       // smoothed turn rate, degrees per tick
        float pitch;
        float pitchV;
        float pitchO;
        float roll;
        float rollV;
        float rollO;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRender(GeoEntityPreRenderEvent<?, ?> event) {
        // Skipped entities get no state entry and no pose change.
        if (!(MacabreGeoEntity.of(event) instanceof LivingEntity entity) || !walker(entity)
                || entity.isNoGravity() || entity.isPassenger() || entity.isDeadOrDying()) {
            return;
        }

        State s = STATES.computeIfAbsent(entity, e -> new State());
        // Read weight from the hitbox.
        float volume = entity.getBbHeight() * entity.getBbWidth();
        // Larger hitboxes count as heavier. A 0.6 x 2.0 box gives 1.2 / 3 = 0.4; a 2 x 4 box gives
        // 8 / 3 ≈ 2.67.
        float weight = Mth.clamp(volume / 3.0f, 0.4f, 3.0f);
        advance(entity, s, weight);

        float a = MacabreGeoEntity.partialTick(event);
        float stride = Math.min(1f, entity.walkAnimation.speed(a) * 1.4f);
        // Airborne, out of water, the sway drops to 40%.
        float grounded = (!entity.onGround() && !entity.isInWater()) ? 0.4f : 1f;

        // Blends the previous and current tick's spring values so the lean moves smoothly between
        // ticks.
        float pitch = Mth.lerp(a, s.pitchO, s.pitch);
        float roll = Mth.lerp(a, s.rollO, s.roll);

        // Walk-cycle sway, scaled by stride and softened for heavier bodies.
        roll += Mth.sin(entity.walkAnimation.position(a) * 0.6662f) * 2.6f * stride * grounded / Mth.sqrt(weight);

        // Below a hundredth of a degree either way, the pose stack is left untouched.
        if (Math.abs(pitch) < 0.01f && Math.abs(roll) < 0.01f) {
            return;
        }

        // Axes follow the same float body heading the model used this frame.
        float bodyRot = Mth.rotLerp(a, entity.yBodyRotO, entity.yBodyRot) * Mth.DEG_TO_RAD;
        // Forward (fx, fz) and right (rx, rz) along the ground. Pitch tips about the right axis,
        // roll about the forward axis.
        float fx = -Mth.sin(bodyRot);
        float fz = Mth.cos(bodyRot);
        float rx = -Mth.cos(bodyRot);
        float rz = -Mth.sin(bodyRot);

        // Lean about a point partway up the torso rather than the feet.
        float pivot = entity.getBbHeight() * 0.4f;
        PoseStack pose = event.getPoseStack();
        // Shifts up, rotates, then shifts back, so the model turns about the pivot and its feet
        // are not swung around the origin.
        pose.translate(0f, pivot, 0f);
        pose.rotate(new Quaternionf()
                .rotateAxis(-pitch * Mth.DEG_TO_RAD, rx, 0f, rz)
                .rotateAxis(roll * Mth.DEG_TO_RAD, fx, 0f, fz));
        pose.translate(0f, -pivot, 0f);
    }

    /**
     * A damped-spring response to motion acceleration and turn rate, stepped
     * once per elapsed world tick (at most six per call). A first sighting, a
     * backwards tick count or a gap of more than 40 ticks resets the state to
     * rest.
     */
    private static void advance(LivingEntity entity, State s, float weight) {
        int gap = entity.tickCount - s.tick;
        // A backwards count also covers a reused or reset tickCount; a long gap would otherwise
        // feed stale positions into one large jump.
        if (s.tick == Integer.MIN_VALUE || gap < 0 || gap > 40) {
            s.tick = entity.tickCount;
            s.lx = entity.getX();
            s.lz = entity.getZ();
            s.yaw = entity.yBodyRot;
            s.turn = 0f;
            s.acc = 0f;
            s.prevSpeed = 0f;
            s.speed = 0f;
            s.pitch = s.pitchV = s.pitchO = 0f;
            s.roll = s.rollV = s.rollO = 0f;
            return;
        }
        if (gap == 0) {
            return; // same tick: the previous frame already described this state
        }

        // Per-tick rate over the whole gap.
        float moved = (float) Math.min(1.0, Math.hypot(entity.getX() - s.lx, entity.getZ() - s.lz) / gap);
        // wrapDegrees takes the short way round: going from 170 to -170 counts as +20, not -340.
        float turned = Mth.wrapDegrees(entity.yBodyRot - s.yaw) / gap;
        s.lx = entity.getX();
        s.lz = entity.getZ();
        s.yaw = entity.yBodyRot;
        s.tick = entity.tickCount;

        // Heavier bodies respond more slowly: weight 0.4 gives about 0.253, weight 3 gives about
        // 0.092. Every step of one call reuses the same moved and turned values.
        float stiff = 0.16f / Mth.sqrt(weight);
        float damp = 0.22f;
        // One spring step per elapsed tick, capped at six.
        for (int t = Math.min(gap, 6); t > 0; t--) {
            // The old values are kept so that rendering interpolates across the last step only.
            s.pitchO = s.pitch;
            s.rollO = s.roll;

            s.speed = Mth.lerp(0.3f, s.speed, moved);
            s.acc = Mth.lerp(0.25f, s.acc, s.speed - s.prevSpeed);
            s.prevSpeed = s.speed;
            s.turn = Mth.lerp(0.3f, s.turn, Mth.clamp(turned, -30f, 30f));

            // Acceleration tips the body by up to ±9 degrees, and steady speed adds up to 4
            // forward (reached at about 0.29 blocks per tick).
            float pitchT = Mth.clamp(s.acc * 160f, -9f, 9f) + Math.min(4f, s.speed * 14f);
            // Turning only rolls a moving body; the factor is full from about 0.17 blocks per
            // tick. The sign is opposite to the turn, capped at ±8 degrees.
            float rollT = Mth.clamp(-s.turn * Math.min(1f, s.speed * 6f) * 0.45f, -8f, 8f);
            // Velocity gains error times stiffness, then keeps 78% each step.
            s.pitchV = (s.pitchV + (pitchT - s.pitch) * stiff) * (1f - damp);
            s.rollV = (s.rollV + (rollT - s.roll) * stiff) * (1f - damp);
            s.pitch = Mth.clamp(s.pitch + s.pitchV, -14f, 14f);
            s.roll = Mth.clamp(s.roll + s.rollV, -12f, 12f);
        }
    }
}
