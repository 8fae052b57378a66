/*
 * Drives the Kusozu fetus's boss moves on the server side. `tick` first runs any delayed actions
 * that are due, then advances the active channel if there is one. When no channel is running, the
 * target is within 24 blocks and the cooldown has run down, it picks one of the three moves for
 * the current stage. A move either acts at once, schedules delayed effects through `later` (most
 * often behind a telegraph mark with the same lead), or opens a `Channel` that `channel` advances
 * each tick until its end time. All state sits in three static weak maps keyed by the fetus and
 * shared by every instance. All timings assume `tick` is called once per game tick.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.AABB;

/**
 * The Kusozu ability kit: while it has a target in range, the fetus picks one of its stage's three
 * moves each time its ability cooldown runs out.
 */
final class KusozuAbilities
{
    /** An action due at a given game time, run from the fetus's own tick. */
    private record Later(long due, Runnable run) {}

    /** Per-fetus scheduled actions, running channel, and last pick. */
    private static final java.util.Map<KusozuFetusEntity, List<Later>> LATER = new java.util.WeakHashMap<>();
    /**
     * The current multi-tick ability for each fetus; at most one per fetus, because a new `put`
     * replaces any previous entry.
     */
    private static final java.util.Map<KusozuFetusEntity, Channel> CHANNEL = new java.util.WeakHashMap<>();
    /**
     * Index of the move picked last time, so `tick` can avoid repeating it; absent for a fetus
     * that has not cast yet.
     */
    private static final java.util.Map<KusozuFetusEntity, Integer> LAST = new java.util.WeakHashMap<>();

    /** An ability that runs every tick for a span of ticks. */
    private static final class Channel
    {
        /**
         * Matched against the string cases in `channel`; an unknown kind ends the channel on its
         * first tick.
         */
        final String kind;
        /**
         * Absolute game time at which the channel ends; compared with `>=` against the level's
         * clock.
         */
        final long until;
        /**
         * May be null, as for swell, which never reads it.
         */
        final net.minecraft.world.entity.LivingEntity target;
        /**
         * Counts calls to `channel`, starting at 1 on the first call; drives particle timing,
         * growth and periodic damage.
         */
        int age;
        /**
         * Entity ids already struck by this channel; only the wave uses it, so each entity is
         * struck at most once per wave.
         */
        final java.util.Set<Integer> hit = new java.util.HashSet<>();

        Channel(String kind, long until, net.minecraft.world.entity.LivingEntity target)
        {
            // No validation happens here; callers always compute `until` as the current game time
            // plus the channel length.
            this.kind = kind;
            this.until = until;
            this.target = target;
        }
    }

    /**
     * Dust used by the bruise wave ring, mottle and pummel effects; it is larger than the leech
     * dust (scale 1.4 against 1.0).
     */
    private static final DustParticleOptions BRUISE = new DustParticleOptions(
            net.minecraft.util.ARGB.colorFromFloat(1f, 0.35f, 0.20f, 0.45f), 1.4f);
    /**
     * Dust drawn along the leech tether.
     */
    private static final DustParticleOptions LEECH = new DustParticleOptions(
            net.minecraft.util.ARGB.colorFromFloat(1f, 0.60f, 0.02f, 0.06f), 1.0f);
    /** {@code -1} picks at random; any other index forces every cast to that move. */
    static int devPick = -1;

    /**
     * Holds only static members and is never instantiated.
     */
    private KusozuAbilities() {}

    // ---------------------------------------------------------------------------------------------
    // The tick
    // ---------------------------------------------------------------------------------------------

    static void tick(KusozuFetusEntity self, ServerLevel sl)
    {
        // Runs before the channel is read, so a delayed action that opens a channel (as the bruise
        // wave's does) has that channel advanced in the same tick.
        runLater(self, sl);
        // The value read here is still used below after `channel` runs. A channel that finishes
        // this tick therefore still blocks a new cast until the next tick.
        var channel = CHANNEL.get(self);
        if (channel != null)
        {
            // May remove the entry from `CHANNEL` when the channel ends.
            channel(self, sl, channel);
        }
        else if (self.isInvulnerable())
        {
            // Defensive: a reform that didn't fire can never strand it.
            self.setPermanentlyInvulnerable(false);
            // Clears both flags that `collapse` sets, so an entity left in that state without a
            // running channel is restored on the next tick.
            self.setNoAi(false);
        }

        // While there is no live target within 24 blocks, or a channel is running, the cooldown is
        // frozen rather than counted down.
        var target = self.getTarget();
        if (target == null || !target.isAlive() || self.distanceTo(target) > 24f || channel != null) return;
        // Decrements only on ticks that pass the checks above, so the cooldown measures in-range
        // ticks rather than real time.
        if (--self.abilityCooldown > 0) return;

        // One of three moves, never the same one twice running.
        int last = LAST.getOrDefault(self, -1);
        // On the first cast `last` is -1, so any of the three can come up.
        int pick = self.getRandom().nextInt(3);
        // Rerolls onto one of the other two with equal odds. For example, last = 2 and pick = 2
        // gives (3 or 4) % 3, which is 0 or 1.
        if (pick == last) pick = (pick + 1 + self.getRandom().nextInt(2)) % 3;
        // The forced index is applied after the reroll, so it may repeat the last move; it is
        // still recorded in `LAST`.
        if (devPick >= 0) pick = devPick;
        LAST.put(self, pick);
        // The next cast comes 80 to 129 in-range ticks later.
        self.abilityCooldown = 80 + self.getRandom().nextInt(50);
        self.setAnimation("summon");

        // Stages without a case cast nothing, but they still spend the cooldown and play the
        // summon animation.
        switch (self.stage())
        {
            case BLOATED          -> pick(pick, () -> belch(self, sl), () -> gasLeap(self, sl, target),         () -> swell(self, sl));
            case BLOOD_SMEARED    -> pick(pick, () -> spray(self, sl), () -> bloodGlobs(self, sl, target),      () -> leech(self, sl, target));
            case DECAY            -> pick(pick, () -> rot(self, sl),   () -> fleshShed(self, target),           () -> rotPatch(self, sl, target));
            case BLOATED_RUPTURE  -> pick(pick, () -> rupture(self, sl),() -> bileGeyser(self, sl, target),     () -> burstLeap(self, sl, target));
            case DISCOLOURED      -> pick(pick, () -> bruiseWave(self, sl, target), () -> mottle(self, sl, target),
                                                                        () -> pummel(self, sl, target));
            case DEVOURED         -> pick(pick, () -> carrion(self, sl), () -> gnaw(self, sl, target),           () -> maggots(self, sl, target));
            case SCATTERED        -> pick(pick, () -> reassemble(self, sl, target), () -> shrapnel(self, target),
                                                                        () -> collapse(self, sl, target));
            case BONES            -> pick(pick, () -> crack(self, sl, target), () -> ribCage(self, sl, target),  () -> marrowVolley(self, sl, target));
            case ASH              -> pick(pick, () -> ash(self, sl),   () -> cinders(self, sl, target),         () -> pyre(self, sl, target));
            default -> { }
        }
    }

    /**
     * Index 0 runs `a` and 1 runs `b`; any other value, including a forced `devPick` above 2, runs
     * `c`.
     */
    private static void pick(int i, Runnable a, Runnable b, Runnable c) { (i == 0 ? a : i == 1 ? b : c).run(); }

    /** Called from the melee hit: ends a mottle with a bonus strike, then applies the stage's on-hit effect. */
    static void onHit(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity victim, float damage)
    {
        // A mottle strike — the invisible one — hits again and nauseates the victim.
        var ch = CHANNEL.get(self);
        // Only a mottle channel still running gets the bonus; once its 70 ticks expire, `channel`
        // has already removed it.
        if (ch != null && ch.kind.equals("mottle"))
        {
            // Removed first, so the bonus strike happens only once per mottle.
            CHANNEL.remove(self);
            // Clears the victim's hurt cooldown, which the melee hit that triggered this has just
            // set; without it the second strike would be ignored.
            victim.invulnerableTime = 0;
            // Deals the same damage again, so a mottle hit lands twice.
            victim.hurtOrSimulate(self.damageSources().mobAttack(self), damage);
            victim.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
            // Ends the invisibility early; speed from `mottle` runs its full 70 ticks.
            self.removeEffect(MobEffects.INVISIBILITY);
            var sl = (ServerLevel) self.level();
            sl.sendParticles(BRUISE, victim.getX(), victim.getY() + 1.0, victim.getZ(), 30, 0.4, 0.5, 0.4, 0.05);
        }
        // Runs on every melee hit, mottle or not.
        switch (self.stage())
        {
            // The Blood-Smeared stage heals half the damage dealt; a 6-damage hit heals 3.
            case BLOOD_SMEARED -> self.heal(damage * 0.5f);
            // Enraged bruises last 100 ticks instead of 60.
            case DISCOLOURED -> bruise(victim, self.enraged() ? 100 : 60);
            default -> { }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Timing machinery
    // ---------------------------------------------------------------------------------------------

    private static void later(KusozuFetusEntity self, int ticks, Runnable run)
    {
        // Drops lists of removed fetuses on every schedule call, so actions for a despawned entity
        // are discarded rather than waiting for the weak map to clear them.
        LATER.keySet().removeIf(net.minecraft.world.entity.Entity::isRemoved);
        // The due time is absolute. A delay of 0 is run by the next `runLater` call, which is the
        // fetus's next tick, because the cast happens after `runLater` in `tick`.
        LATER.computeIfAbsent(self, k -> new ArrayList<>()).add(
                new Later(self.level().getGameTime() + ticks, run));
    }

    /**
     * Runs every action whose due time has passed and removes it from the fetus's list.
     */
    private static void runLater(KusozuFetusEntity self, ServerLevel sl)
    {
        var list = LATER.get(self);
        if (list == null || list.isEmpty()) return;
        // Due actions are always removed, but only run while the fetus is alive.
        java.util.List<Later> due = new ArrayList<>();
        // Collects due actions into a separate list before running any. An action that schedules
        // another through `later` would otherwise change the list during this iteration.
        var it = list.iterator();
        while (it.hasNext())
        {
            var l = it.next();
            if (sl.getGameTime() >= l.due()) { it.remove(); due.add(l); }
        }
        // Actions due while the fetus is dead are dropped, not deferred.
        if (self.isAlive()) due.forEach(l -> l.run().run());
    }

    /**
     * Thin wrapper for `MacabreTelegraph.mark` with this fetus's fixed arguments. Callers pass a
     * null `at` for moves centred on the fetus itself (swell, bruise wave, collapse).
     */
    private static void mark(KusozuFetusEntity self, ServerLevel sl, int shape, float radius,
                             int lead, net.minecraft.world.phys.Vec3 at)
    {
        MacabreTelegraph.mark(sl, self, 7, shape, radius, 0f, lead, null, at);
    }

    /**
     * Living entities within a sphere of radius `r` around `at`. It excludes the fetus, any other
     * fetus, dead entities, and creative or spectator players.
     */
    private static List<net.minecraft.world.entity.LivingEntity> around(KusozuFetusEntity self, ServerLevel sl,
                                                                        net.minecraft.world.phys.Vec3 at, double r)
    {
        // The box query returns a cube of half-side `r`; the squared-distance filter trims its
        // corners. With r = 3, an entity offset (2.5, 0, 2.5) is inside the box but is dropped,
        // because 12.5 > 9.
        return sl.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, new AABB(at, at).inflate(r),
                e -> e != self && e.isAlive() && !(e instanceof KusozuFetusEntity)
                        && !(e instanceof Player p && (p.isCreative() || p.isSpectator()))
                        && e.position().distanceToSqr(at) <= r * r);
    }

    /**
     * Only players, in survival or adventure mode, within `r` blocks; used by the area moves that
     * affect players alone.
     */
    private static List<Player> near(KusozuFetusEntity self, ServerLevel sl, double r)
    {
        return sl.getEntitiesOfClass(Player.class, self.getBoundingBox().inflate(r),
                p -> !p.isCreative() && !p.isSpectator() && p.distanceTo(self) <= r);
    }

    /**
     * Damage as a mob attack from the fetus, plus an optional knockback.
     */
    private static void hit(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity e, float dmg,
                            net.minecraft.world.phys.Vec3 push)
    {
        e.hurtOrSimulate(self.damageSources().mobAttack(self), dmg);
        // The push replaces the victim's velocity rather than adding to it. `needsSync` makes the
        // server send the new motion to clients.
        if (push != null) { e.setDeltaMovement(push); e.needsSync = true; }
    }

    /**
     * A horizontal push of length `h` away from `from`, with a fixed upward part `up`.
     */
    private static net.minecraft.world.phys.Vec3 away(net.minecraft.world.phys.Vec3 from,
                                                      net.minecraft.world.entity.LivingEntity e, double h, double up)
    {
        var d = e.position().subtract(from).multiply(1, 0, 1);
        // An entity standing almost exactly on `from` (within 0.01 blocks) is pushed along +x
        // instead of normalising a zero vector. For example, from the origin to (3, 5, 4) with h =
        // 0.8 and up = 0.4, the direction is (0.6, 0, 0.8) and the result is (0.48, 0.4, 0.64).
        d = d.lengthSqr() < 1.0e-4 ? new net.minecraft.world.phys.Vec3(1, 0, 0) : d.normalize();
        return new net.minecraft.world.phys.Vec3(d.x * h, up, d.z * h);
    }

    /**
     * Throws the fetus towards the target. The horizontal speed is capped at `h` and at 0.12 per
     * block of distance, so short hops do not overshoot.
     */
    private static void leap(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity target,
                             double h, double up)
    {
        var d = target.position().subtract(self.position()).multiply(1, 0, 1);
        // The floor of 1 avoids dividing by zero when the target is directly above or below.
        double len = Math.max(1.0, d.length());
        d = d.scale(1 / len);
        // Target 5 blocks away with h = 1.1 gives a speed of min(1.1, 0.6) = 0.6. At 12 blocks it
        // gives min(1.1, 1.44) = 1.1.
        self.setDeltaMovement(d.x * Math.min(h, len * 0.12), up, d.z * Math.min(h, len * 0.12));
        self.needsSync = true;
    }

    /** The bleed, looked up by registry id; does nothing if the effect isn't registered. */
    static void hemorrhage(net.minecraft.world.entity.LivingEntity e, int ticks)
    {
        // The effect is resolved on every call rather than cached, so its absence is handled each
        // time through the `Optional`.
        BuiltInRegistries.MOB_EFFECT.get(net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "hemorrhage"))
                .ifPresent(h -> e.addEffect(new MobEffectInstance(h, ticks, 0)));
    }

    private static void bruise(net.minecraft.world.entity.LivingEntity e, int ticks)
    {
        e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 0));
        e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ticks, 1));
    }

    /**
     * Places `points` single particles evenly round a horizontal circle of radius `r`, 0.1 above
     * `c`.
     */
    private static void ring(ServerLevel sl, net.minecraft.world.phys.Vec3 c, double r,
                             net.minecraft.core.particles.ParticleOptions p, int points)
    {
        for (int i = 0; i < points; i++)
        {
            // Points are 2π/points apart; with 28 points the spacing is about 12.9 degrees.
            double a = i * Math.PI * 2 / points;
            sl.sendParticles(p, c.x + Math.cos(a) * r, c.y + 0.1, c.z + Math.sin(a) * r,
                    1, 0.05, 0.02, 0.05, 0.0);
        }
    }

    /**
     * A null player means every nearby client hears it, in the hostile category.
     */
    private static void sound(ServerLevel sl, net.minecraft.world.phys.Vec3 at,
                              net.minecraft.sounds.SoundEvent s, float vol, float pitch)
    {
        sl.playSound(null, at.x, at.y, at.z, s, SoundSource.HOSTILE, vol, pitch);
    }

    /** Fire one glob at the target, turned {@code spreadDeg} degrees off the direct line. */
    private static void throwAt(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity target,
                                KusozuGlob.Kind kind, ItemStack look, float dmg, double speed, double spreadDeg)
    {
        // Aims from the fetus's eyes at the middle of the target's height.
        var aim = target.position().add(0, target.getBbHeight() * 0.5, 0)
                .subtract(self.getEyePosition()).normalize();
        // Turns the aim about the vertical axis by `spreadDeg`, then adds a small 0.08 upward lift
        // after scaling.
        var v = aim.yRot((float) Math.toRadians(spreadDeg)).scale(speed).add(0, 0.08, 0);
        KusozuGlob.throwFrom(self, kind, look, dmg, v);
    }

    // ---------------------------------------------------------------------------------------------
    // BLOATED
    // ---------------------------------------------------------------------------------------------

    private static void belch(KusozuFetusEntity self, ServerLevel sl)
    {
        // A shrinking poison cloud where it stands.
        var cloud = new net.minecraft.world.entity.AreaEffectCloud(sl, self.getX(), self.getY(), self.getZ());
        // The radius shrinks 0.01 per tick, from 3.5 towards about 2.5 over the 100-tick life.
        cloud.setRadius(3.5f); cloud.setDuration(100); cloud.setRadiusPerTick(-0.01f);
        cloud.setOwner(self);
        // A custom cloud carrying Poison II for 80 ticks; the colour integer is passed through
        // unchanged.
        cloud.setPotionContents(new net.minecraft.world.item.alchemy.PotionContents(java.util.Optional.empty(),
                java.util.Optional.of(0x7A8A3A),
                List.of(new MobEffectInstance(MobEffects.POISON, 80, 1)), java.util.Optional.empty()));
        sl.addFreshEntity(cloud);
        sound(sl, self.position(), SoundEvents.SLIME_SQUISH, 1.4f, 0.4f);
    }

    /**
     * Leaps at the target; after the same 14 ticks as the telegraph, it slams wherever the fetus
     * has landed and leaves a weaker poison cloud.
     */
    private static void gasLeap(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // The mark is drawn at the target's position at cast time, but the slam below is centred
        // on the fetus's own landing spot.
        mark(self, sl, 1, 3.0f, 14, target.position());
        leap(self, target, 1.1, 0.6);
        sound(sl, self.position(), SoundEvents.SLIME_JUMP, 1.4f, 0.4f);
        later(self, 14, () ->
        {
            // Read when the action runs, not at cast time, so the blast follows the leap.
            var at = self.position();
            // 4 damage and an outward push within 3 blocks; the radius matches the telegraph.
            for (var e : around(self, sl, at, 3.0)) hit(self, e, 4.0f, away(at, e, 0.8, 0.4));
            var cloud = new net.minecraft.world.entity.AreaEffectCloud(sl, at.x, at.y, at.z);
            cloud.setRadius(2.2f); cloud.setDuration(60); cloud.setOwner(self);
            cloud.setPotionContents(new net.minecraft.world.item.alchemy.PotionContents(java.util.Optional.empty(),
                    java.util.Optional.of(0x7A8A3A),
                    List.of(new MobEffectInstance(MobEffects.POISON, 60, 0)), java.util.Optional.empty()));
            sl.addFreshEntity(cloud);
            sl.sendParticles(ParticleTypes.ITEM_SLIME, at.x, at.y + 0.3, at.z, 30, 1.2, 0.2, 1.2, 0.15);
            sound(sl, at, SoundEvents.SLIME_SQUISH, 1.8f, 0.3f);
        });
    }

    private static void swell(KusozuFetusEntity self, ServerLevel sl)
    {
        // Swells for a second and a half, then pops around itself.
        mark(self, sl, 0, 4.5f, 30, null);
        // Lasts the same 30 ticks as the telegraph; `channel` calls `pop` when it expires.
        CHANNEL.put(self, new Channel("swell", sl.getGameTime() + 30, null));
        sound(sl, self.position(), SoundEvents.PUFFER_FISH_BLOW_UP, 1.6f, 0.4f);
    }

    /**
     * The swell's payoff: 6 damage, knockback and nausea within the 4.5 blocks that `swell`
     * telegraphed.
     */
    private static void pop(KusozuFetusEntity self, ServerLevel sl)
    {
        var at = self.position();
        for (var e : around(self, sl, at, 4.5))
        {
            hit(self, e, 6.0f, away(at, e, 1.1, 0.45));
            e.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
        }
        sl.sendParticles(ParticleTypes.ITEM_SLIME, at.x, at.y + 0.8, at.z, 80, 1.8, 0.6, 1.8, 0.3);
        com.gallatix.macabrefix.MacabreBlood.send(sl, at.x, at.y + 0.8, at.z, 40, 1.2, 0.5, 1.2, 0.25);
        sound(sl, at, SoundEvents.PUFFER_FISH_BLOW_OUT, 2.0f, 0.4f);
        sound(sl, at, SoundEvents.SLIME_DEATH, 1.6f, 0.4f);
    }

    // ---------------------------------------------------------------------------------------------
    // BLOOD-SMEARED
    // ---------------------------------------------------------------------------------------------

    private static void spray(KusozuFetusEntity self, ServerLevel sl)
    {
        // Close range: every player within six blocks starts to bleed.
        for (var p : near(self, sl, 6.0)) hemorrhage(p, 100);
        // Visual only; the bleed above is what affects players.
        com.gallatix.macabrefix.MacabreBlood.send(sl, self.getX(), self.getY() + 0.8, self.getZ(), 80, 2.5, 0.6, 2.5, 0.3);
        sound(sl, self.position(), SoundEvents.PLAYER_HURT_SWEET_BERRY_BUSH, 1.4f, 0.5f);
    }

    private static void bloodGlobs(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Three globs. Index 0 lands on the target; the other two each land up to 2.25 blocks off
        // in x and z.
        for (int i = 0; i < 3; i++)
        {
            // One on target, two scattered around it.
            var at = target.position().add(i == 0 ? 0 : (self.getRandom().nextDouble() - 0.5) * 4.5, 0,
                    i == 0 ? 0 : (self.getRandom().nextDouble() - 0.5) * 4.5);
            // Each landing spot gets its own telegraph, with the same 22 passed to `lob` as the
            // lead.
            mark(self, sl, 1, 1.7f, 22, at);
            KusozuGlob.throwFrom(self, KusozuGlob.Kind.BLOOD, new ItemStack(MacabreModItems.BLOOD_CLOT.get()), 3f,
                    KusozuGlob.lob(self.getEyePosition(), at, 22));
        }
        sound(sl, self.position(), SoundEvents.SLIME_SQUISH_SMALL, 1.4f, 0.5f);
    }

    private static void leech(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // A target farther than 8 blocks, or out of sight, turns the cast into a spray instead, so
        // the pick is never wasted.
        if (self.distanceTo(target) > 8.0f || !self.hasLineOfSight(target)) { spray(self, sl); return; }
        // A 60-tick drain; `channel` ends it early if the target moves past 10 blocks or out of
        // sight.
        CHANNEL.put(self, new Channel("leech", sl.getGameTime() + 60, target));
        sound(sl, self.position(), SoundEvents.ELDER_GUARDIAN_CURSE, 0.7f, 1.6f);
    }

    // ---------------------------------------------------------------------------------------------
    // DECAY
    // ---------------------------------------------------------------------------------------------

    private static void rot(KusozuFetusEntity self, ServerLevel sl)
    {
        // Each nearby player gets Hunger II for 60 ticks and loses 2 durability on every
        // damageable armour piece, which may break it.
        for (var p : near(self, sl, 5.0))
        {
            p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 60, 1));
            for (var slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                    EquipmentSlot.FEET})
            {
                var armour = p.getItemBySlot(slot);
                if (!armour.isEmpty() && armour.isDamageableItem()) armour.hurtAndBreak(2, p, slot);
            }
        }
        sl.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, self.getX(), self.getY() + 0.5, self.getZ(),
                40, 2.5, 0.5, 2.5, 0);
        sound(sl, self.position(), SoundEvents.ZOMBIE_VILLAGER_AMBIENT, 1.0f, 0.5f);
    }

    /**
     * Four globs fanned evenly either side of the aim line.
     */
    private static void fleshShed(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity target)
    {
        // A fan of four rotten-flesh globs.
        for (int i = -2; i <= 1; i++)
            throwAt(self, target, KusozuGlob.Kind.ROT, new ItemStack(Items.ROTTEN_FLESH), 4f, 0.85, (i + .5) * 14);
        sound((ServerLevel) self.level(), self.position(), SoundEvents.ZOMBIE_INFECT, 1.2f, 0.5f);
    }

    private static void rotPatch(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Captured at cast time; a target that moves during the 20-tick lead escapes the patch.
        var at = target.position();
        mark(self, sl, 1, 3.0f, 20, at);
        later(self, 20, () ->
        {
            // A 120-tick rot zone of radius 3 on the floor found under the captured spot.
            KusozuZones.add(sl, self, KusozuZones.floor(sl, at), 3.0f, 120, KusozuZones.Kind.ROT);
            sl.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, at.x, at.y + 0.5, at.z, 60, 2, 0.4, 2, 0);
            sound(sl, at, SoundEvents.ROOTED_DIRT_BREAK, 1.6f, 0.5f);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // BLOATED RUPTURE
    // ---------------------------------------------------------------------------------------------

    private static void rupture(KusozuFetusEntity self, ServerLevel sl)
    {
        // A ring of eight strong-poison splash potions.
        for (int i = 0; i < 8; i++)
        {
            // Eight directions 45 degrees apart, covering every side of the fetus.
            double a = i * Math.PI / 4;
            var glob = new ThrownSplashPotion(sl, self, PotionContents.createItemStack(Items.SPLASH_POTION,
                    net.minecraft.world.item.alchemy.Potions.STRONG_POISON));
            glob.setPos(self.getX(), self.getY() + 0.9, self.getZ());
            // Each potion is thrown outward and upward at 0.55 speed with 4 degrees of inaccuracy,
            // so the ring is a little uneven.
            glob.shoot(Math.cos(a), 0.55, Math.sin(a), 0.55f, 4f);
            sl.addFreshEntity(glob);
        }
        sl.sendParticles(ParticleTypes.ITEM_SLIME, self.getX(), self.getY() + 0.8, self.getZ(), 40, 0.6, 0.4, 0.6, 0.2);
        sound(sl, self.position(), SoundEvents.SLIME_DEATH, 1.5f, 0.5f);
    }

    private static void bileGeyser(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Erupts where the target stood, one second later.
        var at = KusozuZones.floor(sl, target.position());
        mark(self, sl, 1, 1.8f, 20, at);
        later(self, 20, () ->
        {
            // Searched from half a block above the floor, within 2 blocks.
            for (var e : around(self, sl, at.add(0, 0.5, 0), 2.0))
            {
                // The launch replaces velocity with a straight 1.15 upward, cancelling any
                // horizontal motion.
                hit(self, e, 5.0f, new net.minecraft.world.phys.Vec3(0, 1.15, 0));
                // Corrosion is applied only when that effect exists, which keeps a null effect out
                // of `MobEffectInstance`.
                if (MacabreEffects.CORRODED != null) e.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 120, 1));
            }
            // Six bursts stacked 0.8 apart form a column of slime particles about 4 blocks tall.
            for (int k = 0; k < 6; k++)
                sl.sendParticles(ParticleTypes.ITEM_SLIME, at.x, at.y + k * 0.8, at.z, 8, 0.35, 0.3, 0.35, 0.1);
            sl.sendParticles(ParticleTypes.SPLASH, at.x, at.y + 4.0, at.z, 60, 0.6, 0.3, 0.6, 0.4);
            sound(sl, at, SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 2.0f, 0.5f);
            sound(sl, at, SoundEvents.GENERIC_SPLASH, 1.5f, 0.4f);
        });
    }

    /**
     * Like the gas leap but higher, and slammed after 18 ticks with more damage, more reach and
     * poison.
     */
    private static void burstLeap(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        mark(self, sl, 1, 4.0f, 18, target.position());
        leap(self, target, 0.9, 0.95);
        sound(sl, self.position(), SoundEvents.RAVAGER_ROAR, 0.8f, 1.6f);
        later(self, 18, () ->
        {
            // As in the gas leap, centred on where the fetus lands, not on the marked spot.
            var at = self.position();
            for (var e : around(self, sl, at, 4.0))
            {
                hit(self, e, 6.0f, away(at, e, 0.9, 0.5));
                e.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
            }
            ring(sl, at, 3.0, ParticleTypes.ITEM_SLIME, 28);
            ring(sl, at, 2.0, ParticleTypes.ITEM_SLIME, 20);
            sound(sl, at, SoundEvents.GENERIC_EXPLODE.value(), 0.8f, 1.4f);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // DISCOLOURED
    // ---------------------------------------------------------------------------------------------

    private static void bruiseWave(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // A shockwave that races outward along the ground — jump it, or get caught.
        mark(self, sl, 0, 9.0f, 10, null);
        // The wave channel opens after the 10-tick telegraph and then runs for 18 ticks.
        later(self, 10, () ->
            CHANNEL.put(self, new Channel("wave", sl.getGameTime() + 18, target)));
        sound(sl, self.position(), SoundEvents.WARDEN_SONIC_CHARGE, 0.6f, 1.8f);
    }

    /**
     * Only the first melee hit within the 70 ticks gets the bonus, because `onHit` removes the
     * channel.
     */
    private static void mottle(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Turns invisible and fast; its next melee hit strikes twice (see onHit).
        self.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 70, 0, false, false));
        // Both effects are created with ambient and visible set to false, so they show no
        // particles that would betray the invisible fetus.
        self.addEffect(new MobEffectInstance(MobEffects.SPEED, 70, 1, false, false));
        CHANNEL.put(self, new Channel("mottle", sl.getGameTime() + 70, target));
        sl.sendParticles(BRUISE, self.getX(), self.getY() + 0.6, self.getZ(), 40, 0.5, 0.6, 0.5, 0.05);
        sound(sl, self.position(), SoundEvents.ILLUSIONER_MIRROR_MOVE, 1.0f, 0.6f);
    }

    private static void pummel(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Not every entry has to be an event. Sometimes it runs up and hits you.
        if (self.distanceTo(target) > 5f) { bruiseWave(self, sl, target); return; }
        leap(self, target, 0.7, 0.2);
        // Three swings 4, 9 and 14 ticks after the cast. Each lands only if the target is alive
        // and within 3.5 blocks at that moment.
        for (int k = 0; k < 3; k++)
        {
            later(self, 4 + k * 5, () ->
            {
                self.swing(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.component.SwingAnimation.DEFAULT, false);
                if (target.isAlive() && self.distanceTo(target) < 3.5)
                {
                    // 4 damage, a light shove and a 40-tick bruise per landed swing, up to 12
                    // damage across the combo.
                    hit(self, target, 4.0f, away(self.position(), target, 0.35, 0.15));
                    bruise(target, 40);
                    sl.sendParticles(BRUISE, target.getX(), target.getY() + 1.0, target.getZ(), 12, 0.3, 0.4, 0.3, 0.02);
                }
                sound(sl, self.position(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.0f, 0.6f);
            });
        }
    }

    // ---------------------------------------------------------------------------------------------
    // DEVOURED
    // ---------------------------------------------------------------------------------------------

    private static void carrion(KusozuFetusEntity self, ServerLevel sl)
    {
        // Resolved from the registry each cast; if the type is missing, the move does nothing,
        // though its cooldown is already spent.
        var fly = BuiltInRegistries.ENTITY_TYPE.getOptional(net.minecraft.resources.Identifier.parse("macabre:fly")).orElse(null);
        if (fly == null) return;
        // Up to two flies at a time, capped at six nearby.
        int alive = sl.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, self.getBoundingBox().inflate(16),
                m -> m.getType() == fly).size();
        // Spawns two flies while the count stays under six. With 5 alive only one spawns, and with
        // 6 or more none do.
        for (int i = 0; i < 2 && alive + i < 6; i++)
        {
            var m = fly.spawn(sl, self.blockPosition().above(),
                    net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
            // `spawn` may return null, which the pattern test skips; each fly that does spawn
            // takes the fetus's target.
            if (m instanceof net.minecraft.world.entity.Mob mob && self.getTarget() != null)
                mob.setTarget(self.getTarget());
        }
        sound(sl, self.position(), SoundEvents.PARROT_IMITATE_SILVERFISH, 1.2f, 0.6f);
    }

    /**
     * A lunge followed by a bite 7 ticks later that damages, drains food and heals the fetus.
     */
    private static void gnaw(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        leap(self, target, 0.85, 0.3);
        later(self, 7, () ->
        {
            // The bite misses if the target died or is more than 3 blocks away when it lands.
            if (!target.isAlive() || self.distanceTo(target) > 3f) return;
            hit(self, target, 5.0f, null);
            // Only players lose food, 4 points clamped at zero; a player with 3 food ends at 0.
            if (target instanceof Player p) p.getFoodData().setFoodLevel(Math.max(0, p.getFoodData().getFoodLevel() - 4));
            // Heals 8 on any landed bite, whether or not the victim is a player.
            self.heal(8.0f);
            sl.sendParticles(new net.minecraft.core.particles.ItemParticleOption(ParticleTypes.ITEM,
                    new ItemStack(Items.ROTTEN_FLESH).getItem()), target.getX(),
                    target.getY() + 1.0, target.getZ(), 20, 0.3, 0.4, 0.3, 0.1);
            sound(sl, target.position(), SoundEvents.GENERIC_EAT.value(), 1.6f, 0.5f);
        });
    }

    private static void maggots(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // A lingering maggot patch under the target — run out, don't stand here.
        var at = target.position();
        mark(self, sl, 1, 2.5f, 20, at);
        later(self, 20, () ->
        {
            KusozuZones.add(sl, self, KusozuZones.floor(sl, at), 2.5f, 100, KusozuZones.Kind.MAGGOTS);
            sound(sl, at, SoundEvents.SILVERFISH_AMBIENT, 1.6f, 0.6f);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // SCATTERED
    // ---------------------------------------------------------------------------------------------

    private static void reassemble(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // It comes out two blocks behind the target, if there is room there.
        var back = target.position().subtract(target.getLookAngle().multiply(1, 0, 1).normalize().scale(2));
        var feet = net.minecraft.core.BlockPos.containing(back);
        // Needs both the feet block and the block above to have no collision shape. Otherwise
        // nothing happens, and the cast's cooldown is still spent.
        if (!sl.getBlockState(feet).getCollisionShape(sl, feet).isEmpty()
                || !sl.getBlockState(feet.above()).getCollisionShape(sl, feet.above()).isEmpty()) return;
        com.gallatix.macabrefix.MacabreBlood.send(sl, self.getX(), self.getY() + 0.5, self.getZ(), 40, 0.4, 0.4, 0.4, 0.2);
        // The height is the feet block's y, so the fetus lands on the block floor rather than at a
        // fractional height.
        self.teleportTo(back.x, feet.getY(), back.z);
        com.gallatix.macabrefix.MacabreBlood.send(sl, back.x, feet.getY() + 0.5, back.z, 40, 0.4, 0.4, 0.4, 0.2);
        sound(sl, back, SoundEvents.SLIME_JUMP, 1.4f, 0.4f);
    }

    private static void shrapnel(KusozuFetusEntity self, net.minecraft.world.entity.LivingEntity target)
    {
        // Five shards at -24, -12, 0, 12 and 24 degrees.
        for (int i = -2; i <= 2; i++)
            throwAt(self, target, KusozuGlob.Kind.SHARD, new ItemStack(MacabreModItems.BONE.get()), 5f, 1.15, i * 12);
        sound((ServerLevel) self.level(), self.position(), SoundEvents.SKELETON_SHOOT, 1.2f, 0.5f);
    }

    private static void collapse(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Comes apart, invulnerable and still, then reforms with a shockwave and a small heal.
        self.setPermanentlyInvulnerable(true);
        self.setNoAi(true);
        // The channel and the telegraph share the 34-tick length, so the shockwave lands as the
        // mark expires.
        CHANNEL.put(self, new Channel("collapse", sl.getGameTime() + 34, target));
        mark(self, sl, 0, 4.0f, 34, null);
        com.gallatix.macabrefix.MacabreBlood.send(sl, self.getX(), self.getY() + 0.3, self.getZ(), 50, 0.6, 0.2, 0.6, 0.1);
        sound(sl, self.position(), SoundEvents.SKELETON_DEATH, 1.2f, 0.5f);
    }

    /**
     * Ends a collapse by restoring the fetus, striking within 4 blocks and healing it.
     */
    private static void reform(KusozuFetusEntity self, ServerLevel sl)
    {
        self.setPermanentlyInvulnerable(false);
        self.setNoAi(false);
        var at = self.position();
        for (var e : around(self, sl, at, 4.0)) hit(self, e, 5.0f, away(at, e, 1.0, 0.45));
        // Heals 8% of maximum health; a fetus with 200 maximum health heals 16.
        self.heal(self.getMaxHealth() * 0.08f);
        com.gallatix.macabrefix.MacabreBlood.send(sl, at.x, at.y + 0.6, at.z, 60, 1.4, 0.5, 1.4, 0.3);
        sl.sendParticles(new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                net.minecraft.world.level.block.Blocks.BONE_BLOCK.defaultBlockState()),
                at.x, at.y + 0.6, at.z, 40, 1.0, 0.5, 1.0, 0.2);
        sound(sl, at, SoundEvents.SLIME_ATTACK, 1.8f, 0.4f);
    }

    // ---------------------------------------------------------------------------------------------
    // BONES
    // ---------------------------------------------------------------------------------------------

    private record Spike(net.minecraft.core.BlockPos at, long due) {}


    private static void crack(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // A bone spike under the target's block, one second later.
        var at = target.blockPosition();
        mark(self, sl, 1, 1.5f, 20, net.minecraft.world.phys.Vec3.atBottomCenterOf(at));
        sl.sendParticles(new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                net.minecraft.world.level.block.Blocks.BONE_BLOCK.defaultBlockState()),
                at.getX() + 0.5, at.getY() + 0.1, at.getZ() + 0.5, 30, 0.6, 0.05, 0.6, 0.05);
        sound(sl, net.minecraft.world.phys.Vec3.atCenterOf(at), SoundEvents.BONE_BLOCK_BREAK, 1.2f, 0.5f);
        // Fires after the same 20 ticks as the telegraph, with the marked 1.5 radius and 8 damage.
        later(self, 20, () -> spike(self, sl, net.minecraft.world.phys.Vec3.atBottomCenterOf(at), 1.5, 8.0f));
    }

    /** One spike: damages and launches everything within {@code r} of {@code c}. */
    private static void spike(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.phys.Vec3 c, double r, float dmg)
    {
        // The search is centred half a block above the spike's base.
        for (var e : around(self, sl, c.add(0, 0.5, 0), r))
            hit(self, e, dmg, new net.minecraft.world.phys.Vec3(e.getDeltaMovement().x, 0.7,
                    e.getDeltaMovement().z));
        sl.sendParticles(new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                net.minecraft.world.level.block.Blocks.BONE_BLOCK.defaultBlockState()),
                c.x, c.y + 0.5, c.z, 40, 0.3, 0.8, 0.3, 0.2);
        sound(sl, c, SoundEvents.SKELETON_HURT, 1.4f, 0.4f);
    }

    private static void ribCage(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // A ring of eight bone pillars: those at the edge are hit and thrown up, those inside are slowed.
        var c = KusozuZones.floor(sl, target.position());
        mark(self, sl, 1, 3.0f, 20, c);
        later(self, 20, () ->
        {
            for (int i = 0; i < 8; i++)
            {
                double a = i * Math.PI / 4;
                // Pillars sit 2.6 blocks out, 45 degrees apart.
                var p = c.add(Math.cos(a) * 2.6, 0, Math.sin(a) * 2.6);
                for (int k = 0; k < 4; k++)
                    sl.sendParticles(new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                            net.minecraft.world.level.block.Blocks.BONE_BLOCK.defaultBlockState()),
                            p.x, p.y + k * 0.6, p.z, 5, 0.1, 0.2, 0.1, 0.05);
            }
            // Gathers everything within 3.4 blocks of a point half a block above the floor, then
            // splits the victims by horizontal distance.
            for (var e : around(self, sl, c.add(0, 0.5, 0), 3.4))
            {
                double d = e.position().subtract(c).horizontalDistance();
                // Beyond 1.9 blocks a victim counts as at the pillars and takes 7 damage and a
                // launch. Closer in, it gets Slowness IV for 60 ticks instead.
                if (d > 1.9) hit(self, e, 7.0f, new net.minecraft.world.phys.Vec3(0, 0.6, 0));
                else e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 3));
            }
            sound(sl, c, SoundEvents.SKELETON_HURT, 1.8f, 0.3f);
            sound(sl, c, SoundEvents.BONE_BLOCK_BREAK, 1.8f, 0.4f);
        });
    }

    private static void marrowVolley(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Three bones, four ticks apart, sweeping across the target line.
        for (int k = 0; k < 3; k++)
        {
            // A final copy of the loop index, because a lambda cannot capture the changing `k`.
            final int n = k;
            // Throws at 0, 4 and 8 ticks. The first runs on the fetus's next tick, as a zero delay
            // always does.
            later(self, k * 4, () ->
            {
                if (target.isAlive())
                    throwAt(self, target, KusozuGlob.Kind.BONE, new ItemStack(MacabreModItems.BONE.get()),
                            6f, 1.3, (n - 1) * 4);
                sound(sl, self.position(), SoundEvents.SKELETON_SHOOT, 1.0f, 0.6f);
            });
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ASH
    // ---------------------------------------------------------------------------------------------

    private static void ash(KusozuFetusEntity self, ServerLevel sl)
    {
        // Blindness and ignition on every player close by, under a cloud of ash and smoke.
        for (var p : near(self, sl, 5.0))
        {
            // 60 ticks of blindness and 4 seconds of fire for each nearby player.
            p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
            p.igniteForSeconds(4);
        }
        sl.sendParticles(ParticleTypes.ASH, self.getX(), self.getY() + 1.0, self.getZ(), 160, 3, 1.0, 3, 0.05);
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, self.getX(), self.getY() + 1.0, self.getZ(), 40, 2, 0.8, 2, 0.02);
        sound(sl, self.position(), SoundEvents.FIRECHARGE_USE, 1.2f, 0.5f);
    }

    private static void cinders(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Runs fast, leaving a trail of cinder patches behind it.
        self.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 1, false, false));
        // For the 80 ticks of speed, `channel` drops a cinder zone every 6 ticks, about 13 in all.
        CHANNEL.put(self, new Channel("cinders", sl.getGameTime() + 80, target));
        sound(sl, self.position(), SoundEvents.BLAZE_AMBIENT, 1.0f, 0.5f);
    }

    private static void pyre(KusozuFetusEntity self, ServerLevel sl, net.minecraft.world.entity.LivingEntity target)
    {
        // Blinks to the target's flank, telegraphed, and bursts into flame there.
        var side = target.getLookAngle().multiply(1, 0, 1).normalize().yRot((float) Math.PI / 2)
                .scale(self.getRandom().nextBoolean() ? 2.5 : -2.5);
        var to = target.position().add(side);
        // A blocked flank falls back to behind the target.
        var block = net.minecraft.core.BlockPos.containing(to);
        // Only the destination's foot block is checked. If it is solid, the fetus goes 2 blocks
        // behind the target instead, with no further check.
        if (!sl.getBlockState(block).getCollisionShape(sl, block).isEmpty())
            to = target.position().subtract(target.getLookAngle().multiply(1, 0, 1).normalize().scale(2));
        // A final copy, because the lambda cannot capture the reassigned `to`.
        final net.minecraft.world.phys.Vec3 dest = to;
        mark(self, sl, 1, 3.5f, 16, dest);
        // Invisible for exactly the 16-tick lead, hiding it until it reappears at the destination.
        self.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 16, 0, false, false));
        sl.sendParticles(ParticleTypes.FLAME, self.getX(), self.getY() + 0.8, self.getZ(), 40, 0.4, 0.6, 0.4, 0.05);
        sl.sendParticles(ParticleTypes.ASH, self.getX(), self.getY() + 0.8, self.getZ(), 80, 0.5, 0.8, 0.5, 0.05);
        sound(sl, self.position(), SoundEvents.FIRE_EXTINGUISH, 1.4f, 0.5f);
        later(self, 16, () ->
        {
            // The blast is centred on `dest` itself, not on the position the teleport ends at.
            self.teleportTo(dest.x, dest.y, dest.z);
            for (var e : around(self, sl, dest, 3.5))
            {
                hit(self, e, 5.0f, away(dest, e, 0.7, 0.35));
                e.igniteForSeconds(5);
            }
            ring(sl, dest, 3.0, ParticleTypes.FLAME, 32);
            ring(sl, dest, 2.0, ParticleTypes.LAVA, 10);
            sound(sl, dest, SoundEvents.BLAZE_SHOOT, 1.6f, 0.5f);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Channels — things the fetus does for a span of ticks, owned by one entity
    // ---------------------------------------------------------------------------------------------

    private static void channel(KusozuFetusEntity self, ServerLevel sl, Channel ch)
    {
        // Called once per tick while a channel exists; it advances the channel and removes it when
        // it is over.
        long now = sl.getGameTime();
        // Incremented before use, so the first call sees age 1.
        ch.age++;
        // Computed up front; individual cases can force an early end by setting it to true.
        boolean over = now >= ch.until;
        switch (ch.kind)
        {
            case "swell" ->
            {
                // Everyone can see this. The only thing anyone can do about it is walk.
                sl.sendParticles(ParticleTypes.ITEM_SLIME, self.getX(), self.getY() + 0.7, self.getZ(),
                        3, 0.5 + ch.age * 0.02, 0.4, 0.5 + ch.age * 0.02, 0.02);
                // A squish every 8 ticks, with pitch rising as the swell ages.
                if (ch.age % 8 == 0) sound(sl, self.position(), SoundEvents.SLIME_SQUISH, 1f, 0.3f + ch.age * 0.02f);
                if (over) pop(self, sl);
            }
            case "leech" ->
            {
                var t = ch.target;
                // Any of these conditions ends the tether on this tick, through `over`.
                if (t == null || !t.isAlive() || self.distanceTo(t) > 10f || !self.hasLineOfSight(t))
                {
                    over = true;
                    // Leaves the switch, not the method, so the removal at the end still runs.
                    break;
                }
                // A visible tether that drains the target every half second until broken.
                var a = t.position().add(0, t.getBbHeight() * 0.55, 0);
                var b = self.position().add(0, self.getBbHeight() * 0.6, 0);
                for (int i = 0; i <= 10; i++)
                {
                    // Each particle's position along the tether moves forward 2.5% per tick and
                    // wraps round, so the line appears to crawl from target to fetus.
                    double u = ((i + ch.age * 0.25) % 10) / 10.0;
                    var p = a.lerp(b, u);
                    sl.sendParticles(LEECH, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
                }
                // Every 10 ticks it deals 1.5 damage and heals 3. A full 60-tick leech drains six
                // times.
                if (ch.age % 10 == 0)
                {
                    hit(self, t, 1.5f, null);
                    self.heal(3f);
                }
            }
            case "wave" ->
            {
                // The radius grows linearly from 1 to 9 blocks over 18 ticks and then holds; at
                // age 9 it is 5.
                double r = 1 + 8 * Math.min(1.0, ch.age / 18.0);
                var c = self.position();
                // The point count grows with the radius to keep the ring dense: 46 points at r =
                // 9.
                ring(sl, c, r, BRUISE, (int) (10 + r * 4));
                // The search reaches 0.8 past the ring, then the band test below keeps only those
                // near its edge.
                for (var e : around(self, sl, c, r + 0.8))
                {
                    // Only grounded entities on the ring's edge are hit, and each only once.
                    if (!e.onGround()) continue;
                    // Hits within 0.9 blocks horizontally of the current radius. `ch.hit.add`
                    // returns false for an id already struck, so each entity is struck at most
                    // once.
                    if (Math.abs(e.position().subtract(c).horizontalDistance() - r) < 0.9 && ch.hit.add(e.getId()))
                    {
                        hit(self, e, 6.0f, away(c, e, 0.5, 0.3));
                        bruise(e, 60);
                    }
                }
            }
            case "mottle" ->
            {
                // A faint trail every 5 ticks while invisible; the channel ends at 70 ticks or on
                // the bonus strike in `onHit`.
                if (ch.age % 5 == 0)
                    sl.sendParticles(BRUISE, self.getX(), self.getY() + 0.5, self.getZ(), 2, 0.3, 0.4, 0.3, 0.0);
            }
            case "collapse" ->
            {
                // Blood every 4 ticks while collapsed.
                if (ch.age % 4 == 0)
                    com.gallatix.macabrefix.MacabreBlood.send(sl, self.getX(), self.getY() + 0.2, self.getZ(), 4, 0.5, 0.1, 0.5, 0.05);
                // Without this call the fetus would stay invulnerable and without AI until the
                // fallback in `tick` cleared the flags without the shockwave.
                if (over) reform(self, sl);
            }
            case "cinders" ->
            {
                // Drops a 1.1-radius, 80-tick cinder zone at the fetus's current position every 6
                // ticks.
                if (ch.age % 6 == 0)
                    KusozuZones.add(sl, self, self.position(), 1.1f, 80, KusozuZones.Kind.CINDER);
            }
            default -> over = true;
        }
        // Removing the entry ends the channel; `tick` does not cast again until the next tick.
        if (over) CHANNEL.remove(self);
    }
}
