/*
 * Runs a scripted showcase through tick(server), a state machine held in static fields. Once the
 * first player has existed for 100 ticks, the first pass sets time and weather, builds a stone
 * room above the world and lines up each turbo mob except gorewake as a frozen standee. Phase 0
 * plays each clip for STEP ticks and requests screenshots through MacabreSever fields. Phase 1
 * replaces the room with a water basin, spawns one gorewake, steers it twice and finally halts the
 * server. onStarted resets the statics, so a new world starts again at setup.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.gallatix.macabrefix.entity.turbo.GorewakeEntity;
import com.gallatix.macabrefix.sever.MacabreSever;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.LoggerFactory;

/** Dev showcase of the turbo mobs: standees cycling through animation clips, then Gorewake swimming in a water basin. */
@EventBusSubscriber(modid = "macabre")
public final class TurboDevTest {
    public static boolean on;
    public static boolean wakeOnly;
    private TurboDevTest() {}
    private static void log(String s, Object... a) { LoggerFactory.getLogger("macabre").info("[devcheck] turbo " + s, a); }

    private static final String[] CLIPS = {"idle", "attack", "death"};
    /**
     * STEP is the number of ticks each clip plays; PER_ROW is the number of standees per gallery
     * row.
     */
    private static final int STEP = 40, PER_ROW = 6;
    /**
     * -1 means setup has not run yet; after that it counts ticks within the current phase.
     */
    private static int tick = -1;
    private static int phase;
    private static final List<Mob> mobs = new ArrayList<>();
    private static Mob wake;

    /** A second world in the same session builds the gallery afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        tick = -1; phase = 0; mobs.clear(); wake = null;
    }

    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        // The first player in the list is the one moved into spectator mode as the viewer.
        ServerPlayer p = players.get(0);
        ServerLevel level = server.overworld();

        if (tick < 0) {
            if (p.tickCount < 100) return;
            MacabreClock.setOverworldTime(level, 6000L);
            level.getServer().setWeatherParameters(12000, 0, false, false);
            p.setGameMode(GameType.SPECTATOR);
            // Gallery room above the world.
            for (int x = -18; x <= 18; x++) for (int z = -12; z <= 30; z++) {
                for (int y = 146; y < 150; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
                for (int y = 150; y < 170; y++) level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
            }
            int i = 0;
            for (MacabreTurboMobs.Spec s : MacabreTurboMobs.MOBS.values()) {
                if (s.id().equals("gorewake")) continue; // spawned in the basin later
                EntityType<?> type = MacabreTurboMobs.TYPES.get(s.id());
                // Types that create nothing, or create a non-Mob, are skipped without using up a
                // slot.
                if (!(type.create(level, EntitySpawnReason.MOB_SUMMONED) instanceof Mob m)) continue;
                // For example, i=7 gives row 1 and column 1, so the standee goes to x -8.4 and z
                // 6.5.
                int row = i / PER_ROW, col = i % PER_ROW;
                m.snapTo(-14 + col * 5.6, (s.id().equals("massiveeye") || s.id().equals("smalleye") || s.id().equals("flayer")) ? 152 : 150, row * 6.5, 180f, 0f);
                m.setYHeadRot(180f); m.setYBodyRot(180f);
                // Standees have no AI and cannot be hurt until the death clip.
                m.setNoAi(true); m.setPermanentlyInvulnerable(true); m.setPersistenceRequired();
                level.addFreshEntity(m); mobs.add(m); i++;
            }
            p.teleportTo(level, 0.5, 160, -16, Set.of(), 0f, 25f, true);
            MacabreSever.devCam = new double[]{0.5, 162, -16, 0, 28};
            MacabreSever.devShotGui = false;
            tick = 0;
            log("{} mobs placed", mobs.size());
        }
        // at holds the count before the increment, so the first call after setup sees 0.
        int at = tick++;
        if (phase == 0) {
            // Each clip plays on every standee for STEP ticks, with a screenshot partway through.
            int k = at / STEP, f = at % STEP;
            // With wakeOnly set, the first phase-0 tick goes straight to the basin.
            if (k < CLIPS.length && !wakeOnly) {
                String clip = CLIPS[k];
                if (f == 0) for (Mob m : mobs) {
                    // Invulnerability is dropped first so that the kill takes effect; idle sends
                    // no animation call at all.
                    if (clip.equals("death")) { m.setPermanentlyInvulnerable(false); m.kill((ServerLevel) m.level()); }
                    else if (!clip.equals("idle") && m instanceof MacabreAnimMonster am) am.setAnimation(clip);
                }
                // The death shot waits 24 ticks so the death animation has progressed; the other
                // clips are shot at 12.
                if (f == (clip.equals("death") ? 24 : 12)) MacabreSever.devShot = "turbo_" + clip;
            } else {
                mobs.forEach(Entity::discard);
                basin(level);
                wake = (Mob) MacabreTurboMobs.TYPES.get("gorewake").create(level, EntitySpawnReason.MOB_SUMMONED);
                // Spawned at y 155, well inside the water, which reaches y 163.
                wake.snapTo(0.5, 155, 6, 180f, 0f);
                wake.setPersistenceRequired();
                level.addFreshEntity(wake);
                MacabreSever.devCam = new double[]{0.5, 196, 9, 0, 89};
                phase = 1; tick = 0;
            }
            return;
        }
        // Gorewake swims around the basin.
        if (at == 20 && wake instanceof GorewakeEntity g) g.getNavigation().moveTo(-12, 152, -6, 1.0);
        if (at == 120 && wake instanceof GorewakeEntity g) g.getNavigation().moveTo(13, 158, -8, 1.0);
        // Every 40 ticks it logs the position and the number of segment entities within 30 blocks.
        if (at % 40 == 0 && wake != null) log("gorewake pos={} segments={}", wake.blockPosition(),
                level.getEntitiesOfClass(Entity.class, wake.getBoundingBox().inflate(30), e -> e.getType() == MacabreTurboMobs.GOREWAKE_SEGMENT).size());
        if (at == 60 || at == 160 || at == 260) MacabreSever.devShot = "turbo_gorewake_" + at;
        if (at == 200) MacabreSever.devCam = new double[]{-16.5, 160, 9, -90, 18}; // side view from the west edge
        // After tick 280 it clears the camera override, removes gorewake and stops the server.
        if (at > 280) { MacabreSever.devCam = null; if (wake != null) wake.discard(); on = false; log("done"); server.halt(false); }
    }

    /** Stone-walled water basin, filled with water up to y 163 and air above. */
    private static void basin(ServerLevel level) {
        // Uses the same footprint as the gallery, with stone on the outer ring and the y 146
        // floor, water from y 147 to 163 and air at y 164 and 165.
        for (int x = -18; x <= 18; x++) for (int z = -12; z <= 30; z++) {
            for (int y = 146; y < 166; y++) {
                boolean wall = x == -18 || x == 18 || z == -12 || z == 30 || y == 146;
                level.setBlock(new BlockPos(x, y, z), wall ? Blocks.STONE.defaultBlockState() : (y < 164 ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState()), 2);
            }
        }
    }
}
