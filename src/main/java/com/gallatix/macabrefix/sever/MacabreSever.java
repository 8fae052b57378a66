package com.gallatix.macabrefix.sever;

import com.gallatix.macabrefix.MacabreAnimEvents;
import com.gallatix.macabrefix.MacabreFixConfig;
import com.gallatix.macabrefix.MacabrePredatorPrey;
import com.gallatix.macabrefix.sever.client.MacabreSeverClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Tearing limbs off a mob - the server-side half. A hard enough hit on an eligible mob (see
 * MacabreLimbs.eligible) detaches one limb, effects mark what is gone, and the mask is synced to
 * tracking clients, where MacabreSeverClient draws it. Also sends the death ragdoll push.
 * Controlled by MacabreFixConfig.severing and MacabreFixConfig.ragdolls.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreSever {

    private MacabreSever() {}

    /** Persistent-data key: one bit per severed MacabreLimbs limb. */
    public static final String KEY = "macabre_severed";

    /** Light hits do not sever - a real swing only, so normal combat does not instantly strip a mob. */
    private static final float MIN_DAMAGE = 4.0F;

    /** Bleed-out: a lost head is a wound that kills its owner over time, at this rate of max health. */
    private static final int BLEED_INTERVAL = 20;
    private static final float BLEED_FRACTION = 0.02F;
    /** Effect durations - effectively permanent: the mob stays lopsided. */
    private static final int PERMANENT = 999_999;
    /** Mobs that can be severed but are excluded from the death ragdoll. */
    private static final Set<String> NO_RAGDOLL = Set.of(
            "baal", "gomoria", "gomoria_clone", "valamon", "gargamaw", "morphegor",
            "morphegor_split", "the_hollow_man", "dead_god", "kusozu_fetus", "tantrum");

    // Side channels: which limb the client reported its attack crossed, drained at the damage
    // event; and projectile hit points from the impact event.
    private static final Map<UUID, int[]> REPORTED = new HashMap<>();
    /**
     * Keyed by projectile entity id. An entry is drained by struck() when damage follows the
     * impact.
     */
    private static final Map<Integer, Vec3> PROJECTILE_HITS = new HashMap<>();

    public static Supplier<String> devStats = () -> "(no client)";
    public static volatile String devShot;
    public static volatile boolean devShotGui;
    public static volatile double[] devCam;
    public static volatile Vec3 devBlast;
    public static volatile boolean devClear;
    public static volatile boolean devGhost;
    public static volatile String devScreen;
    public static volatile boolean devRespawn;

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // getProjectile, not getEntity - the thrown thing is the PROJECTILE.
        Projectile projectile = event.getProjectile();
        // Hit points are recorded on the server only, since only the server severs.
        if (projectile.level().isClientSide()) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !MacabreLimbs.eligible(hit.getEntity())) return;
        // Entries whose damage never arrives would pile up, so the map is wiped once it passes 64
        // entries. A hit pending at that moment falls back to the look ray in struck().
        if (PROJECTILE_HITS.size() > 64) PROJECTILE_HITS.clear();
        PROJECTILE_HITS.put(projectile.getId(), hit.getLocation());
    }

    /** The struck limb, most reliable source first. */
    private static MacabreLimbs.Limb struck(LivingEntity victim, Entity attacker,
            Entity direct, MacabreLimbs.Profile profile, int mask) {
        // 1. The client reported the bone its ray crossed. A fresh entry for this victim wins
        //    outright - including one naming no available limb.
        if (attacker instanceof ServerPlayer player) {
            // remove(), so a report is used at most once, even when it names a different victim or
            // is stale.
            int[] entry = REPORTED.remove(player.getUUID());
            // The entry holds {targetId, limb, player tick}. It counts only for this victim and
            // only if recorded within the last 10 of the player's ticks. Otherwise the next source
            // is tried.
            if (entry != null && entry[0] == victim.getId() && player.tickCount - entry[2] <= 10) {
                MacabreLimbs.Limb reported = profile.limb(entry[1]);
                // A fresh report naming a limb that is already gone or out of range yields null,
                // so the hit severs nothing and does not fall back.
                return reported != null && (mask & reported.bit()) == 0 ? reported : null;
            }
        }
        // 2. Projectiles: classify the saved impact point against the model.
        if (direct instanceof Projectile projectile) {
            Vec3 at = PROJECTILE_HITS.remove(projectile.getId());
            if (at != null) return SeverGeometry.classifyPoint(victim, at, profile, mask);
        }
        // 3. Last resort: the attacker's look ray.
        if (attacker instanceof LivingEntity living)
            return SeverGeometry.classifyRay(victim, living.getEyePosition(), living.getLookAngle(), profile, mask);
        return null;
    }

    /** Link durability: heavier mobs keep their limbs, but every mob can lose everything eventually. */
    private static float toughness(LivingEntity victim) {
        // Health 40 or less gives 1.0. Health 80 gives (0.5)^0.7, about 0.62. Health 400 gives
        // about 0.20. The floor of 0.12 takes over at about 826 health. Math.max(1, ...) keeps a
        // zero max health from dividing by zero.
        return (float) Math.max(0.12, Math.min(1.0, Math.pow(40.0 / Math.max(1.0, victim.getMaxHealth()), 0.7)));
    }

    public static int severed(LivingEntity entity) {
        // A mob never struck has no key and reads as 0, meaning nothing severed.
        return entity.getPersistentData().getIntOr(KEY, 0);
    }

    public static boolean ragdolls(Entity entity) {
        String path = MacabrePredatorPrey.macabrePath(entity);
        return path != null
                && MacabreFixConfig.ragdolls()
                && MacabreAnimEvents.ANIMATED.contains(path)
                && !NO_RAGDOLL.contains(path);
    }

    /** The dismemberment channel. */
    public static void registerPayloads(PayloadRegistrar registrar) {
        registrar.playToClient(SeverMsg.TYPE, SeverMsg.CODEC, MacabreSever::handleSever);
        registrar.playToClient(RagdollMsg.TYPE, RagdollMsg.CODEC, MacabreSever::handleRagdoll);
        registrar.playToServer(HitMsg.TYPE, HitMsg.CODEC, MacabreSever::handleHit);
    }

    /** The client's report: the bone under its ray (MacabreSeverClient). */
    private static void handleHit(HitMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Runs on the main thread through enqueueWork. Only the latest report per player is
            // kept, and its tick is stamped server-side.
            if (ctx.player() instanceof ServerPlayer player)
                REPORTED.put(player.getUUID(), new int[]{msg.targetId(), msg.limb(), player.tickCount});
        });
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)
                || !MacabreFixConfig.severing()) return;
        MacabreLimbs.Profile profile = MacabreLimbs.of(victim);
        // Non-macabre mobs and hits below MIN_DAMAGE stop here, before any source lookup.
        if (profile == null || event.getHealthDamage() < MIN_DAMAGE) return;
        Entity attacker = event.getSource().getEntity();
        Entity direct = event.getSource().getDirectEntity();
        // Self-inflicted damage never severs.
        if (attacker == victim || direct == victim) return;
        int mask = severed(victim);
        MacabreLimbs.Limb limb = struck(victim, attacker, direct, profile, mask);
        if (limb == null) return;
        // Strikes above the minimum damage sever only by chance, scaled down for tougher mobs.
        if (victim.getRandom().nextFloat() * 100.0F >= MacabreFixConfig.severChancePercent() * toughness(victim))
            return;
        // push: sideways, away from the blow.
        Vec3 push = attacker != null
                ? victim.position().subtract(attacker.position()).multiply(1, 0, 1)
                : Vec3.ZERO;
        // The push is horizontal and unit length, or zero when there is no attacker or the
        // attacker stands at the victim's x/z.
        detach(level, victim, profile, limb, push.lengthSqr() > 0.0001 ? push.normalize() : Vec3.ZERO);
    }

    public static void detach(ServerLevel level, LivingEntity victim, MacabreLimbs.Profile profile,
            MacabreLimbs.Limb limb, Vec3 push) {
        // Re-reads the stored mask instead of trusting a caller's copy, so bits already set stay
        // set.
        int mask = severed(victim) | limb.bit();
        victim.getPersistentData().putInt(KEY, mask);
        applyEffects(victim, profile, mask);

        // Launch velocity for the severed part: the push plus some random spread, and a small hop.
        double vx = push.x * 0.28 + (victim.getRandom().nextDouble() - 0.5) * 0.18;
        double vz = push.z * 0.28 + (victim.getRandom().nextDouble() - 0.5) * 0.18;
        double vy = 0.22 + victim.getRandom().nextDouble() * 0.14;
        // The full mask plus the limb just lost, so the client knows which part flies off.
        PacketDistributor.sendToPlayersTrackingEntity(victim,
                new SeverMsg(victim.getId(), mask, limb.index(), (float) vx, (float) vy, (float) vz));
        level.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 1.0F, 0.55F);
        level.playSound(null, victim.blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.HOSTILE, 1.2F, 0.6F);
    }

    /** What the loss costs, as hidden effects and the bleed/grounded sets. */
    private static void applyEffects(LivingEntity victim, MacabreLimbs.Profile profile, int mask) {
        // Legs: slowness grows with the share of legs lost.
        int legs = profile.count(MacabreLimbs.Role.LEG);
        int lostLegs = profile.lost(mask, MacabreLimbs.Role.LEG);
        if (lostLegs > 0) {
            // With 4 legs, losing 1 gives share 0.25 and amplifier 0. Losing 2 gives 0.5 and
            // amplifier 1. Losing all 4 gives amplifier 2. Both booleans are false, so the effect
            // is hidden.
            double share = (double) lostLegs / Math.max(1, legs);
            victim.addEffect(new MobEffectInstance(
                    MobEffects.SLOWNESS, PERMANENT,
                    share >= 1 ? 2 : share >= 0.5 ? 1 : 0, false, false));
        }
        // Arms: any lost arm weakens the blow.
        if (profile.lost(mask, MacabreLimbs.Role.ARM) > 0)
            victim.addEffect(new MobEffectInstance(
                    MobEffects.WEAKNESS, PERMANENT, 0, false, false));
        // ALL the heads gone is a wound that finishes it - one left means the mob carries on.
        int heads = profile.count(MacabreLimbs.Role.HEAD);
        // BLEEDING and GROUNDED live only in memory, keyed by entity id. onJoin refills them from
        // the saved mask.
        if (heads > 0 && profile.lost(mask, MacabreLimbs.Role.HEAD) >= heads) BLEEDING.add(victim.getId());
        // Wings all gone: the mob is no longer airborne.
        int wings = profile.count(MacabreLimbs.Role.WING);
        if (wings > 0 && profile.lost(mask, MacabreLimbs.Role.WING) >= wings) GROUNDED.add(victim.getId());
    }

    /** Mobs whose every head is gone - they bleed out. */
    private static final Set<Integer> BLEEDING = new HashSet<>();

    /** Mobs whose every wing is gone - they fall. */
    private static final Set<Integer> GROUNDED = new HashSet<>();

    /** Pulls a grounded mob down each tick until it lands. */
    @SubscribeEvent
    public static void onGroundedTick(EntityTickEvent.Post event) {
        // Zero-cost when nothing is grounded - this listens to every entity tick in the game.
        if (GROUNDED.isEmpty()) return;
        if (!(event.getEntity() instanceof LivingEntity victim)
                || victim.level().isClientSide()
                || !GROUNDED.contains(victim.getId())) return;
        // Dead mobs leave the set here, so it never keeps their ids.
        if (!victim.isAlive()) { GROUNDED.remove(victim.getId()); return; }
        // Gravity is forced back on every tick, in case anything else turned it off.
        victim.setNoGravity(false);
        // Grounded mobs stop navigating.
        if (victim instanceof Mob mob) mob.getNavigation().stop();
        if (!victim.onGround()) {
            Vec3 v = victim.getDeltaMovement();
            // Each airborne tick keeps 60% of horizontal speed. It drops any upward motion and
            // adds -0.30 downward.
            victim.setDeltaMovement(v.x * 0.6, Math.min(v.y, 0.0) - 0.30, v.z * 0.6);
            // Collision-aware: the mob lands on whatever lies below rather than clipping through.
            victim.move(MoverType.SELF, new Vec3(0, -0.35, 0));
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Zero-cost when nothing bleeds - this listens to every entity tick in the game.
        if (BLEEDING.isEmpty()) return;
        if (!(event.getEntity() instanceof LivingEntity victim)
                || victim.level().isClientSide()
                || !BLEEDING.contains(victim.getId())) return;
        if (!victim.isAlive()) { BLEEDING.remove(victim.getId()); return; }
        // Every 20 ticks the mob takes the larger of 1 and 2% of max health. That is 4 damage for
        // 200 max health, or 1 damage for 20.
        if (victim.tickCount % BLEED_INTERVAL == 0)
            victim.hurtOrSimulate(victim.damageSources().magic(), Math.max(1.0F, victim.getMaxHealth() * BLEED_FRACTION));
    }

    /**
     * On death of a ragdolling mob, sends tracking clients the velocity it falls over with: its own
     * movement, pushed away from the attacker, plus a small lift.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel)
                || !ragdolls(victim)) return;
        Entity attacker = event.getSource().getEntity();
        Vec3 push = Vec3.ZERO;
        if (attacker != null) {
            Vec3 d = victim.position().subtract(attacker.position()).multiply(1, 0, 1);
            // The push is 0.35 horizontally, away from the attacker. An attacker standing at the
            // same x/z gives no push.
            if (d.lengthSqr() > 0.0001) push = d.normalize().scale(0.35);
        }
        Vec3 v = victim.getDeltaMovement().add(push).add(0, 0.12, 0);
        PacketDistributor.sendToPlayersTrackingEntity(victim,
                new RagdollMsg(victim.getId(), (float) v.x, (float) v.y, (float) v.z));
        // Only ragdolling mobs get this far. For other mobs, onTick drops the id once it sees the
        // mob dead.
        BLEEDING.remove(victim.getId());
    }

    /** A player who comes into range of an already-severed mob gets its mask. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // A plain sync: limb -1 and zero velocity, so the client only hides parts and launches
        // none.
        if (event.getTarget() instanceof LivingEntity victim && severed(victim) != 0
                && event.getEntity() instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new SeverMsg(victim.getId(), severed(victim), -1, 0, 0, 0));
    }

    private static void handleSever(SeverMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> MacabreSeverClient.onSever(msg.entityId(), msg.mask(), msg.limb(),
                new Vec3(msg.vx(), msg.vy(), msg.vz())));
    }

    private static void handleRagdoll(RagdollMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> MacabreSeverClient.onRagdoll(msg.entityId(), new Vec3(msg.vx(), msg.vy(), msg.vz())));
    }

    /** Server to client: the severed mask, the limb just lost (-1 for a plain sync) and its launch velocity. */
    public record SeverMsg(int entityId, int mask, int limb, float vx, float vy, float vz) implements CustomPacketPayload {
        /**
         * The payload ids on lines 421, 434 and 446, and each codec's field order, must match on
         * client and server.
         */
        public static final Type<SeverMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "severed"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SeverMsg> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, SeverMsg::entityId,
                ByteBufCodecs.VAR_INT, SeverMsg::mask,
                ByteBufCodecs.VAR_INT, SeverMsg::limb,
                ByteBufCodecs.FLOAT, SeverMsg::vx,
                ByteBufCodecs.FLOAT, SeverMsg::vy,
                ByteBufCodecs.FLOAT, SeverMsg::vz,
                SeverMsg::new);
        public Type<SeverMsg> type() { return TYPE; }
    }

    public record RagdollMsg(int entityId, float vx, float vy, float vz) implements CustomPacketPayload {
        public static final Type<RagdollMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "ragdoll"));
        public static final StreamCodec<RegistryFriendlyByteBuf, RagdollMsg> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, RagdollMsg::entityId,
                ByteBufCodecs.FLOAT, RagdollMsg::vx,
                ByteBufCodecs.FLOAT, RagdollMsg::vy,
                ByteBufCodecs.FLOAT, RagdollMsg::vz,
                RagdollMsg::new);
        public Type<RagdollMsg> type() { return TYPE; }
    }

    /** Client to server: which limb of the target the client's ray crossed. */
    public record HitMsg(int targetId, int limb) implements CustomPacketPayload {
        public static final Type<HitMsg> TYPE = new Type<>(Identifier.fromNamespaceAndPath("macabre", "sever_hit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, HitMsg> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, HitMsg::targetId,
                ByteBufCodecs.VAR_INT, HitMsg::limb,
                HitMsg::new);
        public Type<HitMsg> type() { return TYPE; }
    }

    /** Loading the mob back in carries its effects with it - limbs do not regrow across a save. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Fires on the server for any living entity joining a level, including one loaded from a
        // save. It reapplies the effects and the bleed and grounded sets from the stored mask.
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof LivingEntity victim
                && severed(victim) != 0) {
            MacabreLimbs.Profile profile = MacabreLimbs.of(victim);
            if (profile != null) applyEffects(victim, profile, severed(victim));
        }
    }
}
