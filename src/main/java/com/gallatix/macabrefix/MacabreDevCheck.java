/*
 * Reads a devcheck file once the server has started and runs each line as a command. Some commands
 * log generation, biome, tag or spawn data straight away. The others only set a static flag, and
 * onServerTick then calls each flagged test on every tick. Each test in this class keeps its own
 * tick counter in static fields, where -1 means set-up is still pending. It drives the first
 * online player through a scripted sequence, then clears its flag and halts the server itself. The
 * sever, vortex, chain and marrow tests all store their origin in the shared severHome field.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.MarrowEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabrefix.deadgod.DgDevTest;
import com.gallatix.macabrefix.entity.ChainAnchorEntity;
import com.gallatix.macabrefix.gear.GearDevTest;
import com.gallatix.macabrefix.kusozu.KusozuMovesTest;
import com.gallatix.macabrefix.mobability.MobMovesDevTest;
import com.gallatix.macabrefix.prophet.ProphetDevTest;
import com.gallatix.macabrefix.prophet.TailDevTest;
import com.gallatix.macabrefix.sever.MacabreLimbs;
import com.gallatix.macabrefix.sever.MacabreSever;
import com.gallatix.macabrefix.sever.SeverGeometry;
import com.gallatix.macabrefix.sever.client.MacabreSeverClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Dev-only checks driven by a "devcheck" file in the server directory. Each line is one command,
 * run once the server has started; some commands only log, others arm a timed test that runs on the
 * server tick and halts the server when it is done.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDevCheck {

    /**
     * Dimension key of the_pit. onServerStarted runs no command at all when this level is absent,
     * and the pit-based tests look it up again on each tick.
     */
    private static final ResourceKey<Level> PIT = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    /**
     * Static-only holder; the event bus calls the static handlers without an instance.
     */
    private MacabreDevCheck() {}

    /**
     * The devcheck path is relative to the working directory, unlike devcheck_tags, which resolves
     * against the server directory. Each line is trimmed and split on whitespace, so the first
     * token picks the command and the rest are its arguments. A blank line gives a single empty
     * token and falls to the default branch, as does any unknown command.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        Path file = Path.of("devcheck");
        if (!Files.exists(file)) return;
        ServerLevel pit = event.getServer().getLevel(PIT);
        // Every command needs the pit loaded, even probe and area, which name their own dimension,
        // so a missing pit aborts the whole file.
        if (pit == null) { log("the_pit not loaded"); return; }
        List<String> lines;
        // A read failure is logged and nothing runs, including any halt line.
        try { lines = Files.readAllLines(file); } catch (Exception e) { log("cannot read devcheck: " + e); return; }
        // halt is only acted on after every line has run, so a halt line anywhere in the file
        // stops the server after the immediate commands have logged.
        boolean halt = false;
        for (String raw : lines) {
            String[] cmd = raw.trim().split("\\s+");
            try {
                switch (cmd[0]) {
                    // Without an argument the macabre_items tab is listed.
                    case "tabs" -> tabs(event.getServer(), cmd.length > 1 ? cmd[1] : "macabre_items");
                    // Defaults are a radius of 6144 blocks and a step of 96. That gives 6144 / 96
                    // = 64 steps each side of zero, so 129 points per axis and 16641 samples in
                    // all.
                    case "biomes" -> biomes(pit,
                            cmd.length > 1 ? Integer.parseInt(cmd[1]) : 6144,
                            cmd.length > 2 ? Integer.parseInt(cmd[2]) : 96);
                    case "spawns" -> spawns(pit, cmd.length > 1 ? cmd[1] : "cortex_core");
                    case "climate" -> climate(pit,
                            cmd.length > 1 ? Integer.parseInt(cmd[1]) : 6144,
                            cmd.length > 2 ? Integer.parseInt(cmd[2]) : 96);
                    // probe <dimension> <x> <z> loads the chunk holding the column; x >> 4 turns a
                    // block coordinate into a chunk coordinate, so 100 goes to chunk 6 and -1 to
                    // chunk -1. It then logs the surface and ocean-floor heights, the biome at the
                    // surface and a block list down the column.
                    case "probe" -> {
                        ServerLevel lvl = event.getServer().getLevel(ResourceKey.create(Registries.DIMENSION,
                                Identifier.parse(cmd[1])));
                        int x = Integer.parseInt(cmd[2]);
                        int z = Integer.parseInt(cmd[3]);
                        lvl.getChunk(x >> 4, z >> 4);
                        int top = lvl.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                        int floor = lvl.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
                        StringBuilder column = new StringBuilder();
                        // The column is sampled every 16 blocks downward from one above the
                        // surface to the level's minimum Y. For example, a top of 70 samples 71,
                        // 55, 39 and so on.
                        for (int y = top + 1; y >= lvl.getMinY(); y -= 16) {
                            column.append(' ').append(y).append('=')
                                    .append(BuiltInRegistries.BLOCK.getKey(lvl.getBlockState(new BlockPos(x, y, z)).getBlock()).getPath());
                        }
                        // These base heights come from the generator for the same column, so a gap
                        // between them and the heightmap values above shows how far the placed
                        // blocks differ from the generator's estimate.
                        var gen = lvl.getChunkSource().getGenerator();
                        column.append(" | base WS_WG ").append(gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, lvl, lvl.getChunkSource().randomState()))
                                .append(" OF_WG ").append(gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, lvl, lvl.getChunkSource().randomState()));
                        log("probe " + cmd[1] + " " + x + "," + z + " surface " + top + " floor " + floor
                                + " biome " + lvl.getBiome(new BlockPos(x, top, z)).unwrapKey().map(k -> k.identifier().getPath()).orElse("?")
                                + ":" + column);
                    }
                    // area <dimension> <r> forces the (2r + 1) by (2r + 1) chunks centred on chunk
                    // 0,0; for example, r 4 loads 81 chunks. Only the completion is logged.
                    case "area" -> {
                        ServerLevel lvl = event.getServer().getLevel(ResourceKey.create(Registries.DIMENSION,
                                Identifier.parse(cmd[1])));
                        int r = Integer.parseInt(cmd[2]);
                        for (int cx = -r; cx <= r; cx++)
                            for (int cz = -r; cz <= r; cz++) lvl.getChunk(cx, cz);
                        log("area " + cmd[1] + " r" + r + " done");
                    }
                    case "gen" -> {
                        // Find every biome the pit (and limbo, if loaded) can produce and generate chunks around it.
                        ServerLevel limbo = event.getServer().getLevel(ResourceKey.create(
                                Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo")));
                        for (ServerLevel lvl : limbo == null ? List.of(pit) : List.of(pit, limbo)) {
                        // possibleBiomes lists each biome the generator's source can return.
                        // Entries without a registry key are skipped, because the search predicate
                        // compares by key.
                        for (var holder : lvl.getChunkSource().getGenerator().getBiomeSource().possibleBiomes()) {
                            var key = holder.unwrapKey().orElse(null);
                            if (key == null) continue;
                            // The search runs up to 6400 blocks from the origin, stepping 32
                            // blocks horizontally and 64 vertically; null means no match was found
                            // in that range.
                            var hit = lvl.findClosestBiome3d(h -> h.is(key), BlockPos.ZERO, 6400, 32, 64);
                            if (hit == null) {
                                log("gen: " + key.identifier() + " not found");
                                continue;
                            }
                            // Loads the 5 by 5 chunks centred on the hit, so 25 chunks per biome
                            // found.
                            for (int cx = -2; cx <= 2; cx++)
                                for (int cz = -2; cz <= 2; cz++)
                                    lvl.getChunk((hit.getFirst().getX() >> 4) + cx, (hit.getFirst().getZ() >> 4) + cz);
                            log("gen: " + key.identifier() + " at " + hit.getFirst());
                        }
                        }
                    }
                    case "tags" -> {
                        // Write block tag lists for the mod's blocks into devcheck_tags: solid blocks
                        // split into leaves and non-leaves, and non-solid ones that fluids wash away.
                        List<String> motion = new ArrayList<>();
                        List<String> leavesMotion = new ArrayList<>();
                        List<String> washed = new ArrayList<>();
                        for (Block b : BuiltInRegistries.BLOCK) {
                            Identifier id = BuiltInRegistries.BLOCK.getKey(b);
                            if (!id.getNamespace().equals("macabre")) continue;
                            BlockState s = b.defaultBlockState();
                            // Only each block's default state is classed, so a block whose other
                            // states differ is still filed by its default state.
                            if (s.isSolid()) {
                                if (b instanceof LeavesBlock) leavesMotion.add(id.toString());
                                else motion.add(id.toString());
                            } else if (!s.isAir() && !(b instanceof LiquidBlockContainer)
                                    && !(b instanceof DoorBlock)
                                    && !(b instanceof SignBlock)) {
                                washed.add(id.toString());
                            }
                        }
                        // One json file is written per tag, under the server directory, each
                        // holding a values array of ids.
                        Path out = event.getServer().getServerDirectory().resolve("devcheck_tags");
                        Files.createDirectories(out);
                        // Map.of has no defined iteration order, so the files are written and
                        // logged in an unspecified order; each log line names its key.
                        for (var e : Map.of(
                                "blocks_motion_no_leaves", motion,
                                "blocks_motion", leavesMotion,
                                "washed_away_by_fluids", washed).entrySet()) {
                            // Sorted in place so the output does not depend on registry order.
                            e.getValue().sort(String::compareTo);
                            // The json text is assembled by hand; an empty list yields a values
                            // array containing only a blank line.
                            Files.writeString(out.resolve(e.getKey() + ".json"),
                                    "{\n  \"values\": [\n"
                                    + String.join(",\n", e.getValue().stream().map(s -> "    \"" + s + "\"").toList())
                                    + "\n  ]\n}\n");
                            log("tags " + e.getKey() + ": " + e.getValue().size());
                        }
                    }
                    // These cases only set static fields on other test classes; the work happens
                    // later, when onServerTick polls their on flags.
                    case "kzmoves" -> { KusozuMovesTest.on = true; KusozuMovesTest.shrineOnly = false; }
                    case "kzshrine" -> { KusozuMovesTest.on = true; KusozuMovesTest.shrineOnly = true; }
                    case "newmobs" -> { NewMobsDevTest.on = true; }
                    // Only the exact argument wake sets wakeOnly; any other argument, or none,
                    // leaves it false.
                    case "turbo" -> { TurboDevTest.on = true; TurboDevTest.wakeOnly = cmd.length > 1 && cmd[1].equals("wake"); }
                    // Extra tokens are added to MobMovesDevTest.ONLY and nothing is cleared first,
                    // so repeated lines add up.
                    case "mobmoves" -> {
                        MobMovesDevTest.on = true;
                        for (int i = 1; i < cmd.length; i++) MobMovesDevTest.ONLY.add(cmd[i]);
                    }
                    case "bossfight" -> {                                      // optional ids restrict the roster
                        // Ids must match entries of FIGHT exactly; if none match, every fighter is
                        // skipped and the run ends at once with bossfight done.
                        bossfight = true;
                        for (int i = 1; i < cmd.length; i++) ONLY.add(cmd[i]);
                    }
                    case "vortex" -> vortexTest = true;
                    case "chains" -> chainTest = true;
                    case "marrowlean" -> marrowTest = true;
                    // The three sever commands differ only in mode: severhits lands real hits,
                    // severcrawl cuts every leg and severtest cuts alternate limbs. They share
                    // SEVER_ONLY, so the mode of a later line replaces an earlier one while the
                    // ids accumulate.
                    case "severhits" -> { severTest = true; severHits = true; severCrawl = false; for (int i = 1; i < cmd.length; i++) SEVER_ONLY.add(cmd[i]); }
                    case "severcrawl" -> { severTest = true; severHits = false; severCrawl = true; for (int i = 1; i < cmd.length; i++) SEVER_ONLY.add(cmd[i]); }
                    case "severtest" -> { severTest = true; severHits = false; severCrawl = false; for (int i = 1; i < cmd.length; i++) SEVER_ONLY.add(cmd[i]); }
                    // locate <structure id> asks the generator for the nearest such structure
                    // within 100 chunks of the origin, without skipping ones already known. It
                    // loads 5 by 5 chunks around the result and logs the surface height there and
                    // at fixed offsets.
                    case "locate" -> {
                        var reg = pit.registryAccess().lookupOrThrow(Registries.STRUCTURE);
                        // An unknown structure id throws here, and the outer catch logs the line
                        // as failed.
                        var holder = reg.get(ResourceKey.create(Registries.STRUCTURE, Identifier.parse(cmd[1]))).orElseThrow();
                        var found = pit.getChunkSource().getGenerator()
                                .findNearestMapStructure(pit, HolderSet.direct(holder), BlockPos.ZERO, 100, false);
                        if (found == null) {
                            log("locate " + cmd[1] + ": none within 100 chunks");
                        } else {
                            var at = found.getFirst();
                            for (int cx = -2; cx <= 2; cx++)
                                for (int cz = -2; cz <= 2; cz++)
                                    pit.getChunk((at.getX() >> 4) + cx, (at.getZ() >> 4) + cz);
                            // The ring offsets run along x only, as east/west pairs. The farthest,
                            // 32 blocks, lands two chunks away from the centre chunk, inside the 5
                            // by 5 area just loaded.
                            int centre = pit.getHeight(Heightmap.Types.WORLD_SURFACE, at.getX(), at.getZ());
                            StringBuilder ring = new StringBuilder();
                            for (int r : new int[]{8, 16, 24, 32})
                                ring.append(" r").append(r).append('=')
                                        .append(pit.getHeight(Heightmap.Types.WORLD_SURFACE, at.getX() + r, at.getZ()))
                                        .append('/')
                                        .append(pit.getHeight(Heightmap.Types.WORLD_SURFACE, at.getX() - r, at.getZ()));
                            log("locate " + cmd[1] + " at " + at + ": centre height " + centre + ", east/west" + ring);
                        }
                    }
                    // Each extra token is passed to ProphetDevTest.only.
                    case "prophets" -> {
                        ProphetDevTest.on = true;
                        for (int i = 1; i < cmd.length; i++) ProphetDevTest.only(cmd[i]);
                    }
                    case "tails" -> TailDevTest.on = true;
                    case "gear" -> GearDevTest.on = true;
                    case "bosskill" -> BossKillDevTest.on = true;
                    // The optional integer argument goes into DgDevTest.first and is 0 when
                    // absent.
                    case "deadgod" -> {
                        DgDevTest.on = true;
                        DgDevTest.first = cmd.length > 1 ? Integer.parseInt(cmd[1]) : 0;
                    }
                    case "halt" -> halt = true;
                    // Arms the ambient-event run carried out by smoke below.
                    case "smoke" -> smoke = true;
                    default -> {}
                }
            } catch (Exception e) {
                // Failures are caught per line, so the remaining lines still run.
                log("'" + raw + "' failed: " + e);
            }
        }
        // halt(false) does not wait for the shutdown to finish.
        if (halt) event.getServer().halt(false);
    }

    /**
     * smokeTick -1 means the player has not been placed yet, smokeIndex is the next ambient event
     * to start and smokeName is the one started last.
     */
    private static int smokeTick = -1, smokeIndex; private static String smokeName;
    // Boss roster fought in turn at the pit centre, one FIGHT_TICKS cycle each.
    private static boolean bossfight; private static int fightTick = -1, fightIndex;
    /**
     * FAMILY and ABILITIES are indexed by the same fightIndex, so all three arrays must stay the
     * same length (eight) and in the same order.
     */
    private static final String[] FIGHT = {
            "baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split",
            "the_hollow_man", "dead_god",
    };
    /**
     * Each fighter gets 820 ticks: strikes and forced casts before PULL_AT, then the pull phase,
     * and a report and clean-up on the last tick.
     */
    private static final int FIGHT_TICKS = 820;
    /**
     * Tick within a fight at which the player is moved away from home and strikes stop.
     */
    private static final int PULL_AT = 620;
    // A forced ability is cast every FORCE_EVERY ticks of a fight.
    private static final int FORCE_EVERY = 76;
    // Ability family per fighter; -1 means no abilities are forced.
    private static final int[] FAMILY = {0, 1, 2, 3, 4, 4, -1, -1};
    // Ability numbers forced in turn for each fighter.
    private static final int[][] ABILITIES = {{1, 2, 3, 4, 5, 6, 7}, {1, 2, 3, 4, 5, 6, 7}, {1, 2, 3, 4, 5, 6, 7, 8},
            {1, 2, 3, 4, 5, 6, 7, 8}, {1, 2, 3, 4}, {5, 6, 7, 8}, new int[0], new int[0]};
    /**
     * The boss for the current fighter, or null when its type is not registered or the spawn
     * failed. It is discarded on the last tick of each fight.
     */
    private static Entity fightBoss;
    /**
     * Ids given on the bossfight line. When the set is non-empty, fighters not in it are skipped.
     */
    private static final Set<String> ONLY = new HashSet<>();

    /**
     * Called on each tick while bossfight is set. The first call only puts the first player in
     * survival at the pit surface over block 0,0 and records that spot as fightHome. Later calls
     * keep the player topped up and run the fighter cycle, where fightTick counts across all
     * fighters and local is the position inside the current 820-tick cycle.
     */
    private static void bossfight(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.getLevel(PIT);
        // fightTick -1 marks the set-up call. Chunk 0,0 is loaded before the heightmap is read, so
        // the height comes from a generated chunk.
        if (fightTick < 0) { p.setGameMode(GameType.SURVIVAL); pit.getChunk(0, 0); fightHome = new Vec3(0.5,
                pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 0.5, 0.5);
            p.teleportTo(pit, fightHome.x, fightHome.y, fightHome.z, Set.of(), 0f, 0f, true); fightTick = 0; return; }
        // Health and food are refilled on every tick, and Resistance at amplifier 4 is reapplied
        // every 20 ticks for 60 ticks, so it never lapses.
        p.setHealth(p.getMaxHealth()); p.getFoodData().setFoodLevel(20);
        if (fightTick % 20 == 0) p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 4, false, false));
        int local = fightTick % FIGHT_TICKS;
        // Once fightIndex passes the roster, an empty list is used, so the cast check below finds
        // nothing to force.
        int[] list = fightIndex < ABILITIES.length ? ABILITIES[fightIndex] : new int[0];
        // Casts fall on local 76, 152, 228 and so on, and cast k uses list[k - 1]. For baal
        // (family 0), tick 76 forces ability 1 and tick 532 forces ability 7, after which the list
        // is used up; an eight-entry list ends at 608, before PULL_AT. Fighters with family -1 get
        // no casts.
        if (local > 0 && local % FORCE_EVERY == 0 && local / FORCE_EVERY - 1 < list.length && FAMILY[fightIndex] >= 0)
            NumberAbilityProcedure.force(FAMILY[fightIndex], list[local / FORCE_EVERY - 1]);
        // shot is the tick within the current cast interval, and n is the number of casts so far
        // in this fight.
        int shot = local % FORCE_EVERY, n = local / FORCE_EVERY;
        // For the first three forced casts: hop above the boss for a top-down frame, then return.
        if (fightBoss != null && local > 0 && n - 1 < list.length && n >= 1 && n <= 3) {
            // 14 ticks after each of the first three casts, the player is placed at least 12
            // blocks above the boss. The height rises one block at a time while the block overhead
            // is not air, up to 40 above, and a pitch of 90 looks straight down. The label is set
            // at tick 17 and the player is returned to shotFrom at tick 20.
            if (shot == 14) {
                shotFrom = p.position();
                double y = fightBoss.getY() + 12;
                while (y < fightBoss.getY() + 40
                        && !pit.getBlockState(BlockPos.containing(fightBoss.getX(), y + 1, fightBoss.getZ())).isAir()) y += 1;
                p.teleportTo(pit, fightBoss.getX(), y, fightBoss.getZ(), Set.of(), p.getYRot(), 90f, true);
            }
            if (shot == 17) MacabreSever.devShot = "boss_" + FIGHT[fightIndex] + "_" + n + "top";
            if (shot == 20 && shotFrom != null) p.teleportTo(shotFrom.x, shotFrom.y, shotFrom.z);
        }
        // Strike the living boss every 30 ticks until the pull test.
        if (fightBoss != null && fightBoss.isAlive() && local < PULL_AT && local % 30 == 15) {
            // Strikes fall on local 15, 45, 75 and so on up to 615, only while the boss is alive.
            // A netherite sword is put in the main hand only when that hand is empty.
            swings++;
            if (p.getMainHandItem().isEmpty()) p.setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(Items.NETHERITE_SWORD));
            p.resetAttackStrengthTicker();
            p.attack(fightBoss);
            if (fightBoss instanceof LivingEntity le && le.hurtTime > 0) hits++;
        }
        // local 0 starts a fighter. Past the roster end, the run logs done, clears its flag and
        // halts. A fighter left out by ONLY is skipped by advancing fightIndex without advancing
        // fightTick, so local is still 0 on the next tick and the next fighter is tried.
        if (local == 0) {
            if (fightIndex >= FIGHT.length) { log("bossfight done"); bossfight = false; server.halt(false); return; }
            if (!ONLY.isEmpty() && !ONLY.contains(FIGHT[fightIndex])) { fightIndex++; return; }
            String id = FIGHT[fightIndex];
            var t = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse("macabre:" + id)).orElse(null);
            // The boss spawns 8 blocks east of home. For an unregistered id fightBoss stays null:
            // the forced casts still happen, but there are no strikes or top-down hops.
            fightBoss = t == null ? null : t.spawn(pit, BlockPos.containing(fightHome.add(8, 0, 0)), EntitySpawnReason.COMMAND);
            if (fightBoss instanceof Mob mb) mb.setTarget(p);
            log("bossfight: " + id + (fightBoss == null ? " (could not spawn)" : ""));
        } else if (local == PULL_AT) {
            p.teleportTo(pit, fightHome.x + 32, fightHome.y + 2, fightHome.z, Set.of(), 0f, 0f, true);
            log("bossfight: pull test");
        } else if (local == FIGHT_TICKS - 1) {
            log("bossfight: " + FIGHT[fightIndex]
                    + " marks=" + MacabreTelegraph.MARKS.getAndSet(0)
                    + " pulses=" + MacabreTelegraph.PULSES.getAndSet(0)
                    + " markerFrames=" + MacabreTelegraph.DRAWN.getAndSet(0)
                    + " pulls(tether/bossRift/playerRift)=" + MacabreBossPull.STARTED.getAndSet(1, 0)
                    + "/" + MacabreBossPull.STARTED.getAndSet(2, 0) + "/" + MacabreBossPull.STARTED.getAndSet(3, 0)
                    + " burrows=" + ValamonBurrow.ERUPTS.getAndSet(0)
                    + " clientHurts=" + MacabreAnimEvents.CLIENT_HURTS.getAndSet(0)
                    + " ownHurtClips=" + MacabreAnimEvents.CLIENT_HURTS_BY.getOrDefault(FIGHT[fightIndex], 0)
                    + " swings=" + swings + " bossAlive=" + (fightBoss != null && fightBoss.isAlive()));
            // The local swing and hit counters and the per-boss hurt map are cleared as well, so
            // the next fighter starts from zero.
            swings = 0; hits = 0; MacabreAnimEvents.CLIENT_HURTS_BY.clear();
            if (fightBoss != null) fightBoss.discard();
            // Clear leftover Macabre entities (but not players) around the arena.
            for (Entity e : pit.getEntities((Entity) null, new AABB(BlockPos.containing(fightHome)).inflate(64),
                    o -> !(o instanceof Player)
                            && BuiltInRegistries.ENTITY_TYPE.getKey(o.getType()).getNamespace().equals("macabre")))
                e.discard();
            // The player goes back home; on the next tick local is 0 again and the next fighter
            // spawns.
            p.teleportTo(pit, fightHome.x, fightHome.y, fightHome.z, Set.of(), 0f, 0f, true);
            fightIndex++;
        }
        // Advanced on every call after set-up except the early returns for a skipped fighter and
        // for the end of the roster.
        fightTick++;
    }

    /**
     * fightHome is the pit surface spot over 0,0. shotFrom holds where the player stood before a
     * top-down hop.
     */
    private static Vec3 fightHome; private static Vec3 shotFrom; private static int hits, swings;

    /**
     * Mode flags for severTest; each sever command sets at most one of severHits and severCrawl.
     */
    private static boolean severTest, severHits, severCrawl;
    /**
     * Flags armed by the vortex, chains and marrowlean lines and cleared by each test before it
     * halts.
     */
    private static boolean vortexTest, chainTest, marrowTest;

    /**
     * Stays -1 until the first player has been online for 100 ticks and the scene is built.
     */
    private static int marrowTick = -1;
    /**
     * The entity moved by the script each tick; it is created during set-up.
     */
    private static Mob marrow;

    // Puppets a marrow along a scripted flight over a stone pad in the overworld, with a following camera.
    private static void marrowTest(MinecraftServer server) {
        // This test runs in the overworld, not the pit. Set-up fixes the time at 6000, sets clear
        // weather for 6000 ticks, and lays a 41 by 41 stone pad at y 149 with the origin stored in
        // severHome. It then spawns the marrow 14 blocks east of and 12 above the origin, with AI
        // and gravity off and tagged macabre_puppet.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.overworld();
        if (marrowTick < 0) {
            if (p.tickCount < 100) return;
            int y = 150;
            MacabreClock.setOverworldTime(pit, 6000L);
            pit.getServer().setWeatherParameters(6000, 0, false, false);
            for (int x = -20; x <= 20; x++)
                for (int z = -26; z <= 14; z++)
                    pit.setBlock(new BlockPos(x, y - 1, z), Blocks.STONE.defaultBlockState(), 2);
            severHome = new Vec3(0.5, y, 0.5);
            p.setGameMode(GameType.SPECTATOR);
            marrow = (Mob) MacabreModEntities.MARROW.get().create(pit, EntitySpawnReason.MOB_SUMMONED);
            marrow.addTag("macabre_puppet");
            marrow.setNoAi(true);
            marrow.setNoGravity(true);
            marrow.snapTo(14.5, y + 12, 0.5, 0f, 0f);
            pit.addFreshEntity(marrow);
            marrowTick = 0;
            return;
        }
        // t is the value before the increment, so the first scripted tick is 0.
        int t = marrowTick++;
        double y0 = severHome.y;
        if (t % 40 == 0) p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        Vec3 pos = null, vel = null;
        // Ticks 0 to 149: the marrow circles at radius 14 around the pad centre, 12 blocks up, at
        // 0.064 radians per tick. That totals 9.6 radians, about one and a half turns, and vel is
        // the tangent, so it faces along its path.
        if (t < 150) {
            double a = t * 0.064;
            pos = new Vec3(0.5 + Math.cos(a) * 14, y0 + 12, 0.5 + Math.sin(a) * 14);
            vel = new Vec3(-Math.sin(a), 0, Math.cos(a));
        } else if (t < 240) {
            pos = new Vec3(-24 + (t - 150) * 0.5, y0 + 14, -6);
            vel = new Vec3(1, 0, 0);
        } else if (t < 280) {
            // Ticks 240 to 279: it climbs diagonally from 4 to about 25.5 blocks above the pad.
            pos = new Vec3(-8 + (t - 240) * 0.35, y0 + 4 + (t - 240) * 0.55, -6);
            vel = new Vec3(0.35, 0.55, 0);
        } else if (t < 310) {
            // Ticks 280 to 309: it dives from 34 down to about 6.5 blocks above the pad; the dive
            // animation is set on the first tick of this leg.
            pos = new Vec3(-10 + (t - 280) * 0.5, y0 + 34 - (t - 280) * 0.95, -6);
            vel = new Vec3(0.5, -0.95, 0);
        } else if (t < 420) {
            pos = new Vec3(0.5, y0 + 10, -6);
        }
        if (pos != null) {
            marrow.snapTo(pos.x, pos.y, pos.z, marrow.getYRot(), 0f);
            if (vel != null) {
                // Yaw comes from atan2(z, x) minus 90 degrees; for example, vel (1, 0, 0) gives 0
                // - 90 = -90, which faces east.
                float yaw = (float) (Math.toDegrees(Math.atan2(vel.z, vel.x)) - 90);
                marrow.setYRot(yaw);
                marrow.yBodyRot = yaw;
                marrow.setYHeadRot(yaw);
            }
        }
        if (t == 280) ((MarrowEntity) marrow).setAnimation("dive");
        // The marrow is hurt at 376 and swings its main hand at 400. At 420 the puppet tag and
        // no-AI are removed before the kill.
        if (t == 376) marrow.hurtOrSimulate(pit.damageSources().generic(), 1f);
        if (t == 400) marrow.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
        if (t == 420) {
            marrow.removeTag("macabre_puppet");
            marrow.setNoAi(false);
            marrow.kill((ServerLevel) marrow.level());
        }
        // Camera: ahead of the marrow while it circles and weaves, side-on afterwards; always aimed at it.
        Vec3 m = marrow.position();
        Vec3 eye;
        // Up to tick 239 the eye is 26 blocks ahead along the marrow's yaw and 4 up; after that it
        // sits 24 blocks south of the marrow and 2 up.
        if (t < 240) {
            Vec3 fwd = Vec3.directionFromRotation(0f, marrow.getYRot());
            eye = m.add(fwd.scale(26)).add(0, 4, 0);
        } else {
            eye = m.add(0, 2, 24);
        }
        Vec3 look = marrow.position().add(0, 1.2, 0).subtract(eye);
        // Yaw and pitch aim at a point 1.2 above the marrow's feet, and pitch is negated because
        // looking up uses negative pitch. Subtracting the eye height when teleporting puts the
        // player's eyes, not feet, at eye.
        float cy = (float) (Math.toDegrees(Math.atan2(look.z, look.x)) - 90);
        float cp = (float) -Math.toDegrees(Math.atan2(look.y, Math.sqrt(look.x * look.x + look.z * look.z)));
        p.teleportTo(pit, eye.x, eye.y - p.getEyeHeight(), eye.z, Set.of(), cy, cp, true);
        // Labels are set on exact ticks only; on every other tick the result is null and devShot
        // is left unchanged.
        String shot = switch (t) {
            case 100 -> "bank_a";
            case 140 -> "bank_b";
            case 196 -> "weave_a";
            case 214 -> "weave_b";
            case 232 -> "weave_c";
            case 272 -> "climb";
            case 300 -> "dive";
            case 350 -> "hover_a";
            case 366 -> "hover_b";
            case 380 -> "hurt";
            case 403 -> "bite";
            case 428 -> "dead_fall";
            case 460 -> "dead_ground";
            default -> null;
        };
        if (shot != null) MacabreSever.devShot = "marrowlean_" + shot;
        // Tick 480, 60 ticks after the kill, ends the run and halts the server.
        if (t == 480) { log("marrowlean done"); marrowTest = false; server.halt(false); }
    }

    /**
     * Stays -1 until the first player has been online for 100 ticks and the scene is built.
     */
    private static int chainTick = -1;

    // Strings three chains between stone posts in a cleared box and captures each from three cameras.
    private static void chainTest(MinecraftServer server) {
        // Set-up clears a 43 by 33 box, 17 blocks tall, over a stone floor at the pit surface. It
        // then builds three supports: a pair of 5-high posts at x 8, a 3-wide, 2-high wall at x 14
        // and a 5-wide, 5-high wall at x 20.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.getLevel(PIT);
        if (chainTick < 0) {
            if (p.tickCount < 100) return;
            pit.getChunk(0, 0);
            int y = pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
            BlockState stone = Blocks.STONE.defaultBlockState();
            BlockState airB = Blocks.AIR.defaultBlockState();
            for (int x = -12; x <= 30; x++)
                for (int z = -16; z <= 16; z++)
                    for (int dy = -1; dy <= 16; dy++)
                        pit.setBlock(new BlockPos(x, y + dy, z), dy == -1 ? stone : airB, 2);
            for (int dy = 0; dy < 5; dy++) {
                pit.setBlock(new BlockPos(8, y + dy, -12), stone, 2);
                pit.setBlock(new BlockPos(8, y + dy, -2), stone, 2);
            }
            for (int z = -1; z <= 1; z++)
                for (int dy = 0; dy < 2; dy++)
                    pit.setBlock(new BlockPos(14, y + dy, z + 6), stone, 2);
            for (int z = 0; z <= 4; z++)
                for (int dy = 0; dy < 5; dy++)
                    pit.setBlock(new BlockPos(20, y + dy, z), stone, 2);
            severHome = new Vec3(0.5, y, 0.5);
            p.setGameMode(GameType.CREATIVE);
            p.teleportTo(pit, -4.5, y + 6, 0.5, Set.of(), -90f, 22f, true);
            chainTick = 0;
            return;
        }
        int t = chainTick++;
        int y = (int) severHome.y;
        if (t % 40 == 0) p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        // At tick 20 three chains are strung. The first runs between the tops of the two posts,
        // the second along the floor at x 14 from z 0.5 to 12.5, and the third slopes from the top
        // of the x 20 wall down to the floor at z 12.5; each end names the block it is attached
        // to.
        if (t == 20) {
            chain(pit, new Vec3(8.5, y + 4.5, -11.4), new BlockPos(8, y + 4, -12), new Vec3(8.5, y + 4.5, -2.6),
                    new BlockPos(8, y + 4, -2));
            chain(pit, new Vec3(14.5, y, 0.5), new BlockPos(14, y - 1, 0), new Vec3(14.5, y, 12.5),
                    new BlockPos(14, y - 1, 12));
            chain(pit, new Vec3(20.5, y + 5, 2.5), new BlockPos(20, y + 4, 2), new Vec3(20.5, y, 12.5),
                    new BlockPos(20, y - 1, 12));
            log("chains: strung");
        }
        // Camera x, y, z, yaw, pitch for views A, B and C.
        double[][] cams = {{0.5, y + 3.5, -7.0, -90.0, 2.0}, {6.5, y + 2.5, 6.5, -90.0, 8.0},
                {28.5, y + 3.5, 7.5, 90.0, 6.0}};
        // There are four rounds, at ticks 24, 60, 130 and 250. Within a round the three views are
        // 8 ticks apart, and the camera is moved 4 ticks before each label; for example, round 60
        // moves to view B at 64 and labels chains_B_60 at 68.
        for (int round : new int[]{24, 60, 130, 250}) {
            for (int v = 0; v < 3; v++) {
                int at = round + v * 8;
                if (t == at - 4)
                    p.teleportTo(pit, cams[v][0], cams[v][1], cams[v][2], Set.of(), (float) cams[v][3],
                            (float) cams[v][4], true);
                if (t == at) MacabreSever.devShot = "chains_" + "ABC".charAt(v) + "_" + round;
            }
        }
        // Tick 340 ends the run, after the last label at 266.
        if (t == 340) { log("chains done"); chainTest = false; server.halt(false); }
    }

    /**
     * Both anchors are created and added to the level before either partner is set, so each one
     * can be given the other's id.
     */
    private static void chain(ServerLevel level, Vec3 a, BlockPos onA, Vec3 b, BlockPos onB) {
        ChainAnchorEntity first = new ChainAnchorEntity(MacabreChains.CHAIN_ANCHOR, level);
        first.setPos(a.x, a.y, a.z);
        first.setAttach(onA);
        level.addFreshEntity(first);
        ChainAnchorEntity second = new ChainAnchorEntity(MacabreChains.CHAIN_ANCHOR, level);
        second.setPos(b.x, b.y, b.z);
        second.setAttach(onB);
        level.addFreshEntity(second);
        first.setPartner(second.getId());
        second.setPartner(first.getId());
    }

    /**
     * Stays -1 until the first player has been online for 100 ticks and the arena is built.
     */
    private static int vortexTick = -1;

    // Spawns three zombies around a Baal whirlpool in the arena and counts the block entities it throws.
    private static void vortexTest(MinecraftServer server) {
        // Set-up builds the arena at the pit surface and places the player in creative 5 blocks
        // above, west of the origin and facing east.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.getLevel(PIT);
        if (vortexTick < 0) {
            if (p.tickCount < 100) return;
            pit.getChunk(0, 0);
            int y = pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
            arena(pit, y);
            severHome = new Vec3(0.5, y, 0.5);
            p.setGameMode(GameType.CREATIVE);
            p.teleportTo(pit, -4.5, y + 5, 0.5, Set.of(), -90f, 22f, true);
            vortexTick = 0;
            return;
        }
        int t = vortexTick++;
        if (t % 40 == 0) p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        // At tick 20 devClear is set and three zombies are placed on a circle of radius 7 around x
        // 8.5, z 0.5, 2.1 radians apart. The whirlpool is spawned at the circle's centre, one
        // block up.
        if (t == 20) {
            MacabreSever.devClear = true;
            for (int i = 0; i < 3; i++) {
                Zombie z = EntityTypes.ZOMBIE.create(pit, EntitySpawnReason.MOB_SUMMONED);
                double a = i * 2.1;
                z.snapTo(8.5 + Math.cos(a) * 7, severHome.y, 0.5 + Math.sin(a) * 7, 0f, 0f);
                pit.addFreshEntity(z);
            }
            MacabreModEntities.BAAL_WHIRLPOOL.get()
                    .spawn(pit, BlockPos.containing(8.5, severHome.y + 1, 0.5), EntitySpawnReason.MOB_SUMMONED);
            log("vortex: spawned");
        }
        if (t == 38 || t == 55 || t == 70 || t == 76 || t == 110) MacabreSever.devShot = "vortex_" + t;
        // At ticks 72 and 112 the block displays and falling blocks within 40 blocks of the origin
        // are counted.
        if (t == 72 || t == 112) {
            int displays = pit.getEntitiesOfClass(Display.BlockDisplay.class,
                    new AABB(BlockPos.containing(severHome)).inflate(40)).size();
            int falling = pit.getEntitiesOfClass(FallingBlockEntity.class,
                    new AABB(BlockPos.containing(severHome)).inflate(40)).size();
            log("vortex: t=" + t + " displays=" + displays + " fallingBlocks=" + falling);
        }
        // Tick 120 ends the run and halts the server.
        if (t == 120) { log("vortex done"); vortexTest = false; server.halt(false); }
    }

    /**
     * Ids from the sever commands, in the order given with duplicates dropped. When empty, the
     * roster is every id MacabreLimbs.ids() returns.
     */
    private static final Set<String> SEVER_ONLY = new LinkedHashSet<>();
    /**
     * Fixed at set-up as a copy of SEVER_ONLY, or of MacabreLimbs.ids() when that set is empty.
     */
    private static List<String> severRoster;
    /**
     * severTick counts within the current mob's cycle and is reset to 0 for each mob. severIndex
     * is the roster position, and severCut is the number of cuts or hits made on this mob so far.
     */
    private static int severTick = -1, severIndex, severCut;
    /**
     * Ticks of the opening sway pass; -1 once the pass is over.
     */
    private static int sweepTick = -1;
    /**
     * The mob currently being cut, replaced when the next roster entry spawns.
     */
    private static LivingEntity severMob;
    /**
     * Origin of the arena tests, at the pit surface over block 0,0; marrowTest sets it in the
     * overworld instead.
     */
    private static Vec3 severHome;

    /** Stone floor with clear headroom, a step on one corner, a planted grass wing, hanging vines and sugar cane. */
    private static void arena(ServerLevel pit, int y) {
        // Clears a 47 by 29 area, 17 blocks tall, above a stone floor at y - 1. A one-block stone
        // step is left at floor level wherever x >= 9 and z >= 1.
        for (int x = -20; x <= 26; x++)
            for (int z = -14; z <= 14; z++)
                for (int dy = -1; dy <= 16; dy++) {
                    BlockPos at = new BlockPos(x, y + dy, z);
                    boolean step = dy == 0 && x >= 9 && z >= 1;
                    pit.setBlock(at, dy != -1 && !step ? Blocks.AIR.defaultBlockState() : Blocks.STONE.defaultBlockState(), 2);
                }
        // The fixed seed 7 means every rebuild plants the same pattern and the same vine lengths.
        Random rnd = new Random(7L);
        // The grass wing covers x -6 to 26 and z -14 to -2; nextInt(10) < 7 plants on about 7 in
        // 10 columns.
        for (int x = -6; x <= 26; x++)
            for (int z = -14; z <= -2; z++) {
                pit.setBlock(new BlockPos(x, y - 1, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
                if (rnd.nextInt(10) < 7) plant(pit, new BlockPos(x, y, z), rnd);
            }
        // A 6 by 4 stone slab sits 6 blocks above the floor. Under each of its blocks hangs a
        // weeping-vine strand 2 to 5 blocks long, with the tip block at the bottom.
        for (int x = 4; x <= 9; x++)
            for (int z = -9; z <= -6; z++) {
                pit.setBlock(new BlockPos(x, y + 6, z), Blocks.STONE.defaultBlockState(), 2);
                int len = 2 + rnd.nextInt(4);
                for (int k = 1; k <= len; k++)
                    pit.setBlock(new BlockPos(x, y + 6 - k, z),
                            (k == len ? Blocks.WEEPING_VINES : Blocks.WEEPING_VINES_PLANT).defaultBlockState(), 2);
            }
        // The cane is placed after the wing, so it overwrites any plant at that spot and stands on
        // the wing's grass.
        for (int k = 0; k < 3; k++) pit.setBlock(new BlockPos(2, y + k, -3), Blocks.SUGAR_CANE.defaultBlockState(), 2);
    }

    /** One random plant: grass, tall grass, fern, poppy, or one of the mod's ground plants. */
    private static void plant(ServerLevel level, BlockPos at, Random rnd) {
        // Cases 0 and 1 both give short grass, so it is twice as likely as each other choice. Tall
        // grass places both halves, with the upper one above. The default case picks one of two
        // mod blocks by name and falls back to short grass if that name is not registered.
        switch (rnd.nextInt(6)) {
            case 0, 1 -> level.setBlock(at, Blocks.SHORT_GRASS.defaultBlockState(), 2);
            case 2 -> {
                level.setBlock(at, Blocks.TALL_GRASS.defaultBlockState(), 2);
                level.setBlock(at.above(),
                        Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), 2);
            }
            case 3 -> level.setBlock(at, Blocks.FERN.defaultBlockState(), 2);
            case 4 -> level.setBlock(at, Blocks.POPPY.defaultBlockState(), 2);
            default -> {
                Optional<Block> macabre = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("macabre",
                        rnd.nextBoolean() ? "molten_grass" : "wasted_strains"));
                level.setBlock(at, macabre.orElse(Blocks.SHORT_GRASS).defaultBlockState(), 2);
            }
        }
    }

    // Sway pass through the planted wing first, then each roster mob in turn: cut limbs (or land
    // real hits), kill it and capture the falling body at rest.
    private static void severTest(MinecraftServer server) {
        // Set-up waits for 100 player ticks, fixes the roster, builds the arena at the pit surface
        // and starts the sway pass; no mob is handled until that pass ends.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.getLevel(PIT);
        if (severTick < 0) {
            if (p.tickCount < 100) return;
            severRoster = new ArrayList<>(SEVER_ONLY.isEmpty() ? MacabreLimbs.ids() : SEVER_ONLY);
            pit.getChunk(0, 0);
            int y = pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
            arena(pit, y);
            severHome = new Vec3(0.5, y, 0.5);
            p.setGameMode(GameType.CREATIVE);
            sweepTick = 0;
            severTick = 0;
            return;
        }
        // Sway pass: for 80 ticks the player walks east through the grass wing along z -7.5 at 0.2
        // blocks per tick, from x -3.5 to 12.5. At tick 86 the player is lifted 3 blocks and
        // devBlast is set at x 6.5 on the floor, 9 blocks east of it.
        if (sweepTick >= 0) {
            if (sweepTick <= 80)
                p.teleportTo(pit, -3.5 + sweepTick * 0.2, severHome.y, -7.5, Set.of(), -90f, 30f, true);
            if (sweepTick == 44) MacabreSever.devShot = "sway_1walk";
            if (sweepTick == 50) log("severtest: sway walk | " + stats());
            if (sweepTick == 86) {
                p.teleportTo(pit, -2.5, severHome.y + 3, -7.5, Set.of(), -90f, 32f, true);
                MacabreSever.devBlast = new Vec3(6.5, severHome.y, -7.5);
            }
            if (sweepTick == 89) MacabreSever.devShot = "sway_2blast";
            if (sweepTick == 92) log("severtest: sway blast | " + stats());
            if (sweepTick == 160) log("severtest: sway settled | " + stats());
            // The pass runs ticks 0 to 160; setting -1 afterwards hands over to the mob cycle on
            // the next call.
            if (++sweepTick > 160) sweepTick = -1;
            return;
        }
        if (severTick % 40 == 0) p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        // Once every roster id has been handled, the run logs done, clears its flag and halts.
        if (severIndex >= severRoster.size()) { log("severtest done"); severTest = false; server.halt(false); return; }
        String id = severRoster.get(severIndex);
        // Tick 0 of each mob: the arena is rebuilt and every non-player entity within 96 blocks is
        // discarded, including the previous body, before the mob is created. An unknown id or one
        // without a limb profile is logged and skipped; severTick stays 0, so the next id starts
        // on the next call.
        if (severTick == 0) {
            arena(pit, (int) severHome.y);
            for (Entity e : pit.getEntities((Entity) null, new AABB(BlockPos.containing(severHome)).inflate(96),
                    o -> !(o instanceof Player)))
                e.discard();
            var type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse("macabre:" + id)).orElse(null);
            Entity made = type == null ? null : type.create(pit, EntitySpawnReason.MOB_SUMMONED);
            if (!(made instanceof LivingEntity mob) || MacabreLimbs.of(mob) == null) {
                log("severtest: " + id + " could not spawn");
                severIndex++;
                return;
            }
            // The mob is placed 8 blocks east of the origin at yaw 90, facing west toward the
            // camera, with AI off for Mob types.
            mob.snapTo(severHome.x + 8, severHome.y, severHome.z, 90f, 0f);
            mob.setYHeadRot(90f);
            mob.yBodyRot = 90f;
            if (mob instanceof Mob mb) mb.setNoAi(true);
            pit.addFreshEntity(mob);
            severMob = mob;
            severCut = 0;
            MacabreSever.devClear = true;
            MacabreSever.devGhost = true;
            // Frame the mob from slightly off its side, backing off further for larger bodies.
            double size = Math.max(mob.getBbWidth(), mob.getBbHeight());
            // Distance grows by 2.4 blocks per block of the larger bounding size and is capped at
            // 13. For example, a 0.6 by 1.95 body gives size 1.95, dist 3 + 4.68 = 7.68, and the
            // camera sits 1.365 + 0.8 = 2.165 blocks up.
            double dist = Math.min(13, 3 + size * 2.4);
            double up = mob.getBbHeight() * 0.7 + 0.8;
            // The pitch aims from a point 1.62 above the camera's feet to three quarters of the
            // mob's height. The yaw adds the angle needed for the camera's sideways offset of 0.35
            // times the size.
            float pitch = (float) Math.toDegrees(Math.atan2(up + 1.62 - mob.getBbHeight() * 0.75, dist));
            p.teleportTo(pit, severHome.x + 8 - dist, severHome.y + up, severHome.z - size * 0.35, Set.of(),
                    -90f + (float) Math.toDegrees(Math.atan2(size * 0.35, dist)), pitch, true);
        }
        // Looked up again on every tick. Legs are the limbs with role LEG, and the full limb count
        // feeds the cut plan below.
        MacabreLimbs.Profile profile = MacabreLimbs.of(severMob);
        List<MacabreLimbs.Limb> legs = profile.limbs().stream().filter(l -> l.role() == MacabreLimbs.Role.LEG).toList();
        int limbs = profile.limbs().size();
        // severhits: 16 hits; severcrawl: every leg; severtest: every other limb. One every 5 ticks from tick 40.
        int cuts = severHits ? 16 : severCrawl ? legs.size() : (limbs + 1) / 2;
        int cutEnd = 40 + cuts * 5;
        // One tick before the hits start, each limb's table pivot is logged next to the client's
        // live position for that limb, converted to model space. That position is null when there
        // is no live data or no entry for the limb's index.
        if (severHits && severTick == 39) {
            double[][] live = MacabreSeverClient.live(severMob);
            for (MacabreLimbs.Limb limb : profile.limbs()) {
                double[] l = live != null && limb.index() < live.length ? live[limb.index()] : null;
                Vec3 m = l == null ? null : SeverGeometry.toModel(severMob, new Vec3(l[0], l[1], l[2]));
                log("severhits: " + id + " " + limb.bone() + " table pivot=" + limb.pivot() + " live->model=" + m
                        + " bbox=" + severMob.getBoundingBox() + " scale=" + severMob.getScale()
                        + " yBody=" + severMob.yBodyRot);
            }
        }
        if (severTick == 38) MacabreSever.devShot = "sever_" + id + "_1intact";
        // Hit mode: every 5 ticks the player looks at a random point inside the mob's box and
        // hurts it for 8 as a player attack. Health is refilled and the invulnerable time cleared
        // first, so the mob is back at full health before each of the 16 hits.
        if (severHits && severTick >= 40 && severTick < cutEnd && (severTick - 40) % 5 == 0 && severMob.isAlive()) {
            severCut++;
            AABB bb = severMob.getBoundingBox();
            Vec3 aim = new Vec3(bb.minX + pit.getRandom().nextDouble() * bb.getXsize(),
                    bb.minY + pit.getRandom().nextDouble() * bb.getYsize(),
                    bb.minZ + pit.getRandom().nextDouble() * bb.getZsize());
            p.lookAt(EntityAnchorArgument.Anchor.EYES, aim);
            severMob.setHealth(severMob.getMaxHealth());
            severMob.setInvulnerableTime(0);
            severMob.hurtOrSimulate(p.damageSources().playerAttack(p), 8f);
        } else if (severTick >= 40 && severTick < cutEnd && (severTick - 40) % 5 == 0 && severMob.isAlive()) {
            MacabreLimbs.Limb limb = severCrawl ? legs.get(severCut) : profile.limb(severCut * 2);
            severCut++;
            Vec3 push = severMob.position().subtract(p.position()).normalize().scale(0.25).add(0, 0.2, 0);
            MacabreSever.detach(pit, severMob, profile, limb, push);
        }
        if (severTick == 41) MacabreSever.devGhost = false;
        if (severTick == 41) MacabreSever.devShot = "sever_" + id + "_1bcut";
        // After the last cut the timeline is: label at cutEnd + 6, report at +10, kill at +14,
        // labels at +15 and +20, stats at +34, rest label and stats at +96, and the next mob at
        // +100.
        if (severTick == cutEnd + 15) MacabreSever.devShot = "sever_" + id + "_3adeath";
        if (severTick == cutEnd + 6) MacabreSever.devShot = "sever_" + id + "_2severed";
        if (severTick == cutEnd + 10)
            log("severtest: " + id + " limbs=" + limbs + " legs=" + legs.size() + " cut=" + severCut + " mask="
                    + Integer.toBinaryString(MacabreSever.severed(severMob)) + " crawlDrop="
                    + MacabreSeverClient.crawlDrop(severMob) + " | " + stats());
        // Crawl mode adds a label 3 ticks after the first cut.
        if (severCrawl && severTick == 43) MacabreSever.devShot = "sever_" + id + "_1cbleed";
        if (severTick == cutEnd + 14) severMob.kill((ServerLevel) severMob.level());
        if (severTick == cutEnd + 20) MacabreSever.devShot = "sever_" + id + "_3falling";
        if (severTick == cutEnd + 34) log("severtest: " + id + " falling | " + stats());
        if (severTick == cutEnd + 96) {
            MacabreSever.devShot = "sever_" + id + "_4rest";
            log("severtest: " + id + " rest | " + stats());
        }
        // Resetting severTick to 0 and advancing severIndex makes the next call start the next
        // roster mob.
        if (severTick == cutEnd + 100) {
            severTick = 0;
            severIndex++;
            return;
        }
        severTick++;
    }

    /**
     * A runtime exception from devStats becomes part of the returned text, so the caller's log
     * line is still written.
     */
    private static String stats() {
        try {
            return MacabreSever.devStats.get();
        } catch (RuntimeException e) {
            return "(stats busy: " + e + ")";
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (bossfight) bossfight(event.getServer());
        if (severTest) severTest(event.getServer());
        if (vortexTest) vortexTest(event.getServer());
        if (chainTest) chainTest(event.getServer());
        if (marrowTest) marrowTest(event.getServer());
        if (ProphetDevTest.on) ProphetDevTest.tick(event.getServer());
        if (DgDevTest.on) DgDevTest.tick(event.getServer());
        if (MobMovesDevTest.on) MobMovesDevTest.tick(event.getServer());
        if (GearDevTest.on) GearDevTest.tick(event.getServer());
        if (NewMobsDevTest.on) NewMobsDevTest.tick(event.getServer());
        if (TurboDevTest.on) TurboDevTest.tick(event.getServer());
        if (BossKillDevTest.on) BossKillDevTest.tick(event.getServer());
        if (TailDevTest.on) TailDevTest.tick(event.getServer());
        if (KusozuMovesTest.on) KusozuMovesTest.tick(event.getServer());
        if (smoke) smoke(event.getServer());
    }

    // Runs every ambient event through the dev command in turn, capturing a frame of each.
    private static void smoke(MinecraftServer server) {
        // On the first call the player is put in creative at y 200 over the pit origin. Each
        // 260-tick slot starts one ambient event at slot tick 40. When the index passes the last
        // event, the run logs done and halts the server at the start of the next slot.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        ServerPlayer p = players.get(0);
        ServerLevel pit = server.getLevel(PIT);
        if (smokeTick < 0) {
            p.setGameMode(GameType.CREATIVE);
            p.teleportTo(pit, 0.5, 200, 0.5, Set.of(), 0f, 0f, true);
            smokeTick = 0;
            return;
        }
        smokeTick++;
        // The label at slot tick 210 names the event started 170 ticks earlier, which is still
        // held in smokeName.
        if (smokeTick % 260 == 210 && smokeName != null) MacabreSever.devShot = "amb_" + smokeName;
        if (smokeTick % 260 != 40) return;
        var events = MacabreAmbientEvents.Event.values();
        if (smokeIndex >= events.length) { log("smoke done"); smoke = false; server.halt(false); return; }
        String name = events[smokeIndex++].name().toLowerCase(Locale.ROOT);
        smokeName = name;
        log("smoke: " + name);
        // The macabredev ambience command runs as the player with owner permission, using the enum
        // name in lower case.
        server.getCommands().performPrefixedCommand(
                p.createCommandSourceStack().withPermission(LevelBasedPermissionSet.OWNER),
                "macabredev ambience " + name);
    }
    private static boolean smoke;

    /**
     * Per-biome tallies for biomes. contMin and contMax start at 9 and -9, so the first sample
     * within that range replaces both.
     */
    private static final class Stat {
        int count; int underwater;
        final List<Integer> heights = new ArrayList<>();
        double contMin = 9, contMax = -9, contSum;
    }

    /** Builds a creative tab's contents and logs every item it displays. */
    private static void tabs(MinecraftServer server, String tab) {
        var t = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(
                Identifier.fromNamespaceAndPath("macabre", tab));
        t.buildContents(new CreativeModeTab.ItemDisplayParameters(
                server.getWorldData().enabledFeatures(), true, server.registryAccess()));
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : t.getDisplayItems())
            sb.append(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).append(' ');
        log("tab " + tab + ": " + sb);
    }

    /**
     * Samples a grid of columns and logs, per biome, its share of samples, the ocean-floor height
     * distribution, how much lies below sea level and its continentalness range, plus a cumulative
     * continentalness histogram over all samples.
     */
    private static void biomes(ServerLevel level, int radius, int step) {
        // The generator, random state and climate sampler are fetched once and reused for every
        // column of the grid.
        var generator = level.getChunkSource().getGenerator();
        var random = level.getChunkSource().randomState();
        var sampler = random.createClimateSampler(SamplerContext.EMPTY_UNCACHED);
        int sea = level.getSeaLevel();
        Map<String, Stat> stats = new TreeMap<>();
        int[] contHist = new int[24];   // continentalness histogram, 0.10 buckets over -1.2..1.2
        int total = 0;
        // The grid runs from -radius to radius in step increments on both axes. Each column's
        // ocean-floor height comes from the generator's base height, without loading chunks.
        for (int x = -radius; x <= radius; x += step) {
            for (int z = -radius; z <= radius; z += step) {
                int h = generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, random);
                // Resolve the biome at the ground height, or at sea level where the ground is lower.
                var biome = generator.getBiomeSource()
                        .createResolver(sampler)
                        .getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(Math.max(h, sea)), QuartPos.fromBlock(z));
                String name = biome.unwrapKey().map(k -> k.identifier().getPath()).orElse("?");
                Stat s = stats.computeIfAbsent(name, k -> new Stat());
                // Continentalness is sampled at quart y 0 and unquantized back to the float scale,
                // while the biome above uses the raised height.
                double c = Climate.unquantizeCoord(
                        sampler.sample(QuartPos.fromBlock(x), 0, QuartPos.fromBlock(z)).continentalness());
                s.count++; s.heights.add(h);
                // Underwater means ground at least two blocks below sea level; with sea level 63,
                // h 61 counts and h 62 does not.
                if (h < sea - 1) s.underwater++;
                s.contMin = Math.min(s.contMin, c);
                s.contMax = Math.max(s.contMax, c);
                s.contSum += c;
                // The bucket index is floor((c + 1.2) / 0.1), clamped to 0..23. For example, c =
                // -0.35 gives floor(8.5) = 8, the bucket from -0.4 to -0.3.
                contHist[Math.max(0, Math.min(23, (int) Math.floor((c + 1.2) / 0.1)))]++;
                total++;
            }
        }
        StringBuilder hist = new StringBuilder("  continentalness cumulative:");
        int run = 0;
        // Each entry is the running share of samples below that bucket's upper edge. Math.max(1,
        // total) avoids dividing by zero when the grid is empty.
        for (int i = 0; i < contHist.length; i++) {
            run += contHist[i];
            hist.append(String.format(" <%.1f:%.1f%%", -1.2 + (i + 1) * 0.1, 100.0 * run / Math.max(1, total)));
        }
        log("biome census r=" + radius + " step=" + step + " samples=" + total
                + " (height = ocean-floor surface; sea level " + sea + ")");
        log(hist.toString());
        // The TreeMap keeps biomes in alphabetical order. Percentiles are picked by index after
        // sorting: with n = 25, p10, median and p90 are entries 2, 12 and 22.
        for (var e : stats.entrySet()) {
            Stat s = e.getValue();
            s.heights.sort(Integer::compare);
            int n = s.heights.size();
            log(String.format("  %-18s %6.2f%%  floor p10/med/p90 %4d/%4d/%4d  underwater %5.1f%%  cont %.2f..%.2f avg %.2f",
                    e.getKey(), 100.0 * s.count / total,
                    s.heights.get(n / 10), s.heights.get(n / 2), s.heights.get(n * 9 / 10),
                    100.0 * s.underwater / s.count, s.contMin, s.contMax, s.contSum / s.count));
        }
    }

    /**
     * Rebuilds climate parameter lists from the json tables in devcheck_tables and, over a grid of
     * samples, logs each table's biome shares, how often its sea biome lands on land and how often a
     * deep floor gets a non-sea biome.
     */
    private static void climate(ServerLevel level, int radius, int step) throws Exception {
        // The directory is relative to the working directory. Files are taken in sorted name
        // order, so table index ti matches files.get(ti) in the report.
        Path dir = Path.of("devcheck_tables");
        if (!Files.isDirectory(dir)) { log("no devcheck_tables directory"); return; }
        List<Path> files;
        try (Stream<Path> st = Files.list(dir)) { files = st.filter(p -> p.toString().endsWith(".json")).sorted().toList(); }
        List<Climate.ParameterList<String>> tables = new ArrayList<>();
        String[] keys = {"temperature", "humidity", "continentalness", "erosion", "depth", "weirdness"};
        for (Path f : files) {
            // Each file is an array of entries. Each entry has a parameters object with the six
            // named axes, each either a [min, max] pair or a single number, plus an offset. It
            // also names a biome id, whose macabre: prefix is stripped.
            JsonArray arr = JsonParser.parseString(Files.readString(f)).getAsJsonArray();
            List<Pair<Climate.ParameterPoint, String>> t = new ArrayList<>();
            for (JsonElement el : arr) {
                JsonObject o = el.getAsJsonObject();
                JsonObject p = o.getAsJsonObject("parameters");
                Climate.Parameter[] ps = new Climate.Parameter[6];
                for (int i = 0; i < 6; i++) {
                    var v = p.get(keys[i]);
                    ps[i] = v.isJsonArray()
                            ? Climate.Parameter.span(v.getAsJsonArray().get(0).getAsFloat(), v.getAsJsonArray().get(1).getAsFloat())
                            : Climate.Parameter.point(v.getAsFloat());
                }
                t.add(Pair.of(Climate.parameters(ps[0], ps[1], ps[2], ps[3], ps[4], ps[5], p.get("offset").getAsFloat()),
                        o.get("biome").getAsString().replace("macabre:", "")));
            }
            // A malformed file throws out of climate, and the caller logs the line as failed, so
            // no table is reported.
            tables.add(new Climate.ParameterList<>(t));
        }
        var gen = level.getChunkSource().getGenerator();
        var rs = level.getChunkSource().randomState();
        var sampler = rs.createClimateSampler(SamplerContext.EMPTY_UNCACHED);
        int sea = level.getSeaLevel();
        List<Map<String, Integer>> counts = new ArrayList<>();
        int[] seaOnLand = new int[tables.size()], deepNotSea = new int[tables.size()];
        for (int i = 0; i < tables.size(); i++) counts.add(new TreeMap<>());
        int total = 0;
        for (int x = -radius; x <= radius; x += step) {
            for (int z = -radius; z <= radius; z += step) {
                int h = gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, rs);
                // Climate is sampled at ground height or sea level, whichever is higher, the same
                // height biomes uses for its biome lookup.
                var tp = sampler.sample(QuartPos.fromBlock(x),
                        QuartPos.fromBlock(Math.max(h, sea)),
                        QuartPos.fromBlock(z));
                total++;
                for (int ti = 0; ti < tables.size(); ti++) {
                    // Each table's findValue returns the biome name of its best-matching entry for
                    // this sample's point.
                    String best = tables.get(ti).findValue(tp);
                    counts.get(ti).merge(best, 1, Integer::sum);
                    // sea-on-land counts bloody_sea picked where the floor is no more than one
                    // block below sea level. deep-not-sea counts any other biome picked where the
                    // floor is below y 30. Both are shares of all samples, not of one biome's
                    // samples.
                    if (best.equals("bloody_sea") && h >= sea - 1) seaOnLand[ti]++;
                    if (!best.equals("bloody_sea") && h < 30) deepNotSea[ti]++;
                }
            }
        }
        for (int ti = 0; ti < tables.size(); ti++) {
            StringBuilder sb = new StringBuilder(files.get(ti).getFileName().toString()).append(" |");
            for (var e : counts.get(ti).entrySet())
                sb.append(String.format(" %s %.2f", e.getKey(), 100.0 * e.getValue() / total));
            sb.append(String.format(" | sea-on-land %.2f%% deep-not-sea %.2f%%",
                    100.0 * seaOnLand[ti] / total, 100.0 * deepNotSea[ti] / total));
            log(sb.toString());
        }
    }

    /**
     * Finds the nearest instance of a Macabre biome, samples surface blocks around it and, for each
     * entry of its natural spawn list, reports placement and spawn-rule results at day and at night.
     */
    private static void spawns(ServerLevel level, String biomeName) {
        var biomeKey = ResourceKey.create(
                Registries.BIOME,
                Identifier.fromNamespaceAndPath("macabre", biomeName));
        var result = level.findClosestBiome3d(b -> b.is(biomeKey),
                BlockPos.ZERO, 6400, 32, 64);
        if (result == null) { log(biomeName + " not found within 6400"); return; }
        var centre = result.getFirst();
        // Sample 12 random columns in each chunk of a 7x7-chunk square around the found position.
        List<BlockPos> ground = new ArrayList<>();
        Map<String, Integer> floors = new HashMap<>();
        for (int cx = -3; cx <= 3; cx++)
            for (int cz = -3; cz <= 3; cz++) {
                int bx = (centre.getX() >> 4) + cx, bz = (centre.getZ() >> 4) + cz;
                level.getChunk(bx, bz);
                for (int i = 0; i < 12; i++) {
                // Twelve random columns per chunk across 49 chunks gives at most 588 samples. Only
                // columns whose top block lies in the biome are kept, and the block under each
                // kept top is tallied.
                int x = (bx << 4) + level.getRandom().nextInt(16);
                int z = (bz << 4) + level.getRandom().nextInt(16);
                var top = level.getHeightmapPos(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        new BlockPos(x, 0, z));
                if (level.getBiome(top).is(biomeKey)) {
                    ground.add(top);
                    var below = level.getBlockState(top.below());
                    String name = BuiltInRegistries.BLOCK.getKey(below.getBlock()).getPath();
                    floors.merge(name, 1, Integer::sum);
                }
                }
            }
        log("spawn census in " + biomeName + " near " + centre + ": " + ground.size()
                + " surface samples; ground blocks " + floors);
        // The biome's natural spawn settings with its environment-attribute modifiers applied.
        var biomeHolder = level.getBiome(centre);
        var effective = biomeHolder.value().getModifiedEnvironmentAttributes()
                .applyModifier(EnvironmentAttributes.NATURAL_MOB_SPAWNS,
                        MobSpawnSettings.EMPTY);
        // Spawn rules are checked at noon and at midnight; the clock is restored afterwards.
        var serverTime = level.getServer().overworld();
        // The overworld clock is saved because the loop below sets it twice for every sample.
        final long savedTime = serverTime.getOverworldClockTime();
        for (MobCategory cat : MobCategory.values()) {
            for (var entry : effective.getMobsToSpawn(cat).unwrap()) {
                var data = entry.value();
                int pos = 0, day = 0, night = 0;
                // For each spawn entry and sample, placement is checked once, then the spawn rules
                // at time 6000 and again at 18000. Sky brightness is refreshed after each clock
                // change.
                for (var p : ground) {
                    if (SpawnPlacements.isSpawnPositionOk(data.type(), level, p)) pos++;
                    MacabreClock.setOverworldTime(serverTime, 6000L);
                    level.updateSkyBrightness();
                    if (rules(data.type(), level, p)) day++;
                    MacabreClock.setOverworldTime(serverTime, 18000L);
                    level.updateSkyBrightness();
                    if (rules(data.type(), level, p)) night++;
                }
                log(String.format(
                        "  %-10s %-22s w%-3d typeCat=%-14s placementOK %3d/%d  rules day %3d  night %3d",
                        cat.getName(), BuiltInRegistries.ENTITY_TYPE.getKey(data.type()).getPath(),
                        entry.weight(), data.type().getCategory().getName(), pos, ground.size(), day, night));
            }
        }
        // The saved clock and matching sky brightness are restored after every category has been
        // checked.
        MacabreClock.setOverworldTime(serverTime, savedTime);
        level.updateSkyBrightness();
    }

    /**
     * The random is seeded from pos.asLong(), so repeated checks at the same position see the same
     * random sequence.
     */
    private static <T extends Entity> boolean rules(
            EntityType<T> t, ServerLevel level, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(t, level,
                EntitySpawnReason.NATURAL, pos,
                RandomSource.create(pos.asLong()));
    }

    /**
     * All output goes through the macabre logger at info level, prefixed with [devcheck].
     */
    private static void log(String s) {
        LoggerFactory.getLogger("macabre").info("[devcheck] {}", s);
    }
}
