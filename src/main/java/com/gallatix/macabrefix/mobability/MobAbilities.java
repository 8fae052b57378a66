package com.gallatix.macabrefix.mobability;

import com.gallatix.macabrefix.MacabrePredatorPrey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The shared engine behind the in-game Macabre mob moves.
 * <p>
 * Each macabre mob path maps to one {@link Move} (registered by {@link MobMoves}):
 * a distance window, optional sight check and gate, a cooldown range, a one-shot
 * {@link Start} that fires the move, and an optional {@link Tick} phase.
 * Cooldowns, move timing and the common helpers — victim gathering, damage,
 * knockback, effects, particles, projectiles — live here.
 */
@EventBusSubscriber(modid = "macabre")
public final class MobAbilities {

    /** Fires the move. The engine has already swung and snapped the mob's look. */
    @FunctionalInterface
    public interface Start {
        void run(ServerLevel level, Mob mob, LivingEntity target);
    }

    /** Per-tick active phase. Return {@code false} to end the move early. */
    @FunctionalInterface
    public interface Tick {
        boolean run(ServerLevel level, Mob mob, LivingEntity target, int age);
    }

    /**
     * A move's declarative tuning.
     *
     * @param min/max   target distance window
     * @param sight     whether the target must be in line of sight
     * @param hooked    the engine never picks it on its own cadence
     * @param cdMin/cdMax cooldown range, ticks
     * @param duration  active ticks ({@code 0} = fire-and-forget)
     * @param start     the one-shot effect
     * @param tick      the per-tick phase ({@code null} for fire-and-forget moves)
     * @param gate      extra usability condition, or {@code null}
     */
    public record Move(double min, double max, boolean sight, boolean hooked, int cdMin, int cdMax,
            int duration, Start start, Tick tick, BiPredicate<Mob, LivingEntity> gate) {

        boolean usable(Mob mob, LivingEntity t) {
            double d = mob.distanceToSqr(t);
            // Squared distances avoid a square root. With min 2 and max 8, d must lie in [4, 64].
            return d >= min * min && d <= max * max
                    && (!sight || mob.hasLineOfSight(t))
                    && (gate == null || gate.test(mob, t));
        }

        /** A copy with a different gate. */
        Move when(BiPredicate<Mob, LivingEntity> when) {
            return new Move(min, max, sight, hooked, cdMin, cdMax, duration, start, tick, when);
        }
    }

    private static final Map<String, Move> MOVES = new HashMap<>();
    static void register(String path, Move move) { MOVES.put(path, move); }

    private static String base(String path) {
        // Strips the six-character "_night" suffix so night variants share the day move;
        // "ghoul_night" becomes "ghoul". Null passes through unchanged.
        return path != null && path.endsWith("_night") ? path.substring(0, path.length() - 6) : path;
    }

    static Move moveOf(Entity mob) {
        // Registration is lazy, on first lookup. If registerAll adds nothing, this check repeats
        // on every call.
        if (MOVES.isEmpty()) MobMoves.registerAll();
        return MOVES.get(base(MacabrePredatorPrey.macabrePath(mob)));
    }

    /** Registered macabre paths — the devtest's walk order. */
    static List<String> paths() { return MOVES.keySet().stream().sorted().toList(); }

    /** Dev hook: start the mob's move immediately, bypassing gates and cooldown. */
    static void devForce(Mob mob, LivingEntity target) {
        Move move = moveOf(mob);
        if (move != null && mob.level() instanceof ServerLevel level) begin(level, mob, target, move);
    }

    /** NBT keys: cooldown ticks left and the age of the move in flight. */
    private static final String CD = "mm_cd";
    private static final String AGE = "mm_age";

    /**
     * Asks for a move off-cadence against the given target. On a coin flip, with no
     * move in flight and the move usable, the move begins (resetting the cooldown).
     *
     * @return true if a move began
     */
    public static boolean offer(Mob mob, LivingEntity target) {
        if (!(mob.level() instanceof ServerLevel level) || target == null) return false;
        Move move = moveOf(mob);
        CompoundTag d = mob.getPersistentData();
        // An in-flight move blocks a new one. The coin flip comes before usable(), so half of the
        // offers skip the line-of-sight check. The cooldown is not consulted here, but begin()
        // resets it.
        if (move == null || d.getIntOr(AGE, 0) > 0 || mob.getRandom().nextBoolean() || !move.usable(mob, target)) {
            return false;
        }
        begin(level, mob, target, move);
        return true;
    }

    @SubscribeEvent
    public static void onMobTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob.level() instanceof ServerLevel level) || !mob.isAlive() || mob.isNoAi()) return;
        Move move = moveOf(mob);
        if (move == null) return;

        CompoundTag d = mob.getPersistentData();
        LivingEntity t = mob.getTarget();
        int age = d.getIntOr(AGE, 0);
        if (age > 0) { // mid-move
            // The move ends when the target is gone or dead, when there is no tick phase, or when
            // the tick returns false. Ages 1..duration each get one tick call, so a duration of 5
            // runs exactly five ticks.
            boolean go = t != null && t.isAlive() && age <= move.duration()
                    && move.tick() != null && move.tick().run(level, mob, t, age);
            d.putInt(AGE, go ? age + 1 : 0);
            return;
        }
        // Hooked moves begin only through offer or devForce. Their cooldown is never counted down
        // here.
        if (move.hooked()) return; // not picked on the engine's cadence
        int cd = d.getIntOr(CD, 0);
        // The cooldown counts only idle ticks, since a move in flight returns above.
        if (cd > 0) { d.putInt(CD, cd - 1); return; }
        if (t != null && t.isAlive() && move.usable(mob, t)) {
            begin(level, mob, t, move);
        } else {
            // Retry in 10 ticks instead of testing usability every tick.
            d.putInt(CD, 10); // re-check soon
        }
    }

    private static void begin(ServerLevel level, Mob mob, LivingEntity t, Move move) {
        CompoundTag d = mob.getPersistentData();
        // Picks a cooldown in [cdMin, cdMax] inclusive: with 40 and 80 that is 40 + nextInt(41).
        // Math.max keeps the bound positive if cdMax < cdMin, which yields exactly cdMin.
        d.putInt(CD, move.cdMin() + mob.getRandom().nextInt(Math.max(1, move.cdMax() - move.cdMin() + 1)));
        // AGE 1 marks the move in flight from the next tick. Fire-and-forget moves leave 0, so the
        // next tick goes straight to the cooldown.
        d.putInt(AGE, move.duration() > 0 ? 1 : 0);
        // Look and swing happen before start(), as Start promises.
        mob.getLookControl().setLookAt(t, 60.0F, 60.0F);
        mob.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
        move.start().run(level, mob, t);
    }

    // --- plumbing --------------------------------------------------------

    /**
     * What a mob's moves may hit: any living entity except the mob itself, other
     * macabres, and creative or spectator players.
     */
    static Predicate<LivingEntity> victims(Mob mob) {
        // Dead entities are excluded too. Players count only in survival or adventure.
        return e -> e != mob && e.isAlive()
                && (!(e instanceof Player p) || (!p.isCreative() && !p.isSpectator()))
                && !isMacabre(e);
    }

    static boolean isMacabre(Entity e) { return MacabrePredatorPrey.macabrePath(e) != null; }

    static List<LivingEntity> around(ServerLevel level, Mob mob, Vec3 at, double r) {
        // The box is a cube of half-side r. The distance filter trims its corners to a sphere.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(r),
                victims(mob).and(e -> e.position().distanceToSqr(at) <= r * r));
    }

    /** Damage as a mob attack from the mob. */
    static void hurt(Mob mob, LivingEntity e, float amount) {
        e.hurtOrSimulate(mob.damageSources().mobAttack(mob), amount);
    }

    /** Set an entity's motion and flag it for sync so clients see it. */
    static void push(Entity e, Vec3 v) { e.setDeltaMovement(v); e.needsSync = true; }

    static void effect(LivingEntity e, Holder<MobEffect> effect, int ticks, int amp) {
        e.addEffect(new MobEffectInstance(effect, ticks, amp));
    }

    static void burst(ServerLevel level, ParticleOptions p, Vec3 at, int n, double spread, double speed) {
        // Vertical spread is 0.6 of the horizontal spread.
        level.sendParticles(p, at.x, at.y, at.z, n, spread, spread * 0.6, spread, speed);
    }

    /** A particle streak between two points. */
    static void line(ServerLevel level, ParticleOptions p, Vec3 a, Vec3 b, double step, int perPoint) {
        Vec3 dir = b.subtract(a);
        // At least one segment, so even a zero-length line emits both ends. The inclusive loop
        // gives n + 1 points: length 3 with step 0.5 gives 7. The step must be above zero.
        int n = Math.max(1, (int) (dir.length() / step));
        for (int i = 0; i <= n; i++) {
            Vec3 q = a.add(dir.scale((double) i / n));
            level.sendParticles(p, q.x, q.y, q.z, perPoint, 0.05, 0.05, 0.05, 0.0);
        }
    }

    static void sound(Mob mob, SoundEvent s, float volume, float pitch) {
        // A null player sends the sound to everyone in range.
        mob.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), s, SoundSource.HOSTILE, volume, pitch);
    }

    /** Horizontal unit vector of {@code v}; +z when {@code v} has no horizontal part. */
    static Vec3 flat(Vec3 v) {
        Vec3 f = new Vec3(v.x, 0, v.z);
        // Near-vertical vectors would normalize to noise, so a fixed +z is used instead.
        return f.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : f.normalize();
    }

    /** Position resting on the floor under a point, searching up to six blocks down. */
    static BlockPos ground(ServerLevel level, Vec3 at) {
        BlockPos.MutableBlockPos p = BlockPos.containing(at).mutable();
        // Stops above the first non-air block or after six steps. A point inside a solid block
        // returns that block.
        for (int i = 0; i < 6 && level.getBlockState(p.below()).isAir(); i++) p.move(0, -1, 0);
        return p.immutable();
    }

    // --- projectiles -----------------------------------------------------
    //
    // Shots are server-ticked particle projectiles that do their own raycast.

    /** @param onHit (shot, entity hit or null for terrain/expiry) — only called while the owner is alive. */
    public static final class Shot {
        final ServerLevel level;
        final Mob owner;
        final ParticleOptions trail;
        final double gravity;
        final double radius;
        final BiConsumer<Shot, LivingEntity> onHit;
        /**
         * pos, vel and life are advanced by onLevelTick.
         */
        Vec3 pos;
        Vec3 vel;
        int life;

        Shot(ServerLevel level, Mob owner, Vec3 pos, Vec3 vel, double gravity, double radius, int life,
                ParticleOptions trail, BiConsumer<Shot, LivingEntity> onHit) {
            this.level = level; this.owner = owner; this.pos = pos; this.vel = vel;
            this.gravity = gravity; this.radius = radius; this.life = life; this.trail = trail; this.onHit = onHit;
        }
    }

    /**
     * One list serves every level. Each shot is handled only in its own level's tick.
     */
    private static final List<Shot> SHOTS = new ArrayList<>();

    static void fire(Shot s) { SHOTS.add(s); }

    /**
     * Launch velocity from the mob's eye to the target's chest at roughly {@code speed}
     * blocks per tick, lifted to offset {@code gravity} over the flight, with an
     * optional random yaw spread.
     */
    static Vec3 aim(Mob mob, LivingEntity t, double speed, double gravity, double spreadDeg) {
        Vec3 from = mob.getEyePosition();
        Vec3 to = t.position().add(0, t.getBbHeight() * 0.55, 0);
        Vec3 d = to.subtract(from);
        // Flight time in ticks. For example, 10 blocks at speed 1 takes 10 ticks.
        double ticks = d.length() / speed;
        // Adding g·t/2 upward cancels the gravity lost over the flight: with gravity 0.04 over 10
        // ticks, +0.2. The 0.99 drag is not modelled.
        Vec3 v = d.scale(1.0 / ticks).add(0, gravity * ticks * 0.5, 0);
        if (spreadDeg > 0) {
            // Yaw is uniform within ±spreadDeg/2. Rotating about the vertical keeps horizontal
            // speed, and y gets ±0.025 jitter.
            double yaw = (mob.getRandom().nextDouble() - 0.5) * Math.toRadians(spreadDeg);
            double c = Math.cos(yaw), s = Math.sin(yaw);
            v = new Vec3(v.x * c - v.z * s, v.y + (mob.getRandom().nextDouble() - 0.5) * 0.05, v.x * s + v.z * c);
        }
        return v;
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (SHOTS.isEmpty() || !(event.getLevel() instanceof ServerLevel level)) return;
        Iterator<Shot> it = SHOTS.iterator();
        while (it.hasNext()) {
            Shot s = it.next();
            if (s.level != level) continue;
            Vec3 next = s.pos.add(s.vel);
            // The trail is drawn at the old position, before this step.
            level.sendParticles(s.trail, s.pos.x, s.pos.y, s.pos.z, 1, 0, 0, 0, 0.0);
            LivingEntity hit = null;
            // A broad query over the swept box, then an exact segment clip against each inflated
            // box. The first match in query order wins, not the nearest.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(s.pos, next).inflate(s.radius), victims(s.owner))) {
                if (e.getBoundingBox().inflate(s.radius).clip(s.pos, next).isPresent()
                        || e.getBoundingBox().inflate(s.radius).contains(next)) { hit = e; break; }
            }
            // Only the block containing the end point is tested.
            boolean wall = !level.getBlockState(BlockPos.containing(next))
                    .getCollisionShape(level, BlockPos.containing(next)).isEmpty();
            // Short-circuit: life drops only on ticks without a hit or wall. A dead owner removes
            // the shot without calling onHit.
            if (hit != null || wall || --s.life <= 0 || !s.owner.isAlive()) {
                // The position is advanced first, so onHit sees the impact point.
                s.pos = next;
                if (s.owner.isAlive()) s.onHit.accept(s, hit);
                it.remove();
                continue;
            }
            s.pos = next;
            // Gravity and 0.99 drag apply after moving, so the first step uses the launch
            // velocity.
            s.vel = s.vel.add(0, -s.gravity, 0).scale(0.99);
        }
    }

    /**
     * The static list holds level references; clearing it keeps shots from outliving the server.
     */
    @SubscribeEvent public static void onStopping(ServerStoppingEvent event) { SHOTS.clear(); }

    private MobAbilities() {}
}
