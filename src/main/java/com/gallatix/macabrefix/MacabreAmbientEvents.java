package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.MacabreAmbientClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Rare ambient events in the Macabre dimensions: one daily roll (20%) while
 * players are present, then the event runs for a while, applied where its
 * biome rules allow. Clients learn the running event through {@link AmbientMsg}.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAmbientEvents {

    /**
     * One roll per day, about once every 5 days on average while players are present.
     */
    private static final float DAILY_CHANCE = 0.20F;
    /**
     * Lengths are in ticks: 3600 ticks is 3 minutes at 20 ticks per second.
     */
    private static final int MIN_LENGTH = 3600;  // 3 min
    /**
     * Exclusive upper bound: the rolled length is 3600 to 9599 ticks.
     */
    private static final int MAX_LENGTH = 9600;  // up to 8 min

    /** Order is the wire format (ordinals are sent in packets). */
    public enum Event {
        /**
         * Ordinals are sent to clients, so add new events only at the end. Reordering changes what
         * clients show.
         */
        SANDSTORM(Set.of("lifeless_pits", "deathless_valley"), false),
        ACID_RAIN(Set.of("tumor_peaks", "mountain_maw"), false),
        DUST_DEVILS(Set.of("lifeless_pits", "deathless_valley"), false),
        SEA_SMOKE(Set.of("mortem_swamp", "mortem_marsh"), false),
        DYNAMIC_FOG(null, false),
        SUNSHOWER(null, false),
        BIOLUM_MIST(Set.of("gloom_forest"), true),
        RADIATION_FOG(Set.of("tumor_peaks", "mountain_maw"), true),
        MIRAGE(Set.of("lifeless_pits", "deathless_valley"), false),
        GOD_RAYS(Set.of("rotting_field", "cracked_cliffs", "gloom_forest"), false),
        LOW_CLOUDS(null, false);

        /** Biome paths (macabre namespace); null = anywhere. */
        public final Set<String> biomes;
        public final boolean nightOnly;

        Event(Set<String> biomes, boolean nightOnly) {
            this.biomes = biomes;
            this.nightOnly = nightOnly;
        }

        /**
         * A null biome set matches every biome path.
         */
        public boolean appliesTo(String biomePath) {
            return biomes == null || biomes.contains(biomePath);
        }
    }

    /**
     * until is the game time, in ticks, at which the event ends.
     */
    private record Running(Event event, long until) {}

    /**
     * At most one running event per dimension. begin replaces any earlier one.
     */
    private static final Map<ResourceKey<Level>, Running> ACTIVE = new HashMap<>();
    /** Last day each dimension rolled for (dimensions without players skip days). */
    private static final Map<ResourceKey<Level>, Long> ROLLED = new HashMap<>();

    private MacabreAmbientEvents() {}

    public static void registerPayloads(PayloadRegistrar registrar) {
        registrar.playToClient(AmbientMsg.TYPE, AmbientMsg.CODEC, MacabreAmbientEvents::handle);
    }

    /** Only Macabre dimensions get ambient events. */
    private static boolean eligibleWorld(ServerLevel level) {
        return MacabreDimension.isMacabre(level.dimension());
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Runs every 40 ticks, and only while the level has players. Expiry is therefore noticed
        // up to 39 ticks late, or only when players return.
        if (level.players().isEmpty() || level.getGameTime() % 40L != 0L) return;

        if (!eligibleWorld(level)) {
            // a running event here (e.g. leftover state) winds down
            stop(level);
            return;
        }

        Running running = ACTIVE.get(level.dimension());
        // An expiring event takes the whole check, so no roll happens on the same tick.
        if (running != null && level.getGameTime() >= running.until()) {
            stop(level);
            return;
        }

        // Day number from the overworld clock, e.g. 50000 / 24000 = day 2.
        long day = level.getOverworldClockTime() / 24000L;
        // -1 marks a dimension that has never rolled.
        if (ROLLED.getOrDefault(level.dimension(), -1L) == day) return;
        // The day is recorded before the chance is rolled, so a failed roll is not retried later
        // that day.
        ROLLED.put(level.dimension(), day);

        // Every rolled day spends a chance (~ once per 5 days on average);
        // a day that starts during a running event rolls nothing.
        if (running != null || level.getRandom().nextFloat() >= DAILY_CHANCE) return;

        List<Event> pool = new ArrayList<>();
        // Night is judged at roll time. Night-only events join the pool only then.
        boolean night = isNight(level);
        for (Event e : Event.values()) {
            // Acid Rain is left out of the daily roll
            if (e == Event.ACID_RAIN) continue;
            if (e.nightOnly && !night) continue;
            pool.add(e);
        }
        // nextInt(0) would throw, so an empty pool rolls nothing.
        if (pool.isEmpty()) return;
        // Length is 3600 + nextInt(6000), e.g. 3600 + 2400 = 6000 ticks.
        begin(level, pool.get(level.getRandom().nextInt(pool.size())),
                MIN_LENGTH + level.getRandom().nextInt(MAX_LENGTH - MIN_LENGTH));
    }

    private static boolean isNight(ServerLevel level) {
        // Time of day from 13000 inclusive to 23000 exclusive counts as night, e.g. 37000 % 24000
        // = 13000 is night.
        long t = level.getOverworldClockTime() % 24000L;
        return t >= 13000L && t < 23000L;
    }

    private static void begin(ServerLevel level, Event event, int length) {
        ACTIVE.put(level.dimension(), new Running(event, level.getGameTime() + length));
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, new AmbientMsg(event.ordinal()));
        }
    }

    static void stop(ServerLevel level) {
        // Clients are told -1 (no event) only when something was actually running.
        if (ACTIVE.remove(level.dimension()) == null) return;
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, new AmbientMsg(-1));
        }
    }

    /**
     * Login and dimension change resend the state. -1 means no event, or the level is not a server
     * level.
     */
    private static void sync(ServerPlayer player) {
        Running running = player.level() instanceof ServerLevel level
                ? ACTIVE.get(level.dimension()) : null;
        PacketDistributor.sendToPlayer(player,
                new AmbientMsg(running == null ? -1 : running.event().ordinal()));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    /** Per-world state does not carry over to the next world loaded in the same session. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE.clear();
        ROLLED.clear();
    }

    // ---- server API for behaviors ----

    public static boolean running(ServerLevel level, Event event) {
        Running r = ACTIVE.get(level.dimension());
        return r != null && r.event() == event;
    }

    /** Whether the running event applies at this position (its biome rules). */
    public static boolean appliesAt(ServerLevel level, Event event, BlockPos pos) {
        // False when this event isn't the running one, the biome has no key, or it lies outside
        // the macabre namespace.
        if (!running(level, event)) return false;
        var key = level.getBiome(pos).unwrapKey().orElse(null);
        Identifier biome = key == null ? null : key.identifier();
        return biome != null && biome.getNamespace().equals("macabre")
                && event.appliesTo(biome.getPath());
    }

    // ---- /macabredev ambience ----

    /**
     * Test stage for an event: if it needs a biome, teleports the player to
     * the nearest matching one (height 200 with slow falling when no surface
     * is found), sets the time of day and weather the event needs, then
     * starts it for 3600 ticks. Acid Rain only sets rain.
     */
    static int stage(CommandSourceStack source, Event e) {
        ServerLevel level = source.getLevel();
        StringBuilder did = new StringBuilder();

        if (e.biomes != null && source.getEntity() instanceof ServerPlayer player) {
            BlockPos found = locate(level, player.blockPosition(), e);
            if (found == null) {
                did.append(" \u00a7cno matching biome within 3200 blocks - stand in one yourself;");
            } else {
                // the search ran on the noise; load the real chunk
                // so the surface height is known
                level.getChunk(found.getX() >> 4, found.getZ() >> 4);
                int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        found.getX(), found.getZ());
                // A height at or below minY + 1 means no ground was found. The player is then
                // dropped from 200 with slow falling.
                int y = surface > level.getMinY() + 1 ? surface : 200;
                player.teleportTo(level, found.getX() + 0.5, y, found.getZ() + 0.5,
                        Set.of(), player.getYRot(), player.getXRot(), true);
                if (y == 200) {
                    // 600 ticks (30 s) of hidden slow falling to survive the drop.
                    player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                            600, 0, false, false));
                }
                did.append(" teleported to ").append(biomeName(level, player.blockPosition()))
                        .append(';');
            }
        }

        ServerLevel clock = level.getServer().overworld();
        long time = clock.getOverworldClockTime() % 24000L;
        // Jumps to 16000 within the current day, e.g. clock 29000 with time 5000 gives 40000. From
        // 23000 on, the clock moves backwards.
        if (e.nightOnly && (time < 13000L || time >= 23000L)) {
            MacabreClock.setOverworldTime(level,
                    level.getOverworldClockTime() - time + 16000L);
            did.append(" set night;");
        } else if ((e == Event.GOD_RAYS || e == Event.SUNSHOWER || e == Event.MIRAGE)
                && time >= 13000L && time < 23000L) {
            // sun events at night: force midday + clear sky
            MacabreClock.setOverworldTime(level,
                    level.getOverworldClockTime() - time + 6000L);
            // 3600 ticks of clear weather, no rain, no thunder.
            level.getServer().setWeatherParameters(3600, 0, false, false);
            did.append(" set midday;");
        }
        if (e == Event.ACID_RAIN) {
            // acid rain: start raining
            clock.getServer().setWeatherParameters(0, 3600, true, false);
            did.append(" set raining;");
        } else if (e == Event.SUNSHOWER || e == Event.GOD_RAYS) {
            // sun events need a clear sky
            clock.getServer().setWeatherParameters(3600, 0, false, false);
            did.append(" set clear;");
        }
        // Acid Rain is never put into the running map here, so running() stays false for it.
        if (e != Event.ACID_RAIN) {
            begin(level, e, 3600);
        }

        String summary = did.length() == 0 ? " (no setup needed)" : did.toString();
        source.sendSuccess(() -> Component.literal("§7"
                + e.name().toLowerCase(Locale.ROOT) + " started:" + summary), false);
        // Returns 1 as the command's success count.
        return 1;
    }

    /**
     * Ring search outward on the generator's noise biomes at the generated
     * surface height. null when nothing within 3200 blocks.
     */
    private static BlockPos locate(ServerLevel level, BlockPos from, Event e) {
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState random = level.getChunkSource().randomState();
        BiomeResolver resolver = generator.getBiomeSource().createResolver(
                random.createClimateSampler(SamplerContext.EMPTY_UNCACHED));
        // rings 32 blocks apart, points about 32 blocks apart on each ring
        final int step = 32;
        // 101 rings from r = 0 to 3200. The first match found is the nearest at ring spacing.
        for (int r = 0; r <= 3200; r += step) {
            // A ring gets 2*pi*r/32 points, at least 8. E.g. r = 32 gives 8 points, and r = 3200
            // gives 628.
            int around = r == 0 ? 1 : Math.max(8, (int) (2 * Math.PI * r / step));
            for (int i = 0; i < around; i++) {
                double a = 2 * Math.PI * i / around;
                int x = from.getX() + (int) Math.round(Math.cos(a) * r);
                int z = from.getZ() + (int) Math.round(Math.sin(a) * r);
                // Height comes from the generator, so the chunk need not exist.
                int y = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                        level, random);
                // Biomes are sampled per 4-block cell, so block coordinates are shifted into quart
                // coordinates.
                Holder<Biome> biome = resolver.getNoiseBiome(
                        QuartPos.fromBlock(x),
                        QuartPos.fromBlock(y),
                        QuartPos.fromBlock(z));
                Identifier id = biome.unwrapKey().map(k -> k.identifier()).orElse(null);
                if (id != null && id.getNamespace().equals("macabre")
                        && e.appliesTo(id.getPath())) {
                    return new BlockPos(x, y, z);
                }
            }
        }
        return null;
    }

    private static String biomeName(ServerLevel level, BlockPos pos) {
        return level.getBiome(pos).unwrapKey()
                .map(k -> k.identifier().getPath()).orElse("?");
    }

    private static void handle(AmbientMsg msg, IPayloadContext ctx) {
        // Handlers run off the client's main thread, so the state change is queued onto it.
        ctx.enqueueWork(() -> MacabreAmbientClient.setEvent(msg.event()));
    }

    public record AmbientMsg(int event) implements CustomPacketPayload {
        /**
         * This id must match on both sides for the payload to be recognised.
         */
        public static final Type<AmbientMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "ambient_event"));
        /**
         * VAR_INT carries the -1 "no event" value as well as the ordinals.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AmbientMsg> CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, AmbientMsg::event, AmbientMsg::new);

        @Override
        public Type<AmbientMsg> type() { return TYPE; }
    }
}
