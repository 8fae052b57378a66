/*
 * Drives a ranged "pull" attack for the listed bosses on the server, one tick at a time. onTick
 * skips dead, client-side and non-boss mobs, then either advances an attack already under way
 * through run, counts down a cooldown, or checks every 10 ticks how far the nearest fighter is and
 * calls start once they have stayed far long enough. All state lives in the boss's persistent data
 * under bp_ keys: the mode, a tick counter, the target UUID, the cooldown, the far counter and the
 * rift spot. start sets the mode and plays the telegraph, run fires the move once its lead time
 * has passed, and end returns the boss to idle with a fresh cooldown.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Boss ability: PULL. When a fighter stays more than 20 blocks away, the boss
 * telegraphs one of three moves with MacabreTelegraph, then springs it:
 *
 *   TETHER      — a chain drags the player toward the boss
 *   BOSS_RIFT   — the boss blinks to a spot beside the player and blasts it
 *   PLAYER_RIFT — a blast where the player stood, and the player is moved
 *                 to the boss's side, facing it
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossPull {

    /**
     * Matched against the id path from MacabrePredatorPrey.macabrePath, and the same strings are
     * fed to bossId.
     */
    private static final Set<String> BOSSES = Set.of(
            "baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split", "the_hollow_man", "dead_god");

    /**
     * Compared with the straight 3D distanceTo, and the target must be strictly beyond it.
     */
    private static final double FAR = 20.0;
    private static final double MAX = 72.0;   // search radius for a target
    /**
     * The far counter grows by 10 on each 10-tick check, so the fourth far check in a row (10, 20,
     * 30, 40) commits.
     */
    private static final int PATIENCE = 40;   // 2s of continuous "far" before it commits

    /**
     * Mode 0 means idle, and these values also index STARTED, whose slot 0 is never incremented.
     */
    private static final int TETHER = 1, BOSS_RIFT = 2, PLAYER_RIFT = 3;
    /**
     * Ticks of telegraph before the move fires, counted by bp_t. TETHER_LEAD is also the first
     * haul tick.
     */
    private static final int TETHER_LEAD = 30, RIFT_LEAD = 36;
    /**
     * The haul runs while t is between 30 and 46, then ends.
     */
    private static final int HAUL_TICKS = 16; // ~0.8s

    private MacabreBossPull() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob boss) || !(boss.level() instanceof ServerLevel level)) return;
        if (!boss.isAlive()) return;
        String path = MacabrePredatorPrey.macabrePath(boss);
        if (path == null || !BOSSES.contains(path)) return;

        CompoundTag d = boss.getPersistentData();
        int mode = d.getIntOr("bp_mode", 0);

        // Already winding up an attack? Carry it through, ignoring distance.
        if (mode != 0) {
            // A move in progress keeps running every tick, with no cooldown or distance gating.
            run(level, boss, d, mode, bossId(path));
            return;
        }
        int cd = d.getIntOr("bp_cd", 0);
        // The cooldown ticks down only while idle, one step per tick.
        if (cd > 0) { d.putInt("bp_cd", cd - 1); return; }

        // Target checks happen only on ticks that are multiples of 10, which is why the far
        // counter steps by 10.
        if (boss.tickCount % 10 != 0) return;
        Player target = nearestFighter(level, boss);
        // A missing or close target resets the counter, so the far spell has to be unbroken.
        if (target == null || target.distanceTo(boss) <= FAR) { d.putInt("bp_far", 0); return; }

        int far = d.getIntOr("bp_far", 0) + 10;
        if (far < PATIENCE) { d.putInt("bp_far", far); return; }
        d.putInt("bp_far", 0);

        // Weighted pick: the tether half the time, each rift a quarter.
        float roll = level.getRandom().nextFloat();
        // For example, a roll of 0.6 fails the 0.50 test, passes the 0.75 test and picks
        // BOSS_RIFT.
        start(level, boss, d, roll < 0.50f ? TETHER : roll < 0.75f ? BOSS_RIFT : PLAYER_RIFT,
                target, bossId(path));
    }

    private static void start(ServerLevel level, Mob boss, CompoundTag d, int mode,
                              Player target, int bossId) {
        STARTED.incrementAndGet(mode);
        d.putInt("bp_mode", mode);
        d.putInt("bp_t", 0);
        // Only the UUID is stored, and run looks the player up again on every tick.
        d.store("bp_target", UUIDUtil.CODEC, target.getUUID());

        switch (mode) {
            case TETHER ->
                    MacabreTelegraph.mark(level, boss, bossId, 2,
                            1.3f, 0f, TETHER_LEAD, target, target.position());
            // The spot is fixed here, 4 blocks from the player on the boss's side and snapped to
            // ground, so it does not follow the player during the wind-up.
            case BOSS_RIFT -> {
                // The boss rifts to a spot beside the player, on the side facing it.
                Vec3 spot = ground(level, target.position().add(
                        towards(target.position(), boss.position()).scale(4)));
                // run reads these coordinates back when the rift fires.
                d.putDouble("bp_x", spot.x); d.putDouble("bp_y", spot.y); d.putDouble("bp_z", spot.z);
                MacabreTelegraph.mark(level, boss, bossId, 1,
                        2.5f, 0f, RIFT_LEAD, null, spot);
                MacabreTelegraph.mark(level, boss, bossId, 4,
                        1.5f, 0f, RIFT_LEAD, null, boss.position());
            }
            default -> // PLAYER_RIFT
                    MacabreTelegraph.mark(level, boss, bossId, 2,
                            1.6f, 0f, RIFT_LEAD, target, target.position());
        }
        // This charge sound plays at the start of all three moves.
        level.playSound(null, boss.blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.HOSTILE, 1.4f, 0.7f);
    }

    private static void run(ServerLevel level, Mob boss, CompoundTag d, int mode, int bossId) {
        // t goes up before any check, so the first run call sees t = 1, and mode TETHER fires on t
        // = 30.
        int t = d.getIntOr("bp_t", 0) + 1;
        d.putInt("bp_t", t);
        Player target = d.read("bp_target", UUIDUtil.CODEC)
                .map(id -> level.getPlayerByUUID(id)).orElse(null);

        // A target that logged out, died, changed dimension or went creative or spectator cancels
        // the move, and the normal cooldown still applies.
        if (target == null || !fighter(target) || target.level() != level) { end(d, level); return; }
        ParticleOptions particle = particle(bossId);

        switch (mode) {
            case TETHER -> {
                if (t < TETHER_LEAD) return;
                if (t == TETHER_LEAD)
                    level.playSound(null, target.blockPosition(), SoundEvents.CHAIN_BREAK,
                            SoundSource.HOSTILE, 1.4f, 0.6f);

                Vec3 gap = boss.position().subtract(target.position());
                double dist = gap.horizontalDistance();
                // The haul stops early once the horizontal gap drops under 6 blocks.
                if (dist < 6.0 || t > TETHER_LEAD + HAUL_TICKS) { end(d, level); return; }

                Vec3 dir = gap.multiply(1, 0, 1).normalize();
                // Keep hauling until the gap closes; speed scales with distance, capped at 2.4.
                double speed = Math.min(2.4, dist / 6.0);
                // The first haul tick adds a 0.45 upward kick. Later ticks keep the player's
                // vertical speed but stop it falling faster than 0.1 per tick.
                target.setDeltaMovement(dir.x * speed,
                        t == TETHER_LEAD ? 0.45 : Math.max(target.getDeltaMovement().y, -0.1),
                        dir.z * speed);
                // The fall counter is reset on the pull too, so a fall that
                // starts mid-haul can't land at full damage.
                target.needsSync = true;
                target.fallDistance = 0;

                // Chain particles are drawn on even ticks only, from the boss's upper body to the
                // player's chest.
                if (t % 2 == 0)
                    chain(level, particle, boss.position().add(0, boss.getBbHeight() * 0.6, 0),
                            target.position().add(0, 1.0, 0));
            }
            case BOSS_RIFT -> {
                if (t < RIFT_LEAD) return;
                // The 0 defaults apply only if the keys were never written.
                Vec3 spot = new Vec3(d.getDoubleOr("bp_x", 0), d.getDoubleOr("bp_y", 0), d.getDoubleOr("bp_z", 0));
                blast(level, boss, boss.position(), particle, 0f); // smoke at the start
                // The boss blasts from the old spot, teleports, and then drops its navigation path
                // so it does not walk back along a stale route.
                boss.teleportTo(spot.x, spot.y, spot.z);
                boss.getNavigation().stop();
                blast(level, boss, spot, particle, 2.5f);          // thud at the destination
                MacabreTelegraph.face(boss, target.getEyePosition());
                end(d, level);
            }
            default -> { // PLAYER_RIFT
                if (t < RIFT_LEAD) return;
                blast(level, boss, target.position(), particle, 2f);
                // The landing point is 6 blocks from the boss toward the player's current
                // position, snapped to ground.
                Vec3 land = ground(level, boss.position().add(
                        towards(boss.position(), target.position()).scale(6)));
                // Targets that are not ServerPlayers are not moved, but both blasts still go off.
                if (target instanceof ServerPlayer sp) {
                    // Face the boss on arrival.
                    Vec3 look = boss.getEyePosition().subtract(land.add(0, sp.getEyeHeight(), 0));
                    // This converts atan2 radians to degrees and shifts by 90 for Minecraft yaw.
                    // For example, looking along +Z gives 90 - 90 = 0.
                    float yaw = (float) (Mth.atan2(look.z, look.x) * 57.2957763671875) - 90f;
                    // An empty relative-flag set makes the coordinates absolute, and a pitch of 10
                    // tilts the view slightly down.
                    sp.teleportTo(level, land.x, land.y, land.z, Set.of(), yaw, 10f, true);
                    sp.fallDistance = 0;
                }
                blast(level, boss, land, particle, 0f);
                end(d, level);
            }
        }
    }

    private static void end(CompoundTag d, ServerLevel level) {
        d.putInt("bp_mode", 0);
        // This gives 200 plus 0 to 119, so 200 to 319 ticks.
        d.putInt("bp_cd", 200 + level.getRandom().nextInt(120)); // 10–16s
        d.remove("bp_target");
    }

    private static void blast(ServerLevel level, Mob boss, Vec3 at, ParticleOptions particle, float power) {
        // A positive power makes a real explosion, attributed to the boss, that leaves blocks
        // alone. Otherwise only the explosion sound plays.
        if (power > 0) level.explode(boss, at.x, at.y + 0.5, at.z, power, Level.ExplosionInteraction.NONE);
        else level.playSound(null, BlockPos.containing(at), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE, 1.2f, 0.8f);
        level.sendParticles(particle, at.x, at.y + 1.0, at.z, 70, 1.4, 1.0, 1.4, 0.25);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y + 0.6, at.z, 8, 1.0, 0.4, 1.0, 0.02);
    }

    private static void chain(ServerLevel level, ParticleOptions particle, Vec3 from, Vec3 to) {
        Vec3 step = to.subtract(from);
        // For example, a 20-block gap gives 24 segments, and since the loop includes both ends, 25
        // particles.
        int n = Mth.clamp((int) (step.length() * 1.2), 4, 40);
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(step.scale(i / (double) n));
            level.sendParticles(particle, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
        }
    }

    private static Vec3 ground(ServerLevel level, Vec3 at) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int x = Mth.floor(at.x), z = Mth.floor(at.z), y0 = Mth.floor(at.y);
        // This scans from 6 above down to 12 below and takes the highest column cell with a sturdy
        // floor, two clear blocks and no fluid, centred in the block. If none matches, the point
        // is returned unchanged.
        for (int dy = 6; dy >= -12; dy--) {
            p.set(x, y0 + dy, z);
            if (level.getBlockState(p.below()).isFaceSturdy(level, p.below(), net.minecraft.core.Direction.UP)
                    && level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                    && level.getBlockState(p.above()).getCollisionShape(level, p.above()).isEmpty()
                    && level.getFluidState(p).isEmpty())
                return new Vec3(x + 0.5, y0 + dy, z + 0.5);
        }
        return at;
    }

    private static Vec3 towards(Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from).multiply(1, 0, 1);
        // Nearly identical points fall back to +X, so normalize never sees a zero vector.
        if (d.lengthSqr() < 0.0001) return new Vec3(1, 0, 0);
        return d.normalize();
    }

    private static Player nearestFighter(ServerLevel level, Mob boss) {
        Player best = null;
        // This starting bound equals MAX squared.
        double bestD = 72 * 72;
        for (Player p : level.players()) {
            if (!fighter(p)) continue;
            double dd = p.distanceToSqr(boss);
            if (dd < bestD) { bestD = dd; best = p; }
        }
        // The boss's own target wins if it is a fighter within MAX, even when another player is
        // closer.
        if (boss.getTarget() instanceof Player t && fighter(t) && t.distanceToSqr(boss) < MAX * MAX) return t;
        return best;
    }

    private static boolean fighter(Player p) {
        // Creative and spectator players are never pulled or targeted.
        return p.isAlive() && !p.isSpectator() && !p.isCreative();
    }

    /**
     * morphegor, morphegor_split and any unlisted path all map to 4, which selects the default
     * particle.
     */
    private static int bossId(String path) {
        return switch (path) {
            case "baal" -> 0;
            case "gomoria" -> 1;
            case "valamon" -> 2;
            case "gargamaw" -> 3;
            case "the_hollow_man" -> 5;
            case "dead_god" -> 6;
            default -> 4;
        };
    }

    private static ParticleOptions particle(int bossId) {
        return switch (bossId) {
            case 0 -> (SimpleParticleType) MacabreModParticleTypes.BAAL_PART.get();
            case 1 -> (SimpleParticleType) MacabreModParticleTypes.GOMORIA_PART.get();
            case 2 -> (SimpleParticleType) MacabreModParticleTypes.VALAMON_PART.get();
            case 3 -> (SimpleParticleType) MacabreModParticleTypes.GARGAMAW_PART.get();
            case 5 -> (SimpleParticleType) MacabreModParticleTypes.ORANGE_BUBBLE.get();
            case 6 -> MacabreNewContent.SHADOW_GREY;
            default -> (SimpleParticleType) MacabreModParticleTypes.MORPHEGOR_PART.get();
        };
    }

    /** How often each move has started, indexed by mode. */
    public static final AtomicIntegerArray STARTED = new AtomicIntegerArray(4);
}
