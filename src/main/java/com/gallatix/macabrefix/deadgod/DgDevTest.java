/*
 * Stages a scripted showcase of the Dead God for screenshots, as a state machine held in static
 * fields and advanced by each call to tick. After the first player has existed 100 ticks, it
 * builds a stone floor, spawns the god as a puppet and sets the player up as an invulnerable
 * camera. It then waits out the god's intro and runs each reel step in order: it forces an ability
 * on the god against an armour-stand bait or the player. Finally it kills the god, films the death
 * and halts the server. Screenshots are requested by setting MacabreSever.devShot, and onStarted
 * clears the state for a new world.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.MacabreClock;
import com.gallatix.macabrefix.MacabreDeadGod;
import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.sever.MacabreSever;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.LoggerFactory;

/**
 * Dead God dev reel: each ability is staged at the centre of a stone floor against an armour-stand
 * bait, with the camera player aimed at it; shots are named dg_&lt;id&gt;_&lt;name&gt;_&lt;tick&gt;.
 */
@EventBusSubscriber(modid = "macabre")
public final class DgDevTest {
    private DgDevTest() {}

    /**
     * Parallel arrays indexed by reel step, not by ability id: IDS gives the id passed to
     * devForce, and entry i of each other array describes the same step.
     */
    private static final int[] IDS = {0,1,2,3,4,5,6,7,8,9,10,11,12,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45};
    /**
     * A step runs until abilityTick reaches its span; a span of 50 covers ticks 0 to 50.
     */
    private static final int[] SPAN = {50,60,130,120,50,90,60,230,90,62,130,170,70,110,62,82,90,100,66,82,44,44,46,44,38,42,56,64,46,70,88,72,60,140,74,86,92,132,84,92,156,106,126,56,110};
    /**
     * Step ticks at which a named shot is requested.
     */
    private static final int[][] SHOTS = {{8,13},{21,30,37,44},{34,46,52,72},{22,45,70,95},{12,16,20},{13,35,60},{25,45},{30,90,160},{24,34,70},{25,30,36},{40,58,80},{40,75,110,137},{22,46,53},{30,60,90},{20,30},{22,40,66},{22,34,50},{30,60,78},{20,30,42},{32,44,56},{6,14,20},{6,12,20},{8,14,22},{10,16,20},{4,9,14},{6,13,21},{10,17,22,30},{6,18,30,42},{8,18},{14,22,30},{8,18,40,69},{20,38,46},{10,20,39},{30,60,89,100},{22,35,48},{26,45,66},{30,52,60,66},{40,74,95,104},{40,52,56,60},{40,56,60,66},{50,80,110,140},{16,30,50,70},{40,66,80,100},{20,28,36},{30,46,60,93}};
    private static final int[] LOOK = {2,1,1,0,2,2,0,0,0,2,2,0,0,1,0,1,0,0,2,1,2,2,0,2,2,2,1,1,2,2,2,2,2,1,2,1,1,1,1,2,1,0,1,2,2}; // 0=god, 1=subject, 2=midpoint
    /**
     * Height added to the camera focus point.
     */
    private static final double[] LOOK_Y = {3,4,10,6,4,4,9,4,4,2,5,9,8,8,6,2,3,5,4,3,4,4,5,8,4,3,4,3,4,5,3,4,4,12,4,6,10,10,3,4,7,12,4,4,3};
    // distance from centre to the bait
    private static final double[] BAIT_D = {7,15,15,15,22,6.5,16,12,0,16,16,14,16,14,10,12,16,10,16,14,12,6,7,6,14,6,14,10,5,16,8,16,14,16,16,12,14,14,12,18,12,14,14,14,10};
    private static final String[] NAMES = {"cleave","portal","skyswords","leap","dash","combo","crows","cocoon","tether","headwave","rotbombs","blackhole","wheel","eclipse","harvest","cage","graves","storm"
            ,"boomerang","court","phantomstep","flurry","wingscythe","reaver","lunge","rake","feint","dance","pommel","feathers","cross","ravenlance","hook","descent","rift","cathedral","wings","claw","guillotine","thrust","storm","halo","eclipse2","ravens","nova"};

    /**
     * Values of god.intro() at which intro shots are taken.
     */
    private static final int[] INTRO_SHOTS = {30, 90, 140, 175, 215, 250, 266, 290};

    private static final Vec3 CENTRE = new Vec3(0.5, 150, 0.5);
    private static final Vec3 START = new Vec3(0.5, 150, -17.5);
    /**
     * Cleared when the reel finishes, just before the server halts.
     */
    public static boolean on;
    public static int first; // ability index to start the reel at
    /**
     * -1 means the scene has not been staged yet.
     */
    private static int tick = -1;
    private static int ability, abilityTick;
    /**
     * -1 until the god is killed; afterwards it counts ticks of the death sequence.
     */
    private static int endTick = -1;
    private static DeadGodEntity god;
    private static ArmorStand bait;
    private static Vec3 baitAt = CENTRE;
    private static Vec3 eye = START;

    /** A second world in the same session stages the reel afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        // Static state outlives a world. ability is not reset here because setup copies first into
        // it.
        tick = -1; abilityTick = 0; endTick = -1; god = null; bait = null;
    }

    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // The first listed player serves as the camera, so nothing happens until someone joins.
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel lvl = server.overworld();

        if (tick < 0) {
            // Waits until the player has existed for 100 ticks before staging.
            if (p.tickCount < 100) return;
            MacabreClock.setOverworldTime(lvl, 6000);
            lvl.getServer().setWeatherParameters(12000, 0, false, false); // clear weather
            floor(lvl);
            p.setGameMode(GameType.SURVIVAL);
            p.getAbilities().invulnerable = true;
            p.onUpdateAbilities();
            p.teleportTo(lvl, START.x, START.y, START.z, Set.of(), 0f, -10f, true);
            god = (DeadGodEntity) MacabreDeadGod.DEAD_GOD.create(lvl, EntitySpawnReason.MOB_SUMMONED);
            god.snapTo(CENTRE.x, CENTRE.y, CENTRE.z, 180f, 0f);
            god.brain.devPuppet = true; // reel owns the god's behaviour from here on
            lvl.addFreshEntity(god);
            // Returning here leaves the god's first ability tick for the next call.
            ability = first; tick = 0; return;
        }
        tick++;
        if (god == null) return;

        // While the intro runs, no ability step advances; only shots are taken.
        if (god.intro() >= 0) { // intro sequence
            for (int t : INTRO_SHOTS) if (god.intro() == t) MacabreSever.devShot = "dg_intro_" + t;
            return;
        }
        if (endTick >= 0) { // death sequence, then shut down
            // Post-increment gives t = 0, 1, 2 and so on; the server halts 220 ticks after the
            // kill.
            int t = endTick++;
            eye = new Vec3(-24, 150, 0.5);
            aim(p, lvl, god.position().add(0, 4, 0));
            if (t == 20) MacabreSever.devShot = "dg_death_a";
            if (t == 60) MacabreSever.devShot = "dg_death_b";
            if (t == 200) MacabreSever.devShot = "dg_after";
            if (t == 220) {
                LoggerFactory.getLogger("macabre").info("[devcheck] deadgod done (dead {}, removed {})", god.isDeadOrDying(), god.isRemoved());
                on = false;
                server.halt(false);
            }
            return;
        }
        // Runs once every step is done; setting endTick hands the following ticks to the death
        // sequence above.
        if (ability >= SPAN.length) { // all abilities shown: kill the god
            if (bait != null) bait.discard();
            floor(lvl);
            god.setFlying(false);
            god.snapTo(CENTRE.x, CENTRE.y, CENTRE.z, 180f, 0f);
            god.kill((ServerLevel) god.level());
            endTick = 0;
            return;
        }

        // t is 0 on a step's first tick, which triggers the setup block below.
        int t = abilityTick++;
        // The GUI shot is taken once, 5 ticks into the first step shown.
        if (t == 5 && ability == first) {
            MacabreSever.devShotGui = true;
            MacabreSever.devShot = "dg_bar";
        }
        // Per-step setup: rebuild the floor, pin the god at the centre and reposition the bait.
        if (t == 0) {
            floor(lvl);
            god.setFlying(false);
            god.setDeltaMovement(Vec3.ZERO);
            god.snapTo(CENTRE.x, CENTRE.y, CENTRE.z, 180f, 0f);
            boolean around = IDS[ability] == 8 || IDS[ability] == 14; // tether / eclipse target the player
            // The bait sits BAIT_D blocks toward −z from the centre. With 15, it is at z −14.5 and
            // a side-on camera sits at x −24, z (0.5 − 14.5)/2 − 4 = −11.
            baitAt = CENTRE.add(0, 0, -BAIT_D[ability]);
            // player-targeted moves are watched from near the god; the rest side-on between god and bait
            eye = around ? CENTRE.add(-11, 0, -8) : new Vec3(-24, 150, (CENTRE.z + baitAt.z) / 2 - 4);
            // One bait is reused across steps and recreated only if it is missing or removed.
            if (bait == null || bait.isRemoved()) {
                bait = EntityTypes.ARMOR_STAND.create(lvl, EntitySpawnReason.MOB_SUMMONED);
                bait.setPermanentlyInvulnerable(true);
                bait.setNoGravity(true);
                lvl.addFreshEntity(bait);
            }
            bait.snapTo(baitAt.x, baitAt.y, baitAt.z, 0f, 0f);
            god.setTarget(around ? p : bait);
            god.brain.devForce(IDS[ability]);
            LoggerFactory.getLogger("macabre").info("[devcheck] deadgod ability {}", NAMES[ability]);
        }
        // Re-pinned and stopped every tick so ability effects cannot move it away.
        bait.teleportTo(baitAt.x, baitAt.y, baitAt.z);
        bait.setDeltaMovement(Vec3.ZERO);
        var subject = (IDS[ability] == 8 || IDS[ability] == 14) ? p : bait;
        // Also keeps the subject fixed for abilities that target the player.
        god.setTarget(subject); // re-assert the target every tick
        // camera focus: the god, the subject, or the midpoint between them
        Vec3 g = god.position(), q = subject.position();
        // LOOK 0 focuses on the god, 1 on the subject and 2 on their midpoint; for example, LOOK 2
        // with LOOK_Y 4 aims 4 blocks above the midpoint.
        Vec3 look = (LOOK[ability] == 0 ? g : LOOK[ability] == 1 ? q : g.add(q).scale(0.5)).add(0, LOOK_Y[ability], 0);
        aim(p, lvl, look);

        for (int shot : SHOTS[ability])
            if (t == shot) MacabreSever.devShot = "dg_" + IDS[ability] + "_" + NAMES[ability] + "_" + shot;
        // The counter resets so the next step starts with its setup tick.
        if (t >= SPAN[ability]) { ability++; abilityTick = 0; }
    }

    /**
     * Lays a 69×69 stone slab, four blocks thick (y 146–149), around the origin and clears y
     * 150–169 to air. Flag 2 sends the changes to clients without neighbour updates.
     */
    private static void floor(ServerLevel lvl) {
        for (int x = -34; x <= 34; x++) for (int z = -34; z <= 34; z++) {
            for (int y = 146; y < 150; y++) lvl.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
            for (int y = 150; y < 170; y++) if (!lvl.getBlockState(new BlockPos(x, y, z)).isAir())
                lvl.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
        }
    }

    /**
     * Moves the camera player to the eye position and turns it toward gz. Yaw uses the same atan2
     * − 90 convention as mob facing; pitch is negative when looking up.
     */
    private static void aim(ServerPlayer p, ServerLevel lvl, Vec3 gz) {
        Vec3 eye2 = eye.add(0, p.getEyeHeight(), 0);
        Vec3 d = gz.subtract(eye2);
        float yaw = (float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90f;
        float pitch = (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance()));
        p.teleportTo(lvl, eye.x, eye.y, eye.z, Set.of(), yaw, pitch, true);
        p.setHealth(p.getMaxHealth()); // keep the camera player alive
    }
}
