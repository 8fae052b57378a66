package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.MacabreDustDevilsClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Drifting dust devils spawned while the dust devil ambient event runs.
 *
 * Each devil is a ground column with a heading and a speed; after forming it travels in a
 * straight line and expires once its life is over. Living entities inside the ring are pushed
 * around the core and lifted slightly, strongest near the centre.
 *
 * A devil's position is a function of its start values and the game time, so clients are sent
 * the start values once and compute the same path.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDustDevils {
    /**
     * At most this many devils per dimension. Spawning stops at the cap, but existing devils are
     * never trimmed.
     */
    private static final int MAX_ALIVE = 3;
    /** Spawn attempts per spawning pass. */
    private static final int TRIES = 2;
    /**
     * Life in ticks, drawn from 60 to 400 inclusive. It counts from birth, so the first FORM ticks
     * of it are spent standing still.
     */
    private static final int MIN_LIFE = 60;
    private static final int MAX_LIFE = 400;
    /** Ticks a fresh column stays in place before it starts to move. */
    public static final int FORM = 6 * 5;
    /** Diagnostics: every reason a spawn didn't produce a live devil. */
    public static final int[] OUTCOMES = new int[6]; // attempts, noPlayer, badSpot, noFoothold, rejected, ok
    /**
     * Push radius before scaling. With scale 0.8 to 1.3, the ring is 2.4 to 3.9 blocks.
     */
    private static final double RADIUS = 3.0;
    private static final double REACH = 48.0;

    /**
     * Live devils per dimension, held only in memory. An entry appears the first time a tick finds
     * players in that level.
     */
    private static final Map<ResourceKey<Level>, List<Devil>> BY_LEVEL = new HashMap<>();

    /** One column. {@code x0,z0} is where it is at {@code born}; it moves with {@code heading}. */
    public record Devil(double x0, double z0, float heading, float speed, long born, int life, float scale) {
        /**
         * Zero while forming, then grows linearly. With speed 0.1, 130 ticks after birth gives
         * (130 - 30) * 0.1 = 10 blocks.
         */
        public double travel(long now) {
            return (double) Math.max(0, now - born - MacabreDustDevils.FORM) * speed;
        }
        public double x(long now) { return x0 + Math.cos(heading) * travel(now); }
        public double z(long now) { return z0 + Math.sin(heading) * travel(now); }
        /**
         * The test is strictly greater, so a devil is still alive on tick born + life.
         */
        public boolean expired(long now) { return now - born > life; }
    }

    private MacabreDustDevils() {}

    public static void registerPayloads(PayloadRegistrar registrar) {
        registrar.playToClient(DevilMsg.TYPE, DevilMsg.CODEC, MacabreDustDevils::handle);
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        List<Devil> devils = BY_LEVEL.get(level.dimension());
        boolean running = MacabreAmbientEvents.running(level, MacabreAmbientEvents.Event.DUST_DEVILS);
        // Ticking continues after the event ends until the list drains, so devils run out their
        // life instead of vanishing.
        if (!running && (devils == null || devils.isEmpty())) return;

        long now = level.getGameTime();
        if (devils != null) devils.removeIf(d -> d.expired(now));
        // Nobody to send them at: don't grow the list, but keep letting the last ones expire above.
        if (level.players().isEmpty()) return;
        if (devils == null) BY_LEVEL.put(level.dimension(), devils = new ArrayList<>());

        // Spawn checks every 10 ticks while the event runs.
        if (running && now % 10 == 0) {
            // Up to TRIES rolls at 55% each, stopping once the cap is reached.
            for (int i = 0; i < TRIES && devils.size() < MAX_ALIVE; i++) {
                if (level.getRandom().nextFloat() < 0.55f) spawn(level, devils, now);
            }
        }

        // Push entities every other tick.
        if (now % 2 == 0) {
            for (Devil d : devils) swirl(level, d, now);
        }
    }

    /** Seat a devil near a player in the event area, or do nothing — a miss costs a tick, not a retry loop. */
    private static void spawn(ServerLevel level, List<Devil> devils, long now) {
        OUTCOMES[0]++;
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            // Only players near the surface count, not ones deep underground.
            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    p.getBlockX(), p.getBlockZ());
            // With the surface at 70, players at Y 58 or higher qualify.
            if (p.getY() >= surface - 12) players.add(p);
        }
        if (players.isEmpty()) { OUTCOMES[1]++; return; }

        ServerPlayer player = players.get(level.getRandom().nextInt(players.size()));
        double angle = level.getRandom().nextDouble() * Math.PI * 2;
        // Horizontal distance of 14 to 44 blocks from the chosen player.
        double dist = 14 + level.getRandom().nextDouble() * 30;
        int x = (int) (player.getX() + Math.cos(angle) * dist);
        int z = (int) (player.getZ() + Math.sin(angle) * dist);
        BlockPos probe = new BlockPos(x, 64, z);
        if (!level.isLoaded(probe) || !MacabreAmbientEvents.appliesAt(level, MacabreAmbientEvents.Event.DUST_DEVILS, probe)) { OUTCOMES[2]++; return; }

        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Ground at or below sea level is rejected and counted with the fluid case as noFoothold.
        if (ground <= level.getSeaLevel()) { OUTCOMES[3]++; return; }
        // The column must not stand on fluid.
        if (!level.getFluidState(new BlockPos(x, ground - 1, z)).isEmpty()) { OUTCOMES[3]++; return; }

        // Speed is 0.06 to 0.13 blocks per tick, so a full life covers at most (400 - 30) * 0.13,
        // about 48 blocks.
        float speed = 0.06f + level.getRandom().nextFloat() * 0.07f;
        int life = MIN_LIFE + level.getRandom().nextInt(MAX_LIFE - MIN_LIFE + 1);
        float scale = 0.8f + level.getRandom().nextFloat() * 0.5f;
        // Try up to six random headings; reject any whose path leaves the event area or the ground level.
        for (int attempt = 0; attempt < 6; attempt++) {
            // Start point, speed, life and scale stay fixed; only the heading is rerolled.
            float heading = level.getRandom().nextFloat() * ((float) Math.PI * 2);
            Devil devil = new Devil(x + 0.5, z + 0.5, heading, speed, now, life, scale);
            if (!staysOnSurface(level, devil, ground)) continue;
            devils.add(devil);
            OUTCOMES[5]++;
            // Sent by value, so clients compute the same path.
            DevilMsg msg = new DevilMsg(devil);
            // Goes to every player in the level regardless of distance, matching the full list
            // that sync() sends.
            for (ServerPlayer p : level.players()) {
                PacketDistributor.sendToPlayer(p, msg);
            }
            return;
        }
        // All six headings failed the path check.
        OUTCOMES[4]++;
    }

    /** Current position of the first live devil, or null if there is none. */
    public static Vec3 anyDevil(ServerLevel level) {
        List<Devil> devils = BY_LEVEL.get(level.dimension());
        if (devils == null || devils.isEmpty()) return null;
        long now = level.getGameTime();
        // The first entry is the oldest live devil, since devils are appended and removal keeps
        // order.
        Devil d = devils.get(0);
        // Y is the heightmap top under the devil's current position.
        return new Vec3(d.x(now), level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(d.x(now)), (int) Math.floor(d.z(now))), d.z(now));
    }

    /** True if six points along the devil's path are loaded, in the event area, and within five blocks of the starting ground height. */
    private static boolean staysOnSurface(ServerLevel level, Devil devil, int ground) {
        long end = devil.born() + devil.life();
        for (int i = 1; i <= 6; i++) {
            // Samples fall at sixths of the life using integer division: life 120 gives born + 20,
            // 40, ..., 120. Samples inside FORM land on the start point.
            long t = devil.born() + (end - devil.born()) * i / 6;
            int px = (int) Math.floor(devil.x(t));
            int pz = (int) Math.floor(devil.z(t));
            BlockPos at = new BlockPos(px, 64, pz);
            if (!level.isLoaded(at) || !MacabreAmbientEvents.appliesAt(level, MacabreAmbientEvents.Event.DUST_DEVILS, at)) return false;
            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
            if (Math.abs(surface - ground) > 5) return false; // a cliff or a pit either way
        }
        return true;
    }

    /** Toss anything inside the column sideways and a little upward, strongest near the core. */
    private static void swirl(ServerLevel level, Devil devil, long now) {
        double cx = devil.x(now), cz = devil.z(now);
        // Skip devils with no player within reach.
        if (level.getNearestPlayer(cx, 64, cz, REACH, false) == null
                && level.getNearestPlayer(cx, level.getSeaLevel() + 40, cz, REACH, false) == null) return;

        double r = RADIUS * devil.scale();
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(cx), (int) Math.floor(cz));
        AABB box = new AABB(cx - r, ground - 1, cz - r, cx + r, ground + 7, cz + r);
        for (Entity entity : level.getEntities((Entity) null, box, e -> e instanceof LivingEntity)) {
            Vec3 out = new Vec3(entity.getX() - cx, 0, entity.getZ() - cz);
            double d = out.length();
            // Skips entities in the box corners outside the circle, and any at the exact core,
            // where the outward vector can't be normalised.
            if (d > r || d < 0.001) continue;
            double pull = 1.0 - d / r; // 1 at the core, 0 at the edge
            // (-z, x) is the outward vector turned 90 degrees, so the push circles the core. For
            // example, d = 1 and r = 3 give pull 0.67, a 0.107 sideways nudge and a 0.04 upward
            // nudge.
            Vec3 tangent = new Vec3(-out.z, 0, out.x).normalize().scale(0.16 * pull);
            entity.setDeltaMovement(entity.getDeltaMovement().add(tangent.x, 0.06 * pull, tangent.z));
            // Marks the changed motion to be sent to clients.
            entity.needsSync = true;
        }
    }

    /** Full refresh for a player who just arrived in the dimension they're seeing. */
    private static void sync(ServerPlayer player) {
        List<Devil> devils = BY_LEVEL.get(player.level().dimension());
        // CLEAR goes first so the client drops devils from the level it left before the live ones
        // arrive.
        PacketDistributor.sendToPlayer(player, DevilMsg.CLEAR);
        if (devils != null) for (Devil devil : devils) PacketDistributor.sendToPlayer(player, new DevilMsg(devil));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        BY_LEVEL.clear();
    }

    // ---- networking ----

    /** {@link #CLEAR} ({@code life == -1}) is sent first on login and dimension change, before the live devils. */
    public record DevilMsg(double x0, double z0, float heading, float speed, long born, int life, float scale) implements CustomPacketPayload {
        /**
         * Real lives are at least 60, so -1 never matches a live devil.
         */
        public static final DevilMsg CLEAR = new DevilMsg(0, 0, 0, 0, 0, -1, 0);
        public static final CustomPacketPayload.Type<DevilMsg> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("macabre", "dust_devil"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DevilMsg> CODEC =
                CustomPacketPayload.codec(DevilMsg::write, DevilMsg::new);

        DevilMsg(Devil d) { this(d.x0(), d.z0(), d.heading(), d.speed(), d.born(), d.life(), d.scale()); }
        private DevilMsg(RegistryFriendlyByteBuf buf) {
            // Read order must match write(): two doubles, two floats, a long, an int, a float.
            this(buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readLong(), buf.readInt(), buf.readFloat());
        }
        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeDouble(x0); buf.writeDouble(z0); buf.writeFloat(heading); buf.writeFloat(speed);
            buf.writeLong(born); buf.writeInt(life); buf.writeFloat(scale);
        }
        public Devil devil() { return new Devil(x0, z0, heading, speed, born, life, scale); }
        @Override public CustomPacketPayload.Type<DevilMsg> type() { return TYPE; }
    }

    private static void handle(DevilMsg msg, IPayloadContext ctx) {
        // enqueueWork moves the client update onto the main thread rather than the one delivering
        // the payload.
        ctx.enqueueWork(() -> MacabreDustDevilsClient.receive(msg));
    }
}
