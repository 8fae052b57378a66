package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.gallatix.macabrefix.sever.MacabreSever;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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

// Dev-only check for the new mobs. Spawns one of each in a line on a stone platform in the Overworld,
// freezes their AI, steps through their animation clips taking screenshots, kills them, toggles the
// fever FX for one more shot, then halts the server.
@EventBusSubscriber(modid = "macabre")
public final class NewMobsDevTest {
    /**
     * Cleared when the run finishes, just before the server halts.
     */
    public static boolean on;
    private NewMobsDevTest() {}

    // Entity ids in the "macabre" namespace.
    private static final String[] MOBS = { "pepsin", "leukocyte", "vestige", "bellows_grazer", "kusozu_fetus", "mosquito" };
    private static final String[] CLIPS = { "idle", "walk", "attack", "spit", "pulse", "pincer", "lunge", "graze", "hurt", "eat", "death" };
    private static final int STEP = 30;      // ticks per animation beat
    /**
     * -1 means setup has not run yet. After setup it counts ticks from 0.
     */
    private static int tick = -1;
    private static final List<Mob> mobs = new ArrayList<>();

    /** A second world in the same session builds the line afresh. */
    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        tick = -1; mobs.clear();
    }

    public static void tick(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        // Only the first listed player is used for gamemode and camera.
        ServerPlayer p = players.get(0);
        ServerLevel level = server.overworld();

        if (tick < 0) {
            if (p.tickCount < 100) return;   // wait 100 ticks after the player joins
            MacabreClock.setOverworldTime(level, 6000);
            level.getServer().setWeatherParameters(12000, 0, false, false);   // clear weather
            p.setGameMode(GameType.SPECTATOR);
            // Builds a 29 by 21 stone slab at y 146 to 149 with empty air up to y 165. The mobs at
            // y 150 stand on its top.
            for (int x = -14; x <= 14; x++)
                for (int z = -10; z <= 10; z++) {
                    for (int y = 146; y < 150; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
                    for (int y = 150; y < 166; y++) level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2); // clear overhead
                }
            for (int i = 0; i < MOBS.length; i++) {
                EntityType<?> t = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("macabre", MOBS[i]));
                Entity e = t.create(level, EntitySpawnReason.MOB_SUMMONED);
                // Types that do not create a Mob are skipped. Their slot on the line stays empty
                // because positions use i.
                if (!(e instanceof Mob m)) continue;
                // Spread along x facing yaw 160; the mosquito floats a bit higher and the fetus sits forward.
                m.snapTo(-9 + i * 3.8, i == 5 ? 151.5 : 150, i == 4 ? 4.0 : 0.0, 160f, 0f);
                m.setYHeadRot(160f); m.setYBodyRot(160f);
                // With no AI and invulnerability, the mobs hold still and stay alive until the
                // death clip.
                m.setNoAi(true); m.setPermanentlyInvulnerable(true); m.setPersistenceRequired();
                level.addFreshEntity(m);
                mobs.add(m);
            }
            // One fixed camera on the whole line for every clip.
            p.teleportTo(level, 0.5, 156, -14, Set.of(), 0f, 20f, true);
            MacabreSever.devCam = new double[] { 0.5, 154, -10, 0, 16 };
            MacabreSever.devShotGui = false;   // no HUD in the clip shots
            tick = 0;
        }

        // Each clip gets 30 ticks. idx 75 gives step 2 ("attack") and s 15. The clip phase ends at
        // idx 330.
        int idx = tick++;
        int step = idx / STEP, s = idx % STEP;
        if (step >= CLIPS.length) {
            // e is 0 at idx 330. The fever is toggled at 1, the shot taken at 130, the fever
            // reverted at 140, and the run ends after 150.
            int e = idx - CLIPS.length * STEP;
            if (e == 1) MacabreFever.toggle(level);                                       // fever FX on
            if (e == 130) { MacabreSever.devShotGui = true; MacabreSever.devShot = "newmobs_fever"; }
            if (e == 140) MacabreFever.toggle(level);                                     // FX back off before halt
            if (e > 150) { MacabreSever.devCam = null; mobs.forEach(Entity::discard); on = false; server.halt(false); }
            return;
        }
        String clip = CLIPS[step];
        // Logs on the tick after each clip starts, so its effect is visible.
        if (s == 1) for (Mob m : mobs) LoggerFactory.getLogger("macabre").info("[devcheck] newmobs step {} {} removed={} reason={} pos={}", clip, m.getType(), m.isRemoved(), m.getRemovalReason(), m.blockPosition());
        if (s == 0) for (Mob m : mobs) {
            // The invulnerability set at spawn is lifted before the kill.
            if (clip.equals("death")) { m.setPermanentlyInvulnerable(false); m.kill((ServerLevel) m.level()); }
            else if (clip.equals("walk")) m.setDeltaMovement(0, 0, 0);   // walk: just hold position
            else if (!clip.equals("idle") && m instanceof MacabreAnimMonster am) am.setAnimation(clip);
        }
        // Three shots follow the death animation through. At s 9 the else branch also takes a
        // "newmobs_death" shot.
        if (clip.equals("death") && (s == 6 || s == 18 || s == 28)) {
            MacabreSever.devShot = "newmobs_death_" + s;
            for (Mob m : mobs) LoggerFactory.getLogger("macabre").info("[devcheck] newmobs {} dying={} hp={} removed={}", m.getType(), m.isDeadOrDying(), m.getHealth(), m.isRemoved());
        } else if (s == 9) { // capture each clip mid-animation
            MacabreSever.devShot = "newmobs_" + clip;
        }
    }
}
